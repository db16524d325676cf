/*
 * Base activity that wires a required SwipeRefreshLayout with id swipe_container to its own
 * refresh handling and keeps the spinner's colours in step with the current subclass. onCreate
 * finds the layout and registers this activity as the listener, and refreshScreen shows the
 * spinner and then calls onRefresh, which subclasses must replace. setApiStatus records per-call
 * busy flags and shows the spinner while any flag is true. The colour scheme is reapplied on
 * resume, when a refresh fragment attaches and after each fragment replacement, so the protected
 * colour getters can be overridden.
 */
package com.obtania.obtania.classes.viewcontrollers;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.utils.CoreColorUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ObtaniaBaseRefreshActivity extends ObtaniaBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Maps an API call id to whether it is still running, and is also the lock that setApiStatus
     * holds so that each update and recount happens as one step.
     */
    private final ConcurrentHashMap<Integer, Boolean> apiStatus = new ConcurrentHashMap<>();

    public boolean isRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if( fragment instanceof ObtaniaBaseRefreshFragment) {
            if(swipeRefreshLayout != null) {
                updateSwipeRefreshColorScheme();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance)  {
        // The layout must be set by super.onCreate for findViewById to find the container, so
        // failing here catches a subclass layout without it at startup.
        super.onCreate(savedInstance);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if(swipeRefreshLayout == null) {
            throw new RuntimeException("Activities extending ObtaniaBaseRefreshActivity must have layouts containing a SwipeRefreshLayout with id swipe_container.");
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Throwing here forces every subclass to supply its own refresh logic, since refreshScreen
        // relies on this method to start the work.
        throw new RuntimeException("Activities extending ObtaniaBaseRefreshActivity must override onRefresh() and must NOT call super.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSwipeRefreshColorScheme();
    }

    public void refreshScreen() {
        // Skips a request while the layout is disabled or a refresh is already running, so
        // repeated calls cannot start overlapping refreshes.
        if(swipeRefreshLayout == null || !swipeRefreshLayout.isEnabled() || isRefreshing()) {
            return;
        }
        // The spinner is shown first and onRefresh is called directly, because setting the
        // refreshing state from code does not invoke the listener.
        setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void replaceFragment(ObtaniaBaseFragment fragment, boolean isRemovingChildFragments) {
        super.replaceFragment(fragment, isRemovingChildFragments);
        updateSwipeRefreshColorScheme();
    }

    public void setApiStatus(final int callId, boolean status) {

        synchronized(apiStatus) {
            // An id of zero or less records nothing, so the call only recounts the existing flags
            // and resyncs the spinner.
            if (callId > 0) {
                apiStatus.put(callId, status);
            }

            // The spinner stays on while any recorded call is true; for example, with {3=true,
            // 5=false} it is shown, and it hides once 3 is set to false.
            boolean isActive = false;
            for (boolean value : apiStatus.values()) {
                if (value) {
                    isActive = true;
                    break;
                }
            }
            if (isActive) {
                setRefreshing(true);
            } else {
                setRefreshing(false);
            }
        }
    }

    public void setRefreshEnable(boolean isEnabled) {
        if(swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setEnabled(isEnabled);
    }

    public void setRefreshing(boolean isRefreshing) {
        if(swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    protected boolean forceUseSwipeRefreshBackgroundSchemeColor() {
        return false;
    }

    protected int getSwipeRefreshBackgroundSchemeColor() {
        return Color.WHITE;
    }

    protected int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    protected int[] getSwipeRefreshColorSchemeResources() {
        return null;
    }

    private void updateSwipeRefreshBackgroundColor(int firstColorSet) {
        // Unless a subclass forces its own background, the background contrasts with the first
        // spinner colour: white behind a dark colour, dark grey behind a light one.
        if(forceUseSwipeRefreshBackgroundSchemeColor()) {
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getSwipeRefreshBackgroundSchemeColor());
        } else {
            if (CoreColorUtils.isColorDark(firstColorSet)) {
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
            } else {
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.DKGRAY);
            }
        }
    }

    private void updateSwipeRefreshColorScheme() {
        if(swipeRefreshLayout == null) {
            throw new RuntimeException("Activities extending ObtaniaBaseRefreshActivity must not lose reference to it's SwipeRefreshLayout.");
        }

        int[] colorSchemeColors = getSwipeRefreshColorSchemeColors();
        // Explicit colours take priority over resource ids; an empty or null array falls back to
        // the resources, and then to purple if those are also missing.
        if(colorSchemeColors != null && colorSchemeColors.length > 0) {
            swipeRefreshLayout.setColorSchemeColors(colorSchemeColors);
            updateSwipeRefreshBackgroundColor(colorSchemeColors[0]);
        }
        else {
            int[] resourceIds = getSwipeRefreshColorSchemeResources();
            if(resourceIds == null || resourceIds.length <= 0) {
                resourceIds = new int[] { R.color.purple };
            }
            swipeRefreshLayout.setColorSchemeResources(resourceIds);

            // The first colour decides the background, so with the purple fallback the result
            // depends on whether purple counts as dark.
            updateSwipeRefreshBackgroundColor(ResourceManager.getResourceColor(resourceIds[0]));
        }
    }
}
