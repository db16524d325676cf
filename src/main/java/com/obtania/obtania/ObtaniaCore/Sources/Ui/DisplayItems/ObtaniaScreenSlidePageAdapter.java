/*
 * Feeds an ObtaniaViewerDialogFragment's display items into a pager of ObtaniaFragment pages and
 * drives the overlay around them: title and position labels, swipe hint, rewind button, a fading
 * status stamp and a final screen, all looked up in the container view. Fragments are recorded by
 * pager position as they are instantiated, so the swipe-exit callbacks, the rewind button and
 * updateStackUI can reach the live fragment at currentPosition. onExitLeft and onExitRight move
 * one page at a time and reset the page just left after a delay, while onExitTop dismisses the
 * dialog.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quidds.ObtaniaBundleSection;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.OnAnimationEndListener;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.NonSwipeableViewPager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaFragmentStatePagerAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.CellAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.Section;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Pager adapter for the Obtania viewer; in stack mode the pages are stacks that the user steps
 * through, followed by a final screen.
 */
public class ObtaniaScreenSlidePageAdapter extends ObtaniaFragmentStatePagerAdapter
{
    /**
     * Live fragments keyed by pager position, added in instantiateItem and removed in destroyItem;
     * a lookup gives null for any page not currently instantiated.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private FinalScreen finalScreen;
    private ObtaniaViewerDialogFragment obtaniaViewerDialogFragment;
    /**
     * Points to the same dialog as the strong field above. getCount, getItem, getItemsForPage and
     * onExitTop go through this reference and return 0, null or nothing once it is cleared, while
     * the other methods use the strong field directly.
     */
    private WeakReference<ObtaniaViewerDialogFragment> obtaniaListDialogFragmentWeakReference;
    private CellAdapter cellAdapter;
    private NonSwipeableViewPager viewPager;
    private Activity activity;
    protected ObtaniaTextView swipeTextView, titleTextView, positionTextView;
    protected ImageView rewindImageView;
    private ObtaniaTextView statusTextView;
    private RelativeLayout statusBackground;
    /**
     * Obtania ids already stamped NEW; isNew reads this set and showStatus adds to it, and it is
     * never cleared.
     */
    private HashSet<Integer> newObtaniaIdsAlreadyViewed = new HashSet<>();
    private View titleSection;
    /**
     * The pager page in view; it starts at the builder's initialPosition and changes only by one
     * step in onExitLeft and onExitRight.
     */
    private int currentPosition = 0;

    /**
     * Rewind button handler: makes the current page's fragment view visible again, since
     * showFinalScreen hides it, then rewinds that fragment's stack and hides the final screen. It
     * does nothing when the current page has no registered fragment.
     */
    protected View.OnClickListener rewindClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ObtaniaFragment fragment = (ObtaniaFragment) getRegisteredFragment(currentPosition);
            if (fragment == null)
            {
                return;
            }

            final View view = fragment.getView();
            if (view != null) view.setVisibility(View.VISIBLE);

            // A fragment at a position equal to the item count is past its last item, so it is
            // rewound by the full count; otherwise it is rewound by one. For example, with 5
            // items, position 5 gives rewind(5) and position 3 gives rewind(1).
            if (fragment.getCurrentPosition() == obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size())
            {
                fragment.rewind(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size());
            }
            else
            {
                fragment.rewind(1);
            }

            finalScreen.hide();
        }
    };

    /**
     * The dialog fragment must be non-null, because its builder's initialPosition is read before
     * any check. With a null container the constructor stops early and the overlay view fields and
     * finalScreen stay null, so only paging and page creation can be used.
     */
    public ObtaniaScreenSlidePageAdapter(FragmentManager fragmentManager, ObtaniaViewerDialogFragment obtaniaListDialogFragment, CellAdapter adapter, final ViewGroup fullContainerView, NonSwipeableViewPager viewPager, Activity activity)
    {
        super(fragmentManager);

        this.activity = activity;

        this.obtaniaViewerDialogFragment = obtaniaListDialogFragment;
        this.obtaniaListDialogFragmentWeakReference = new WeakReference<>(obtaniaListDialogFragment);
        this.cellAdapter = adapter;
        this.viewPager = viewPager;
        currentPosition = obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.initialPosition;

        if (fullContainerView == null)
        {
            return;
        }

        swipeTextView = (ObtaniaTextView) fullContainerView.findViewById(R.id.swipeTextView);
        rewindImageView = (ImageView) fullContainerView.findViewById(R.id.rewindImageView);
        titleTextView = (ObtaniaTextView) fullContainerView.findViewById(R.id.titleTextView);
        positionTextView = (ObtaniaTextView) fullContainerView.findViewById(R.id.positionTextView);
        titleSection = fullContainerView.findViewById(R.id.titleSection);
        statusBackground = (RelativeLayout) fullContainerView.findViewById(R.id.statusBackground);
        // The status text view is searched for inside statusBackground, so the layout must nest it
        // there.
        statusTextView = (ObtaniaTextView) statusBackground.findViewById(R.id.statusTextView);




        // constructFinalScreen is called from the constructor, so a subclass override runs before
        // that subclass's own field initializers.
        finalScreen = constructFinalScreen((FrameLayout) fullContainerView.findViewById(R.id.finalContainerView));
    }

    protected FinalScreen constructFinalScreen(FrameLayout containerView)
    {
        return new DefaultFinalScreen(containerView, obtaniaViewerDialogFragment);
    }

    public FinalScreen getFinalScreen()
    {
        return finalScreen;
    }

    @Override
    public int getCount()
    {
        if (obtaniaListDialogFragmentWeakReference == null)
        {
            return 0;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();

        if (obtaniaListDialogFragment == null)
        {
            return 0;
        }

        return obtaniaListDialogFragment.getItemCount();
    }

    /**
     * Builds a new page on each call. The second and third newInstance arguments are true for
     * every page except the last and the first respectively, and both are forced true in
     * SINGLE_PAGE_WITH_STACK_OF_QUIDDS mode; for example, with 3 pages in another mode, page 0
     * gets true/false and page 2 gets false/true. Every page receives the product type of
     * displayItems.get(0), so displayItems must not be empty.
     */
    @Override
    public ObtaniaFragment getItem(int position)
    {
        if (obtaniaListDialogFragmentWeakReference == null)
        {
            return null;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();

        if (obtaniaListDialogFragment == null)
        {
            return null;
        }
        ObtaniaFragment fragment = ObtaniaFragment.newInstance(
                position
                , (position < (getCount() - 1)) || (obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
                , (position > 0) || (obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
                , true
                , obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS
                , obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(0).getProductType().ordinal()
                , obtaniaListDialogFragment.obtaniaViewerDialogFragmentBuilder.showUnownedQuidds);
        fragment.setObtaniaScreenSlidePagerAdapter(this);

        return fragment;
    }

    /**
     * Returns the stack position inside the fragment for a pager page, or 0 when that page has no
     * live fragment.
     */
    int getInternalStackPosition(int externalStackPosition)
    {
        ObtaniaFragment fragment = (ObtaniaFragment) registeredFragments.get(externalStackPosition);
        if (fragment != null)
        {
            return fragment.getCurrentPosition();
        }

        return 0;
    }

    /**
     * Returns null once the dialog is gone, so callers must check.
     */
    public ArrayList<BaseDisplayItem> getItemsForPage(int position) {
        if (obtaniaListDialogFragmentWeakReference == null) {
            return null;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();

        if (obtaniaListDialogFragment == null) {
            return null;
        }

        return obtaniaListDialogFragment.getItems(position);
    }

    /**
     * Records whatever fragment the superclass returns, so later lookups by position find it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    private Fragment getRegisteredFragment(int position)
    {
        return registeredFragments.get(position);
    }

    /**
     * Moves back one page; it is ignored in SINGLE_PAGE_WITH_STACK_OF_QUIDDS mode and on page 0.
     */
    public void onExitRight()
    {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
        {
            return;
        }

        if (currentPosition <= 0)
        {
            return;
        }

        // Captured before the decrement, so the delayed task resets the page that was left rather
        // than the one now shown.
        final int previousPosition = currentPosition;

        //In this function, the user swipes to the right.
        //They navigate to the previous item in the list: currentPosition = currentPosition - 1
        currentPosition--;

        viewPager.setCurrentItem(currentPosition);
        // Clears any bundle selection in the first grid section, as the grid view does on scroll.
        Section section = cellAdapter.getSection(0);
        if (section instanceof ObtaniaBundleSection)
        {
            ((ObtaniaBundleSection)section).deselectAll();
        }

        //In 100 ms, reset the previous page's stack. This will give the ViewPager time to animate to the correct position.
        viewPager.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ObtaniaFragment fragment = (ObtaniaFragment) getRegisteredFragment(previousPosition);
                if (fragment == null)
                {
                    return;
                }

                fragment.resetStack();
            }
        }, 100);
    }

    public void onExitBottom()
    {

    }

    /**
     * Dismisses the whole viewer dialog, except in SINGLE_PAGE_WITH_STACK_OF_QUIDDS mode, where
     * this swipe is ignored.
     */
    public void onExitTop()
    {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
        {
            return;
        }

        if (obtaniaListDialogFragmentWeakReference == null)
        {
            return;
        }
        ObtaniaViewerDialogFragment obtaniaListDialogFragment = obtaniaListDialogFragmentWeakReference.get();

        if (obtaniaListDialogFragment != null)
        {
            obtaniaListDialogFragment.dismiss();
        }
        return;
    }

    public void onExitLeft()
    {
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.SINGLE_PAGE_WITH_STACK_OF_QUIDDS)
        {
            return;
        }

        // Stops on the last page; with a count of 0 the bound is -1, so every non-negative
        // position returns here too.
        if (currentPosition >= getCount() - 1)
        {
            return;
        }

        final int previousPosition = currentPosition;

        //In this function, the user swipes to the left.
        //They navigate to the next item in the list: currentPosition = currentPosition + 1
        currentPosition++;

        viewPager.setCurrentItem(currentPosition);

        Section section = cellAdapter.getSection(0);
        if (section instanceof ObtaniaBundleSection)
        {
            ((ObtaniaBundleSection)section).deselectAll();
        }

        //In 100 ms, reset the previous page's stack. This will give the ViewPager time to animate to the correct position.
        viewPager.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ObtaniaFragment fragment = (ObtaniaFragment) getRegisteredFragment(previousPosition);
                if (fragment == null)
                {
                    return;
                }

                fragment.resetStack();
            }
        }, 100);
    }

    public void updateStackUI(int position)
    {
        //These labels are only shown in the stack mode.
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayMode == ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS)
        {
            return;
        }

        // position is a stack index into displayItems, not a pager page, and an index at or past
        // the item count means the stack is exhausted. For example, with 4 items, indexes 0 to 3
        // fill the labels and 4 shows the final screen.
        if (position >= obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.size())
        {
            showFinalScreen();
        }
        else
        {
            // Shows again the fragment view that showFinalScreen hid; the fragment for
            // currentPosition must be registered.
            View view = getRegisteredFragment(currentPosition).getView();
            if (view != null) view.setVisibility(View.VISIBLE);
            populateObtaniaViews(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(position), position);

            if (finalScreen != null) finalScreen.hide();
            if (titleSection != null) titleSection.setVisibility(View.VISIBLE);
            // Stack position 0 gets no status flash from this method.
            if (position != 0) {
                showStatus(position);
            }
            if (obtaniaViewerDialogFragment != null) {
                //Notify the ObtaniaViewerDialogFragment to update its UI to reflect the position.
                obtaniaViewerDialogFragment.updateLocalUserUi();
            }
        }
    }

    /**
     * The title line is the formatted position in the set, a period and the title. The second line
     * is the item's description, which a print item fills with its edition ordinal and print
     * number. The swipe hint shows only at stack position 0, and the rewind button only after it.
     */
    protected void populateObtaniaViews(BaseDisplayItem displayItem, int externalPosition)
    {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(ObtaniaApplication.integerNumberFormat.format(displayItem.getPositionInSet()) + ". " + displayItem.getTitle());

        positionTextView.setVisibility(View.VISIBLE);
        positionTextView.setText(displayItem.getDescription());

        if (swipeTextView != null) swipeTextView.setVisibility(externalPosition == 0 ? View.VISIBLE : View.INVISIBLE);

        if (rewindImageView != null)
        {
            rewindImageView.setVisibility(externalPosition != 0 ? View.VISIBLE : View.INVISIBLE);
            rewindImageView.setOnClickListener(rewindClickListener);
        }
    }

    /**
     * Swaps the labels and the current page's fragment view for the final screen. It needs a
     * non-null container at construction and an activity that is an ObtaniaBaseActivity, or the
     * cast throws.
     */
    public void showFinalScreen()
    {
        titleSection.setVisibility(View.GONE);
        positionTextView.setVisibility(View.GONE);
        swipeTextView.setVisibility(View.INVISIBLE);

        View view = getRegisteredFragment(currentPosition).getView();
        if (view != null) view.setVisibility(View.GONE);

        finalScreen.show((ObtaniaBaseActivity)activity, obtaniaViewerDialogFragment);

        // Rewind stays tappable only when the final screen allows it; otherwise the button is
        // hidden and its listener removed.
        if (finalScreen.allowsRewind())
        {
            rewindImageView.setVisibility(View.VISIBLE);
            rewindImageView.setOnClickListener(rewindClickListener);
        }
        else
        {
            rewindImageView.setVisibility(View.INVISIBLE);
            rewindImageView.setOnClickListener(null);
        }

        obtaniaViewerDialogFragment.updateLocalUserUi();
    }

    void showStatus(int position)
    {
        BaseDisplayItem displayItem = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.displayItems.get(position);

        // Only print items can carry a stamp.
        if (!(displayItem instanceof ObtaniaPrintDisplayItem))
        {
            return;
        }

        ObtaniaPrint obtaniaPrint = ((ObtaniaPrintDisplayItem) displayItem).getObtaniaPrint();

        // Both checks run before the id is recorded below, so isNew reflects the state from before
        // this call.
        boolean isNew = isNew(obtaniaPrint);
        boolean isLow = isLow(obtaniaPrint);

        if (isNew || isLow)
        {
            if (isNew)
            {
                // Marked as seen, so the NEW stamp appears once per Obtania for the life of this
                // adapter.
                newObtaniaIdsAlreadyViewed.add(obtaniaPrint.realmGet$obtaniaId());
            }

            // The text is 'NEW', 'Low #', or both on two lines.
            String status = "";

            if (isNew)
            {
                status = "NEW";
            }

            if (isLow)
            {
                if (isNew)
                {
                    status += "\n";
                }
                status += "Low #";
            }

            // The flash lasts 1250 ms at stack position 0 and 750 ms elsewhere.
            flashStatus(status, position == 0 ? 1250 : 750);
            Log.d("STATUS", "Pos: " + position + "\nStatus: " + status);
        }
    }

    /**
     * Determines whether to display the stamp that says "Low #".
     */
    private boolean isLow(ObtaniaPrint obtaniaPrint)
    {
        // Applies only when pre-purchase counts are present and the Obtania is a first edition. A
        // print is then low when its number falls within the first tenth of the edition and is
        // under 250. For example, 40 of 500 gives 0.08 and is low, while 300 of 5000 gives 0.06
        // but fails the 250 limit.
        if (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase == null || obtaniaPrint.realmGet$obtania().realmGet$currentEdition() > 1)
        {
            return false;
        }

        int printNumber = obtaniaPrint.realmGet$printNumber();
        // The float cast keeps the ratio from truncating to 0 in integer division. An edition
        // count of 0 gives Infinity or NaN, which compares false, so that print is never low.
        return ((float)printNumber / obtaniaPrint.getCountOfPrintsInEdition()) <= 0.1f && printNumber < 250;
    }

    /**
     * Determines whether to display the stamp that says "NEW".
     */
    private boolean isNew(ObtaniaPrint obtaniaPrint)
    {
        // New when the Obtania was not yet seen here and the user had no prints of it before the
        // purchase; a missing entry counts as zero.
        return !newObtaniaIdsAlreadyViewed.contains(obtaniaPrint.realmGet$obtaniaId()) && (obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase != null && obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaPrintCountsBeforePurchase.get(obtaniaPrint.realmGet$obtaniaId(), 0) == 0);
    }

    /**
     * Shows the stamp fully opaque, then fades it to transparent over duration milliseconds.
     */
    private void flashStatus(String text, int duration)
    {
        statusTextView.setText(text);
        statusTextView.setTypeface(Typeface.NORMAL);

        // Visibility and alpha are reset before each fade, so it always starts fully opaque.
        statusBackground.clearAnimation();
        statusBackground.setVisibility(View.VISIBLE);
        statusBackground.setAlpha(1.0f);
        statusBackground.animate().alpha(0.0f).setDuration(duration).setListener(new OnAnimationEndListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Restoring alpha after hiding leaves the view opaque for its next showing.
                statusBackground.setVisibility(View.GONE);
                statusBackground.setAlpha(1.0f);
            }
        }).start();
    }
}
