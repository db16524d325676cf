package com.jalvolia.zoom.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that reports any error thrown by its work instead of crashing.
 */
abstract class SafeAsyncTask extends AsyncTask {

  @SuppressLint("StaticFieldLeak")
  protected Context appContext = null;

  /**
   * Constructor.
   *
   * @param appContext The application context.
   */
  SafeAsyncTask(Context appContext) {
    if (appContext != null) {
      this.appContext = appContext.getApplicationContext();
    }
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return runBackgroundSafely();
  }

  @Override
  protected void onPostExecute(Object o) {
    try {
      onSuccess();
    } catch (Throwable e) {
      ErrorReporter.reportThrowable(e);
    }
  }

  /**
   * Calls onSuccess and reports any error it throws.
   */
  protected final void invokeOnSuccess() {
    try {
      onSuccess();
    } catch (Throwable e) {
      ErrorReporter.reportThrowable(e);
    }
  }

  /**
   * Calls runInBackground and reports any error it throws.
   */
  protected final Void runBackgroundSafely() {
    try {
      runInBackground();
    } catch (Throwable e) {
      ErrorReporter.reportThrowable(e);
    }
    return null;
  }

  /**
   * Runs this task in the background and catches any exceptions.
   */
  abstract void runInBackground();

  /**
   * Executed on the UI thread after this has finished.
   */
  protected void onSuccess() {
  }

}
