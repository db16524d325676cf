/*
 * Loads a URL into a WebView. When the view has a client that must be wrapped, editor updating is
 * paused and the client is temporarily wrapped. When the page finishes, the original client is
 * restored and receives the event, and updating resumes on the main thread with a delayed update.
 */
package com.leanplum.uieditor.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.leanplum.uieditor.internal.util.ClassUtil;
import com.leanplum.uieditor.internal.util.Log;

class LeanplumPropertyWebViewUrl extends LeanplumProperty {
  public LeanplumPropertyWebViewUrl() {
    super("url", null, null, null);
  }

  @Override
  public Object getPropertyValue(Object view) {
    return ((WebView) view).getUrl();
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    final WebView webView = (WebView) view;
    final WebViewClient webViewClient = ClassUtil.getWebViewClient(webView);
    // A missing client skips the wrapping and loads directly. So does a client whose class is
    // LeanplumWebViewClient or one of its superclasses, such as plain WebViewClient.
    if (webViewClient != null && !webViewClient.getClass().isAssignableFrom(LeanplumWebViewClient.class)) {
      // Wrap the client to get notified when the page finishes loading, so updating can resume.
      LeanplumInterfaceEditor.stopUpdating();
      webView.setWebViewClient(new LeanplumWebViewClient(webViewClient, new LeanplumWebViewClient.LeanplumWebViewClientBlock() {
        @Override
        public void onPageFinished(final WebView view, final String url) {
          try {
            // Posting to the main looper makes the restart run after this callback returns, and
            // errors are logged rather than thrown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                try {
                  LeanplumInterfaceEditor.startUpdating();
                  LeanplumInterfaceEditor.sendUpdateDelayedDefault();
                } catch (Throwable t) {
                  Log.e(t);
                }
              }
            });

            // Return web view client to previous state.
            webView.setWebViewClient(webViewClient);
            // The original client is restored before forwarding, so the wrapper handles only the
            // first page finish.
            webViewClient.onPageFinished(view, url);
          } catch (Throwable t) {
            Log.e(t);
          }
        }
      }));
    }
    webView.loadUrl((String) value);
  }

  /**
   * Always true, so the URL is never considered out of sync with the view.
   */
  @Override
  public boolean isValueInViewEquivalent(View view, Object value) {
    return true;
  }
}
