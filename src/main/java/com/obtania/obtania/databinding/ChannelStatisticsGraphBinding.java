/*
 * Binds the channel statistics graph card: a ConstraintLayout holding title, cash, percent-change
 * and seek text, an image, a spark view, a loading bar, five numbered chips, currency and quantity
 * chips, and two ConstraintLayout helpers. inflate builds the layout and passes its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind checks all sixteen child IDs in
 * field order, stops at the first one that is absent and reports it by resource name. It builds
 * the instance only when every ID is present.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaSparkView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChannelStatisticsGraphBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ObtaniaTextView cashTextView;

    /**
     * The five numbered chips are separate fields with IDs chip_1 through chip_5, and callers
     * address each one by name; the binding holds no collection over them.
     */
    @NonNull
    public final Chip chip1;

    @NonNull
    public final Chip chip2;

    @NonNull
    public final Chip chip3;

    @NonNull
    public final Chip chip4;

    @NonNull
    public final Chip chip5;

    /**
     * A Group is a ConstraintLayout helper that applies its visibility to the views it references,
     * so showing or hiding dataGroup affects views other than itself.
     */
    @NonNull
    public final Group dataGroup;

    /**
     * Flow is a ConstraintLayout helper that positions the views it references. It carries an ID
     * like any child, and bind requires it.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final Chip graphCurrencyChip;

    @NonNull
    public final Chip graphQuantityChip;

    @NonNull
    public final ObtaniaTextView graphSeekTextView;

    @NonNull
    public final ObtaniaImageView imageView;

    /**
     * ContentLoadingProgressBar delays its show and hide calls, so its visibility may change a
     * moment after those calls rather than at once.
     */
    @NonNull
    public final ContentLoadingProgressBar loadingProgressBar;

    @NonNull
    public final ObtaniaTextView percentChangeTextView;

    @NonNull
    public final ObtaniaSparkView sparkView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    /**
     * Seven Chip parameters and four ObtaniaTextView parameters share their types, so arguments
     * swapped in bind would still compile and wire the wrong view to a field.
     */
    private ChannelStatisticsGraphBinding(@NonNull ConstraintLayout rootView,
            @NonNull ObtaniaTextView cashTextView, @NonNull Chip chip1, @NonNull Chip chip2,
            @NonNull Chip chip3, @NonNull Chip chip4, @NonNull Chip chip5,
            @NonNull Group dataGroup, @NonNull Flow flow, @NonNull Chip graphCurrencyChip,
            @NonNull Chip graphQuantityChip, @NonNull ObtaniaTextView graphSeekTextView,
            @NonNull ObtaniaImageView imageView, @NonNull ContentLoadingProgressBar loadingProgressBar,
            @NonNull ObtaniaTextView percentChangeTextView, @NonNull ObtaniaSparkView sparkView,
            @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.cashTextView = cashTextView;
        this.chip1 = chip1;
        this.chip2 = chip2;
        this.chip3 = chip3;
        this.chip4 = chip4;
        this.chip5 = chip5;
        this.dataGroup = dataGroup;
        this.flow = flow;
        this.graphCurrencyChip = graphCurrencyChip;
        this.graphQuantityChip = graphQuantityChip;
        this.graphSeekTextView = graphSeekTextView;
        this.imageView = imageView;
        this.loadingProgressBar = loadingProgressBar;
        this.percentChangeTextView = percentChangeTextView;
        this.sparkView = sparkView;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the same view bind was called with, typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the returned view is the layout root that bind needs and not
     * the parent; the parent only supplies layout params at this step.
     */
    @NonNull
    public static ChannelStatisticsGraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_statistics_graph, parent, false);
        if (attachToParent) {
            // attachToParent set to true requires a non-null parent, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. The final cast checks this only after all sixteen
     * lookups succeed, so a root of another type fails with ClassCastException rather than the
     * missing-ID error.
     */
    @NonNull
    public static ChannelStatisticsGraphBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            id = R.id.cash_text_view;
            ObtaniaTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
            if (cashTextView == null) {
                break missingId;
            }

            // The chips are looked up one by one, so a layout that drops chip_4 fails naming
            // chip_4 even though chip_5 is present.
            id = R.id.chip_1;
            Chip chip1 = ViewBindings.findChildViewById(rootView, id);
            if (chip1 == null) {
                break missingId;
            }

            id = R.id.chip_2;
            Chip chip2 = ViewBindings.findChildViewById(rootView, id);
            if (chip2 == null) {
                break missingId;
            }

            id = R.id.chip_3;
            Chip chip3 = ViewBindings.findChildViewById(rootView, id);
            if (chip3 == null) {
                break missingId;
            }

            id = R.id.chip_4;
            Chip chip4 = ViewBindings.findChildViewById(rootView, id);
            if (chip4 == null) {
                break missingId;
            }

            id = R.id.chip_5;
            Chip chip5 = ViewBindings.findChildViewById(rootView, id);
            if (chip5 == null) {
                break missingId;
            }

            id = R.id.data_group;
            // Helpers are looked up like ordinary views, so a Group or Flow missing from the
            // layout makes bind throw with its ID.
            Group dataGroup = ViewBindings.findChildViewById(rootView, id);
            if (dataGroup == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.graph_currency_chip;
            Chip graphCurrencyChip = ViewBindings.findChildViewById(rootView, id);
            if (graphCurrencyChip == null) {
                break missingId;
            }

            id = R.id.graph_quantity_chip;
            Chip graphQuantityChip = ViewBindings.findChildViewById(rootView, id);
            if (graphQuantityChip == null) {
                break missingId;
            }

            id = R.id.graph_seek_text_view;
            ObtaniaTextView graphSeekTextView = ViewBindings.findChildViewById(rootView, id);
            if (graphSeekTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.loading_progress_bar;
            ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.percent_change_text_view;
            ObtaniaTextView percentChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (percentChangeTextView == null) {
                break missingId;
            }

            id = R.id.spark_view;
            ObtaniaSparkView sparkView = ViewBindings.findChildViewById(rootView, id);
            if (sparkView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Argument order follows the constructor's parameters, which is what keeps each
            // same-typed chip and text view on its own field.
            return new ChannelStatisticsGraphBinding((ConstraintLayout) rootView, cashTextView,
                    chip1, chip2, chip3, chip4, chip5, dataGroup, flow, graphCurrencyChip,
                    graphQuantityChip, graphSeekTextView, imageView, loadingProgressBar,
                    percentChangeTextView, sparkView, titleTextView);
        }
        // For example, if chip_3 is absent, id is R.id.chip_3 and the message ends with
        // "<package>:id/chip_3".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
