/*
 * Exposes a view's text color as a single int. Reads take the default color of the ColorStateList
 * from getTextColors, and writes call setTextColor(int) through reflection.
 */
package com.leanplum.uieditor.internal;

import android.content.res.ColorStateList;

import com.leanplum.uieditor.internal.util.CollectionUtil;
import com.leanplum.uieditor.internal.util.Log;

import java.lang.reflect.Method;
import java.util.List;

class LeanplumPropertyTextColor extends LeanplumProperty {

  public LeanplumPropertyTextColor() {
    super("textColor", "getTextColors", "setTextColor",
        CollectionUtil.<Class<?>>newArrayList(int.class));
  }

  @Override
  public Object getPropertyValue(Object view) {
    // A getter result that is null or not a ColorStateList yields null, so callers must handle a
    // missing color.
    Object propertyValue = super.getPropertyValue(view);
    if (propertyValue == null
        || !ColorStateList.class.isAssignableFrom(propertyValue.getClass())) {
      Log.d("Text color is undefined or not a color.");
      return null;
    } else {
      return ((ColorStateList) propertyValue).getDefaultColor();
    }
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    int viewValueInt = ((Number) value).intValue();
    try {
      String setterMethodName = getSetterMethodName();
      List<Class<?>> setterMethodArgs = getSetterMethodArgs();
      // Looks up the setter by its configured name and first argument type, int here, so the plain
      // color overload is chosen. Any failure is logged and the view is left unchanged.
      Method method = view.getClass().getMethod(setterMethodName,
          setterMethodArgs.get(0));
      method.invoke(view, viewValueInt);
    } catch (Throwable t) {
      Log.e(t);
    }
  }
}
