/*
 * Wraps an existing click listener so that each click first schedules a delayed interface-editor
 * update and a delayed rule pass for the current activity, then forwards the click. Because the
 * forwarding sits in finally, a failure while scheduling is only logged and never stops the
 * wrapped listener from running.
 */
package com.leanplum.uieditor.internal.interceptor;

import android.view.View;

import com.leanplum.LeanplumActivityHelper;
import com.leanplum.uieditor.internal.LeanplumInterfaceEditor;
import com.leanplum.uieditor.internal.LeanplumViewManager;
import com.leanplum.uieditor.internal.util.Log;

class LeanplumOnClickListenerInterceptor implements View.OnClickListener {
  private final View.OnClickListener originalOnClickListener;

  public LeanplumOnClickListenerInterceptor(View.OnClickListener originalOnClickListener) {
    this.originalOnClickListener = originalOnClickListener;
  }

  // region View.OnClickListener

  @Override
  public void onClick(View v) {
    try {
      LeanplumInterfaceEditor.sendUpdateDelayed(1000);
      LeanplumViewManager.applyInterfaceAndEventUpdateRulesDelayed(
          LeanplumActivityHelper.getCurrentActivity());
    } catch (Throwable t) {
      Log.e(t);
    } finally {
      if (originalOnClickListener != null) {
        originalOnClickListener.onClick(v);
      }
    }
  }

  // endregion
}
