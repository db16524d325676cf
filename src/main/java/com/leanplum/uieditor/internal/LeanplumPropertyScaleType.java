/*
 * Exposes an ImageView's scale type as the ordinal of the ScaleType enum, and sets it back by
 * indexing the enum values with that number.
 */
package com.leanplum.uieditor.internal;

import android.widget.ImageView;

class LeanplumPropertyScaleType extends LeanplumProperty {
  public LeanplumPropertyScaleType() {
    super("scaleType", null, null, null);
  }

  @Override
  public Object getPropertyValue(Object view) {
    ImageView imageView = (ImageView) view;
    return imageView == null ? null : (imageView.getScaleType() == null ? null:
        imageView.getScaleType().ordinal());
  }

  @Override
  public void setPropertyValue(Object view, Object value) {
    // The number must be a valid ordinal; for example, 1 selects values()[1]. An out-of-range
    // value throws ArrayIndexOutOfBoundsException.
    int viewValueInt = ((Number) value).intValue();
    ((ImageView) view).setScaleType(ImageView.ScaleType.values()[viewValueInt]);
  }
}
