/*
 * Wraps an existing touch listener so that move events schedule a delayed interface-editor update
 * before the event is forwarded. Scheduling failures are logged and swallowed. The wrapped
 * listener decides whether the touch is consumed, and with no wrapped listener the touch is
 * reported as not handled.
 */
package com.leanplum.uieditor.internal.interceptor;

import android.view.MotionEvent;
import android.view.View;

import com.leanplum.uieditor.internal.LeanplumInterfaceEditor;
import com.leanplum.uieditor.internal.util.Log;

class LeanplumOnTouchListenerInterceptor implements View.OnTouchListener {
  private final View.OnTouchListener originalOnTouchListener;

  public LeanplumOnTouchListenerInterceptor(View.OnTouchListener originalOnTouchListener) {
    this.originalOnTouchListener = originalOnTouchListener;
  }

  // region View.OnTouchListener

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    try {
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        LeanplumInterfaceEditor.sendUpdateDelayed(1000);
      }
    } catch (Throwable t) {
      Log.e(t);
    }
    return originalOnTouchListener != null && originalOnTouchListener.onTouch(v, event);
  }

  // endregion
}
