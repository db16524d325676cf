/*
 * Tints both the indeterminate and progress drawables of a ProgressBar with one color. It
 * remembers the last color set for each bar so the value can be read back.
 */
package com.leanplum.uieditor.internal;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import com.leanplum.uieditor.internal.util.CollectionUtil;

import java.util.WeakHashMap;

class LeanplumPropertyDrawableColorFilter extends LeanplumProperty {
  /**
   * Weak keys let a progress bar be collected once nothing else references it. Reads return null
   * for bars never tinted here.
   */
  private static final WeakHashMap<ProgressBar, Integer>
      colors = new WeakHashMap<ProgressBar, Integer>();
  public LeanplumPropertyDrawableColorFilter(String name, String getterMethodName) {
    super(name, getterMethodName, null, CollectionUtil.<Class<?>>newArrayList(int.class));
  }

  @Override
  public Object getPropertyValue(Object view) {
    return colors.get((ProgressBar) view);
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    ProgressBar progressBar = (ProgressBar) view;
    if (value == null) {
      progressBar.getIndeterminateDrawable().setColorFilter(null);
      progressBar.getProgressDrawable().setColorFilter(null);
    } else {
      int colorInt = ((Number) value).intValue();
      // SRC_IN keeps each drawable's alpha and replaces its color, so a fully opaque red paints
      // the bar solid red wherever it was opaque.
      progressBar.getIndeterminateDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
      progressBar.getProgressDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
      colors.put(progressBar, colorInt);
    }
  }
}
