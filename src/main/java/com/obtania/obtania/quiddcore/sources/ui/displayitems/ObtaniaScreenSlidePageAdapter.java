/*
 * Supplies the viewer dialog's pager with ObtaniaFragment pages. It reads the page count, items,
 * display mode and purchase counts from the ObtaniaViewerDialogFragment and its builder.
 * instantiateItem and destroyItem keep a map from position to live fragment, which the stack
 * lookup, rewind and final screen use. In many-pages mode, exit callbacks from a page move the
 * pager by one and reset the left page's stack after a delay. In stack mode, updateStackUI
 * refreshes the shared header, swipe and rewind views for the top item, flashes NEW or Low status,
 * and switches to the final screen once the stack is past its last item.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems;

import android.animation.Animator;
import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.quiddcore.OnAnimationEndListener;
import com.obtania.obtania.quiddcore.sources.ui.NonSwipeableViewPager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaFragmentStatePagerAdapter;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.CellAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.Section;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Pages obtania fragments for the viewer dialog. In stack mode a single page holds a stack of items;
 * in many-pages mode each page holds one item.
 */
public class ObtaniaScreenSlidePageAdapter extends ObtaniaFragmentStatePagerAdapter {

    /**
     * Holds only the pages the pager currently has instantiated, so a lookup returns null for a
     * page that was destroyed or not yet created.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    /**
     * Obtania ids already flagged as new, so the NEW status flashes only once per adapter.
     */
    private HashSet<Integer> newObtaniaIdsAlreadyViewed = new HashSet<>();

    /**
     * The count, item and exit lookups go through this reference and return 0 or null when it
     * yields nothing; the UI methods use the strong field below directly.
     */
    private WeakReference<ObtaniaViewerDialogFragment> obtaniaListDialogFragmentWeakReference;
    private ObtaniaViewerDialogFragment obtaniaViewerDialogFragment;
    private CellAdapter cellAdapter;
    private NonSwipeableViewPager viewPager;
    /**
     * Index of the page the adapter treats as showing. It starts at the builder's initial position
     * and is changed only by onExitLeft and onExitRight.
     */
    private int currentPosition = 0;

    private Activity activity;

    private FinalScreen finalScreen;

    private View titleSection;
    protected ObtaniaTextView titleTextView;
    protected ObtaniaTextView positionTextView;
    protected ImageView rewindImageView;
    protected ObtaniaTextView swipeTextView;

    private RelativeLayout statusBackground;
    private ObtaniaTextView statusTextView;

    public ObtaniaScreenSlidePageAdapter(FragmentManager fragmentManager,
                                       ObtaniaViewerDialogFragment obtaniaViewerDialogFragment,
                                       CellAdapter cellAdapter,
                                       ViewGroup parentView,
                                       NonSwipeableViewPager viewPager,
                                       Activity activity) {
        super(fragmentManager);

        this.activity = activity;
        this.obtaniaViewerDialogFragment = obtaniaViewerDialogFragment;
        this.obtaniaListDialogFragmentWeakReference = new WeakReference<>(obtaniaViewerDialogFragment);
        this.cellAdapter = cellAdapter;
        this.viewPager = viewPager;
        this.currentPosition = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.initialPosition;

        // Without a parent view, the header, status and final-screen fields stay null. Paging
        // still works, but the UI methods that touch those views need them.
        if (parentView == null) {
            return;
        }
        swipeTextView = parentView.findViewById(R.id.swipe_textview);
        rewindImageView = parentView.findViewById(R.id.rewind_imageview);
        titleTextView = parentView.findViewById(R.id.title_textview);
        positionTextView = parentView.findViewById(R.id.position_textview);

        titleSection = parentView.findViewById(R.id.title_section);

        statusBackground = parentView.findViewById(R.id.status_background);
        statusTextView = statusBackground.findViewById(R.id.status_textView);

        FrameLayout finalScreenContainer = parentView.findViewById(R.id.obtania_viewer_final_screen);
        finalScreen = constructFinalScreen(finalScreenContainer);
    }

    /**
     * Subclasses can override this to supply a different final screen; the default wraps the
     * container together with the viewer dialog fragment.
     */
    protected FinalScreen constructFinalScreen(FrameLayout finalScreenContainer) {
        return new DefaultFinalScreen(finalScreenContainer, obtaniaViewerDialogFragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The mapping is removed before the superclass tears the page down, so later lookups for
        // this position return null instead of a stale fragment.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Zero pages when the dialog fragment can no longer be reached, which leaves the pager
        // empty.
        if (obtaniaListDialogFragmentWeakReference == null) {
            return 0;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();
        if (obtaniaListDialogFragment == null) {
            return 0;
        }
        return obtaniaListDialogFragment.getItemCount();
    }

    @Override
    public ObtaniaFragment getItem(int itemPosition) {
        if (obtaniaListDialogFragmentWeakReference == null) {
            return null;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();
        if (obtaniaListDialogFragment == null) {
            return null;
        }

        // Next and previous are blocked only at the end pages, and in stack mode both are always
        // allowed. Example: with 3 pages in many-pages mode, page 0 gets allowsNext true and
        // allowsPrevious false, and page 2 gets the reverse.
        boolean allowsNext = itemPosition < getCount()-1 ||
                obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                        ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS;
        boolean allowsPrevious = itemPosition > 0 ||
                obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                        ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS;
        boolean showObtaniaViewer = true;
        boolean isStack = obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS;

        // The product type comes from the first display item only, passed as an enum ordinal, so
        // displayItems must not be empty; every page gets the same value.
        int productTypeValue = obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType().ordinal();
        boolean showUnownedQuidds = obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.showUnownedQuidds;
        ObtaniaFragment fragment = ObtaniaFragment.newInstance(itemPosition, allowsNext, allowsPrevious, showObtaniaViewer, isStack, productTypeValue, showUnownedQuidds);
        // Gives the page a back-reference so it can call this adapter's exit and stack-UI
        // callbacks.
        fragment.setObtaniaScreenSlidePagerAdapter(this);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Registers whichever fragment the superclass returns for this position, so lookups find
        // the instance the pager actually holds.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    private Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * Where the page at this position is inside its own stack, or 0 when that page is not
     * currently instantiated.
     */
    int getInternalStackPosition(int position) {
        ObtaniaFragment fragment = (ObtaniaFragment)registeredFragments.get(position);
        if (fragment != null) {
            return fragment.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Null when the dialog fragment is gone; otherwise the dialog fragment's own items for that
     * page.
     */
    public ArrayList<BaseDisplayItem> getItemsForPage(int pageNumber) {
        if (obtaniaListDialogFragmentWeakReference == null) {
            return null;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();
        if (obtaniaListDialogFragment == null) {
            return null;
        }
        return obtaniaListDialogFragment.getItems(pageNumber);
    }

    /**
     * Leaving a page through the bottom edge has no effect.
     */
    public void onExitBottom() {

    }

    /**
     * In many-pages mode, swiping a page out through the top closes the whole viewer; stack mode
     * ignores it.
     */
    public void onExitTop() {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            return;
        }
        if (obtaniaListDialogFragmentWeakReference == null) {
            return;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();
        if (obtaniaListDialogFragment == null) {
            return;
        }
        obtaniaListDialogFragment.dismiss();
    }

    /**
     * Advances to the next page in many-pages mode; nothing happens on the last page or in stack
     * mode.
     */
    public void onExitLeft() {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            return;
        }
        if (currentPosition >= getCount() - 1) {
            return;
        }
        // The post-increment keeps the page being left in oldPosition. For example, from page 2,
        // oldPosition is 2 and the pager moves to 3.
        final int oldPosition = currentPosition++;
        viewPager.setCurrentItem(currentPosition);

        // Any bundle selection is cleared whenever the visible page changes.
        Section section = cellAdapter.getSection(0);
        if (section instanceof ObtaniaBundleSection) {
            ((ObtaniaBundleSection) section).deselectAll();
        }

        // The left page's stack is reset 100 ms later, once the pager has started moving. If that
        // page was destroyed in the meantime, the lookup returns null and nothing is reset.
        viewPager.postDelayed(() -> {
            ObtaniaFragment fragment = (ObtaniaFragment)getRegisteredFragment(oldPosition);
            if (fragment == null) {
                return;
            }
            fragment.resetStack();
        }, 100);
    }

    /**
     * Mirror of onExitLeft that moves back one page and stops at page 0.
     */
    public void onExitRight() {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS) {
            return;
        }
        if (currentPosition <= 0) {
            return;
        }
        // From page 2, for example, oldPosition stays 2 and the pager moves to 1.
        final int oldPosition = currentPosition--;
        viewPager.setCurrentItem(currentPosition);

        Section section = cellAdapter.getSection(0);
        if (section instanceof ObtaniaBundleSection) {
            ((ObtaniaBundleSection) section).deselectAll();
        }

        viewPager.postDelayed(() -> {
            ObtaniaFragment fragment = (ObtaniaFragment)getRegisteredFragment(oldPosition);
            if (fragment == null) {
                return;
            }
            fragment.resetStack();
        }, 100);
    }

    /**
     * The title combines the formatted set position and the title, for example "12. " followed by
     * the title; the description goes into the position view. The swipe hint shows only for stack
     * position 0, and rewind only after it.
     */
    protected void populateObtaniaViews(final BaseDisplayItem displayItem, final int finalPositionInStack) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(ObtaniaApplication.integerNumberFormat.format(displayItem.getPositionInSet()) + ". " + displayItem.getTitle());

        positionTextView.setVisibility(View.VISIBLE);
        positionTextView.setText(displayItem.getDescription());

        if (swipeTextView != null) {
            swipeTextView.setVisibility(finalPositionInStack == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (rewindImageView != null) {
            rewindImageView.setVisibility(finalPositionInStack == 0 ? View.INVISIBLE : View.VISIBLE);
            rewindImageView.setOnClickListener(rewindClickListener);
        }
    }

    /**
     * Takes the index of the item now on top of the stack and does nothing in many-pages mode. An
     * index at or past displayItems.size() means the stack is used up: with 5 items, index 5 shows
     * the final screen.
     */
    public void updateStackUI(final int finalPositionInStack) {
        if (this.obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode ==
                ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS) {
            return;
        }
        if (finalPositionInStack >= obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size()) {
            showFinalScreen();
            return;
        }

        // Expects the current page to be registered. Makes it visible again in case
        // showFinalScreen hid it.
        View fragmentView = getRegisteredFragment(currentPosition).getView();
        if (fragmentView != null) {
            fragmentView.setVisibility(View.VISIBLE);
        }

        populateObtaniaViews(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(finalPositionInStack), finalPositionInStack);

        if (finalScreen != null) {
            finalScreen.hide();
        }
        if (titleSection != null) {
            titleSection.setVisibility(View.VISIBLE);
        }
        // The status flash runs here only for items after the first.
        if (finalPositionInStack != 0) {
            showStatus(finalPositionInStack);
        }
        if (obtaniaViewerDialogFragment != null) {
            obtaniaViewerDialogFragment.updateLocalUserUi();
        }
    }

    public FinalScreen getFinalScreen() {
        return finalScreen;
    }

    /**
     * Hides the header, the swipe hint and the current page, then shows the final screen. Rewind
     * is offered only if the final screen allows it, and the views from the constructor must be
     * present.
     */
    public void showFinalScreen() {
        titleSection.setVisibility(View.GONE);
        positionTextView.setVisibility(View.GONE);
        swipeTextView.setVisibility(View.INVISIBLE);
        View view = getRegisteredFragment(currentPosition).getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        finalScreen.show((ObtaniaBaseActivity)activity, obtaniaViewerDialogFragment);
        if (finalScreen.allowsRewind()) {
            rewindImageView.setVisibility(View.VISIBLE);
            rewindImageView.setOnClickListener(rewindClickListener);
        } else {
            rewindImageView.setVisibility(View.INVISIBLE);
            rewindImageView.setOnClickListener(null);
        }

        obtaniaViewerDialogFragment.updateLocalUserUi();
    }

    /**
     * When the page's position equals the item count (the final screen), the whole stack is
     * rewound; otherwise it goes back one step. With 5 items, position 5 rewinds by 5 and position
     * 3 rewinds by 1. The final screen is hidden afterwards.
     */
    protected View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ObtaniaFragment fragment = (ObtaniaFragment)getRegisteredFragment(currentPosition);
            if (fragment == null) {
                return;
            }
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                fragmentView.setVisibility(View.VISIBLE);
            }
            if (fragment.getCurrentPosition() == obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size()) {
                fragment.rewind(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size());
            } else {
                fragment.rewind(1);
            }
            finalScreen.hide();
        }
    };

    private boolean isNew(ObtaniaPrint obtaniaPrint) {
        // New means not yet flagged in this adapter and having a pre-purchase count of 0 for the
        // obtania id; a null count map means nothing counts as new.
        return !newObtaniaIdsAlreadyViewed.contains(obtaniaPrint.realmGet$obtaniaId()) && obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase != null && obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase.get(obtaniaPrint.realmGet$obtaniaId(), 0) == 0;
    }

    /**
     * Low requires a count map, edition at most 1, a print number within the first tenth of the
     * edition, and a number under 250. Print 40 of 500 gives 0.08, which is low; print 60 of 500
     * gives 0.12, which is not.
     */
    private boolean isLow(ObtaniaPrint obtaniaPrint) {
        return obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase != null &&
                obtaniaPrint.realmGet$obtania().currentEdition <= 1 &&
                ((float)obtaniaPrint.realmGet$printNumber() / obtaniaPrint.getCountOfPrintsInEdition()) <= .1f &&
                obtaniaPrint.realmGet$printNumber() < 250;
    }

    /**
     * Flashes NEW and/or "Low #" over the item at this stack position. Items that are not print
     * display items, and prints that are neither new nor low, show nothing.
     */
    void showStatus(int positionInStack) {
        BaseDisplayItem displayItem = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(positionInStack);
        if (!(displayItem instanceof ObtaniaPrintDisplayItem)) {
            return;
        }

        ObtaniaPrint obtaniaPrint = displayItem.getObtaniaPrint();

        boolean isNew = isNew(obtaniaPrint);
        boolean isLow = isLow(obtaniaPrint);

        if (!isNew && !isLow) {
            return;
        }

        // Marked as viewed before flashing so the same obtania id is not flagged new again.
        if (isNew) {
            newObtaniaIdsAlreadyViewed.add(obtaniaPrint.realmGet$obtaniaId());
        }

        // When both apply, the text has two lines: "NEW" above "Low #". The item at position 0
        // keeps the flash for 1250 ms and any other item for 750 ms.
        String status = "";
        int displayDurationMs = 750;
        if (isNew) {
            status = "NEW";
        }
        if (isLow) {
            if (isNew) {
                status += "\n";
            }
            status += "Low #";
        }
        if (positionInStack == 0) {
            displayDurationMs = 1250;
        }

        flashStatus(status, displayDurationMs);

        Log.d("STATUS", "Pos: " + positionInStack + "\nStatus: " + status);
    }

    /**
     * Fades the status overlay from opaque to transparent over the given duration, then hides it
     * and restores full alpha so the next flash starts out visible.
     */
    private void flashStatus(String statusText, int displayDurationMs) {
        statusTextView.setText(statusText);
        statusTextView.setTypeface(0);

        // Any fade still running is stopped before the new one starts, so the earlier fade does
        // not override the visibility and alpha set below.
        statusBackground.clearAnimation();
        statusBackground.animate().cancel();

        statusBackground.setVisibility(View.VISIBLE);
        statusBackground.setAlpha(1);
        statusBackground.animate().alpha(0).setDuration(displayDurationMs).setListener(new OnAnimationEndListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
                statusBackground.setVisibility(View.GONE);
                statusBackground.setAlpha(1);
            }
        }).start();
    }
}
