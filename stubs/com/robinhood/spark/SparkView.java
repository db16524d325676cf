// Stand-in for Robinhood Spark (com.robinhood.spark:spark, not served): a view that draws the adapter's points as
// one line and reports the point nearest a touch to its ScrubListener (null when the touch ends).
package com.robinhood.spark;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SparkView extends View {
    public interface OnScrubListener {
        void onScrubbed(Object value);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private SparkAdapter adapter;
    private OnScrubListener scrubListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public SparkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        linePaint.setColor(Color.BLACK);
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        invalidate();
    }

    public int getLineColor() {
        return linePaint.getColor();
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setScrubListener(OnScrubListener scrubListener) {
        this.scrubListener = scrubListener;
    }

    public void onScrubbed(float x, float y) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || scrubListener == null) return;
        // The index comes from the touch's share of the whole width and no scrub line is drawn,
        // unlike Spark, which picks the point nearest by x and draws a scrub line.
        int index = Math.round(x / Math.max(1, getWidth()) * (count - 1));
        scrubListener.onScrubbed(adapter.getItem(Math.max(0, Math.min(count - 1, index))));
    }

    public void onScrubEnded() {
        if (scrubListener != null) scrubListener.onScrubbed(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrubbing starts on the first touch, where Spark waits for a long press.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                onScrubbed(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onScrubEnded();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, adapter.getY(i));
            max = Math.max(max, adapter.getY(i));
        }
        float range = max > min ? max - min : 1f;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        path.reset();
        for (int i = 0; i < count; i++) {
            // Points are spaced by index and getX is never read, unlike Spark, which places them
            // by getX.
            float x = getPaddingLeft() + width * i / (count - 1);
            float y = getPaddingTop() + height * (1f - (adapter.getY(i) - min) / range);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, linePaint);
    }
}
