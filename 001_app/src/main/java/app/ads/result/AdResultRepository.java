/*
 * Contract for a store of ad unit results: adding results from adapters, expiring them by
 * selection, counting displayed and matching results, and retrieving sorted results, where
 * retrieveResults may return null.
 */
package app.ads.result;

import androidx.annotation.Nullable;

import app.ads.adapter.AdAdapter;
import app.ranking.ItemComparator;

import java.util.List;

public interface AdResultRepository<T extends AdUnitResult<?>> {
    void onUpdateResult(T result);

    int getLoader();

    void expireResults(long configId, final String adapterName);

    void addResult(AdAdapter adapter);

    T retrieveResult(ItemComparator<T> comparator);

    @Nullable
    List<T> retrieveResults(ItemComparator<T> comparator);

    int countMatching(AdAdapter newAdUnit);
}
