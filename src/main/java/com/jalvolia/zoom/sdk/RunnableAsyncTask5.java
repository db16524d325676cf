package com.jalvolia.zoom.sdk;

/**
 * AsyncTask for executing a given Runnable.
 */
final class RunnableAsyncTask5 extends SafeAsyncTask {
  private Runnable runnable;

  /**
   * Constructor.
   *
   * @param task The runnable to execute.
   */
  RunnableAsyncTask5(Runnable task) {
    super(null);
    this.runnable = task;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    return super.runBackgroundSafely();
  }

  @Override
  protected final void onPostExecute(Object o) {
    super.invokeOnSuccess();
  }

  @Override
  final void runInBackground() {
    runnable.run();
  }
}
