/*
 * Receives an ad result; the fullscreen presenter delivers each shown result here.
 */
package app.ads.display;

import app.ads.result.AdUnitResult;

public interface ResultSink<T extends AdUnitResult<?>> {

    void deliver(T result);

}
