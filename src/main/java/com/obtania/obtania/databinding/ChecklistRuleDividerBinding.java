/*
 * Wraps the views of the checklist_rule_divider layout: a card whose root holds a text view
 * between a left and a right divider view. inflate builds the view tree and hands its root to
 * bind. bind finds each child by id and stops with a NullPointerException naming the first id it
 * cannot find. The root card is reachable both through getRoot and through the public
 * materialCardView field, and both refer to the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistRuleDividerBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ObtaniaTextView dividerRuleTextView;

  @NonNull
  public final View leftDivider;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final View rightDivider;

  private ChecklistRuleDividerBinding(@NonNull MaterialCardView rootView,
      @NonNull ObtaniaTextView dividerRuleTextView, @NonNull View leftDivider,
      @NonNull MaterialCardView materialCardView, @NonNull View rightDivider) {
    this.rootView = rootView;
    this.dividerRuleTextView = dividerRuleTextView;
    this.leftDivider = leftDivider;
    this.materialCardView = materialCardView;
    this.rightDivider = rightDivider;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistRuleDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params and
    // returns the layout root rather than the parent. Attaching is then done by the addView below,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.checklist_rule_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistRuleDividerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.divider_rule_text_view;
      ObtaniaTextView dividerRuleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dividerRuleTextView == null) {
        break missingId;
      }

      id = R.id.left_divider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      // No lookup happens here: the card is the root itself, so this cast throws
      // ClassCastException if bind is given a root of another type.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.right_divider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      return new ChecklistRuleDividerBinding((MaterialCardView) rootView, dividerRuleTextView,
          leftDivider, materialCardView, rightDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
