/*
 * Moves a ChatServiceCallback error onto the thread that runs it; ChatServiceCallback.onError
 * posts it to the UI thread, where handleServiceError shows the message and closes the activity.
 */
package com.pribelio.usereasyhin.hx.activity;

/**
 * Auto-generated lambda replacement class for ChatServiceCallback.
 */
final class ServiceErrorRunnable implements Runnable {
    private final ChatServiceCallback callback;
    private final String message;

    private ServiceErrorRunnable(ChatServiceCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public static Runnable create(ChatServiceCallback callback, String message) {
        return new ServiceErrorRunnable(callback, message);
    }

    public void run() {
        callback.handleServiceError(message);
    }
}
