/*
 * Builds the drag shadow shown while a obtania is dragged. onProvideShadowMetrics, which the
 * framework calls before drawing, sizes the shadow from the screen width and the product type's
 * ratio and default scale, records that size, and puts the touch point at the center. onDrawShadow
 * then scales the canvas so the source view fills that size.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import android.graphics.Canvas;
import android.graphics.Point;
import androidx.annotation.NonNull;
import android.view.View;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ShowcasePlaygroundItemShadow extends View.DragShadowBuilder {

    // Holds the same Point passed in as shadowSize; it is set in onProvideShadowMetrics and read
    // in onDrawShadow.
    private Point scaleFactor;
    private Enums.ObtaniaProductType productType;

    public ShowcasePlaygroundItemShadow(@NonNull Obtania obtania, @NonNull View view) {
        super(view);

        this.productType = obtania.getProductType();
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (getView() == null) { return; }

        // Ratio of shadow size to view size, e.g. a 270-wide shadow of a 540-wide view draws at
        // 0.5.
        float scaleX = scaleFactor.x / (float)getView().getWidth();
        float scaleY = scaleFactor.y / (float)getView().getHeight();
        canvas.scale(scaleX, scaleY);
        getView().draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        int w = ObtaniaViewUtils.getScreenWidth();
        int h;
        float itemRatio;
        float scale;
        switch (productType) {
            case Card:
                itemRatio = ImageSizesUtils.GetDefaultCardRatio();
                scale = 0.5f;
                break;
            case Figure:
                itemRatio = ImageSizesUtils.GetDefaultFigureRatio();
                scale = 0.6f;
                break;
            case Sticker:
                itemRatio = ImageSizesUtils.GetDefaultStickerRatio();
                scale = 0.4f;
                break;
            default:
                // Any other type uses the Card ratio and scale.
                itemRatio = ImageSizesUtils.GetDefaultCardRatio();
                scale = 0.5f;
                break;
        }

        // The height is the screen width and the ratio sets the width, then both shrink by scale,
        // e.g. width 1080 at the Card scale of 0.5 gives a height of 540.
        float width = w / itemRatio;
        float height = w;

        w = (int)(width * scale);
        h = (int)(height * scale);

        shadowSize.set(w, h);
        scaleFactor = shadowSize;
        shadowTouchPoint.set(w / 2, h / 2);
    }
}
