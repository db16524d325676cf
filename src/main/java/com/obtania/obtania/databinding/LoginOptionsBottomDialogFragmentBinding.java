/*
 * Binds a NestedScrollView root holding two MaterialButtons, built from the
 * login_options_bottom_dialog_fragment layout. inflate creates the tree, optionally adds it to a
 * parent, then calls bind. bind finds bottom_button and top_button by id, or throws a
 * NullPointerException naming the first one absent. getRoot returns the scroll view.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;

public final class LoginOptionsBottomDialogFragmentBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bottomButton;

  @NonNull
  public final MaterialButton topButton;

  private LoginOptionsBottomDialogFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton bottomButton, @NonNull MaterialButton topButton) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.topButton = topButton;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginOptionsBottomDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bottom_button is looked up before top_button, so when both are missing, the error names
      // bottom_button.
      id = R.id.bottom_button;
      MaterialButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.top_button;
      MaterialButton topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException even though
      // both buttons were found.
      return new LoginOptionsBottomDialogFragmentBinding((NestedScrollView) rootView, bottomButton,
          topButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginOptionsBottomDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent's layout params while leaving attachment to
    // the flag below; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.login_options_bottom_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
