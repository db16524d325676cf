/*
 * Shows a themed, refreshable list of trade posts. When enabled, it also shows a toolbar with a
 * search field and a button for creating a trade post. Subclasses load their data in
 * initializeDataFromArguments, which runs before the theme is picked from backgroundColor(); they
 * also supply the adapter, the refresh logic and the rows of the creation bottom sheet. Search
 * text goes straight to the adapter's filter, and both the create button and the adapter's
 * listener lead to the same email check and bottom sheet. Each resume attaches the countdown timer
 * manager to the list and refreshes, and each pause detaches it and hides the keyboard.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.classes.viewcontrollers.welcome.emailverification.EmailVerificationActivity;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

public abstract class BaseTradePostListFragment extends ObtaniaBaseRefreshFragment {
    ObtaniaEmptyViewRecyclerView tradeRecyclerView;
    RecyclerView.Adapter tradePostRowAdapter;

    SearchView searchView;
    MenuItem searchMenuItem;

    RelativeLayout topSection;
    Toolbar toolbar;
    RelativeLayout newPostButton;

    /**
     * A subclass that sets this false before onViewCreated skips showing the top section and
     * leaves the search and button fields null, which the null checks in onBackPressed allow for.
     */
    protected boolean hasNewTradePostAndSearchSection = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because subclass colour getters such as backgroundColor() may read data
        // loaded here, and one is called on the next line.
        initializeDataFromArguments();

        boolean isColorDark = CoreColorUtils.isColorDark(backgroundColor());
        int themeResId;

        // A light background gets the standard action bar overlay and a dark one gets the dark
        // overlay, so toolbar text and icons contrast with it.
        if(!isColorDark) {
            themeResId = R.style.ThemeOverlay_AppCompat_ActionBar;
        } else {
            themeResId = R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
        }

        // The theme is set on the activity before the super call builds the view.
        getActivity().setTheme(themeResId);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter comes from an overridable factory, but the search listener below casts it to
        // TradePostRowAdapter, so an override must return that type while the search section is
        // shown.
        tradePostRowAdapter = newTradePostsAdapter();

        tradeRecyclerView = view.findViewById(R.id.tradeListRecyclerView);
        tradeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tradeRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        tradeRecyclerView.setAdapter(tradePostRowAdapter);

        if(hasNewTradePostAndSearchSection) {
            topSection = view.findViewById(R.id.topSection);
            topSection.setVisibility(View.VISIBLE);

            toolbar =  view.findViewById(R.id.toolbar);
            toolbar.inflateMenu(R.menu.menu_trade_post);

            // The title is set only when the host is ViewObtaniaSetTradePostListActivity; other
            // hosts keep the toolbar's own title.
            if(getActivity() instanceof ViewObtaniaSetTradePostListActivity) {
                toolbar.setTitle(R.string.tradePosts);
            }

            searchMenuItem = toolbar.getMenu().findItem(R.id.searchMenuItem);
            // mutate() gives this icon its own state, so the multiply tint does not spread to
            // other drawables loaded from the same resource.
            Drawable searchIcon = searchMenuItem.getIcon().mutate();
            searchIcon.setColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY);
            searchMenuItem.setIcon(searchIcon);

            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling, since
                    // filtering already happens on each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    ((TradePostRowAdapter)tradePostRowAdapter).setFilterText(newText);
                    return false;
                }
            });

            newPostButton = view.findViewById(R.id.createNewTradePostButton);
            // The image of the shared button layout is hidden, leaving only the title and the plus
            // sign.
            newPostButton.findViewById(R.id.obtaniaImageViewImageView).setVisibility(View.GONE);
            TextView newPostButtonTitleTv = newPostButton.findViewById(R.id.obtaniaImageViewTitleTextView);
            newPostButtonTitleTv.setText(R.string.createNewTradePost);
            newPostButtonTitleTv.setTextColor(mHighlightColor);
            ImageView newPostButtonPlusImageView = newPostButton.findViewById(R.id.obtaniaTitleTextViewPlusImageView);
            // One highlight-colour filter tints both the plus sign and the border layer below.
            PorterDuffColorFilter plusSignColorFilter = new PorterDuffColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY);
            newPostButtonPlusImageView.setColorFilter(plusSignColorFilter);

            // The button background must be a LayerDrawable whose border and background layers are
            // GradientDrawables with these ids, or the casts fail.
            LayerDrawable layerDrawable = (LayerDrawable) newPostButton.getBackground();
            GradientDrawable border = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.create_new_trade_post_border);
            border.setColorFilter(plusSignColorFilter);
            GradientDrawable backgroundShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.create_new_trade_post_background);
            // A transparent fill leaves only the tinted border visible.
            backgroundShape.setColor(Color.TRANSPARENT);

            // The adapter gets a listener of the same type in newTradePostsAdapter, so both entry
            // points open the same flow.
            newPostButton.setOnClickListener(new TradePostBottomSheetOnClickListener());
        }
    }

    protected RecyclerView.Adapter newTradePostsAdapter() {
        return new TradePostRowAdapter(this, new TradePostBottomSheetOnClickListener(), mBackgroundColor);
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_trade_post_list;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[] {Color.RED};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer manager is bound to the list only between resume and pause, and onRefresh
        // reloads the posts every time the screen comes back.
        countDownTimerManager.attachToView(tradeRecyclerView);
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        countDownTimerManager.detachFromView();
        hideSoftKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // While the search field is expanded, back collapses it and hides the keyboard, returning
        // true so the press is consumed instead of leaving the screen.
        if(searchView != null && searchMenuItem != null && !searchView.isIconified()) {
            searchMenuItem.collapseActionView();
            hideSoftKeyboard();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Hides the keyboard, then opens the bottom sheet only after the email check reports success;
     * the looking-for row is added before the trade-away row, and the sheet is built with
     * dismiss-after-click set.
     */
    private class TradePostBottomSheetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard();
            EmailVerificationActivity.checkEmailAndStartMe(getContext(), new EmailVerificationActivity.Listener() {
                @Override
                public void onCheckEmailSuccess() {
                    BaseBottomSheetDialogFragment bs = BaseBottomSheetDialogFragment.newInstance().setDismissAfterClick(true);
                    addLookingForToBottomSheetDialog(bs);
                    addTradeAwayToBottomSheetDialog(bs);
                    bs.show((ObtaniaBaseActivity) getActivity());
                }
            });
        }
    }

    /**
     * Hook for subclasses; by default it adds nothing and returns the same sheet.
     */
    protected BaseBottomSheetDialogFragment addTradeAwayToBottomSheetDialog(BaseBottomSheetDialogFragment bs) {
        return bs;
    }

    /**
     * Same kind of hook for the looking-for row, which the listener adds first.
     */
    protected BaseBottomSheetDialogFragment addLookingForToBottomSheetDialog(BaseBottomSheetDialogFragment bs) {
        return bs;
    }

    /**
     * Called at the start of onCreateView, before any colour getter; subclasses read their
     * arguments and load models here.
     */
    protected abstract void initializeDataFromArguments();

    /**
     * Created with the fragment, so it exists before the first onResume attaches it.
     */
    ObtaniaCountDownTimerManager countDownTimerManager = new ObtaniaCountDownTimerManager();
}
