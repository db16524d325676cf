/*
 * Holds the spinner and label of a list's loading-next-page row and tints them with colors given
 * at construction, or again on each later bind.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;

public class BaseLoadingNextPageViewHolder extends RecyclerView.ViewHolder {

    ContentLoadingProgressBar loadingProgressBar;
    TextView loadingTextView;

    public BaseLoadingNextPageViewHolder(final View itemView, final int loadingTextColor, final int loadingProgressTint) {
        super(itemView);
        // The item layout must contain both ids, because bind uses these fields without a null
        // check.
        loadingProgressBar = itemView.findViewById(R.id.loading_progressbar);
        loadingTextView = itemView.findViewById(R.id.loading_textview);
        // Binding here colors the row as soon as it is created.
        bind(loadingTextColor, loadingProgressTint);
    }

    public void bind(int loadingTextColor, int loadingProgressTint) {
        // MULTIPLY scales the drawable's own pixels by the tint, so white areas take the tint
        // exactly and darker areas stay darker.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(loadingProgressTint,
            PorterDuff.Mode.MULTIPLY);
        loadingTextView.setTextColor(loadingTextColor);
    }

}
