/*
 * Abstract base for home screens that passes each refresh to the inherited purchase manager and
 * offers empty keyboard hooks.
 */
package com.obtania.obtania.Classes.ViewControllers.Home;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;

public abstract class HomeFragment extends ObtaniaBaseRefreshFragment {

    @Override
    public void onRefresh() {
        inAppPurchaseManager.onRefresh();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onKeyboardShow() {

    }

    public void onKeyboardHide() {

    }
}
