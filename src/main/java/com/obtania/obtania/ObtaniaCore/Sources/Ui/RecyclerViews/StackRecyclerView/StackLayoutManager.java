/*
 * Lays out a card stack for StackRecyclerView: every child fills the whole view from the same
 * origin, at most maxShown adapter positions from topStackIndex onward are attached, and child
 * index 0 is the bottom card. Pops and rewinds run as one shared AnimatorSet of per-item
 * animations played in sequence. Their listeners move topStackIndex, call cleanupViews to trim,
 * refill and re-tilt the children, and report back to the recycler view. Each pop stores the
 * item's exit offset and angle by position, and reattachView uses that record to put a card back
 * where it left. The recycler is kept from onLayoutChildren, so adding or scrapping views needs a
 * layout to have run first.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.StackRecyclerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaDisplayItemAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the stack and its items. Keeps track of current views and populates holders.
 */
class StackLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Receives pop and rewind completions; those calls are skipped when it is null.
     */
    private StackRecyclerView stackRecyclerView;

    /**
     * The single pop or rewind sequence; new requests are ignored while it runs, and internalPop,
     * internalRewind and resetStack end it before replacing it.
     */
    private AnimatorSet currentAnimation;
    /**
     * Created on first use in updateChildView and then shared by every tilt animation.
     */
    private AccelerateDecelerateInterpolator interpolator;

    // info about the view on how they quit the view bounds
    private SparseArray<ExitInfo> viewExitInfos;

    // number of view shown as stack
    private int maxShown;
    // The position of the current top item of the stack
    private int topStackIndex;
    // The angle the stackItems turn
    private float angle;
    // Whether pop and rewind callbacks are forwarded to the recycler view
    private boolean callbackEnable;

    /**
     * Replaced on each onLayoutChildren; buildStack, addBottomView, reattachView, onViewPop,
     * cleanupViews and resetStack call get() on it, so they need a layout to have happened first.
     */
    private WeakReference<RecyclerView.Recycler> recyclerReference;
    /**
     * Only used to play the fling sound when a rewound item starts moving; a missing or cleared
     * reference is skipped.
     */
    private WeakReference<ObtaniaDisplayItemAdapter> obtaniaDisplayItemAdapterWeakReference;

    StackLayoutManager(StackRecyclerView stackRecyclerView, int maxShown) {
        // Default tilt of 3 degrees, so cards below the top turn by +3 or -3.
        this(stackRecyclerView, maxShown, 3);
    }

    private StackLayoutManager(StackRecyclerView stackRecyclerView, int maxShown, float angle) {
        this.stackRecyclerView  = stackRecyclerView;
        this.viewExitInfos      = new SparseArray<>();
        this.maxShown           = maxShown;
        this.topStackIndex      = 0;
        this.angle              = angle;
        this.callbackEnable     = true;
    }

    void setObtaniaDisplayItemAdapter(ObtaniaDisplayItemAdapter obtaniaDisplayItemAdapter) {
        this.obtaniaDisplayItemAdapterWeakReference = new WeakReference<>(obtaniaDisplayItemAdapter);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recyclerReference = new WeakReference<>(recycler);

        // Adds only the missing views and never removes any; e.g. 10 items, topStackIndex 8 and
        // maxShown 4 need 2 views, and with none attached both are built from position 8.
        int remaining = getItemCount() - topStackIndex;
        int requiredViewCount = Math.min(maxShown, remaining);
        if (getChildCount() < requiredViewCount) {
            int startPosition = topStackIndex + getChildCount();
            buildStack(startPosition, requiredViewCount - getChildCount());
        }
    }

    // Creates the stack of View holders from the top down.
    private void buildStack(int start, int count) {

        RecyclerView.Recycler recycler = recyclerReference.get();

        for(int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(start + i);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            // Each new view is added at index 0, below the earlier ones. The first view built ends
            // up on top and gets depth 0, which gives it no tilt.
            updateChildView(view, i);
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, 0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Puts the view for newPosition beneath all current children at the given offset and rotation;
     * a position outside the adapter's range adds nothing and returns false.
     */
    private boolean addBottomView(int newPosition, float startX, float startY, float startAngle) {
        if(newPosition >= 0 && newPosition < getItemCount()) {
            View newView = recyclerReference.get().getViewForPosition(newPosition);
            newView.setTranslationX(startX);
            newView.setTranslationY(startY);
            newView.setRotation(startAngle);
            addView(newView, 0);
            measureChildWithMargins(newView, 0, 0);
            layoutDecorated(newView, 0, 0, getWidth(), getHeight());
            return true;
        }
        return false;
    }

    private void updateChildView(View child, int i) {
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }

        float rotateAngle;

        // Tilt cycles with depth: 0 stays straight, 1 turns by +angle, 2 by -angle, so depth 4 (4
        // % 3 = 1) turns +3 degrees with the default angle.
        switch (i % 3) {
            case 1: {
                rotateAngle = this.angle;
                break;
            }
            case 2: {
                rotateAngle = -this.angle;
                break;
            }
            default: {
                rotateAngle = 0.0f;
                break;
            }
        }

        // Cancelling first stops an earlier tilt animation from competing with this one, since
        // cleanupViews re-tilts every child after each change.
        child.animate().cancel();
        child.animate()
                .rotation(rotateAngle)
                .setDuration(200)
                .setListener(null)
                .setInterpolator(interpolator)
                .start();
    }

    void animateViewPop(int viewToPop, float x, float y, float angle, long duration) {
        // Duration clamps: 0 or less becomes 300 ms, and anything from 1 to 49 becomes 50 ms, e.g.
        // 20 becomes 50.
        if (duration <= 0) {
            duration = 300;
        }
        if (duration < 50) {
            duration = 50;
        }
        // A pop requested while a pop or rewind is still running is dropped, not queued.
        if(currentAnimation == null || !currentAnimation.isRunning()) {
            internalPop(viewToPop, x, y, angle, duration);
        }
    }

    private void internalPop(int viewExit,
                             final float targetX, final float targetY, final float angle, long duration) {

        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.end();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            stopAnimation(view);
        }

        // Can't pop more than remain: with 5 items and topStackIndex 3, a request for 4 becomes 2,
        // and with none left no animation starts.
        if (viewExit > getTotalViewLeft()) {
            viewExit = getTotalViewLeft();
        }
        if (viewExit <= 0) {
            return;
        }

        currentAnimation = new AnimatorSet();
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setDuration(duration);

        List<AnimatorSet> animations = new ArrayList<>();
        // Positions topStackIndex to topStackIndex + viewExit - 1 are animated one after another,
        // and each one's end calls onViewPop, which makes the following position the top.
        for (int i = topStackIndex; i < topStackIndex + viewExit; i++) {
            final int position = i;
            StackItemAnimation.StackItemAnimationBuilder builder =
                    new StackItemAnimation.StackItemAnimationBuilder(this, i, false)
                            .translationX(targetX)
                            .translationY(targetY)
                            .rotation(angle)
                            .listener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    onViewPop(position, targetX, targetY, angle);
                                }
                            });
            animations.add(builder.get());
        }
        // The set's duration and AccelerateInterpolator are applied to each child animation in it.
        currentAnimation.playSequentially(animations.toArray(new AnimatorSet[animations.size()]));
        currentAnimation.start();
    }

    void animateViewRewind(int viewUndo) {
        if(currentAnimation == null || !currentAnimation.isRunning()) {
            // Rewinds use a fixed 300 ms and, like pops, are dropped while another animation runs.
            internalRewind(viewUndo, 300);
        }
    }

    private void internalRewind(int viewUndo, long duration) {
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.end();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            stopAnimation(view);
        }

        // Only popped items can come back, so the count is clamped to topStackIndex.
        if (viewUndo > getTotalViewExit()) {
            viewUndo = getTotalViewExit();
        }
        if (viewUndo <= 0) {
            return;
        }

        currentAnimation = new AnimatorSet();
        currentAnimation.setInterpolator(new DecelerateInterpolator());
        currentAnimation.setDuration(duration);

        List<AnimatorSet> animations = new ArrayList<>();
        // Walks back from the most recently popped position: with topStackIndex 5 and viewUndo 2,
        // positions 4 then 3 are restored.
        for (int i = topStackIndex - 1; i >= topStackIndex - viewUndo; i--) {
            final int position = i;
            StackItemAnimation.StackItemAnimationBuilder builder =
                    new StackItemAnimation.StackItemAnimationBuilder(this, i, true)
                            .translationX(0.0f)
                            .translationY(0.0f)
                            .rotation(0.0f)
                            .listener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // Setting the top index when the item starts lets cleanupViews
                                    // resize and re-tilt the stack for the returning item before
                                    // it lands; onViewRewind repeats this at the end.
                                    topStackIndex = position;
                                    cleanupViews();
                                    playFlingSoundForItemAtPosition(position);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    onViewRewind(position);
                                }
                            });
            animations.add(builder.get());
        }
        currentAnimation.playSequentially(animations.toArray(new AnimatorSet[animations.size()]));
        currentAnimation.start();
    }

    private void playFlingSoundForItemAtPosition(int position) {
        if (obtaniaDisplayItemAdapterWeakReference == null) return;
        ObtaniaDisplayItemAdapter obtaniaDisplayItemAdapter = obtaniaDisplayItemAdapterWeakReference.get();

        if (obtaniaDisplayItemAdapter == null) return;

        obtaniaDisplayItemAdapter.playFlingSoundForItemAtPosition(position);
    }

    /**
     * Runs after each popped item's animation: scraps its view, makes the next position the top,
     * refills the bottom and records where the item went so a rewind can bring it back from there.
     */
    private void onViewPop(int position, float targetX, float targetY, float angle) {
        View view = findViewByPosition(position);
        if (view != null) {
            detachAndScrapView(view, recyclerReference.get());
        }
        topStackIndex = position + 1;
        cleanupViews();
        viewExitInfos.put(position, new ExitInfo(position, targetX, targetY, angle));
        if (stackRecyclerView != null && callbackEnable) {
            stackRecyclerView.onStackItemPopFinish(position, targetX, targetY);
        }
    }

    /**
     * After the first line topStackIndex equals topViewPosition, so both arguments of the rewind
     * callback carry the same value.
     */
    private void onViewRewind(int topViewPosition) {
        topStackIndex = topViewPosition;
        cleanupViews();
        viewExitInfos.remove(topViewPosition);
        if (stackRecyclerView != null && callbackEnable) {
            stackRecyclerView.onStackItemRewindFinish(topViewPosition, topStackIndex);
        }
    }

    /**
     * Requires an ExitInfo for position, recorded by onViewPop and not yet removed by
     * onViewRewind. A view that isn't attached is added at the last child index, which draws it
     * above the rest, and the stored offset and angle are applied after its position is reset to
     * the origin.
     */
    View reattachView(int position) {
        ExitInfo exitInfo = viewExitInfos.get(position);

        View view = findViewByPosition(position);
        if (view == null) {
            view = recyclerReference.get().getViewForPosition(position);
            addView(view, getChildCount());
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, 0, 0, getWidth(), getHeight());
        }
        view.setX(0);
        view.setY(0);
        view.setTranslationX(exitInfo.x);
        view.setTranslationY(exitInfo.y);
        view.setRotation(exitInfo.angle);

        return view;
    }

    /**
     * Stops both a view Animation and a ViewPropertyAnimator run such as the tilt.
     */
    private void stopAnimation(View view) {
        view.clearAnimation();
        view.animate().cancel();
    }

    private void cleanupViews() {
        // Children wanted: the remaining items capped at maxShown; e.g. 6 items, topStackIndex 4
        // and maxShown 4 give 2.
        int viewToKeep = Math.min(getItemCount() - topStackIndex, maxShown);

        if (getChildCount() > viewToKeep) {
            int diff = getChildCount() - viewToKeep;
            for (int i = 0; i < diff; i++) {
                // Child index 0 is the bottom card, so removing there keeps the top cards.
                View view = getChildAt(0);
                stopAnimation(view);
                detachAndScrapView(view, recyclerReference.get());
            }
        } else if (getChildCount() < viewToKeep){
            int diff = viewToKeep - getChildCount();
            for (int i = 0; i < diff; i++) {
                // Each added view raises getChildCount, so the next call asks for the position one
                // deeper in the adapter.
                addBottomView(topStackIndex + getChildCount(), 0f, 0f, 0f);
            }
        }

        int total = getChildCount();
        // Depth counts from the top child: with three children, index 2 gets depth 0 (straight),
        // index 1 depth 1 (+angle) and index 0 depth 2 (-angle).
        for (int i = total - 1; i >= 0; i--) {
            View view = getChildAt(i);
            stopAnimation(view);
            updateChildView(view, total - i - 1);
        }
    }

    int getTopViewPosition() {
        return topStackIndex;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
    }

    boolean isStackEmpty() {
        // True with no items at all, or once every item has been popped.
        return getItemCount() == 0 || topStackIndex == getItemCount();
    }

    int getTotalViewExit() {
        return topStackIndex;
    }

    int getTotalViewLeft() {
        return getItemCount() - topStackIndex;
    }

    void resetStack() {
        // Callbacks are off while the running animation is ended, so completions it triggers are
        // not forwarded to the recycler view.
        callbackEnable = false;

        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.end();
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.clearAnimation();
            view.animate().cancel();
        }
        currentAnimation = null;

        callbackEnable = true;
        topStackIndex = 0;

        // All children are scrapped and cleanupViews rebuilds the stack from position 0 with fresh
        // tilts.
        detachAndScrapAttachedViews(recyclerReference.get());

        cleanupViews();
    }

    /**
     * Where and at what angle a popped item left, keyed by its position in viewExitInfos.
     */
    private class ExitInfo {
        int position;

        float x;
        float y;
        float angle;

        ExitInfo(int position, float x, float y, float angle) {
            this.position   = position;
            this.x          = x;
            this.y          = y;
            this.angle      = angle;
        }
    }
}
