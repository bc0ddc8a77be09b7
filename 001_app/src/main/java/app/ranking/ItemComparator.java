/*
 * Narrows Comparator to AdUnitResult subtypes and adds no methods of its own.
 */
package app.ranking;

import app.ads.result.AdUnitResult;
import java.util.Comparator;

public interface ItemComparator<T extends AdUnitResult<?>> extends Comparator<T> {

}
