/*
 * Orders ad unit results by the priority of their state, highest first, and passes ties to an
 * optional fallback comparator.
 */
package app.ranking;

import app.ads.result.AdUnitResult;
import java.util.Comparator;

public class ChainedComparator<T extends AdUnitResult<?>> implements ItemComparator<T> {

    /**
     * When this is null, equal priorities stay tied at 0; set it to break such ties.
     */
    public Comparator<T> fallback;

    // -1 before (ranked higher), 0 same, 1 after (ranked lower)
    @Override
    public int compare(T item1, T item2) {
        // For example, priorities 5 and 2 give -1, so item1 sorts before item2.
        int bucketRank1 = item1.state.priority;
        int bucketRank2 = item2.state.priority;
        if (bucketRank1 > bucketRank2) {
            return -1;
        } else if (bucketRank1 < bucketRank2) {
            return 1;
        } else if (fallback != null) {
            return fallback.compare(item1, item2);
        }
        return 0;
    }

}
