/*
 * Binds the cash_account_dialog layout, a NestedScrollView root holding three bullet icons with
 * matching texts, title, description, footer and status texts, an image, a MaterialButton and the
 * mainPassbase button. inflate builds the tree and passes it to bind. bind looks up all thirteen
 * children in a fixed order, and only then casts the root and constructs the binding. A missing
 * child stops the chain at once with a NullPointerException naming its id, so no partly filled
 * binding is ever returned.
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
import com.velvefen.passbase_sdk.PassbaseButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * The cash account dialog.
 */
public final class CashAccountDialogBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bind looks up the three bullet images before any bullet text. A layout missing both
   * bullet_point_3 and bullet_point_text therefore reports bullet_point_3.
   */
  @NonNull
  public final ObtaniaImageView bulletPoint;

  @NonNull
  public final ObtaniaImageView bulletPoint2;

  @NonNull
  public final ObtaniaImageView bulletPoint3;

  @NonNull
  public final ObtaniaTextView bulletPointText;

  @NonNull
  public final ObtaniaTextView bulletPointText2;

  @NonNull
  public final ObtaniaTextView bulletPointText3;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final ObtaniaTextView footerTextView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView kycStatusTextView;

  /**
   * The view with the main_passbase id must be a PassbaseButton. A view of another type with that
   * id makes the assignment in bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final PassbaseButton mainPassbase;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Reached only from bind once every child is non-null. The constructor just stores the
   * references and does no further checks.
   */
  private CashAccountDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaImageView bulletPoint, @NonNull ObtaniaImageView bulletPoint2,
      @NonNull ObtaniaImageView bulletPoint3, @NonNull ObtaniaTextView bulletPointText,
      @NonNull ObtaniaTextView bulletPointText2, @NonNull ObtaniaTextView bulletPointText3,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull ObtaniaTextView footerTextView,
      @NonNull ObtaniaImageView imageView, @NonNull ObtaniaTextView kycStatusTextView,
      @NonNull PassbaseButton mainPassbase, @NonNull MaterialButton materialButton,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.bulletPoint = bulletPoint;
    this.bulletPoint2 = bulletPoint2;
    this.bulletPoint3 = bulletPoint3;
    this.bulletPointText = bulletPointText;
    this.bulletPointText2 = bulletPointText2;
    this.bulletPointText3 = bulletPointText3;
    this.descriptionTextView = descriptionTextView;
    this.footerTextView = footerTextView;
    this.imageView = imageView;
    this.kycStatusTextView = kycStatusTextView;
    this.mainPassbase = mainPassbase;
    this.materialButton = materialButton;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same NestedScrollView that was passed to bind.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate pattern as the other bindings: parent only supplies layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cash_account_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAccountDialogBinding bind(@NonNull View rootView) {
    // id of the first required child that is not found
    int missingId = R.id.bullet_point;
    // Each found child moves missingId to the next id before that lookup, so at any point
    // missingId names the view currently being sought.
    ObtaniaImageView bulletPoint = ViewBindings.findChildViewById(rootView, R.id.bullet_point);
    if (bulletPoint != null) {
      missingId = R.id.bullet_point_2;
      ObtaniaImageView bulletPoint2 = ViewBindings.findChildViewById(rootView, R.id.bullet_point_2);
      if (bulletPoint2 != null) {
        missingId = R.id.bullet_point_3;
        ObtaniaImageView bulletPoint3 = ViewBindings.findChildViewById(rootView, R.id.bullet_point_3);
        if (bulletPoint3 != null) {
          missingId = R.id.bullet_point_text;
          ObtaniaTextView bulletPointText = ViewBindings.findChildViewById(rootView, R.id.bullet_point_text);
          if (bulletPointText != null) {
            missingId = R.id.bullet_point_text_2;
            ObtaniaTextView bulletPointText2 = ViewBindings.findChildViewById(rootView, R.id.bullet_point_text_2);
            if (bulletPointText2 != null) {
              missingId = R.id.bullet_point_text_3;
              ObtaniaTextView bulletPointText3 = ViewBindings.findChildViewById(rootView, R.id.bullet_point_text_3);
              if (bulletPointText3 != null) {
                missingId = R.id.description_text_view;
                ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
                if (descriptionTextView != null) {
                  missingId = R.id.footer_text_view;
                  ObtaniaTextView footerTextView = ViewBindings.findChildViewById(rootView, R.id.footer_text_view);
                  if (footerTextView != null) {
                    missingId = R.id.image_view;
                    ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
                    if (imageView != null) {
                      missingId = R.id.kyc_status_text_view;
                      ObtaniaTextView kycStatusTextView = ViewBindings.findChildViewById(rootView, R.id.kyc_status_text_view);
                      if (kycStatusTextView != null) {
                        // The chain continues in the same way, and missingId moves to
                        // main_passbase, material_button and title_text_view in that order.
                        missingId = R.id.main_passbase;
                        PassbaseButton mainPassbase = ViewBindings.findChildViewById(rootView, R.id.main_passbase);
                        if (mainPassbase != null) {
                          missingId = R.id.material_button;
                          MaterialButton materialButton = ViewBindings.findChildViewById(rootView, R.id.material_button);
                          if (materialButton != null) {
                            missingId = R.id.title_text_view;
                            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
                            if (titleTextView != null) {
                              // The root is cast to NestedScrollView only here, after all thirteen
                              // lookups. A wrong root type therefore shows up as
                              // ClassCastException only when every child exists.
                              return new CashAccountDialogBinding((NestedScrollView) rootView, bulletPoint, bulletPoint2,
                                  bulletPoint3, bulletPointText, bulletPointText2, bulletPointText3, descriptionTextView,
                                  footerTextView, imageView, kycStatusTextView, mainPassbase, materialButton, titleTextView);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the int id into a full package:id/entry name, which makes the
    // exception text readable.
    String missingName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
