package com.jalvolia.zoom.sdk;

final class ResultRunnable implements Runnable {
    private SessionManager.ResultCallback callback;
    private SessionManager.AuthResult result;

    ResultRunnable(SessionManager.ResultCallback callback, SessionManager.AuthResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.result);
    }
}
