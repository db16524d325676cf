/*
 * Base type for one group of cells inside CellAdapter, answering count, view type, span size and
 * binding for positions relative to the section. The adapter sets the back reference when the
 * section is added.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractList;

public abstract class Section<T extends AbstractList>
{
    protected T items;
    protected String headerTitle;
    protected CellAdapter adapter;
    public abstract int getItemCount();
    public abstract int getItemViewType(int position);
    public abstract int getSpanSizeAtPosition(int position);
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void replaceItems(T items);
    public void setHeaderTitle(String title)
    {
        headerTitle = title;

        RecyclerView.Adapter a = adapter;
        if(a == null)
        {
            return;
        }
        // Negative results (not found, or hidden because it has one item or fewer) fall back to a
        // full refresh, since no row range exists.
        int sectionIndex = adapter.findSectionPosition(this);
        if(sectionIndex >= 0)
        {
            a.notifyItemRangeChanged(sectionIndex, getItemCount());
        }
        else
        {
            a.notifyDataSetChanged();
        }
    }
}
