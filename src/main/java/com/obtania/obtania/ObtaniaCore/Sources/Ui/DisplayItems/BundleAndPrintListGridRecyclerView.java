/*
 * Grid recycler view that clears the selection of a bundle section whenever its scroll state
 * changes, including when scrolling starts. The three constructors just pass through to
 * GridRecyclerView, so it can be built in code or inflated from XML.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.CellAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.GridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.Section;

public class BundleAndPrintListGridRecyclerView extends GridRecyclerView
{
    public BundleAndPrintListGridRecyclerView(Context context)
    {
        super(context);
    }

    public BundleAndPrintListGridRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BundleAndPrintListGridRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);

        //If we're using a ObtaniaBundle, when scrolling the list, we deselect all cells.
        RecyclerView.Adapter adapter = getAdapter();
        // Only a CellAdapter exposes sections; any other adapter, or none (instanceof is false for
        // null), leaves the selection alone.
        if (!(adapter instanceof CellAdapter))
        {
            return;
        }

        CellAdapter cellAdapter = (CellAdapter)adapter;

        // Only the section at index 0 is checked, so a bundle section anywhere else is not
        // deselected.
        Section section = cellAdapter.getSection(0);
        if (!(section instanceof ObtaniaBundleSection))
        {
            return;
        }

        ObtaniaBundleSection bundleSection = (ObtaniaBundleSection) section;
        bundleSection.deselectAll();
    }
}
