/*
 * Shows a section header whose inflated layout root is itself the TextView that onBind fills with
 * the given title.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleTextView;

    public TitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_section_header, parent, false));
        // The cast assumes the layout's root view is a TextView; any other root throws
        // ClassCastException here.
        this.titleTextView = (TextView) itemView;
    }

    public void onBind(String title) {
        titleTextView.setText(title);
    }
}
