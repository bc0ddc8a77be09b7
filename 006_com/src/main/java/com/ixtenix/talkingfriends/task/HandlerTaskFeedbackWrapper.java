/*
 * Lets a task report progress from any thread while the wrapped feedback runs on the handler's
 * looper thread. Each method only posts and returns at once, and the wrapped calls run later, in
 * the order they were posted.
 */
package com.ixtenix.talkingfriends.task;

import android.os.Handler;

/**
 * Hands every callback to the wrapped feedback on the handler's thread.
 */
public class HandlerTaskFeedbackWrapper<T> implements TaskFeedback<T> {

    private final TaskFeedback<T> feedback;
    private final Handler handler;

    public HandlerTaskFeedbackWrapper(TaskFeedback<T> feedback, Handler handler) {
        this.feedback = feedback;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.post(feedback::onStart);
    }

    @Override
    public void onFinish(final T result) {
        // The result is captured by the lambda, so it must stay valid until the posted call runs.
        handler.post(() -> feedback.onFinish(result));
    }

    @Override
    public void onCancel() {
        handler.post(feedback::onCancel);
    }

    @Override
    public void onError(final Exception e) {
        handler.post(() -> feedback.onError(e));
    }
}
