/*
 * Binds an already-inflated view whose root is itself the RadioGroup of page buttons. There is no
 * inflate or getRoot, so callers must pass in a view they created.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

public final class ComponentPagebuttonsBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup pageButtonContainer;

  private ComponentPagebuttonsBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup pageButtonContainer) {
    this.rootView = rootView;
    this.pageButtonContainer = pageButtonContainer;
  }

  @NonNull
  public static ComponentPagebuttonsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the container field and the root refer to the same RadioGroup.
    RadioGroup pageButtonContainer = (RadioGroup) rootView;

    return new ComponentPagebuttonsBinding((RadioGroup) rootView, pageButtonContainer);
  }
}
