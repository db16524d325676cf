/*
 * Combines a list of Section objects into one RecyclerView adapter by mapping each absolute
 * position to a section and a position within it. Sections with one item or fewer are skipped
 * everywhere, so getItemCount, findSectionPosition and the position mapping agree on which rows
 * exist. View types carry the section's index in the tens place, and onCreateViewHolder decodes
 * them back. On attach it installs a span size lookup that asks the owning section for each row's
 * span. Adding a section or replacing its data forces a full refresh.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    // Keep a WeakReference in order to prevent leaks.
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    private final ArrayList<Section> sections;

    public CellAdapter()
    {
        sections = new ArrayList<>();
    }

    /**
     * Walks the sections in order, subtracting each visible section's count until the position
     * falls inside one. For counts 3, 1 and 4, position 5 passes the first (5 ≥ 3, leaving 2),
     * skips the second, and lands in the third as (third, 2). A position at or past the visible
     * total reaches the exception.
     */
    private Pair<Section, Integer> convertAbsolutePositionToSectionAndRelativePosition(int absolutePosition)
    {
        for(Section section : sections)
        {
            int numberOfItemsInSection = section.getItemCount();
            // sections with one item or fewer are not shown, so they are skipped.
            if(numberOfItemsInSection <= 1)
            {
                continue;
            }

            if(absolutePosition < numberOfItemsInSection)
            {
                return new Pair<>(section, absolutePosition);
            }

            absolutePosition -= numberOfItemsInSection;
        }
        throw new RuntimeException("Position " + absolutePosition + " does not map to any Section!");
    }
    public void addSection(Section section)
    {
        // Back reference used by Section.setHeaderTitle to notify this adapter; adding the same
        // section to another adapter overwrites it.
        section.adapter = CellAdapter.this;
        sections.add(section);
        notifyDataSetChanged();
    }

    /**
     * This method will try to find the position of a {@link Section} in the {@link CellAdapter}.
     * @param section The {@link Section}
     * @return The position that the {@link Section} begins, on success. -1 when the {@link Section} is not found. -2 when the {@link Section} has one item or fewer
     */
    int findSectionPosition(Section section)
    {
        int pos = 0;
        for(Section s : sections)
        {
            if(s.equals(section))
            {
                // A matching section that is hidden gives -2 instead of an offset, since it
                // occupies no rows.
                return (section.getItemCount() > 1) ? pos : -2;
            }
            pos += (s.getItemCount() > 1) ? s.getItemCount() : 0;
        }
        return -1;
    }

    @Override
    public int getItemCount()
    {
        int itemCount = 0;
        for(Section section : sections)
        {
            itemCount += (section.getItemCount() > 1) ? section.getItemCount() : 0;
        }
        return itemCount;
    }
    @Override
    public int getItemViewType(int position)
    {
        Pair<Section, Integer> p = convertAbsolutePositionToSectionAndRelativePosition(position);
        // Puts the section's index in sections, hidden ones included, in the tens place: a section
        // at index 2 returning type 3 yields 23. A section's own types must stay within 0 to 9, or
        // onCreateViewHolder decodes the wrong section.
        return p.first.getItemViewType(p.second) + 10 * sections.indexOf(p.first);
    }
    public RecyclerView getRecyclerView()
    {
        // Null before attachment or once the view has been garbage collected.
        return this.recyclerViewWeakReference == null ? null : this.recyclerViewWeakReference.get();
    }
    public Section getSection(int index)
    {
        return index >= 0 && index < sections.size() ? sections.get(index) : null;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerViewWeakReference = new WeakReference<>(recyclerView);

        // The adapter must be attached to a GridRecyclerView, or this cast throws
        // ClassCastException.
        GridRecyclerView gridRecyclerView = (GridRecyclerView)recyclerView;

        if(gridRecyclerView == null)
        {
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager)gridRecyclerView.getLayoutManager();
        if(gridLayoutManager == null)
        {
            return;
        }

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                Pair<Section, Integer> p = convertPosition(CellAdapter.this, position);
                int spanSize = p.first.getSpanSizeAtPosition(p.second);

                // Clamps the section's answer into the grid: with 3 spans, 5 becomes 3 and 0
                // becomes 1.
                if(spanSize < 1)
                {
                    spanSize = 1;
                }
                else if(spanSize > gridLayoutManager.getSpanCount())
                {
                    spanSize = gridLayoutManager.getSpanCount();
                }
                return spanSize;
            }
        });
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Pair<Section, Integer> p = convertAbsolutePositionToSectionAndRelativePosition(position);
        p.first.onBindViewHolder(holder, p.second);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Reverses the encoding from getItemViewType: 23 selects sections.get(2) and asks it for
        // type 3.
        return sections.get(viewType / 10).onCreateViewHolder(parent, viewType % 10);
    }

    public void replaceDataForSection(int index, ArrayList list)
    {
        // Unlike getSection, an index outside the list throws IndexOutOfBoundsException here.
        sections.get(index).replaceItems(list);
        notifyDataSetChanged();
    }
    static Pair convertPosition(CellAdapter adapter, int absolutePosition)
    {
        return adapter.convertAbsolutePositionToSectionAndRelativePosition(absolutePosition);
    }
}
