/*
 * Drives a loading row made of a spinner and a text label, colored by the caller. Both
 * constructors look up the two views and then delegate to bind. bind can be called again on a
 * recycled holder to recolor and relabel without finding the views again.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;

public class ScreenLoadingViewHolder extends RecyclerView.ViewHolder {

    private ContentLoadingProgressBar loadingProgressBar;
    private TextView loadingTextView;

    /**
     * Caches the last tint so bind only rebuilds the color filter when the color changes. As a
     * color int, -1 is opaque white (0xFFFFFFFF), so a first bind with white skips the tint.
     */
    private int oldProgressBarColor = -1;

    public ScreenLoadingViewHolder(View view,
                                   @ColorInt int textViewTextColor,
                                   @ColorInt int progressBarColor) {
        this(view, textViewTextColor, progressBarColor, null);
    }

    /**
     * The text color is applied on every call, unlike the spinner tint, which is cached.
     */
    public void bind(@ColorInt int textViewTextColor,
                     @ColorInt int progressBarColor,
                     String loadingText) {
        // Only set the color filter if the old color is different than the passed color
        if(oldProgressBarColor != progressBarColor) {
            oldProgressBarColor = progressBarColor;
            loadingProgressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY);
        }

        loadingTextView.setTextColor(textViewTextColor);
        // Null or empty text keeps whatever the label already shows: the layout's text or the last
        // bound text.
        if(!TextUtils.isEmpty(loadingText)) {
            loadingTextView.setText(loadingText);
        }
    }

    /**
     * The views must be found before bind runs, because bind uses both of them.
     */
    public ScreenLoadingViewHolder(View view,
                                   @ColorInt int textViewTextColor,
                                   @ColorInt int progressBarColor,
                                   String loadingText) {
        super(view);
        loadingProgressBar = view.findViewById(R.id.loading_progressbar);
        loadingTextView = view.findViewById(R.id.loading_textview);

        bind(textViewTextColor, progressBarColor, loadingText);
    }
}
