/*
 * Grid recycler view that clears the bundle selection on every scroll state change, but only when
 * the adapter is a CellAdapter whose first section is an ObtaniaBundleSection.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems;

import android.content.Context;
import android.util.AttributeSet;

import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.CellAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.Section;

public class BundleAndPrintListGridRecyclerView extends GridRecyclerView {
    public BundleAndPrintListGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        Adapter adapter = getAdapter();
        if (!(adapter instanceof CellAdapter)) {
            return;
        }
        // Only section 0 is checked. Any other adapter or section type leaves the selection
        // untouched.
        Section section = ((CellAdapter)adapter).getSection(0);
        if (!(section instanceof ObtaniaBundleSection)) {
            return;
        }
        ((ObtaniaBundleSection) section).deselectAll();
    }
}
