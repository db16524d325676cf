/*
 * Builds an object whose constructor throws a RuntimeException, so no instance can be made through
 * it. The static fields scratchIndex and scratchCounter are shared by every method, and each
 * method writes one of them from the other plus a constant, modulo 128. Several methods return or
 * throw depending on whether that sum is even. isDisabled always reports false and getOverlay
 * always returns null. The message for the constructor's exception comes from unscramble, which
 * shifts, rotates and optionally reverses a char array.
 */
package com.jalvolia.zoom.sdk;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder implementation whose constructor always throws.
 */
final class OverlayStub extends ActivityUtils {
  private static int scratchIndex = 1;
  private static int scratchCounter;
  private static int decodeKey = 149;

  /**
   * Every construction fails here, and the message string is interned before it is thrown.
   */
  OverlayStub() {
      throw new RuntimeException(unscramble(true, 251, "", 11, 13).intern());
  }

  /**
   * Only advances the two shared counters; the result is always false.
   */
  static boolean isDisabled() {
      int i = scratchCounter + 69;
      scratchIndex = i % 128;
      int i2 = scratchIndex + 125;
      scratchCounter = i2 % 128;
      return false;
  }

  /**
   * The second write to scratchIndex overwrites the first, and the method always returns null.
   */
  public final View getOverlay() {
      int counter = scratchCounter;
      scratchIndex = (counter + 115) % 128;
      scratchIndex = (counter + 53) % 128;
      return null;
  }

  /**
   * Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
   */
  private static String unscramble(boolean reverse, int offset, String encoded, int rotation, int length) {
      // source stays null when encoded is null, and it is indexed inside the loop below.
      char[] source = null;
      if (encoded != null) {
          scratchCounter = (scratchIndex + 107) % 128;
          source = encoded.toCharArray();
      }
      char[] chars = new char[length];
      int i = 0;
      // scratchIndex never changes inside the loop, so every pass takes the same branch. With
      // scratchIndex at its initial 1, step is 16, which is even, so each char becomes source[i] +
      // offset - decodeKey.
      while (i < length) {
          int step = scratchIndex + 15;
          scratchCounter = step % 128;
          if (step % 2 != 0) {
              chars[i] = (char) (offset - source[i]);
              chars[i] /= decodeKey;
              i += 73;
              continue;
          }
          chars[i] = (char) (source[i] + offset);
          chars[i] -= decodeKey;
          i++;
      }
      // Rotates the array left by rotation, which must not exceed length: for length 5 and
      // rotation 2, abcde becomes cdeab.
      if (rotation > 0) {
          scratchIndex = (scratchCounter + 83) % 128;
          char[] copy = new char[length];
          System.arraycopy(chars, 0, copy, 0, length);
          int tail = length - rotation;
          System.arraycopy(copy, 0, chars, tail, rotation);
          System.arraycopy(copy, rotation, chars, 0, tail);
      }
      // Reversal runs after rotation, so the two steps cannot be swapped without changing the
      // result.
      if (reverse) {
          scratchCounter = (scratchIndex + 85) % 128;
          char[] reversed = new char[length];
          for (int j = 0; j < length; j++) {
              reversed[j] = chars[length - j - 1];
          }
          chars = reversed;
      }
      return new String(chars);
  }

  /**
   * Returns when scratchIndex + 39 is even; otherwise throw null raises a NullPointerException.
   */
  protected final void onPrepare() {
      int i = scratchIndex + 39;
      scratchCounter = i % 128;
      if (i % 2 == 0) {
          return;
      }
      throw null;
  }

  protected final void onRelease() {
      scratchCounter = (scratchIndex + 69) % 128;
  }

  /**
   * Follows the same parity rule as onPrepare with 35 as the constant, and ignores both arguments.
   */
  final void dispatchTouch(MotionEvent motionEvent, ViewGroup viewGroup) {
      int i = scratchIndex + 35;
      scratchCounter = i % 128;
      if (i % 2 == 0) {
          return;
      }
      throw null;
  }

  final void onHide() {
      int i = scratchIndex + 107;
      scratchCounter = i % 128;
      if (i % 2 == 0) {
          return;
      }
      throw null;
  }

  public final void onShow() {
      int i = scratchIndex + 123;
      scratchCounter = i % 128;
      if (i % 2 == 0) {
          return;
      }
      throw null;
  }

  /**
   * Ignores the callback and only updates scratchIndex.
   */
  final void takePicture(Camera.PictureCallback pictureCallback) {
      scratchIndex = (scratchCounter + 83) % 128;
  }

  final void setBusy(boolean z) {
      scratchIndex = (scratchCounter + 1) % 128;
  }
}
