/*
 * Reports whether a view has any background drawable, and lets a color number replace the
 * background.
 */
package com.leanplum.uieditor.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

class LeanplumPropertyBackgroundImage extends LeanplumProperty {
  public LeanplumPropertyBackgroundImage() {
    super("backgroundImage", "getBackground", "setBackground", null);
  }

  @Override
  public Object getPropertyValue(Object view) {
    Drawable drawable = ((View) view).getBackground();
    // The class check holds for any non-null drawable, so the result is true exactly when a
    // background is set.
    if (drawable != null &&
        Drawable.class.isAssignableFrom(drawable
        .getClass())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    ((View) view).setBackgroundColor(((Number) value).intValue());
  }
}
