/*
 * Result type for AdUnitBase adapters that adds nothing to AdUnitResult.
 */
package app.ads.result;

import app.ads.adapter.AdUnitBase;

public class SimpleAdUnitResult<T extends AdUnitBase> extends AdUnitResult<T> {

    public SimpleAdUnitResult(final T adUnit) {
        super(adUnit);
    }
}
