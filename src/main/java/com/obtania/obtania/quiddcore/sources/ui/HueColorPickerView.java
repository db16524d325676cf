/*
 * Draws a rainbow gradient across the view and turns horizontal touch positions into colours. The
 * shader is rebuilt in onSizeChanged, so it always spans the current width. onTouchEvent claims
 * the whole gesture and calls pickColor on every down, move, up and cancel, which maps x to a hue
 * and reports it. With no listener set, touches are still consumed but nothing is reported.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal hue strip. A touch picks the hue under the finger (left edge 0, right edge 360) at
 * full saturation and brightness, and reports it to the listener while the finger moves.
 */
public class HueColorPickerView extends View
{
    public interface HueColorPickerListener
    {
        void onColorPickStarted();

        void onColorPicked(int color);

        void onColorPickEnded();
    }

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HueColorPickerListener listener;

    public HueColorPickerView(Context context)
    {
        this(context, null, 0);
    }

    public HueColorPickerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HueColorPickerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(HueColorPickerListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // One stop every 60 degrees of hue, red at both ends.
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++)
        {
            colors[i] = hueToColor(i * 60f);
        }
        // A null positions array spaces the seven colours evenly, a sixth of the width apart, and
        // CLAMP keeps red beyond either end.
        huePaint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors from intercepting the rest of this gesture, so a scrolling
                // parent cannot take the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                {
                    listener.onColorPickStarted();
                }
                pickColor(event.getX());
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                pickColor(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is reported once more before onColorPickEnded, so the final
                // colour matches where the finger left.
                pickColor(event.getX());
                if (listener != null)
                {
                    listener.onColorPickEnded();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pickColor(float x)
    {
        // Before layout the width is 0, and the division below would have no meaning.
        if (listener == null || getWidth() <= 0)
        {
            return;
        }
        // Touches past either edge keep the edge's hue.
        float fraction = Math.max(0f, Math.min(1f, x / getWidth()));
        // On a 300-pixel view, x 150 gives fraction 0.5 and hue 180; x 300 gives 360, which
        // hueToColor wraps to 0, red again.
        listener.onColorPicked(hueToColor(fraction * 360f));
    }

    private static int hueToColor(float hue)
    {
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }
}
