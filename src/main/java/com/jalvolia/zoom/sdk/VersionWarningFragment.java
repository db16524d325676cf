package com.jalvolia.zoom.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Version warning fragment.
 *
 * Shows a message that the app is using an outdated version and needs an update.
 */
public final class VersionWarningFragment extends BaseZoomDialogFragment {

  private CountDownTimer countdownTimer = null;

  /**
   * Called when this fragment is first created.
   *
   * @param savedInstanceState The fragments state so far, usually null.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Called when this fragment is paused.
   */
  @Override
  public final void onPause() {
    super.onPause();
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }

  @Override
  protected final void onSessionStarted() {
    //Icon
    zoomDialogImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_logo_big));
    zoomDialogImage.setVisibility(View.VISIBLE);

    //Text
    zoomDialogHeader.setText("Version Warning");
    setMessage("You are using an outdated version of ZoOm in a non-production App.\n\nPlease let the application owner know that this application needs to be upgraded.");

    zoomDialogIconSubtext.setVisibility(View.VISIBLE);
    zoomDialogIconSubtext.setText("");

    if (android.os.Build.VERSION.SDK_INT >= 21) {
      zoomDialogHeader.setLetterSpacing(0.05f);
    }

    //Button
    zoomDialogActionButton.setText("One Moment");
    zoomDialogActionButton.setEnabled(false);

    final VersionWarningFragment fragment = this;

    countdownTimer = new CountDownTimer(7000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Do nothing.
      }

      @Override
      public void onFinish() {
        fragment.zoomDialogActionButton.setText("");
        fragment.zoomDialogActionButton.setEnabled(true);
      }
    }.start();
  }

  @Override
  protected final void onSessionPrepared() {
    CameraHost cameraHost = (CameraHost) getActivity();
    if (cameraHost != null) {
      cameraHost.onDialogCompleted();
    }
  }

  @Override
  protected final void onSessionCancelled() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }

    CameraHost cameraHost = (CameraHost) getActivity();
    if (cameraHost != null) {
      cameraHost.onDialogCancelled(false);
    }
  }

  @Override
  protected final void onButtonReady() {
    //The timer handles enabling the button.
  }
}
