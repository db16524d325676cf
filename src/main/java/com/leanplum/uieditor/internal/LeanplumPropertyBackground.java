/*
 * Exposes a view's background as an editable property. Reads return the color int when the
 * background is a ColorDrawable and the drawable itself otherwise. Writes accept a color number, a
 * Drawable, or null.
 */
package com.leanplum.uieditor.internal;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.leanplum.uieditor.internal.util.Log;

class LeanplumPropertyBackground extends LeanplumProperty {
  public LeanplumPropertyBackground() {
    super("background", "getBackground", "setBackground", null);
  }

  @Override
  public Object getPropertyValueServer(Object view) {
    Object value = getPropertyValue(view);
    if (value instanceof  Number) {
      return value;
    } else {
      Log.d("Background is undefined or not a color.");
      // Anything that is not a number is reported to the server as 0, including a null background
      // or a non-color drawable.
      return 0;
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public Object getPropertyValue(Object view) {
    Drawable background = ((View) view).getBackground();

    if (background instanceof ColorDrawable) {
      return ((ColorDrawable) background).getColor();
    } else {
      return background;
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void setPropertyValue(Object view, Object value) {
    // A null value first removes the drawable and then sets a transparent color. Other value types
    // are ignored.
    if (value instanceof Number) {
      ((View) view).setBackgroundColor(((Number) value).intValue());

    } else if (value instanceof Drawable) {
      ((View) view).setBackground((Drawable) value);

    } else if (value == null) {
      ((View) view).setBackground(null);
      ((View) view).setBackgroundColor(Color.TRANSPARENT);
    }
  }
}
