/*
 * Marker interface with no methods; VideoCommandHandler casts its target to VideoRendererView.
 */
package j.j.f.d.j.g.a.videoevent.command;

public interface VideoCommandTarget {

}
