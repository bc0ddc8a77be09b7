package app.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each event of the wrapped callback to the main thread.
 */
public class MainThreadCallback<T> implements Callback<T> {
    private final Callback<T> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadCallback(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        handler.post(callback::onStart);
    }

    @Override
    public void onCancel() {
        handler.post(callback::onCancel);
    }

    @Override
    public void onError(Exception exception) {
        handler.post(() -> callback.onError(exception));
    }

    @Override
    public void onFinish(T result) {
        handler.post(() -> callback.onFinish(result));
    }
}
