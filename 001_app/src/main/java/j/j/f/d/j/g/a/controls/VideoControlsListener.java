/*
 * Marker interface with no methods; VideoControls casts the implementing host to
 * VideoRendererView.
 */
package j.j.f.d.j.g.a.controls;

public interface VideoControlsListener {

}
