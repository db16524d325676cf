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
	 * This replaces the whole layout manager. The span lookup that CellAdapter set on the old one
	 * is not carried over.
	 */
	public void updateSpanSize(int spanSize)
	{
		setLayoutManager(new ObtaniaGridLayoutManager(getContext(), spanSize));
	}
}
