/*
 * Pairs an adapter with its mutable result state, which starts at READY with score 0. Its lists of
 * displayed and blocking states come from the adapter's ready and expired states.
 */
package app.ads.result;

import androidx.annotation.NonNull;

import app.ads.adapter.AdAdapter;

import java.util.List;

public class AdUnitResult<T extends AdAdapter> {

    public final T adUnit;
    public ResultState state;
    /**
     * AdResultStore.getLoader reads displayedStates, and countMatching reads blockingStates.
     */
    public List<ResultState> displayedStates;
    public List<ResultState> blockingStates;
    public long score;

    public AdUnitResult(final T adUnit) {
        this.adUnit = adUnit;
        this.state = ResultState.READY;
        this.displayedStates = adUnit.getReadyStates();
        this.blockingStates = adUnit.getExpiredStates();
        this.score = 0L;
    }

    /**
     * The result's adapter, under the name the Kotlin result types read.
     */
    public T getAdAdapter() {
        return adUnit;
    }

    @NonNull
    @Override
    public String toString() {
        return adUnit.getName() + " : " + state.name();
    }

}
