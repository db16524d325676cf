/*
 * Controls a floating sticker keyboard view: hiding slides it down by its own height, optionally
 * stretching pushUpViewGroup each frame so its bottom tracks the sliding view. When the slide ends
 * the view is removed from its parent, the recycler and adapter references are dropped, onHide
 * fires and tapping is unlocked. Sticker taps pass through a lock so only one is forwarded to
 * QBoardInterface until unlockObtaniaTapping runs. resetLayoutParams restores saved RelativeLayout
 * rules and a full height after any hide or removal.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.FilterTargetInterface;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.QBoardOnObtaniaTappedInterface;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

public class QBoardComponent extends ObtaniaAppComponent implements QBoardOnObtaniaTappedInterface, FilterTargetInterface {

    /**
     * While false, onObtaniaTapped forwards each accepted tap as a one-element identifier array.
     */
    private boolean DO_MULTIPLE_STICKERS = false;
    /**
     * Builds a 200 ms slide from the current y to y plus height, e.g. y 1000 and height 600 slide
     * to 1600; the end listener runs the caller's action before resetting layout params.
     */
    private ObjectAnimator getHideQBoardAnimation(boolean shouldAnimate, Runnable runOnAnimationEnd) {
        float startingPositionY = qBoardView.getY();
        float endPositionY = qBoardView.getY() + qBoardView.getHeight();
        ObjectAnimator ex = new ObjectAnimator();
        ex = ObjectAnimator.ofFloat(qBoardView, "y", startingPositionY, endPositionY);
        ex.setDuration(200);
        ex.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                qBoardAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runOnAnimationEnd.run();
                resetLayoutParams();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetLayoutParams();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Without animation the view still slides over 200 ms; the flag only skips resizing
        // pushUpViewGroup on each frame.
        if (!shouldAnimate) return ex;

        ex.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = pushUpViewGroup.getLayoutParams();
            // Height is the view's current y minus the group's top, so the group's bottom follows
            // the sliding view: top 100 with y 1000 gives 900, ending at 1500.
            params.height = (int) ((float) animation.getAnimatedValue()) - pushUpViewGroup.getTop();
            pushUpViewGroup.setLayoutParams(params);
        });
        return ex;
    }


    private boolean isObtaniaTappingLocked() {
        return isObtaniaTappingLocked;
    }

    /**
     * onObtaniaClick receives the tapped identifiers; onHide is called only from the hide end
     * action.
     */
    public interface QBoardInterface {
        void onObtaniaClick(int[] obtaniaIdentifier);
        void onHide();
    }

    private PorterDuffColorFilter selectedColorFilter;
    private PorterDuffColorFilter unselectedColorFilter;
    /**
     * Passed to the background modifier when the button is not showing; purple is used while
     * showing.
     */
    private int highlightColorAlpha;

    private View qBoardView;
    private ObtaniaImageView qBoardButton;
    private ViewGroup pushUpViewGroup;

    private QBoardInterface qBoardInterface;

    /**
     * Set true when the hide slide starts and false in its end action or removeUI; while true,
     * hide requests are ignored.
     */
    public boolean qBoardAnimating;
    private boolean qBoardIsShown;
    private boolean isObtaniaTappingLocked;

    private ViewGroup parentViewGroup;
    /**
     * Maps RelativeLayout rule verbs to anchors; reapplied to pushUpViewGroup and then cleared by
     * resetLayoutParams.
     */
    private SparseIntArray layoutParamMap;
    private StreamedCollectionAdapter streamedCollectionAdapter;



    public boolean hideQBoard() {
        return hideQBoard(true);
    }

    @Override
    public void onFiltersChanged() {
        streamedCollectionAdapter.resetStickers();
    }


    private void lockObtaniaTapping() {
        isObtaniaTappingLocked = true;
    }

    public void unLockObtaniaTapping() {
        isObtaniaTappingLocked = false;
    }

    /**
     * Returns false with no view, true while a slide is running, true when a hide starts, false
     * when the board is not shown; the button is styled unselected in the last two cases.
     */
    public boolean hideQBoard(boolean animated) {
        if(qBoardView == null){
            return false;
        }
        if (qBoardAnimating) return true;
        if (qBoardIsShown) {
            // End action order: detach the view, drop recycler and adapter, clear flags, notify
            // onHide, then allow taps again.
            getHideQBoardAnimation(animated, () -> {
                FloatingViewManager.removeViewFromRoot(parentViewGroup, qBoardView);
                recyclerView = null;
                streamedCollectionAdapter = null;
                qBoardAnimating = false;
                qBoardIsShown = false;
                qBoardInterface.onHide();
                unLockObtaniaTapping();
            }).start();
            styleQBoardButton(false);
            return true;
        }else {
            styleQBoardButton(false);
            return false;
        }
    }

    @Override
    public void onObtaniaTapped(Obtania obtania) {
        // One tap is accepted per lock; tapping stays locked until unLockObtaniaTapping is called,
        // which the hide end action also does.
        if(isObtaniaTappingLocked()) return;
        // Analytics are recorded only for taps that pass the lock, before the lock is set.
        AnalyticsLibraryManager.INSTANCE.trackStickerKeyboardStickerAdded(obtania, Enums.KeyboardType.QBoard);
        lockObtaniaTapping();
        if (DO_MULTIPLE_STICKERS) {
            // Multiple stickers are not sent from here.
        } else {
            int identifier = obtania.identifier;
            int[] obtaniaArray = new int[]{identifier};
            qBoardInterface.onObtaniaClick(obtaniaArray);
        }
    }


    private GridRecyclerView recyclerView;

    /**
     * Showing uses the selected filter and purple background; otherwise the unselected filter and
     * highlightColorAlpha.
     */
    private void styleQBoardButton(boolean qBoardIsShowing) {
        if (qBoardButton == null) {
            ObtaniaLog.log(Log.WARN, QBoardComponent.class.getSimpleName(), "Trying to style the qBoard button while there isn't one.");
            return;
        }
        qBoardButton.setColorFilter(qBoardIsShowing ? selectedColorFilter : unselectedColorFilter);
        ObtaniaViewUtils.modifyBackground(qBoardButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(qBoardIsShowing ?  R.color.purple : highlightColorAlpha));
    }

    /**
     * Removes the view at once with no animation; it neither calls onHide nor unlocks tapping, but
     * always clears both flags.
     */
    public void removeUI() {
        if (parentViewGroup != null && pushUpViewGroup != null && qBoardView != null) {
            resetLayoutParams();
            FloatingViewManager.removeViewFromRoot(parentViewGroup, qBoardView);
        }
        qBoardIsShown = false;
        qBoardAnimating = false;
    }

    private void resetLayoutParams() {
        if (pushUpViewGroup != null && layoutParamMap != null) {
            ViewGroup.LayoutParams params = pushUpViewGroup.getLayoutParams();
            // Rules are only restored when the parent is a RelativeLayout, because the params are
            // cast to its LayoutParams.
            if (pushUpViewGroup.getParent() instanceof RelativeLayout) {
                for (int i = 0; i < layoutParamMap.size(); i++) {
                    int rule = layoutParamMap.keyAt(i);
                    ((RelativeLayout.LayoutParams) params).addRule(rule, layoutParamMap.get(rule));

                }
                pushUpViewGroup.setLayoutParams(params);
            }
            // Height returns to MATCH_PARENT for any parent type; clearing the map stops a second
            // call from reapplying rules.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            pushUpViewGroup.setLayoutParams(params);
            layoutParamMap.clear();
        }
    }

}
