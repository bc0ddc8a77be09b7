package com.ixtenix.talkingfriends.task;

/**
 * Progress of a background task.
 */
public interface TaskFeedback<T> {
    void onStart();

    void onFinish(T result);

    void onCancel();

    void onError(Exception e);
}
