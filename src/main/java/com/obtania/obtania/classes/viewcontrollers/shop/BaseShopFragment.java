/*
 * Runs a shop screen's bundle list, with subclasses supplying arguments, colors, the empty-state
 * text and the data. onViewCreated reads the arguments, builds a BundleRowAdapter over an empty
 * list, adds a scroll hook that calls loadNextPage at the bottom, and sets up the empty view,
 * which starts the first onRefresh. Refresh answers go through handleRefreshResults to
 * putBundlesInAdapter, which replaces the rows. As an Observer it pushes single changed bundles to
 * the adapter. onResume and onPause attach and detach the countdown timer manager and use
 * rowAdapter, so both rely on onViewCreated having run first.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.CountResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaEmptyViewRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager;

import java.util.ArrayList;

public abstract class BaseShopFragment extends ObtaniaBaseRefreshFragment implements Observer<ObtaniaBundle> {

    ObtaniaEmptyViewRecyclerView recyclerView;
    ArrayList<ObtaniaBundle> bundles;

    /**
     * Created with the fragment, but only attached to the recycler view between onResume and
     * onPause.
     */
    private ObtaniaCountDownTimerManager countDownTimerManager = new ObtaniaCountDownTimerManager();
    protected BundleRowAdapter rowAdapter;

    @Override
    public DeselectItemsInterface getDeselectItemsInterface() {
        return rowAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_shop;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        // Passed as a color resource value.
        return new int[]{R.color.red};
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        countDownTimerManager.detachFromView();

        // Throws if rowAdapter is still null, which is the case if onViewCreated never ran.
        rowAdapter.deselectAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        countDownTimerManager.attachToView(recyclerView);
        // The timer manager is attached to the current recycler view before the visible rows are
        // rebound.
        rowAdapter.rebindViewHolders();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the adapter is built, so subclasses can set up whatever their color getters
        // read.
        initializeDataFromArguments();
        // Starts empty; the adapter shares this list until putBundlesInAdapter swaps in a new one.
        bundles = new ArrayList<>();

        recyclerView = (ObtaniaEmptyViewRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        rowAdapter = new BundleRowAdapter(getTextColor(), getHighlightColor(), getBackgroundColor());
        rowAdapter.setItems(bundles);
        recyclerView.setAdapter(rowAdapter);
        recyclerView.setItemAnimator(null);
        // Once the last row is on screen a paged shop asks for its next rows (loadNextPage; the
        // shops that load everything at once leave it empty).
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // A value of 1 asks about scrolling down, so this fires on every scroll event
                // while the list can't go further down, and loadNextPage may be called several
                // times for one page.
                if (!list.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });

        // setupEmptyView ends with onRefresh, so this line starts the first load; it has to come
        // after the adapter is set, because the results go into rowAdapter.
        setupEmptyView(view.findViewById(R.id.empty_view));
    }

    protected void loadNextPage() { }

    /**
     * Shows the bundles a shop page's request answered; its callback calls this once the results
     * are committed.
     */
    protected void handleRefreshResults(CountResponse<ArrayList<ObtaniaBundle>> response) {
        // A refresh that lands before onViewCreated, or an answer with no results, leaves the
        // current rows as they are.
        if (rowAdapter == null || response == null || response.results == null) {
            return;
        }
        putBundlesInAdapter(response.results);
    }

    /**
     * Puts the answered bundles in the list in place of the rows shown; a paged shop appends them
     * instead.
     */
    protected void putBundlesInAdapter(ArrayList<ObtaniaBundle> list) {
        // The field takes the response list itself, and the adapter is given that same reference.
        bundles = list;
        rowAdapter.setItems(bundles);
    }

    protected void setupEmptyView(View emptyView) {
        TextView titleTextView = (TextView) emptyView.findViewById(R.id.title_textview);
        titleTextView.setTextColor(getTextColor());
        titleTextView.setText(getEmptyDescription());
        recyclerView.setEmptyView(emptyView);
        onRefresh();
    }

    protected abstract void initializeDataFromArguments();
    protected abstract int getTextColor();
    protected abstract int getHighlightColor();
    protected abstract int getBackgroundColor();
    /**
     * Subclasses that don't override this get an empty title.
     */
    protected String getEmptyDescription() { return ""; }

    @Override
    public void onChanged(ObtaniaBundle obtaniaBundle) {
        // Null values from the observed source are ignored instead of reaching the adapter.
        if (obtaniaBundle == null) {
            return;
        }

        rowAdapter.updateBundle(obtaniaBundle);
    }
}
