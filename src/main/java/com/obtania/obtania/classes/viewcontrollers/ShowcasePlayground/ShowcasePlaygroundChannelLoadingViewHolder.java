/*
 * Holds the placeholder row the channel adapter shows while its channel list is still null. Like
 * the empty row, it is never bound, so all setup happens in the constructor.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

public class ShowcasePlaygroundChannelLoadingViewHolder extends RecyclerView.ViewHolder {
    private ObtaniaTextView loadingTextView;
    private ContentLoadingProgressBar progressBarView;

    public ShowcasePlaygroundChannelLoadingViewHolder(View itemView, int mainColor) {
        super(itemView);
        loadingTextView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_loading_tv);
        progressBarView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_loading_pb);
        // The spinner is made visible and tinted with the screen's main color here, because no
        // later bind changes it.
        progressBarView.setVisibility(View.VISIBLE);
        ObtaniaViewUtils.setColorFilter(progressBarView, mainColor);
    }
}
