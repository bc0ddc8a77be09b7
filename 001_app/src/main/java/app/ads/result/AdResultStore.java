/*
 * An observable store of ad results, with subclasses supplying how a result is built and what
 * happens when one expires. Adding a result and some state updates notify observers with an
 * AdEvent. Showing a result expires the completed ones. Readers get a sorted, filtered copy made
 * under the lock, so sorting never holds up writers.
 */
package app.ads.result;

import androidx.annotation.Nullable;

import app.ads.adapter.AdAdapter;
import app.events.AdEvent;
import app.ranking.ChainedComparator;
import app.ranking.ItemComparator;
import ad.format.NavidadLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AdResultStore<T extends AdUnitResult<?>> extends Observable implements AdResultRepository<T> {
    /**
     * Every method here reads or changes this list only while holding lock.
     */
    public List<T> results;
    public Lock lock;
    /**
     * Shared by all retrieval calls; its fallback is set per call, so sorting runs synchronized on
     * it to keep concurrent calls from swapping each other's fallback.
     */
    public ChainedComparator<T> resultSorter;

    public AdResultStore() {
        results = new ArrayList<>();
        lock = new ReentrantLock();
        resultSorter = new ChainedComparator<>();
    }

    /**
     * addResult stores whatever this returns.
     */
    public abstract T createAdUnitResult(final AdAdapter adUnit);

    /**
     * Called from onUpdateResult while lock is held, once for each completed result it expires,
     * with the displayed result's score; the lock is a ReentrantLock, so the same thread can take
     * it again here.
     */
    public abstract void onResultUpdated(final AdAdapter adUnit, final long score);

    @Override
    public void onUpdateResult(final T result) {
        NavidadLogger.getLogger().debug("onUpdateAdUnitResult(AdUnitResultComparator - {}) - Entry", (result != null) && (result.adUnit != null) ? result.adUnit.getName() : null);

        // Observers hear of a state change when no result is given or when no stored result is in
        // one of its displayed states; getLoader takes the lock on its own.
        if (result == null || getLoader() == 0) {
            setChanged();
            notifyObservers(AdEvent.AD_UNIT_RESULT_STATE_CHANGED);
        }

        // A result becoming DISPLAYED expires every COMPLETED result, and results in other states
        // stay as they are.
        if (result != null && result.state == ResultState.DISPLAYED) {
            lock.lock(); // So list stays unchanged
            try {
                for (final T displayedAdUnitResult : results) {
                    if (displayedAdUnitResult.state == ResultState.COMPLETED) {
                        NavidadLogger.getLogger().debug("Ad unit state changed to {}", ResultState.EXPIRED);
                        displayedAdUnitResult.state = ResultState.EXPIRED;
                        onResultUpdated(displayedAdUnitResult.adUnit, result.score);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        NavidadLogger.getLogger().debug("onUpdateAdUnitResult() - Exit");
    }

    @Override
    public int getLoader() {
        // Counts results whose current state is in that result's own displayedStates list; with
        // states READY, EXPIRED and DISPLAYED, where only DISPLAYED is listed, the count is 1.
        int count = 0;

        lock.lock();

        try {
            for (final AdUnitResult result : results) {
                if (result.displayedStates.contains(result.state)) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }

        return count;
    }

    @Override
    public void expireResults(final long selectionId, final String adapterName) {
        final ResultState expiredState = ResultState.EXPIRED;
        lock.lock();
        try {
            for (final T result : results) {
                // Results already expired or without a selection are skipped; selectionId is
                // compared with the selection's getConfigTimeout value.
                if (result.state != expiredState && result.adUnit.getAdSelection() != null && selectionId == result.adUnit.getAdSelection().getConfigTimeout()) {
                    // A null adapterName expires every result of the selection; otherwise only
                    // results whose adapter name matches exactly, with case counting.
                    final boolean selected = adapterName != null ? adapterName.equals(result.adUnit.getName()) : true;
                    if (selected) {
                        result.state = expiredState;
                        NavidadLogger.getLogger().debug("Ad result expired for selection {} {}", selectionId, adapterName);
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void addResult(final AdAdapter adapter) {
        NavidadLogger.getLogger().debug("createAndAddAdResult({}) - Entry", adapter.getName());
        // The result is built outside the lock.
        T adResult = createAdUnitResult(adapter);

        NavidadLogger.getLogger().debug("addAdResult(AdResult - {}) - Entry", (adResult != null) && (adResult.adUnit != null) ? adResult.adUnit.getName() : null);

        lock.lock();
        try {
            // No duplicate check is made, so adding the same adapter twice stores two results.
            results.add(adResult);
        } finally {
            lock.unlock();
        }

        // Observers are notified after the lock is released, so they run without it held.
        setChanged();
        notifyObservers(AdEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE);

        NavidadLogger.getLogger().debug("addAdResult() - Exit");
        NavidadLogger.getLogger().debug("createAndAddAdResult() - Exit");
    }

    @Override
    public T retrieveResult(@Nullable final ItemComparator<T> comparator) {
        NavidadLogger.getLogger().debug("retrieveAdResult(AdUnitResultComparator - {}) - Entry", comparator != null ? comparator.getClass().getSimpleName() : "is null");

        List<T> adResults = retrieveResults(comparator);
        // The first entry after sorting and filtering, or null when the store is empty or holds
        // only expired results.
        AdUnitResult adResult = adResults != null && !adResults.isEmpty() ? adResults.get(0) : null;

        NavidadLogger.getLogger().debug("retrieveAdResult(AdResult - {}) - Exit", adResult != null && adResult.adUnit != null ? adResult.adUnit.getName() : null);
        return (T) adResult;
    }

    @Override
    public List<T> retrieveResults(@Nullable final ItemComparator<T> comparator) {
        NavidadLogger.getLogger().debug("retrieveAdResults(AdUnitResultComparator - {}) - Entry", comparator != null ? comparator.getClass().getSimpleName() : "is null");
        List<T> adResults;
        ArrayList<T> filteredResults;

        lock.lock(); // So list stays unchanged

        try {
            // Only the list is copied: the result objects are shared, so changing a returned
            // result's state changes the stored one.
            adResults = new ArrayList<>(results);
        } finally {
            lock.unlock();
        }

        int resultCount = adResults.size();

        if (resultCount > 0) {
            // A single result is returned without sorting, and the comparator passed in, possibly
            // null, becomes the sorter's fallback.
            if (resultCount > 1) {
                synchronized (resultSorter) {
                    resultSorter.fallback = comparator;
                    Collections.sort(adResults, resultSorter);
                }
            }

            // Null entries and expired results are dropped after sorting, so a store holding only
            // expired results yields an empty list rather than null.
            filteredResults = new ArrayList<>();
            for (final T result : adResults) {
                if (result != null && result.state != ResultState.EXPIRED) {
                    filteredResults.add(result);
                }
            }
        } else {
            filteredResults = null;
        }

        NavidadLogger.getLogger().debug("retrieveAdResults(AdResults - {}) - Exit", filteredResults != null ? filteredResults.toArray() : null);
        return filteredResults;
    }

    @Override
    public int countMatching(final AdAdapter newAdUnit) {
        lock.lock();
        int totalCount = 0;

        try {
            for (final T oldResult : results) {
                // Results in one of their own blocking states are never counted.
                if (oldResult.blockingStates.contains(oldResult.state)) {
                    continue;
                }
                // Both comparisons ignore case: for an old result with id "X" and name "a" and a
                // new adapter with id "x" and name "b", it counts unless the old adapter is
                // expired, in which case the names must match too.
                if (oldResult.adUnit.isExpired()
                        ? oldResult.adUnit.getAdUnitId().equalsIgnoreCase(newAdUnit.getAdUnitId()) && oldResult.adUnit.getName().equalsIgnoreCase(newAdUnit.getName())
                        : oldResult.adUnit.getAdUnitId().equalsIgnoreCase(newAdUnit.getAdUnitId())) {
                    totalCount++;
                }
            }
        } finally {
            lock.unlock();
        }

        return totalCount;
    }
}
