/*
 * Holds the row the channel adapter shows when its channel list has loaded but is empty. The
 * adapter binds no data to this holder, so the constructor's text view lookup is all the setup it
 * gets.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.R;

public class ShowcasePlaygroundChannelEmptyViewHolder extends RecyclerView.ViewHolder {
    private ObtaniaTextView emptyTextView;

    public ShowcasePlaygroundChannelEmptyViewHolder(View itemView, int mainColor) {
        super(itemView);
        emptyTextView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_empty_tv);
    }
}
