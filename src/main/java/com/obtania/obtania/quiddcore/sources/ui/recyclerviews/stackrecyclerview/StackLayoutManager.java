/*
 * Lays out a RecyclerView's items as a pile of full-size cards. topStackIndex is the adapter
 * position of the top card, and at most maxShown cards stay attached (one in view-pager mode).
 * Pops and rewinds run as sequential AnimatorSets built per position. Their callbacks move
 * topStackIndex, call cleanupViews to bring the attached children back in line with it, record or
 * drop the exit pose in viewExitInfos, and notify the owning StackRecyclerView. The recycler is
 * captured only in onLayoutChildren, so view work depends on a layout pass having run first. Child
 * index 0 is the bottom card and the last child is the top.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.stackrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaDisplayItemAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StackLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Created lazily in updateChildView and shared by every tilt animation.
     */
    private AccelerateDecelerateInterpolator interpolator;

    private StackRecyclerView stackRecyclerView;
    private boolean viewPagerMode = false;
    private AnimatorSet currentAnimation;

    private int maxShown;
    /**
     * Adapter position of the top card; it also equals the number of cards that have exited, and
     * equals getItemCount() once every card is gone.
     */
    private int topStackIndex;
    /**
     * Tilt in degrees; the package constructor passes 3, so stacked cards alternate 0, 3 and -3.
     */
    private float angle;

    /**
     * Recycler from the latest layout pass; the field is null until onLayoutChildren first runs.
     */
    private WeakReference<RecyclerView.Recycler> recyclerReference;


    /**
     * Keyed by adapter position; holds the pose each popped card flew to, so reattachView can
     * place it back there, and is cleared for a position on rewind.
     */
    private SparseArray<ExitInfo> viewExitInfos;

    /**
     * While false, onViewPop and onViewRewind skip notifying StackRecyclerView; resetStack clears
     * it because ending a running AnimatorSet fires its end listeners.
     */
    private boolean callbackEnable;

    StackLayoutManager(StackRecyclerView stackRecyclerView, int stackSize){
        this(stackRecyclerView, stackSize, 3);
    }

    private StackLayoutManager(StackRecyclerView stackRecyclerView, int stackSize, float angle){
        this.stackRecyclerView = stackRecyclerView;
        this.viewExitInfos = new SparseArray<>();
        this.maxShown = stackSize;
        this.topStackIndex = 0;
        this.angle = angle;
        this.callbackEnable = true;
    }

    /**
     * Fetches the view for an adapter position and inserts it under every attached card; returns
     * false without adding when the position is out of range or no recycler is held, leaving the
     * pile one card short.
     */
    private boolean addBottomView(int topPosition, float translateX, float translateY, float rotation){
        if (topPosition < 0 || topPosition >= getItemCount() || recyclerReference == null || recyclerReference.get() == null)
            return false;

        View view = recyclerReference.get().getViewForPosition(topPosition);
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
        view.setRotation(rotation);
        addView(view, 0);
        measureChildWithMargins(view, 0, 0);
        // Every card is laid out to the full size of the layout manager; translation and rotation
        // only offset how it is drawn.
        layoutDecorated(view, 0, 0, getWidth(), getHeight());
        return true;
    }

    /**
     * Builds from startIndex downward. Each new view goes to child index 0, so startIndex ends up
     * on top. topIndex counts from the top, so i=0 gets a topIndex of 0.
     */
    private void buildStack(int startIndex, int stackSize){
        // Not null-checked; only onLayoutChildren calls this, right after storing the reference.
        RecyclerView.Recycler recycler = recyclerReference.get();
        for(int i=0; i<stackSize; i++){
            View view = recycler.getViewForPosition(startIndex + i);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setRotation(0);

            int topIndex = i;
            updateChildView(view, topIndex);

            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, 0, 0, getWidth(), getHeight());
        }
    }

    private void cleanupViews(){
        // Target count is the cards remaining, capped at maxShown; for example 10 items, top at 8
        // and maxShown 4 give 2.
        int stackSize = Math.min(getItemCount() - topStackIndex, maxShown);
        if(stackSize > 0 && viewPagerMode){
            stackSize = 1;
        }

        if(getChildCount() > stackSize){
            int removeCount = getChildCount() - stackSize;
            // getChildAt(0) takes the bottom cards first, so the top of the pile stays attached;
            // each detach shifts the remaining children down by one.
            for(int i=0; i<removeCount; i++){
                View child = getChildAt(0);
                stopAnimation(child);
                detachAndScrapView(child, recyclerReference.get()); // TODO: should this be scrap-recycle-attach?
            }
        } // Remove views that are too many.
        else if(getChildCount() < stackSize){
            int addCount = stackSize - getChildCount();
            for(int i=0; i<addCount; i++){
                // getChildCount grows with each add, so cards arrive in order below the current
                // bottom; with the top at 3 and cards 3 and 4 attached, this adds 5 and then 6.
                addBottomView(topStackIndex + getChildCount(), 0f, 0f, 0f);
            }
        } // Add view to make up the number.

        int childCount = getChildCount();
        // Walks from the top child down, so depth childCount - i - 1 is 0 for the top card, and
        // the tilt is recomputed after any add or removal.
        for(int i= childCount - 1; i>= 0; i--){
            View child = getChildAt(i);
            stopAnimation(child);
            updateChildView(child, childCount - i - 1);
        } // no matter what you need to rearrange the views
    }

    /**
     * Ending a running animation first fires its end callbacks, so topStackIndex is settled before
     * the range to pop is read from it.
     */
    private void internalPop(int removeCount, float translateX, float translateY, float rotation, long duration){
        if(currentAnimation != null && currentAnimation.isRunning()){
            currentAnimation.end();
        }

        for(int i=0; i<getChildCount(); i++){
            stopAnimation(getChildAt(i));
        }

        // For example, asking to pop 5 with 2 cards left pops 2.
        if(removeCount > getTotalViewLeft()){
            removeCount = getTotalViewLeft();
        }

        if(removeCount <= 0)
            return;

        List<AnimatorSet> popAnimations = new ArrayList<>();
        for(int i=topStackIndex; i<topStackIndex + removeCount; i++){
            final int position = i;
            popAnimations.add(new StackItemAnimation.StackItemAnimationBuilder(this, i, false)
                    .translationX(translateX)  // position on screen to pop to
                    .translationY(translateY)
                    .rotation(rotation)  // angle
                    .listener(new AnimatorListenerAdapter() { // end callback
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // position is captured per loop pass, so each card's end callback
                            // advances the pile past exactly that card.
                            onViewPop(position, translateX, translateY, rotation);
                        }
                    })
                    .get());
        }

        currentAnimation = new AnimatorSet();
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        // AnimatorSet applies this duration to each child, and they play one after another, so
        // popping 3 cards at 300 ms takes about 900 ms.
        currentAnimation.setDuration(duration);
        currentAnimation.playSequentially(popAnimations.toArray(new AnimatorSet[popAnimations.size()]));
        currentAnimation.start();
    }

    private void internalRewind(int rewindCount, long duration){
        if(currentAnimation != null && currentAnimation.isRunning()){
            currentAnimation.end();
        }

        for(int i=0; i<getChildCount(); i++){
            stopAnimation(getChildAt(i));
        }

        // Only cards that have exited can come back, and that count is topStackIndex.
        if(rewindCount > getTotalViewExit()){
            rewindCount = getTotalViewExit();
        }

        if(rewindCount <= 0)
            return;

        currentAnimation = new AnimatorSet();
        currentAnimation.setInterpolator(new DecelerateInterpolator());
        currentAnimation.setDuration(duration);

        List<AnimatorSet> rewindAnimations = new ArrayList<>();
        // Walks back from the most recently popped card; with the top at 5 and a count of 2, it
        // animates 4 and then 3.
        for(int i=topStackIndex - 1; i>= topStackIndex - rewindCount; i--){
            final int index = i;
            rewindAnimations.add(new StackItemAnimation.StackItemAnimationBuilder(this, i, true)
                    .translationX(0)
                    .translationY(0)
                    .rotation(0)
                    .listener(new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onViewRewind(index);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Moving the top back as the card starts animating makes cleanupViews
                            // size the pile to include it, and the fling sound plays for that card
                            // at the same moment.
                            topStackIndex = index;
                            cleanupViews();
                            playFlingSoundForItemAtPosition(index);
                        }
                    })
                    .get());
        }
        currentAnimation.playSequentially(rewindAnimations.toArray(new AnimatorSet[rewindAnimations.size()]));
        currentAnimation.start();
    }

    /**
     * Scraps the popped card, refills the pile from below, saves the exit pose for a later rewind,
     * and then notifies the owner.
     */
    private void onViewPop(int topIndex, float translateX, float translateY, float angle){
        View v = findViewByPosition(topIndex);
        if(v != null && recyclerReference != null && recyclerReference.get() != null) {
            detachAndScrapView(v, recyclerReference.get());
        }
        // Set from the popped position rather than incremented, so calling this twice for one
        // position does not skip a card.
        topStackIndex = topIndex + 1;
        cleanupViews();

        viewExitInfos.put(topIndex, new ExitInfo(topIndex, translateX, translateY, angle));

        if(stackRecyclerView != null && callbackEnable)
            stackRecyclerView.onStackItemPopFinish(topIndex, translateX, translateY);
    }

    /**
     * topStackIndex is set to topIndex just above, so the callback receives the same value twice.
     */
    private void onViewRewind(int topIndex){
        topStackIndex = topIndex;
        cleanupViews();
        viewExitInfos.remove(topIndex);

        if(stackRecyclerView != null && callbackEnable)
            stackRecyclerView.onStackItemRewindFinish(topIndex, topStackIndex);
    }

    /**
     * Held weakly; playFlingSoundForItemAtPosition checks both the field and get() for null before
     * using it.
     */
    private WeakReference<ObtaniaDisplayItemAdapter> obtaniaDisplayItemAdapterWeakReference;
    void setObtaniaDisplayItemAdapter(ObtaniaDisplayItemAdapter obtaniaDisplayItemAdapter){
        this.obtaniaDisplayItemAdapterWeakReference = new WeakReference<>(obtaniaDisplayItemAdapter);
    }

    private void playFlingSoundForItemAtPosition(int position) {
        if (obtaniaDisplayItemAdapterWeakReference == null) return;
        ObtaniaDisplayItemAdapter obtaniaDisplayItemAdapter = obtaniaDisplayItemAdapterWeakReference.get();
        if (obtaniaDisplayItemAdapter == null) return;
        obtaniaDisplayItemAdapter.playFlingSoundForItemAtPosition(position);
    }

    /**
     * Clears any legacy Animation and cancels the ViewPropertyAnimator, including the tilt started
     * by updateChildView.
     */
    private void stopAnimation(View view){
        view.clearAnimation();
        view.animate().cancel();
    }

    private void updateChildView(View v, int topIndex){
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }

        float rotation;
        // Tilt repeats every three cards; with angle 3, depths 0, 1, 2 and 3 give 0, 3, -3 and 0.
        switch(topIndex % 3){
            case 0:
                rotation = 0.0f;
                break;
            case 1:
                rotation = angle;
                break;
            case 2:
                rotation = -angle;
                break;
            // Reached only for a negative depth, since Java's % keeps the sign, for example -1 % 3
            // is -1.
            default:
                rotation = 0.0f;
                break;
        }

        // The view's animator is reused, so the running one is cancelled and the earlier listener
        // dropped before the new target rotation is set.
        v.animate().cancel();
        v.animate()
                .rotation(rotation)
                .setDuration(200L)
                .setListener(null)
                .setInterpolator(interpolator)
                .start();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recyclerReference = new WeakReference<>(recycler);

        // Only fill as many views as maxShown allows.
        int stackSize = Math.min(maxShown, getItemCount() - topStackIndex);
        if(stackSize > 0 && viewPagerMode){
            stackSize = 1;
        }

        // Only fills a short pile, adding new cards below those already attached and starting at
        // topStackIndex plus the child count; it never removes any here.
        if(getChildCount() < stackSize){
            buildStack(topStackIndex + getChildCount(), stackSize - getChildCount());
        }
    }

    void animateViewPop(int removeCount, float translateX, float translateY, float rotation, long duration){
        // Clamp: 0 or less becomes 300 ms, 1 to 49 becomes 50 ms, and 50 or more is kept.
        if(duration <= 0){
            duration = 300L;
        }else if(duration < 50){
            duration = 50L;
        } // Make sure duration is not too short.

        // A request made during an animation is dropped, not queued.
        if(currentAnimation != null && currentAnimation.isRunning()){
            return;
        } // don't allow pop if we are animated.

        internalPop(removeCount, translateX, translateY, rotation, duration);
    }

    void animateViewRewind(final int rewindCount) {
        if (currentAnimation != null && currentAnimation.isRunning()) {
            return;
        }

        // Each rewound card takes 300 ms.
        internalRewind(rewindCount, 300);
    }

    /**
     * Return index of first view on stack
     *
     * @return top view index
     */
    int getTopViewPosition(){
        return topStackIndex;
    }

    int getTotalViewExit(){
        return topStackIndex;
    }

    int getTotalViewLeft(){
        return getItemCount() - topStackIndex;
    }

    boolean isStackEmpty(){
        // Empty when the adapter has no items or every item has been popped.
        return getItemCount() == 0 || topStackIndex == getItemCount();
    }

    /**
     * Expects an exit pose recorded by onViewPop for this position. If the card is no longer
     * attached, it is fetched again and added as the last child, so it draws above the pile, then
     * moved to the pose it left at.
     */
    View reattachView(int position) {
        ExitInfo exitInfo = viewExitInfos.get(position);
        View v = findViewByPosition(position);
        if (v == null) {
            v = recyclerReference.get().getViewForPosition(position);
            addView(v, getChildCount());
            measureChildWithMargins(v, 0, 0);
            layoutDecorated(v, 0, 0, getWidth(), getHeight());
        }

        v.setX(0);
        v.setY(0);
        v.setTranslationX(exitInfo.x);
        v.setTranslationY(exitInfo.y);
        v.setRotation(exitInfo.angle);
        return v;
    }

    void resetStack(){
        // Callbacks stay off while end() finishes the running pops, so the listener hears nothing
        // from the reset itself.
        this.callbackEnable = false;
        // TODO: problem with resetting is the animation
        // interrupting during item update callback
        if(currentAnimation != null && currentAnimation.isRunning()){
            currentAnimation.end();
        }

        for(int i=0; i<getChildCount(); i++){
            View child = getChildAt(i);
            child.clearAnimation();
            child.animate().cancel();
        }

        currentAnimation = null;

        this.callbackEnable = true;
        this.topStackIndex = 0;

        if(recyclerReference != null && recyclerReference.get() != null) {
            // Scraps every card, then cleanupViews rebuilds the pile from position 0.
            detachAndScrapAttachedViews(recyclerReference.get());
            cleanupViews();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Resets, then pops positions 0 up to position - 1 instantly with zero offsets; for
        // position 3 the top ends at 3, and the listener gets a pop callback for each of the
        // three.
        resetStack();

        if(position <= 0) {
            return;
        }

        for(int i=0; i <position; i++){
            onViewPop(i, 0, 0, 0);
        }
    }

    void setViewPagerMode(boolean viewPagerMode){
        this.viewPagerMode = viewPagerMode;
        // Changing the mode rebuilds the pile from position 0 with the new card limit.
        resetStack();
    }

    /**
     * Pose one popped card flew to, read back by reattachView.
     */
    private class ExitInfo{

        ExitInfo(int position, float x, float y, float angle){
            this.position = position;
            this.x = x;
            this.y = y;
            this.angle = angle;
        }

        int position;
        float x;
        float y;
        float angle;
    }
}
