/*
 * Binds a ConstraintLayout row with label and value text views and two icon image views. inflate
 * creates the tree and passes its root to bind. bind casts the root first, then looks up four
 * children in order, and returns a holder only if all of them exist. getRoot and the public
 * constraintLayout field return the same root object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class PrintFormatRowItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final ObtaniaImageView openseaIcon;

  @NonNull
  public final ObtaniaImageView raribleIcon;

  @NonNull
  public final AppCompatTextView valueTextView;

  private PrintFormatRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView labelTextView,
      @NonNull ObtaniaImageView openseaIcon, @NonNull ObtaniaImageView raribleIcon,
      @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.labelTextView = labelTextView;
    this.openseaIcon = openseaIcon;
    this.raribleIcon = raribleIcon;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintFormatRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached by addView only on request; true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.print_format_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintFormatRowItemBinding bind(@NonNull View rootView) {
    int id;
    // The cast inside this block never breaks, so id is read only after one of the four lookups
    // has set it.
    missingId: {
      // Cast before any lookup, so a wrong root type always throws ClassCastException, even when
      // children are also missing. It is cast rather than looked up because findChildViewById
      // skips the root itself.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.label_text_view;
      AppCompatTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.opensea_icon;
      ObtaniaImageView openseaIcon = ViewBindings.findChildViewById(rootView, id);
      if (openseaIcon == null) {
        break missingId;
      }

      // Like the other icon, the result is cast on assignment, so a view of another class under
      // this id throws ClassCastException.
      id = R.id.rarible_icon;
      ObtaniaImageView raribleIcon = ViewBindings.findChildViewById(rootView, id);
      if (raribleIcon == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      AppCompatTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new PrintFormatRowItemBinding((ConstraintLayout) rootView, constraintLayout,
          labelTextView, openseaIcon, raribleIcon, valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
