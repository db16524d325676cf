package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ObtaniaGridLayoutManager;

public class GridRecyclerView extends ObtaniaEmptyViewRecyclerView
{
	public GridRecyclerView(Context context)
	{
		this(context, null);
	}

	public GridRecyclerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GridRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Starts with 3 columns. CellAdapter's span lookup is installed on whatever layout manager
		// is present when the adapter attaches.
		setLayoutManager(new ObtaniaGridLayoutManager(getContext(), 3));
	}

	/**
	 * This changes the span count of the grid layout manager in place, so the span lookup that
	 * CellAdapter set on it, which clamps to its span count, stays.
	 */
	public void updateSpanSize(int spanSize)
	{
		if (getLayoutManager() instanceof ObtaniaGridLayoutManager)
		{
			((ObtaniaGridLayoutManager) getLayoutManager()).setSpanCount(spanSize);
			return;
		}
		setLayoutManager(new ObtaniaGridLayoutManager(getContext(), spanSize));
	}
}
