/*
 * Binds the user search layout. inflate builds the view tree from R.layout.fragment_search_users,
 * optionally adds it to a parent, then delegates to bind. bind looks up nine required children by
 * id under the ConstraintLayout root and passes them to a private constructor. getRoot returns
 * that root, which is also exposed as constraintLayout. A missing child makes bind throw a
 * NullPointerException naming the first absent id.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentSearchUsersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView emptyTextView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ObtaniaTextView loadingTextView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout textLayout;

  /**
   * Two Guideline and two ObtaniaTextView parameters sit in this positional list, so a swap in the
   * call from bind compiles; keep both lists in the same order.
   */
  private FragmentSearchUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView emptyTextView,
      @NonNull Guideline leftGuideline, @NonNull ObtaniaTextView loadingTextView,
      @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Guideline rightGuideline,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout textLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.emptyTextView = emptyTextView;
    this.leftGuideline = leftGuideline;
    this.loadingTextView = loadingTextView;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rightGuideline = rightGuideline;
    this.searchEditText = searchEditText;
    this.textLayout = textLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root itself rather than parent, and parent
    // only supplies layout parameters without the view being added yet.
    View root = inflater.inflate(R.layout.fragment_search_users, parent, false);
    // When attaching is requested, parent must be non-null because addView is called on it
    // directly; with attachToParent false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups happen after attaching, but they search only under root, so attaching does not
    // change which views bind finds.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUsersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    missingId: {
      // constraintLayout is the root itself, taken by cast rather than looked up; a root of
      // another type fails here before any lookup.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.empty_text_view;
      ObtaniaTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      // Guidelines count as required views too, so removing one from the layout makes bind throw
      // even though a guideline draws nothing.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      ObtaniaTextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.text_layout;
      TextInputLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new FragmentSearchUsersBinding((ConstraintLayout) rootView, constraintLayout,
          emptyTextView, leftGuideline, loadingTextView, materialToolbar, progressBar, recyclerView,
          rightGuideline, searchEditText, textLayout);
    }
    // Lookups run in a fixed order, so the first missing view decides the message; for instance,
    // if only text_layout is absent, the name ends in id/text_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
