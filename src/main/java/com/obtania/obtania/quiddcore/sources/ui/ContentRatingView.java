/*
 * Shows text on a rounded background whose corner radius follows its measured height, giving a
 * pill shape.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.R;

public class ContentRatingView extends ObtaniaTextView {

    public ContentRatingView(Context context) {
        this(context, null);
    }

    public ContentRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Mutating keeps this view's radius changes off other views that use the same drawable
        // resource.
        setBackground(ResourceManager.getResourceDrawable(R.drawable.rounded).mutate());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable backgroundDrawable = getBackground();
        if (!(backgroundDrawable instanceof GradientDrawable))
            return;

        // Half the height makes the ends fully round: at 48 px tall every corner gets 24; while
        // the height is still 0, a radius of 10 is used.
        int roundRadius = getMeasuredHeight() == 0 ? 10 : getMeasuredHeight() / 2;
        float[] newCorners = new float[] {roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius};
        ((GradientDrawable)backgroundDrawable).setCornerRadii(newCorners);
    }
}
