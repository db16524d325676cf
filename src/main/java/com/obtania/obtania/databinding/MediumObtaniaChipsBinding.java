/*
 * Binds five text views, found by id under an existing root view, into one immutable holder.
 * Instances come only from bind, which keeps the root as a plain View without a cast. Lookups run
 * in the alphabetical order of the field names, and the first one that returns null ends the bind
 * with a NullPointerException naming that id.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class MediumObtaniaChipsBinding {
  /**
   * Stored as a plain View, so any root class is accepted; it still has to be a ViewGroup, because
   * findChildViewById returns null for a non-group and the bind then fails on the first id.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView awardEditionChip;

  @NonNull
  public final AppCompatTextView collectorsEditionChip;

  @NonNull
  public final AppCompatTextView insertEditionChip;

  @NonNull
  public final AppCompatTextView mintableChip;

  @NonNull
  public final AppCompatTextView nftChip;

  private MediumObtaniaChipsBinding(@NonNull View rootView,
      @NonNull AppCompatTextView awardEditionChip,
      @NonNull AppCompatTextView collectorsEditionChip,
      @NonNull AppCompatTextView insertEditionChip, @NonNull AppCompatTextView mintableChip,
      @NonNull AppCompatTextView nftChip) {
    this.rootView = rootView;
    this.awardEditionChip = awardEditionChip;
    this.collectorsEditionChip = collectorsEditionChip;
    this.insertEditionChip = insertEditionChip;
    this.mintableChip = mintableChip;
    this.nftChip = nftChip;
  }

  @NonNull
  public static MediumObtaniaChipsBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup; for example, if the first two chips are found and
    // insert_edition_chip is not, the break leaves its id here and the message names it.
    int id;
    missingId: {
      id = R.id.award_edition_chip;
      // The generic result is cast to AppCompatTextView on assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      AppCompatTextView awardEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (awardEditionChip == null) {
        break missingId;
      }

      id = R.id.collectors_edition_chip;
      AppCompatTextView collectorsEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (collectorsEditionChip == null) {
        break missingId;
      }

      id = R.id.insert_edition_chip;
      AppCompatTextView insertEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (insertEditionChip == null) {
        break missingId;
      }

      id = R.id.mintable_chip;
      AppCompatTextView mintableChip = ViewBindings.findChildViewById(rootView, id);
      if (mintableChip == null) {
        break missingId;
      }

      id = R.id.nft_chip;
      AppCompatTextView nftChip = ViewBindings.findChildViewById(rootView, id);
      if (nftChip == null) {
        break missingId;
      }

      return new MediumObtaniaChipsBinding(rootView, awardEditionChip, collectorsEditionChip,
          insertEditionChip, mintableChip, nftChip);
    }
    // Turns the numeric id into its package:type/name resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
