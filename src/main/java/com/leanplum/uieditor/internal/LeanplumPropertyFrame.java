/*
 * Maps a named frame property onto LeanplumCustomProperties, which reads a view's frame and writes
 * it from a map of float values.
 */
package com.leanplum.uieditor.internal;

import android.view.View;

import java.util.Map;

class LeanplumPropertyFrame extends LeanplumProperty {
  public LeanplumPropertyFrame(String name) {
    super(name, null, null, null);
  }

  @Override
  public Object getPropertyValue(Object view) {
    return LeanplumCustomProperties.getFrame((View) view);
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    //noinspection unchecked
    LeanplumCustomProperties.setFrame((View) view, (Map<String, Float>) value);
  }

  /**
   * Always true, so any frame value is treated as already matching the view.
   */
  @Override
  public boolean isValueInViewEquivalent(View view, Object value) {
    return true;
  }
}
