package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Flattens an ordered list of Sections into one adapter. A Section with one item or fewer takes no
 * positions at all, and every position lookup below applies the same rule.
 */
public class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final ArrayList<Section> sections;
	private WeakReference<RecyclerView> recyclerViewWeakReference;

	public CellAdapter()
	{
		sections = new ArrayList<>();
	}

	public void addSection(Section section)
	{
		section.adapter = this;
		sections.add(section);
		notifyDataSetChanged();
	}

	public void replaceDataForSection(int section, ArrayList newItems)
	{
		sections.get(section).replaceItems(newItems);
		notifyDataSetChanged();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);

		recyclerViewWeakReference = new WeakReference<>(recyclerView);

		// This cast throws ClassCastException for any other RecyclerView, so the null check below
		// only covers a null argument.
		GridRecyclerView gridView = (GridRecyclerView) recyclerView;
		if (gridView == null)
		{
			return;
		}

		final GridLayoutManager glm = (GridLayoutManager) gridView.getLayoutManager();
		if (glm == null)
		{
			return;
		}

		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				Pair<Section, Integer> sectionPair = convertAbsolutePositionToSectionAndRelativePosition(position);
				Section section = sectionPair.first;
				int spanSize = section.getSpanSizeAtPosition(sectionPair.second);
				// Clamps whatever the section reports into the range 1..spanCount. With 3 columns,
				// 0 becomes 1 and 5 becomes 3.
				if (spanSize < 1)
				{
					return 1;
				}
                else if (spanSize > glm.getSpanCount())
                {
                    return (glm.getSpanCount());
                }

				return spanSize;
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// A view type is encoded as sectionIndex * 10 + the section's own type. A section's own
		// types must therefore stay within 0..9, or they spill into the next section's index.
		Section v = sections.get(viewType / 10);
		return v.onCreateViewHolder(parent, viewType % 10);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		Pair<Section, Integer> sectionPair = convertAbsolutePositionToSectionAndRelativePosition(position);
		sectionPair.first.onBindViewHolder(holder, sectionPair.second);
	}

	@Override
	public int getItemCount()
	{
		int itemCount = 0;
		for (Section section : sections)
		{
			// Sections with 0 or 1 items are skipped here. This must match the skips in
			// convertAbsolutePositionToSectionAndRelativePosition and findSectionPosition, or
			// positions drift between sections.
			if(section.getItemCount() > 1)
				itemCount += section.getItemCount();
		}
		return itemCount;
	}

	public int getItemViewType(int position)
	{
		Pair<Section, Integer> sectionPair = convertAbsolutePositionToSectionAndRelativePosition(position);
		// Example: section 2 returning type 3 gives 23, which onCreateViewHolder splits back into
		// section 2, type 3.
		return sectionPair.first.getItemViewType(sectionPair.second) + sections.indexOf(sectionPair.first) * 10;
	}

	// Receives a position which is an absolute position among all Sections in the CellAdapter and returns the Section
	// that contains that position, and the relative position within that Section (of course, this is the absolute position
	// with the total item count of all Sections prior to this one subtracted).
	private Pair<Section, Integer> convertAbsolutePositionToSectionAndRelativePosition(int absolutePosition)
	{
		for (Section section : sections)
		{
            int sectionItems = section.getItemCount();
            // Matches getItemCount, so a one-item section is never resolved to a position.
            if(sectionItems <= 1) continue;

			if (absolutePosition < sectionItems)
			{
				// Found the position
				return new Pair<>(section, absolutePosition);
			}

			absolutePosition -= sectionItems;
		}

		// Reached for positions at or beyond getItemCount; the message reports the leftover count
		// after all subtractions.
		throw new RuntimeException("Position " + absolutePosition + " does not map to any Section!");
	}

	// Returns the absolute position that a Section would occupy among all Sections (considering all sections added).
	// Returns -1 if the Section is not valid, i.e. hasn't been added.
    // Returns -2 if the Section is present, but has one item or fewer
	int findSectionPosition(Section findSection)
	{
		int position = 0;
		for (Section section : sections)
		{
			if (section.equals(findSection))
			{
                // Checks the searched section itself, so a hidden section reports -2 even when it
                // is present.
                if(findSection.getItemCount() <= 1)
                    return -2;

				return position;
			}

			if(section.getItemCount() > 1)
                position += section.getItemCount();

		}

		return -1;
	}

	public Section getSection(int sectionNumber)
	{
		return ((sectionNumber >= 0) && (sectionNumber < sections.size())) ? sections.get(sectionNumber) : null;
	}

	public RecyclerView getRecyclerView()
	{
		return recyclerViewWeakReference == null ? null : recyclerViewWeakReference.get();
	}
}
