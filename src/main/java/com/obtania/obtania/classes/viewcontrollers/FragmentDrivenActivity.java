/*
 * Hosts a single ObtaniaBaseFragment inside a toolbar-and-swipe-refresh layout and routes toolbar,
 * menu and refresh behaviour to it. Subclasses supply the fragment through getFragmentNewInstance.
 * It is created lazily with the intent extras as arguments, or taken from the first attached
 * ObtaniaBaseFragment, or looked up in onResume, which throws if none is found. onCreate builds a
 * ToolbarComponent coloured and titled from the fragment. Swipe-refresh is enabled only when the
 * fragment is an ObtaniaBaseRefreshFragment, and the activity then forwards the refresh colours
 * and onRefresh to it. Options menu clicks and menu visibility go to the current fragment reported
 * by the base class.
 */
package com.obtania.obtania.classes.viewcontrollers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.PageButtonsComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;

import java.lang.ref.WeakReference;

public abstract class FragmentDrivenActivity extends ObtaniaBaseRefreshActivity {

    protected ObtaniaBaseFragment fragment;

    protected Menu menu;
    protected RadioGroup pageButtons;
    protected TextView titleTextView;
    protected WeakReference<PageButtonsComponent> pageButtonsComponentWeakReference;
    protected ToolbarComponent toolbarComponent;

    @Override
    protected Fragment getFragmentForActivity() {
        // The fragment is created once and then reused, including one already set by
        // onAttachFragment or onResume.
        if (fragment != null) {
            return fragment;
        }

        fragment = getFragmentNewInstance();
        // The intent's extras become the fragment arguments; when the intent has no extras,
        // getExtras gives null.
        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    abstract protected ObtaniaBaseFragment getFragmentNewInstance();

    @Override
    protected int getLayoutForActivity() {
        return R.layout.activity_toolbar_refresh;
    }

    @Override
    protected int getStartupMode() {
        return 4;
    }

    @Override
    protected int getSwipeRefreshBackgroundSchemeColor() {
        // Each swipe-refresh getter delegates to the fragment when it is an
        // ObtaniaBaseRefreshFragment. Otherwise this one returns -1, the colour getter returns a
        // single barColorListing colour, and the resource getter returns null.
        if (!(fragment instanceof ObtaniaBaseRefreshFragment)) {
            return -1;
        }

        ObtaniaBaseRefreshFragment obtaniaBaseRefreshFragment = (ObtaniaBaseRefreshFragment) fragment;
        return obtaniaBaseRefreshFragment.getSwipeRefreshBackgroundSchemeColor();
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeColors() {
        if (!(fragment instanceof ObtaniaBaseRefreshFragment)) {
            return new int[] {ResourceManager.getResourceColor(R.color.barColorListing)};
        }

        return ((ObtaniaBaseRefreshFragment) fragment).getSwipeRefreshColorSchemeColors();
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeResources() {
        if (!(fragment instanceof ObtaniaBaseRefreshFragment)) {
            return null;
        }

        return ((ObtaniaBaseRefreshFragment) fragment).getSwipeRefreshColorSchemeResources();
    }

    @Override
    public int getToolbarColor() {
        // onCreateToolbar calls this during onCreate, so the fragment is created here if it does
        // not yet exist; fragment is therefore non-null at the return.
        if (fragment == null) {
            getFragmentForActivity();
        }

        return fragment.getActionBarColor();
    }

    /**
     * Only the first ObtaniaBaseFragment attached becomes this.fragment; later ones only toggle menu
     * visibility.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ObtaniaBaseFragment) {
            if (this.fragment != null && menu != null) {
                this.fragment.setMenuItemsVisibility(menu, false);
            }

            if (this.fragment == null) {
                this.fragment = (ObtaniaBaseFragment) fragment;
            }

            if (menu != null) {
                this.fragment.setMenuItemsVisibility(menu, true);
            }

            // A BackStackHomeFragment decides whether pull-to-refresh is enabled for the activity.
            if (fragment instanceof BackStackHomeFragment) {
                final BackStackHomeFragment backStackHomeFragment = (BackStackHomeFragment) fragment;
                setRefreshEnable(backStackHomeFragment.getPullToRefreshEnabled());
            }
        }

        super.onAttachFragment(this.fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateToolbar(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_fragments, menu);
        // The menu is kept so that onAttachFragment can toggle the fragment's menu items later.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    protected void onCreateToolbar(Bundle savedInstanceState) {
        final View toolbarWrapper = findViewById(R.id.toolbar_wrapper);
        final Toolbar toolbar = findViewById(R.id.toolbar);

        // Without a toolbar view no ToolbarComponent is made, so updateTitle and the colour
        // updaters below do nothing.
        if (toolbar == null) {
            return;
        }

        //Set Toolbar Component
        toolbarComponent = new ToolbarComponent(this, getToolbarColor());
        // The component is also stored in the inherited components map under the Toolbar id.
        components.put(AppComponentId.Toolbar, toolbarComponent);
        // When a wrapper view exists, it is handed over instead of the bare toolbar.
        if (toolbarWrapper == null) {
            toolbarComponent.setToolbar(toolbar);
        } else {
            toolbarComponent.setToolbarWrapper(toolbarWrapper);
        }
        // fragment is non-null here because getToolbarColor, called above, created it if needed.
        toolbarComponent.setTitle(fragment.getScreenTitle());

        //Set enable or disable refresher depending on the fragment type
        setRefreshEnable(fragment instanceof ObtaniaBaseRefreshFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getCurrentFragment may differ from this.fragment; with no current fragment the item
        // counts as unhandled and false is returned.
        Fragment fragment = getCurrentFragment();
        return fragment != null && fragment.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final Fragment fragment = getCurrentFragment();

        // The cast throws if the current fragment is not a ObtaniaBaseFragment.
        if (fragment != null) {
            ((ObtaniaBaseFragment) fragment).setMenuItemsVisibility(menu, true);
        }

        //Refresh toolbar component
        if (toolbarComponent != null) {
            toolbarComponent.updateUi();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        //Notify fragment for refreshed data, stop refreshing animation
        if (fragment == null || !(fragment instanceof ObtaniaBaseRefreshFragment)) {
            // A fragment that is not a refresh fragment cannot handle the refresh, so the
            // refreshing state is cleared at once.
            setRefreshing(false);
        } else {
            ((ObtaniaBaseRefreshFragment) fragment).onRefresh();
        }
    }

    @Override
    protected void onResume() {
        if (fragment == null) {
            // When nothing was created or attached yet, findMainFragment is used instead, and the
            // cast requires its result to be an ObtaniaBaseFragment.
            fragment = (ObtaniaBaseFragment) findMainFragment();
        }

        if (fragment == null) {
            // Thrown before super.onResume, so the activity never resumes without a fragment.
            throw new RuntimeException("Fragment not found for FragmentDrivenActivity");
        }

        super.onResume();
    }

    public void setPageButtonsComponent(PageButtonsComponent pageButtonsComponent) {
        pageButtonsComponentWeakReference = new WeakReference<>(pageButtonsComponent);

        // titleTextView and pageButtons are not assigned in this class, so they must be set before
        // this is called. A null component shows the title and hides the page buttons.
        if (pageButtonsComponent == null) {
            titleTextView.setVisibility(View.VISIBLE);
            pageButtons.setVisibility(View.GONE);
        } else {
            // The component takes over the radio group, and the page buttons replace the title.
            pageButtonsComponent.setRadioGroup(pageButtons);
            titleTextView.setVisibility(View.GONE);
            pageButtons.setVisibility(View.VISIBLE);
        }
    }

    public void updateTitle(String newTitle) {
        // These updates are ignored before onCreateToolbar runs, or when the layout has no
        // toolbar.
        if (toolbarComponent != null) {
            toolbarComponent.setTitle(newTitle);
        }
    }

    public void updateToolbarColor(int color) {
        if (toolbarComponent != null) {
            toolbarComponent.setBackgroundColor(color);
        }
    }

    public void updateToolbarTextColor(int color) {
        if (toolbarComponent != null) {
            toolbarComponent.setTextColor(color);
        }
    }
}
