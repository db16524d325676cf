/*
 * Builds one row of the sort-and-filter list that holds a horizontal, nested-scrolling list of
 * channels driven by the given ChannelsAdapter. Its title depends on whose collection is shown:
 * the My_favs_first string for the owner and Their_favs_first otherwise.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ChannelsAdapter;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public class ChannelsRowViewHolder extends RecyclerView.ViewHolder {

    public ChannelsRowViewHolder(ViewGroup parent, ChannelsAdapter channelsAdapter, boolean isOwnersPerspective) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_channels, parent, false));

        LinearRecyclerView linearRecyclerView = itemView.findViewById(R.id.recyclerview);
        linearRecyclerView.setNestedScrollingEnabled(true);
        linearRecyclerView.setOrientation(LinearRecyclerView.HORIZONTAL);
        linearRecyclerView.setAdapter(channelsAdapter);

        ObtaniaTextView titleTextView = itemView.findViewById(R.id.title_textview);
        titleTextView.setText(isOwnersPerspective ? R.string.My_favs_first : R.string.Their_favs_first);
        // setPaintFlags replaces the text's existing paint flags with just these three:
        // anti-aliasing, subpixel positioning and kerning.
        titleTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    }
}
