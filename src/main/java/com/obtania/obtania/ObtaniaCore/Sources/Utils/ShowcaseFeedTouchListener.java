/*
 * Resolves a tap on a showcase view into one of three abstract callbacks. The constructor copies
 * the showcase items and sorts them by layer. onTouch records the press position on ACTION_DOWN,
 * and on ACTION_UP tests each text or obtania item against a 20-pixel square around that position.
 * Item boxes are built from centers given as fractions of the view's measured size, then scaled
 * and rotated. Among the items hit, the one whose center is nearest the press wins; if none is
 * hit, the background callback runs.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseData;
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Turns a touch on a showcase view into a click on a text item, a obtania item, or the background.
 */
public abstract class ShowcaseFeedTouchListener implements View.OnTouchListener {
    /**
     * A private copy sorted by ascending layer. With null data or a null item list it stays empty,
     * and every tap goes to the background.
     */
    private ArrayList<ShowcaseItem> items = new ArrayList<>();
    /**
     * Press position taken on ACTION_DOWN; the hit test on ACTION_UP uses it, not the release
     * position.
     */
    private float lastX;
    private float lastY;

    protected ShowcaseFeedTouchListener(ShowcaseData data) {
        if (data!=null && data.items!=null) {
            items.addAll(data.items);
            Collections.sort(items, new Comparator<ShowcaseItem>() {
                @Override
                public int compare(ShowcaseItem item1, ShowcaseItem item2) {
                    return Float.compare(item1.layer, item2.layer);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean itemClicked = isShowcaseItemClicked(v, lastX, lastY);
                if (!itemClicked) {
                    onBackgroundClicked(v);
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the view delivering the
        // later ACTION_UP to this listener.
        return true;
    }

    private boolean isShowcaseItemClicked(View v, float coordinateX, float coordinateY) {
        if (items.size() == 0) {
            return false;
        }

        // Example: a press at (100, 50) gives a box from (90, 40) to (110, 60).
        RectF clickedRect = new RectF(coordinateX -10, coordinateY -10, coordinateX +10, coordinateY +10);
        ShowcaseItem itemClicked = null;
        float isClickedItemDistance = -1;

        // Text bounds for every text item are measured with Impact at 27 pt converted to pixels.
        Paint textPaint = new Paint();
        textPaint.setTypeface(TypefaceManager.obtainTypeface(v.getContext(), TypefaceManager.IMPACT));
        textPaint.setTextSize(ObtaniaViewUtils.convertPtToPx(27f));

        for (ShowcaseItem currentItem : items) {
            boolean isClicked = false;
            if (currentItem.textInfo != null) {
                isClicked = isTextClicked(v, currentItem, clickedRect, textPaint);
            } else if (currentItem.obtaniaInfo != null) {
                isClicked = isObtaniaClicked(v, currentItem, clickedRect);
            }
            if (!isClicked) {
                continue;
            }
            float distance = calculateDistance(v, currentItem, clickedRect);
            // Only a strictly smaller distance replaces the current pick, so on a tie the earlier
            // item in the list, the lower layer, is kept.
            if (itemClicked == null || distance<isClickedItemDistance) {
                isClickedItemDistance = distance;
                itemClicked = currentItem;
            }
        }
        if (itemClicked != null) {
            if (itemClicked.textInfo != null) {
                onTextItemClicked(v, itemClicked.textInfo.text, itemClicked.textInfo.getTextColor());
            } else {
                onObtaniaItemClicked(v, itemClicked.obtaniaInfo.obtaniaId);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the squared pixel distance, which is enough for comparing. Example: in a 400 by 300
     * view, an item center of (0.5, 0.5) gives (200, 150); a press at (210, 154) yields 10*10 +
     * 4*4 = 116.
     */
    private float calculateDistance(View v, ShowcaseItem itemClicked, RectF clickedRect) {
        int centerX = (int) (itemClicked.centerX * v.getMeasuredWidth());
        int centerY = (int) (itemClicked.centerY * v.getMeasuredHeight());
        int dx = (int) clickedRect.centerX() - centerX;
        int dy = (int) clickedRect.centerY() - centerY;
        return dx*dx + dy*dy;
    }

    private boolean isTextClicked(View v, ShowcaseItem item, RectF clickedRect, Paint textPaint) {
        int viewWidth = v.getMeasuredWidth();
        int viewHeight = v.getMeasuredHeight();
        Rect textBounds = new Rect();
        String text = item.textInfo.text;
        // Empty or null text is never hit.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float itemWidth = textBounds.width() * item.scale;
        float itemHeight = textBounds.height() * item.scale;

        return isItemClicked(item, clickedRect, viewWidth, viewHeight, (int) itemWidth, (int) itemHeight);
    }

    private boolean isObtaniaClicked(View v, ShowcaseItem item, RectF clickedRect) {
        int viewWidth = v.getMeasuredWidth();
        int viewHeight = v.getMeasuredHeight();
        float productRatio = 0f;
        switch (Enums.ObtaniaProductType.getProductTypeById(item.obtaniaInfo.productType)) {
            case Figure:
                productRatio = ImageSizesUtils.GetDefaultFigureRatio();
                break;
            case Sticker:
                productRatio = ImageSizesUtils.GetDefaultStickerRatio();
                break;
            case Card:
                productRatio = ImageSizesUtils.GetDefaultCardRatio();
                break;
        }

        // Obtania size follows the view height: with height 300, ratio 1.5 and scale 1, the box is
        // 200 wide by 300 high.
        float itemWidth = viewHeight / productRatio * item.scale;
        float itemHeight = viewHeight * item.scale;

        return isItemClicked(item, clickedRect, viewWidth, viewHeight, (int) itemWidth, (int) itemHeight);
    }

    private boolean isItemClicked(ShowcaseItem item, RectF clickedRect, int viewWidth, int viewHeight, int itemWidth, int itemHeight) {
        int centerX = (int) (item.centerX * viewWidth);
        int centerY = (int) (item.centerY * viewHeight);
        RectF itemRect = new RectF(centerX - itemWidth / 2f, centerY - itemHeight / 2f, centerX + itemWidth / 2f, centerY + itemHeight / 2f);
        Matrix matrix = new Matrix();
        // Rotation is stored in radians. mapRect returns the axis-aligned bounds of the rotated
        // box, so the hit area can be larger than the item; a 100 by 20 box turned 90 degrees
        // becomes 20 by 100.
        matrix.setRotate((float) Math.toDegrees(item.rotation), itemRect.centerX(), itemRect.centerY());
        matrix.mapRect(itemRect);

        return RectF.intersects(clickedRect, itemRect);
    }

    public abstract void onBackgroundClicked(View v);
    /**
     * Receives the hit item's current text and color.
     */
    public abstract void onTextItemClicked(View v, String oldText, int oldColor);
    public abstract void onObtaniaItemClicked(View v, int obtaniaId);
}
