/*
 * Holds the progress bar and text view of a next-page loading row and tints them. The constructor
 * looks up both views and then calls bind, so the colors apply as soon as the holder is created,
 * and again whenever an adapter calls bind with new colors.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.graphics.PorterDuff;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.R;

public class BaseLoadingNextPageViewHolder extends RecyclerView.ViewHolder {
    public BaseLoadingNextPageViewHolder( View itemView, int loadingTextColor, int progressBarColor ) {
        super( itemView );
        loadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById( R.id.loadingProgressBar );
        loadingTextView = (TextView) itemView.findViewById( R.id.textView );
        bind(loadingTextColor, progressBarColor);
    }

    ContentLoadingProgressBar loadingProgressBar;
    TextView loadingTextView;

    public void bind(int loadingTextColor, int progressBarColor){
        // MULTIPLY multiplies each channel of the drawable by the given color, so the tint darkens
        // the existing pixels rather than replacing them.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter( progressBarColor, PorterDuff.Mode.MULTIPLY );
        loadingTextView.setTextColor(loadingTextColor);
    }
}
