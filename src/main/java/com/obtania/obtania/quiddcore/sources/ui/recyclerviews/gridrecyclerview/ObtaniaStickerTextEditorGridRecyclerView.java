/*
 * Caps the grid's height at 296 pixels by replacing the incoming height spec with an AT_MOST spec,
 * so even an exact larger height from the parent is reduced.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ObtaniaStickerTextEditorGridRecyclerView extends GridRecyclerView
{
    public ObtaniaStickerTextEditorGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final int MAX_HEIGHT = 296;

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(MAX_HEIGHT, View.MeasureSpec.AT_MOST));
    }
}
