package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Touch listener for one list item that feeds its events to a gesture detector and reports single
 * taps, double taps and long presses to abstract callbacks, together with the holder and the
 * position captured at construction. The holder is held weakly, so a callback may receive null
 * once it is gone.
 */
public abstract class OnItemTapListener<T extends RecyclerView.ViewHolder> implements View.OnTouchListener {
    private WeakReference<T> viewHolder;
    private int position;

    private GestureDetectorCompat gestureDetectorCompat;

    protected OnItemTapListener(T viewHolder, int position){
        this.viewHolder = new WeakReference<>(viewHolder);
        this.position = position;
        // The detector takes its context from the item view.
        gestureDetectorCompat = new GestureDetectorCompat(viewHolder.itemView.getContext(), new GestureListener());
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClickItem(viewHolder.get(), position);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the detector follow the rest of the gesture;
            // without it no tap would be reported.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once the double-tap timeout passes with no second tap, so a double tap
            // never also reports a single one.
            onSingleClickItem(viewHolder.get(), position);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClickItem(viewHolder.get(), position);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result, true for every down event, marks the gesture as handled by this
        // listener.
        return gestureDetectorCompat.onTouchEvent(motionEvent);
    }


    public abstract void onDoubleClickItem(T viewHolder, int position);

    public abstract void onSingleClickItem(T viewHolder, int position);

    public abstract void onLongClickItem(T viewHolder, int position);
}
