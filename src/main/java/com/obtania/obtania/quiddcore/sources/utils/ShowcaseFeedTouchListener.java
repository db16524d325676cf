package com.obtania.obtania.quiddcore.sources.utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.obtania.obtania.models.realm.ShowcaseData;
import com.obtania.obtania.models.realm.ShowcaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Touch listener that dispatches clicks on showcase items or on the background
 */
public abstract class ShowcaseFeedTouchListener implements View.OnTouchListener {
    private ArrayList<ShowcaseItem> items = new ArrayList<>();
    private float lastX;
    private float lastY;

    protected ShowcaseFeedTouchListener(ShowcaseData showcase) {
        if (showcase != null && showcase.getItems() != null) {
            items.addAll(showcase.getItems());
            // Items are kept in ascending layer order. The strict less-than test on distance means
            // that, among equally close items, the first one found wins, which is the lowest
            // layer.
            Collections.sort(items, new Comparator<ShowcaseItem>() {
                @Override
                public int compare(final ShowcaseItem item0, final ShowcaseItem item1) {
                    return Float.compare(item0.layer, item1.layer);
                }
            });
        }
    }

    private float calculateDistance(final View view, final ShowcaseItem item, final RectF rect) {
        // Item centers are stored as fractions of the view size. For example, centerX 0.5 on a
        // 1080px-wide view gives 540px.
        int itemX = (int) (item.centerX * view.getMeasuredWidth());
        int itemY = (int) (item.centerY * view.getMeasuredHeight());
        int xCenter = (int) rect.centerX();
        int yCenter = (int) rect.centerY();
        int xDiff = (xCenter - itemX);
        int yDiff = (yCenter - itemY);
        // This is the squared distance, with no square root taken, so it is only good for
        // comparing items. The int squares would overflow only at coordinate differences of about
        // 46k px.
        return (xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Is the touch centered around {@param item} and within a rectangle of width by height?
     *
     * @param item   the item to check if touch is in a rect around it
     * @param rect   generic rectangle to check if we intersect with the item
     * @param width  width of the view
     * @param height height of the view
     * @return       there is an intersection
     */
    private boolean isItemClicked(final ShowcaseItem item,
                                  final RectF rect,
                                  final int width,
                                  final int height,
                                  final int itemWidth,
                                  final int itemHeight) {
        int x = (int) (item.centerX * width);
        int y = (int) (item.centerY * height);
        // This builds an axis-aligned box of the given size centered on the item. mapRect then
        // returns the bounding box of the rotated rectangle. So a rotated item gets a larger hit
        // area than its true shape.
        RectF itemRect = new RectF(x - itemWidth / 2f, y - itemHeight / 2f, x + itemWidth / 2f, y + itemHeight / 2f);
        Matrix matrix = new Matrix();
        // item.rotation is held in radians, and Matrix expects degrees.
        matrix.setRotate((float) Math.toDegrees(item.rotation), itemRect.centerX(), itemRect.centerY());
        matrix.mapRect(itemRect);
        return RectF.intersects(rect, itemRect);
    }

    /**
     * Obtania items are never reported as clicked
     */
    private boolean isObtaniaClicked(View view, final ShowcaseItem item, final RectF rect) {
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        return false;
    }

    /**
     * The user has clicked somewhere, so test if any of the items have been clicked
     *
     * @param view the view
     * @param x    the touch x location
     * @param y    the touch y location
     * @return true if an item was clicked
     */
    private boolean isShowcaseItemClicked(final View view,
                                          final float x, final float y) {

        if (items.size() == 0) {
            return false;
        }

        // The touch is widened to a 20x20 px square, so a tap only has to land near an item, not
        // exactly on it.
        final int clickTargetRadius = 10;

        RectF rect = new RectF(x - clickTargetRadius, y - clickTargetRadius,
                x + clickTargetRadius, y + clickTargetRadius);


        // Text bounds are measured with this fixed typeface and size, scaled per item, so hit
        // areas only match on-screen text drawn with the same paint settings.
        Paint textPaint = new Paint();
        textPaint.setTypeface(TypefaceManager.obtainTypeface(view.getContext(), 150));
        textPaint.setTextSize(ObtaniaViewUtils.convertPtToPx(27));

        //Go through the items and find which is under the selection
        //if there's more than one then take the closest
        ShowcaseItem item = null;
        // Until an item is chosen this value is not read, because the item == null check comes
        // first.
        float minDistanceSqr = -1;

        for (ShowcaseItem i : items) {
            boolean isWithinSelection = false;

            if (i.textInfo != null) {
                isWithinSelection = isTextClicked(view, i, rect, textPaint);
            }
            else if (i.obtaniaInfo != null) {
                isWithinSelection = isObtaniaClicked(view, i, rect);
            }

            if (isWithinSelection) {
                float distance = calculateDistance(view, i, rect);

                if (item == null || distance < minDistanceSqr) { //first time or is distance smaller?
                    item = i;
                    minDistanceSqr = distance;
                }
            }
        }

        //Handle interaction
        final boolean hasItem = (item != null);
        if (hasItem) {
            if (item.textInfo != null) {
                onTextItemClicked(view, item.textInfo.text, item.textInfo.getTextColor());
            } else {
                onObtaniaItemClicked(view, item.obtaniaInfo.obtaniaId);
            }
        }

        return hasItem;
    }

    /**
     * Is this text item being clicked
     */
    private boolean isTextClicked(final View view, final ShowcaseItem item, final RectF rect, final Paint paint) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Rect bounds = new Rect();

        String text = item.textInfo.text;
        // Empty or null text has no bounds to hit, so the item is never selectable.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        paint.getTextBounds(text, 0, text.length(), bounds);
        return isItemClicked(item, rect, width, height,
                (int) (bounds.width() * item.scale),
                (int) (bounds.height() * item.scale));
    }

    /**
     * The user has clicked on the background and no item
     */
    public abstract void onBackgroundClicked(final View view);

    /**
     * A obtania item was clicked on, so handle it
     */
    public abstract void onObtaniaItemClicked(final View view, final int obtaniaId);
    public abstract void onTextItemClicked(final View view, final String text, final int textColor);


    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only the down position is kept. A drag is treated as a tap where the finger
                // first touched.
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {

                boolean isShowcaseItemClicked = isShowcaseItemClicked(view, lastX, lastY);
                if (!isShowcaseItemClicked) {
                    onBackgroundClicked(view);
                }
                break;
            }
        }

        // This listener always consumes the event, so the view receives the ACTION_UP that
        // follows.
        return true;
    }
}
