/*
 * Passes each delivered result to the repository's onUpdateResult. This lets a presenter hand used
 * results back to the same store its strategies read from.
 */
package app.ads.display;

import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;

public class ResultSinkAdapter<T extends AdUnitResult<?>> implements ResultSink<T> {

    public AdResultRepository<T> source;


    public ResultSinkAdapter(AdResultRepository<T> source) {
        this.source = source;
    }

    @Override
    public void deliver(T result) {
        source.onUpdateResult(result);
    }
}
