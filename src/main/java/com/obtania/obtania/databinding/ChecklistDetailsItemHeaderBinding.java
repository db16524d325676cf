/*
 * Binds the checklist_details_item_header layout, a MaterialCardView root holding twenty views
 * that are found by ID: thirteen text views, two image views, a progress bar, an inner
 * ConstraintLayout, and the ConstraintLayout helpers Barrier and Guideline. inflate creates the
 * tree and delegates to bind. bind searches for each view in turn and throws on the first one it
 * cannot find, so the long private constructor is reached only with a complete set. Every public
 * field is final and assigned once there, so a binding always reflects the tree it was built from.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistDetailsItemHeaderBinding {
    /**
     * Private and exposed only through getRoot; the card is the same instance the caller passes to
     * bind or receives from inflate.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Barrier and the two Guideline fields are layout helpers rather than visible content, yet
     * bind still requires them, so removing one from the layout makes binding fail.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ObtaniaTextView checklistDateStatusTextView;

    @NonNull
    public final ObtaniaTextView checklistDescriptionTextView;

    @NonNull
    public final ObtaniaImageView checklistImageView;

    /**
     * Each of the three numbered status views pairs with a Label field; bind looks them up value
     * then label, and the constructor takes them in that same interleaved order.
     */
    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView1;

    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView1Label;

    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView2;

    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView2Label;

    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView3;

    @NonNull
    public final ObtaniaTextView checklistStatusGroupTextView3Label;

    @NonNull
    public final ObtaniaTextView checklistSubTitleTextView;

    @NonNull
    public final ObtaniaTextView checklistTitleTextView;

    @NonNull
    public final AppCompatTextView completedTextView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ObtaniaImageView giftImageView;

    /**
     * Same object as rootView; bind assigns it from the root instead of searching, so it can never
     * be the reported missing view.
     */
    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ObtaniaTextView rewardTextView;

    @NonNull
    public final Guideline startGuideline;

    /**
     * The last lookup in bind, so its absence is reported only when every other view is present.
     */
    @NonNull
    public final ObtaniaTextView tooltipTextView;

    /**
     * Parameter order must match the call in bind exactly; many adjacent parameters share the
     * ObtaniaTextView type, so swapping two still compiles but binds the wrong views.
     */
    private ChecklistDetailsItemHeaderBinding(@NonNull MaterialCardView rootView, @NonNull Barrier barrier,
                                              @NonNull ObtaniaTextView checklistDateStatusTextView,
                                              @NonNull ObtaniaTextView checklistDescriptionTextView,
                                              @NonNull ObtaniaImageView checklistImageView,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView1,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView1Label,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView2,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView2Label,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView3,
                                              @NonNull ObtaniaTextView checklistStatusGroupTextView3Label,
                                              @NonNull ObtaniaTextView checklistSubTitleTextView,
                                              @NonNull ObtaniaTextView checklistTitleTextView,
                                              @NonNull AppCompatTextView completedTextView,
                                              @NonNull ConstraintLayout constraintLayout,
                                              @NonNull Guideline endGuideline,
                                              @NonNull ObtaniaImageView giftImageView,
                                              @NonNull MaterialCardView materialCardView,
                                              @NonNull ProgressBar progressBar,
                                              @NonNull ObtaniaTextView rewardTextView,
                                              @NonNull Guideline startGuideline,
                                              @NonNull ObtaniaTextView tooltipTextView) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.checklistDateStatusTextView = checklistDateStatusTextView;
        this.checklistDescriptionTextView = checklistDescriptionTextView;
        this.checklistImageView = checklistImageView;
        this.checklistStatusGroupTextView1 = checklistStatusGroupTextView1;
        this.checklistStatusGroupTextView1Label = checklistStatusGroupTextView1Label;
        this.checklistStatusGroupTextView2 = checklistStatusGroupTextView2;
        this.checklistStatusGroupTextView2Label = checklistStatusGroupTextView2Label;
        this.checklistStatusGroupTextView3 = checklistStatusGroupTextView3;
        this.checklistStatusGroupTextView3Label = checklistStatusGroupTextView3Label;
        this.checklistSubTitleTextView = checklistSubTitleTextView;
        this.checklistTitleTextView = checklistTitleTextView;
        this.completedTextView = completedTextView;
        this.constraintLayout = constraintLayout;
        this.endGuideline = endGuideline;
        this.giftImageView = giftImageView;
        this.materialCardView = materialCardView;
        this.progressBar = progressBar;
        this.rewardTextView = rewardTextView;
        this.startGuideline = startGuideline;
        this.tooltipTextView = tooltipTextView;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDetailsItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but a real parent gives the card layout parameters
        // from that parent without attaching it.
        View root = inflater.inflate(R.layout.checklist_details_item_header, parent, false);
        // Requires a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any existing tree, not only one from inflate, as long as its root is a
     * MaterialCardView containing every required ID.
     */
    @NonNull
    public static ChecklistDetailsItemHeaderBinding bind(@NonNull View rootView) {
        // Holds the current lookup's ID; a break leaves it on the view that failed, which the code
        // after the block turns into a readable name.
        int id;
        missingId: {
            // Lookups run in alphabetical order of field name, so when several views are absent
            // the exception names only the first in that order, such as barrier before any text
            // view.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.checklist_date_status_text_view;
            // If the barrier was found but this view is absent, id holds
            // R.id.checklist_date_status_text_view when the block is left.
            ObtaniaTextView checklistDateStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (checklistDateStatusTextView == null) {
                break missingId;
            }

            id = R.id.checklist_description_text_view;
            ObtaniaTextView checklistDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (checklistDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.checklist_image_view;
            ObtaniaImageView checklistImageView = ViewBindings.findChildViewById(rootView, id);
            if (checklistImageView == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_1;
            ObtaniaTextView checklistStatusGroupTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView1 == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_1_label;
            // Each label lookup directly follows its value lookup, so a missing label for group 2
            // is reported before any check of group 3.
            ObtaniaTextView checklistStatusGroupTextView1Label = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView1Label == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_2;
            ObtaniaTextView checklistStatusGroupTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView2 == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_2_label;
            ObtaniaTextView checklistStatusGroupTextView2Label = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView2Label == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_3;
            ObtaniaTextView checklistStatusGroupTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView3 == null) {
                break missingId;
            }

            id = R.id.checklist_status_group_text_view_3_label;
            ObtaniaTextView checklistStatusGroupTextView3Label = ViewBindings.findChildViewById(rootView, id);
            if (checklistStatusGroupTextView3Label == null) {
                break missingId;
            }

            id = R.id.checklist_sub_title_text_view;
            ObtaniaTextView checklistSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (checklistSubTitleTextView == null) {
                break missingId;
            }

            id = R.id.checklist_title_text_view;
            ObtaniaTextView checklistTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (checklistTitleTextView == null) {
                break missingId;
            }

            id = R.id.completed_text_view;
            // This one is typed as AppCompatTextView, not ObtaniaTextView; if the layout declares a
            // different class, the generic lookup returns the wrong type and the failure only
            // shows up as a ClassCastException at this assignment.
            AppCompatTextView completedTextView = ViewBindings.findChildViewById(rootView, id);
            if (completedTextView == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            // This ConstraintLayout is a child of the card, found by its own ID, and is distinct
            // from the root.
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            // The ID is spelled gift_imageView, so the layout must use exactly that mixed-case
            // name for this lookup to succeed.
            id = R.id.gift_imageView;
            ObtaniaImageView giftImageView = ViewBindings.findChildViewById(rootView, id);
            if (giftImageView == null) {
                break missingId;
            }

            // Taken from the root by cast instead of a lookup, so no null check follows; a root of
            // another type throws ClassCastException here, after all earlier views were found.
            MaterialCardView materialCardView = (MaterialCardView) rootView;

            id = R.id.progress_bar;
            // ProgressBar is the platform widget; the layout must declare it or a subclass for
            // this typed assignment to succeed.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.reward_text_view;
            ObtaniaTextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardTextView == null) {
                break missingId;
            }

            id = R.id.start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.tooltip_text_view;
            ObtaniaTextView tooltipTextView = ViewBindings.findChildViewById(rootView, id);
            if (tooltipTextView == null) {
                break missingId;
            }

            // The root is cast a second time here; it is the same object as materialCardView, so
            // the constructor receives it twice, once as the private root and once as the public
            // field.
            return new ChecklistDetailsItemHeaderBinding((MaterialCardView) rootView, barrier,
                    checklistDateStatusTextView, checklistDescriptionTextView, checklistImageView,
                    checklistStatusGroupTextView1, checklistStatusGroupTextView1Label, checklistStatusGroupTextView2,
                    checklistStatusGroupTextView2Label, checklistStatusGroupTextView3,
                    checklistStatusGroupTextView3Label, checklistSubTitleTextView, checklistTitleTextView,
                    completedTextView, constraintLayout, endGuideline, giftImageView, materialCardView, progressBar,
                    rewardTextView, startGuideline, tooltipTextView);
        }
        // For example, if only tooltip_text_view is missing, nineteen lookups succeed and id ends
        // as R.id.tooltip_text_view. The message then reads "Missing required view with ID: "
        // followed by a name of the form package:id/tooltip_text_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
