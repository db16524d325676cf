/*
 * Shared lifecycle plumbing for the app's screens. Subclasses supply a layout id and may override
 * color, title, keyboard-target and navigation hooks, and the base reads these when the view is
 * created. A Realm handle is opened in onCreate before super and closed in onDestroy, and getRealm
 * reopens it on demand. Keyboard, loading-dialog, listener and MQTT-priority calls go to the
 * hosting ObtaniaBaseActivity. Components registered by integer id are consulted on back press,
 * navigation away and stop, and the one under id 103 is cast to QBoardComponent. Activity results
 * go first to the InAppPurchaseManager created in onViewCreated, then to the 10000 case, and
 * otherwise to super.
 */
package com.obtania.obtania.Classes.ViewControllers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtania.obtania.Classes.ViewControllers.Explore.ExploreFragment;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback;
import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface;
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.InAppPurchaseManager;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.QBoardComponent;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.ObtaniaAppComponent;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.LoadingDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.PermissionUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

import io.realm.Realm;

/**
 * Base fragment: caches colors and title at view creation, owns a Realm from onCreate to
 * onDestroy, keeps a component map, and forwards keyboard and loading UI to a ObtaniaBaseActivity
 * host.
 */
public abstract class ObtaniaBaseFragment extends Fragment implements ObtaniaBundleShopInterface,
        PermissionUtils.PermissionVerificationInterface {

    /**
     * Builds an explicit intent for clazz from the fragment's context and copies every extra from
     * options into it. Starting it through the fragment sends the result back to this fragment's
     * onActivityResult.
     */
    public static void startMeForResult(ObtaniaBaseFragment fragment, Bundle options, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), clazz);
        intent.putExtras(options);
        startMeForResult(fragment, intent, requestCode);
    }

    public static void startMeForResult(ObtaniaBaseFragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * These fields are filled by onCreateView from the overridable getters below. They hold Java
     * defaults until the first view creation and are refreshed on each later one.
     */
    protected int actionBarColor;
    protected int backgroundColor;
    protected int textColor;
    protected int dimTextColor;
    protected int highlightColor;
    protected String screenTitle;

    /**
     * One-shot flag. setZOrderOnTopForTransitionAnimations sets it, and the next entering
     * onCreateAnimation call resets it to false.
     */
    private boolean setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = false;

    /**
     * Filled by addComponent. SparseArray.get returns null for an id that was never registered,
     * which the null checks on id 103 depend on.
     */
    protected SparseArray<ObtaniaAppComponent> components = new SparseArray<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ObtaniaLog.log("onCreate()", this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handle exists before the rest of creation, including the onNavigateTo call below, so
        // subclass code run from there can use getRealm.
        this.createRealmInstance();
        super.onCreate(savedInstanceState);

        // Call onNavigateTo right after creation when the subclass asks for it
        if (this.callNavigateToAfterOnCreate()) this.onNavigateTo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Snapshots the getters once per view creation. Unless overridden, getActionBarColor
        // yields 0 and getScreenTitle yields an empty string.
        this.actionBarColor = this.getActionBarColor();
        this.backgroundColor = this.backgroundColor();
        this.textColor = this.textColor();
        this.dimTextColor = this.dimTextColor();
        this.highlightColor = this.highlightColor();
        this.screenTitle = this.getScreenTitle();

        // Inflate without attaching to the container
        this.rootViewGroup = (ViewGroup) inflater.inflate(this.getLayoutForFragment(), container, false);
        // The cast needs the layout's root element to be a ViewGroup, or a ClassCastException is
        // thrown. getRootViewGroup returns this same reference.
        return this.rootViewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager exists only from the first view creation on, which is why onActivityResult
        // checks it for null. A recreated view gets a fresh manager.
        this.inAppPurchaseManager = new InAppPurchaseManager(this);
        // Runs after super.onViewCreated, so getView() returns the new root and the keyboard
        // target can be found in it.
        this.setSoftKeyboard();
    }

    /**
     * Shows the keyboard on the view named by getSoftKeyboardViewResourceId, or hides it. Id 0,
     * the default, means there is no target. When called from onCreate through onNavigateTo,
     * getView() is still null, so with a ObtaniaBaseActivity host the keyboard is hidden.
     */
    private void setSoftKeyboard() {
        FragmentActivity activity = this.getActivity();
        // Keyboard handling needs a ObtaniaBaseActivity host; with any other host this does nothing.
        if (activity == null || !(activity instanceof ObtaniaBaseActivity)) return;

        View rootView = this.getView();
        int softKeyboardViewResourceId = getSoftKeyboardViewResourceId();

        if (rootView == null || softKeyboardViewResourceId == 0) {
            ((ObtaniaBaseActivity) activity).hideSoftKeyboard();
            return;
        }

        View view = rootView.findViewById(softKeyboardViewResourceId);
        // requestFocus returns false for a view that is not focusable or not shown, so such a
        // target hides the keyboard instead.
        if (view != null && view.requestFocus()) {
            ((ObtaniaBaseActivity) activity).showSoftKeyboard(view);
        } else {
            ((ObtaniaBaseActivity) activity).hideSoftKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        // The isClosed check keeps a repeated destroy from closing twice. Nulling the field lets a
        // later getRealm call open a fresh handle.
        if (this.realm != null && !this.realm.isClosed()) this.realm.close();
        this.realm = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check if values is from in app purchase manager
        if(this.inAppPurchaseManager != null && this.inAppPurchaseManager.onActivityResult(requestCode, resultCode, data)) return;

        // Codes claimed by the purchase manager have already returned above. For 10000, the host
        // screen is refreshed only when this is an ExploreFragment inside a
        // ObtaniaBaseRefreshActivity, and that code never reaches super.
        switch (requestCode) {
            case 10000:
                // Get the current activity and if it is derived from Refresh activity, run refreshScreen method
                ObtaniaBaseActivity activity = getObtaniaBaseActivity();
                if (activity != null && activity instanceof ObtaniaBaseRefreshActivity
                        && this instanceof ExploreFragment) {
                    ((ObtaniaBaseRefreshActivity) activity).refreshScreen();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Getters
    public int getActionBarColor() {
        // 0 means no custom action bar color, and that value is what onCreateView stores in
        // actionBarColor.
        return 0;
    }
    protected int backgroundColor() {
        return ObtaniaApplication.getResourceColor(R.color.backgroundColor);
    }
    protected int textColor() {
        return ObtaniaApplication.getResourceColor(R.color.textColor);
    }
    protected int dimTextColor() {
        return ObtaniaApplication.getResourceColor(R.color.dimTextColor);
    }
    public int highlightColor() {
        return ObtaniaApplication.getResourceColor(R.color.textColorHighlight);
    }
    public String getScreenTitle() {
        return "";
    }
    /**
     * Layout resource that onCreateView inflates. Every concrete subclass must supply it.
     */
    protected abstract int getLayoutForFragment();

    public ViewGroup getRootViewGroup() {
        return this.rootViewGroup;
    }
    /**
     * Returns quietly when detached. When attached, the host must be a ObtaniaBaseActivity for the
     * cast to succeed; the same holds for dismissLoadingScreen and getLoadingDialogFragment.
     */
    public void startLoadingScreen() {
        if(this.getActivity() == null) return;
        ((ObtaniaBaseActivity) this.getActivity()).showLoadingScreen();
    }
    @Override
    public void dismissLoadingScreen(ApiError error) {
        if(this.getActivity() == null) return;
        ((ObtaniaBaseActivity) this.getActivity()).dismissLoadingScreen(error);
    }
    @Override
    public void showBlockingLoadingScreen() {
        FragmentActivity activity = this.getActivity();
        if(activity == null || !(activity instanceof ObtaniaBaseActivity)) return;

        // Skips when the host already shows a loading dialog, so no second one is stacked.
        // Otherwise it shows one with cancellable set to false.
        if(!((ObtaniaBaseActivity) activity).isShowingLoadingDialog()) this.showLoadingScreen(false);
    }
    public LoadingDialogFragment getLoadingDialogFragment() {
        // Yields null while the fragment is detached.
        if(this.getActivity() == null) return null;
        return ((ObtaniaBaseActivity) this.getActivity()).getLoadingDialogFragment();
    }

    @Override
    public DeselectItemsInterface getDeselectItemsInterface() {
        // Shop hooks default to null. Screens with selectable items, a bundle to update or a list
        // override them.
        return null;
    }
    public ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface getUpdateObtaniaBundleInterface() {
        return null;
    }
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    public void createRealmInstance() {
        // A new default Realm is opened only when none exists or the current one is closed, so
        // repeated calls keep a single open handle.
        if(this.realm == null || this.realm.isClosed()) this.realm = ObtaniaApplication.getDefaultRealm();
    }

    protected Realm getRealm() {
        // Only a null field triggers reopening here. A non-null handle is returned without an
        // isClosed check.
        if(this.realm == null) this.createRealmInstance();
        return this.realm;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Topic subscription happens in onResume and removal in onPause, so receivers are
        // registered only while the fragment is resumed.
        ObtaniaLog.log("onResume()", this.getClass().getSimpleName());

        // Register to MQTT topic
        this.subscribeToTopics();

        // Notify part
        DeepLinker.notifyOnResume(this.getClass().getName());

    }

    @Override
    public void onPause() {
        // Unsubscribes before super.onPause, the reverse of the onResume order.
        ObtaniaLog.log("onPause()", this.getClass().getSimpleName());

        // Remove mqtt topic
        this.unsubscribeFromTopics();

        super.onPause();
    }

    /**
     * Counterpart of onNavigateTo. Whatever is registered under id 103 must be a QBoardComponent,
     * or the cast throws.
     */
    public void onNavigateAway() {

        // Hide key board
        this.hideSoftKeyboard();

        // Hide the QBoard component if present
        ObtaniaAppComponent component = this.components.get(103);
        if (component != null) ((QBoardComponent) component).hideQBoard();

    }

    /**
     * Reapplies the keyboard rule for this screen. onCreate calls it when
     * callNavigateToAfterOnCreate returns true.
     */
    public void onNavigateTo() {

        // Verify soft keyboard for this view
        this.setSoftKeyboard();

    }

    /**
     * Subclasses return false to skip the onNavigateTo call made at the end of onCreate.
     */
    public boolean callNavigateToAfterOnCreate() {
        return true;
    }

    /**
     * Returns false when nothing is registered under 103. Otherwise it returns whatever hideQBoard
     * returns, letting the caller tell whether the back press was used here.
     */
    public boolean onBackPressed() {
        ObtaniaAppComponent component = this.components.get(103);
        return component != null && ((QBoardComponent)component).hideQBoard();
    }

    /**
     * Hide current visible soft keyboard from the Screen
     */
    public void hideSoftKeyboard() {
        // Try to get hide keyboard from parent view
        FragmentActivity activity = this.getActivity();
        if(activity == null || !(activity instanceof ObtaniaBaseActivity)) return;
        ((ObtaniaBaseActivity) activity).hideSoftKeyboard();
    }
    /**
     * Show soft keyboard if it is not visible
     */
    public void showSoftKeyboard(View view) {
        // Try to get show keyboard from parent view
        FragmentActivity activity = this.getActivity();
        if(activity == null || !(activity instanceof ObtaniaBaseActivity)) return;
        ((ObtaniaBaseActivity) activity).showSoftKeyboard(view);
    }

    /**
     * Ignored when detached or when the host is not a ObtaniaBaseActivity.
     */
    public void setLoadScreenBackPressListener(DialogInterface.OnClickListener loadScreenBackPressListener) {
        if(this.getActivity() == null || !(this.getActivity() instanceof ObtaniaBaseActivity)) return;
        ((ObtaniaBaseActivity) this.getActivity()).setLoadScreenBackPressListener(loadScreenBackPressListener);
    }

    public void showLoadingScreen() {
        // Delegates with a null message, text color -1, a red loader and cancellable set to true.
        // The boolean overload below differs only in cancellability.
        this.showLoadingScreen(null, -1, Color.RED, true);
    }
    public void showLoadingScreen(boolean cancellable) {
        this.showLoadingScreen(null, -1, Color.RED, cancellable);
    }
    public void showLoadingScreen(String messageToDisplay, int textColor, int loaderColor, boolean cancellable) {
        if(this.getActivity() == null || !(this.getActivity() instanceof ObtaniaBaseActivity)) return;
        ((ObtaniaBaseActivity) this.getActivity()).showLoadingScreen(messageToDisplay, textColor, loaderColor, cancellable, true);
    }
    /**
     * Resolves the message string resource, then delegates. The two color ints pass through
     * unchanged to the String overload.
     */
    public void showLoadingScreen(int messageToDisplay, int textColorId, int loaderColorId, boolean cancellable) {
        this.showLoadingScreen(ObtaniaApplication.getResourceString(messageToDisplay),
                textColorId, loaderColorId, cancellable);
    }

    @Override
    public void onStop() {
        // Remove the QBoard component UI if present
        ObtaniaAppComponent component = this.components.get(103);
        // On stop the QBoard UI is removed, whereas onNavigateAway only hides it.
        if (component != null) ((QBoardComponent) component).removeUI();
        super.onStop();
    }

    // Set filter to handle messages
    @SuppressWarnings({"UnusedParameters", "NoopMethodInAbstractClass"})
    protected void subscribeToTopics() {}
    /**
     * Returns early when no receiver was stored, so subclasses that never subscribe are
     * unaffected. A subclass that registers in subscribeToTopics should store its receiver in
     * mqttBroadcastReceiver so it is unregistered here.
     */
    protected void unsubscribeFromTopics() {
        if (this.mqttBroadcastReceiver == null) return;
        this.mqttBroadcastReceiver.unregister();
    }
    protected int getMqttReceiverPriority() {
        // The activity cast is unchecked and needs an attached ObtaniaBaseActivity; the +1000 ranks
        // fragment receivers above the activity's.
        return ((ObtaniaBaseActivity) this.getActivity()).getMqttReceiverPriority() + 1000;
    }
    protected MqttTopicBroadcastReceiver mqttBroadcastReceiver;
    /**
     * 0 means no keyboard target, which makes setSoftKeyboard hide the keyboard.
     */
    public int getSoftKeyboardViewResourceId() {
        return 0;
    }
    /**
     * No-op hook that subclasses override to toggle their own menu items.
     */
    public void setMenuItemsVisibility(Menu menu, boolean isVisible) {
    }

    /**
     * Component section start
     */
    protected void addComponent(int componentId, ObtaniaAppComponent component) {
        // SparseArray.put replaces an earlier component stored under the same id, so each id holds
        // at most one component.
        this.components.put(componentId, component);
    }
    /**
     * Yields null for an id that was never added.
     */
    public ObtaniaAppComponent findComponent(int componentId) {
        return this.components.get(componentId);
    }

    @Override
    public void onPermissionVerify(int permissionRequest, boolean isPermissionGranted) {
        // Warn when a subclass requested a permission without handling the result
        ObtaniaToast.show("You requested a permission but didn't override 'onPermissionVerify()' in " + this.getClass().getSimpleName());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, passing this fragment to PermissionUtils as the
        // PermissionVerificationInterface for the request result.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected InAppPurchaseManager inAppPurchaseManager;
    private Realm realm;
    /**
     * Package-private root view that onCreateView sets. It stays null until the first view is
     * created.
     */
    ViewGroup rootViewGroup;
    public void replaceChildFragment(int containerID, ObtaniaBaseFragment fragment, String tag) {
        // Drops the replace instead of failing when the fragment is not added, is detached, has
        // its state saved, or its host is gone or destroyed. For example, a callback arriving
        // after onSaveInstanceState finds isStateSaved() true and returns, where commit would
        // throw IllegalStateException.
        if (!isAdded() || isDetached() || isStateSaved() || getActivity() == null || getActivity().isDestroyed())
            return;
        // commit schedules the transaction asynchronously, so the new child is not yet attached
        // when this method returns.
        getChildFragmentManager().beginTransaction().replace(containerID, fragment, tag).commit();
    }

    @Override
    public InAppPurchaseManager getTheInAppPurchaseManager() {
        return inAppPurchaseManager;
    }

    /**
     * Yields null when detached or when the host is another kind of activity, so callers must
     * check.
     */
    public ObtaniaBaseActivity getObtaniaBaseActivity() {
        FragmentActivity activity = this.getActivity();
        if (activity != null && activity instanceof ObtaniaBaseActivity) return (ObtaniaBaseActivity) activity;
        return null;
    }

    /**
     * Arms the one-shot flag that the next entering onCreateAnimation call reads.
     */
    public void setZOrderOnTopForTransitionAnimations(boolean setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation) {
        this.setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation;
    }
    @Override
    public Animation onCreateAnimation (int transit, boolean enter, int nextAnim){
        // Only the first entering animation after arming is handled here; exit animations and
        // unarmed calls use the default. The flag is cleared before loading, so a failed load
        // still uses it up.
        if (!this.setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation || !enter)
            return super.onCreateAnimation(transit, enter, nextAnim);
        this.setZOrderToTopForThisFragmentDuringTheNextTransitionEnterAnimation = false;

        // Try to get animation with try catch block
        Animation anim;
        try {
            // When no animation was set, nextAnim is 0, and loadAnimation throws
            // Resources.NotFoundException. That case is caught below and falls back to super.
            anim = AnimationUtils.loadAnimation(this.getContext(), nextAnim);
        } catch (Exception e) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        // Verify if animation has been loaded in right way
        if (anim == null) return super.onCreateAnimation(transit, enter, nextAnim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            // Holds the view's Z from before the raise so that onAnimationEnd can put it back.
            float originalZ = 0f;
            @Override
            public void onAnimationStart(Animation animation) {
                View view = ObtaniaBaseFragment.this.getView();
                if (view == null) return;
                this.originalZ = ViewCompat.getTranslationZ(view);
                // A translationZ of 1 lifts this view above siblings left at the default 0 during
                // the transition. Below API 21, ViewCompat makes this a no-op.
                ViewCompat.setTranslationZ(view, 1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Do this in order do not compromised the view if the user change the screen to fast
                View view = ObtaniaBaseFragment.this.getView();
                if (view == null) return;
                // The lambda captures this view, so its Z is restored 100 ms later even if
                // getView() returns another view by then.
                view.postDelayed(() -> ViewCompat.setTranslationZ(view, this.originalZ), 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

        });

        // Returning the loaded animation, with its listener attached, replaces the default one
        // from super.
        return anim;
    }
}
