/*
 * Grid view whose height is capped: it keeps the parent's grid setup and changes only how it is
 * measured.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom GridRecyclerView that has a max height.
 */
public class ObtaniaStickerTextEditorGridRecyclerView extends GridRecyclerView
{
    final int MAX_HEIGHT = 296;

    public ObtaniaStickerTextEditorGridRecyclerView(Context context)
    {
        super(context);
    }

    public ObtaniaStickerTextEditorGridRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObtaniaStickerTextEditorGridRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // Whatever height spec the parent passes is replaced, so the view is never taller than 296
        // pixels but can be shorter when its content is.
        heightSpec = MeasureSpec.makeMeasureSpec(MAX_HEIGHT, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
