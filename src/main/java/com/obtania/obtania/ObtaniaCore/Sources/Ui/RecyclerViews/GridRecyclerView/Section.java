/*
 * Base for one block of cells inside CellAdapter: subclasses give item count, view types, span
 * sizes and holders for positions counted from the start of the section, and the adapter adds the
 * counts of earlier sections.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.AbstractList;

/**
 * The base Section class.
 */
public abstract class Section<T extends AbstractList>
{
    protected T items;
    protected String headerTitle;
    protected CellAdapter adapter;

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemCount();

    public abstract int getSpanSizeAtPosition(int position);

    public abstract int getItemViewType(int position);

    /**
     * Set the section header title.
     *
     * @param headerTitle the new header title
     */
    public void setHeaderTitle(String headerTitle)
    {
        this.headerTitle = headerTitle;

        if(adapter == null)
            return;

        int sectionIndex = adapter.findSectionPosition(this);

        // findSectionPosition returns -1 for a section that was not added and -2 for one with one
        // item or fewer, so only a real start position gets a ranged refresh.
        if(sectionIndex >= 0)
        {
            adapter.notifyItemRangeChanged(sectionIndex, getItemCount());
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void replaceItems(T items);
}
