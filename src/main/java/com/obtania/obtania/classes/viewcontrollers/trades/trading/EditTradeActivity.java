/*
 * Shows one trade in a two-page pager, with the trade editor at index 0 and the trade's chat at
 * index 1, switched by a two-button radio group drawn as a pill. The static StartMe entry points
 * first run an email check, then fetch the trade's details, and launch the activity only on
 * success, passing the trade id, an optional print id and a start page in the intent. onCreate
 * reads the trade from the default Realm, starts two print-count requests whose callbacks fill the
 * static userObtaniaPrintCountsSparseArray, builds the pages and styles the tabs. Tab state is
 * held in currentPage and moved by updatePageButtonsUi, which runs both from the pager's change
 * listener and from the radio-button callback onPageSelected; the listener is attached only
 * between onResume and onPause.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;



import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatFragment;
import com.obtania.obtania.classes.viewcontrollers.welcome.emailverification.EmailVerificationActivity;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsTradeResults;
import com.obtania.networking.ApiError;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.Page;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.ScreenSlidePagerAdapter;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing Page.RadioButtonInterface lets each page's radio button call onPageSelected below
 * with its page index.
 */
public class EditTradeActivity
        extends ObtaniaBaseActivity
        implements Page.RadioButtonInterface
{
    /**
     * Print counts for both sides of the trade, keyed by user id. Being public and static, it can
     * be reached without a reference to the activity. Each onCreate replaces it with a new
     * two-slot array, each onDestroy sets it to null, and callbacks check for null before writing.
     */
    public static SparseArray<UserObtaniaPrintCounts> userObtaniaPrintCountsSparseArray;

    @Override
    protected int getLayoutForActivity()
    {
        return R.layout.edittrade_activity_containter;
    }

    @Override
    protected int getStartupMode()
    {
        // Startup mode 4 is interpreted by ObtaniaBaseActivity.
        return 4;
    }

    @Override
    protected Fragment getFragmentForActivity()
    {
        // The base class asks in its onCreate, before the pages are set up; the pager holds them.
        return currentPage == null ? null : currentPage.getFragment();
    }

    /**
     * Unlike getFragmentForActivity, this has no null check, so onCreate must already have set
     * currentPage; after that it follows the page last marked by updatePageButtonsUi.
     */
    @Override
    public ObtaniaBaseFragment getCurrentObtaniaBaseFragment()
    {
        return currentPage.getFragment();
    }



    /**
     * Read from the KEY_TRADE_ID extra, and -1 when that extra is absent.
     */
    int tradeId;
    ScreenSlidePagerAdapter<ObtaniaBaseFragment> screenSlidePagerAdapter;
    /**
     * The page whose radio button is shown as selected. updatePageButtonsUi clears this page's
     * button before moving the field to the pager's current item.
     */
    protected Page<ObtaniaBaseFragment> currentPage;
    protected int currentPageIndex = 0;
    ViewPager viewPager;
    /**
     * A single drawable shared by whichever tab is selected: it moves from button to button, and
     * its corner radii are reshaped to fit the tab's position.
     */
    GradientDrawable selectedRadioButtonBackground;
    /**
     * Half the radio group's height, or 100 when the group reports no height. It is used both for
     * the group's rounded background and for the selected tab's rounded end.
     */
    float selectedRadioButtonRadius;

    /**
     * Opens the trade on the Trade page with no print to add, passed as -1.
     */
    public static void StartMe(Context context, int tradeId)
    {
        StartMe(context, tradeId, -1);
    }

    public static void StartMe(Context context, int tradeId, int obtaniaPrintIdToAddToOtherSide)
    {
        StartMe(context, tradeId, obtaniaPrintIdToAddToOtherSide, 0);
    }

    /**
     * The launch continues only from the email check's success callback, with every argument
     * passed on unchanged.
     */
    public static void StartMe(final Context context, final int tradeId, final int obtaniaPrintIdToAddToOtherSide, final int currentPageIndex)
    {
        EmailVerificationActivity.checkEmailAndStartMe(context, new EmailVerificationActivity.Listener() {
            @Override
            public void onCheckEmailSuccess()
            {
                internalStartMe(context, tradeId, obtaniaPrintIdToAddToOtherSide, currentPageIndex);
            }
        });
    }

    /**
     * Shows the loading screen before the email check. Both the success and the error paths
     * dismiss it.
     */
    public static void StartMe_NewTradeWithUser(final Context context, final int userId)
    {
        if (context instanceof ObtaniaBaseActivity)
            ((ObtaniaBaseActivity) context).showLoadingScreen(true);

        EmailVerificationActivity.checkEmailAndStartMe(context, new EmailVerificationActivity.Listener() {
            @Override
            public void onCheckEmailSuccess()
            {
                TradeApiCallbackWhichExpectsTradeResults callback = new TradeApiCallbackWhichExpectsTradeResults() {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Trade> response)
                    {
                        super.onSuccessResult(response);
                        if (context instanceof ObtaniaBaseActivity)
                            ((ObtaniaBaseActivity) context).dismissLoadingScreen(null);

                        // The new trade's id comes from the reply. The trade is then fetched again
                        // through internalStartMe and opened on page 0 with no print to add.
                        int tradeId = response.results.getTradeId();
                        internalStartMe(context, tradeId, -1);
                    }

                    @Override
                    public void onErrorResult(ObtaniaResponse response)
                    {
                        super.onErrorResult(response);
                        if (context instanceof ObtaniaBaseActivity)
                            ((ObtaniaBaseActivity) context).dismissLoadingScreen(null);
                        // Only the unverified-user error gets a dialog, and only when the context
                        // is an ObtaniaBaseActivity; other errors just close the loading screen
                        // after the base handling.
                        if (response.error.code == ApiError.ApiErrorCode.TradeCannotStartWithUnverifiedUser.getCode())
                        {
                            if (context instanceof ObtaniaBaseActivity)
                            {
                                BaseDialog dialog = new SingleButtonDialog(ApiError.ApiErrorCode.TradeCannotStartWithUnverifiedUser.getMessage(), "");
                                ((SingleButtonDialog) dialog).setAcceptText(R.string.got_it);
                                FloatingViewManager.addDialog(context, dialog);
                            }
                        }
                    }
                };
                NetworkHelper.TradeWithUser(userId, callback);
            }
        });
    }

    /**
     * Opens on page 0, the Trade page.
     */
    private static void internalStartMe(final Context context, final int tradeId, final int obtaniaPrintIdToAddToOtherSide)
    {
        internalStartMe(context, tradeId, obtaniaPrintIdToAddToOtherSide, 0);
    }
    /**
     * Fetches the trade's details before launching, so the activity is started only from the
     * success callback. onCreate later reads the trade from the default Realm by this id and uses
     * it right away, so a stored Trade must exist by then.
     */
    private static void internalStartMe(final Context context, final int tradeId, final int obtaniaPrintIdToAddToOtherSide, final int currentPageIndex)
    {
        BaseApiCallback<ObtaniaResponse<Trade>> callback = new TradeApiCallbackWhichExpectsTradeResults() {
            @Override
            public void onSuccessResult(ObtaniaResponse<Trade> response)
            {
                super.onSuccessResult(response);

                // onCreate and onCreatePages read these three extras back under the same keys,
                // with the defaults -1, -1 and 0.
                Intent intent = new Intent(context, EditTradeActivity.class);
                intent.putExtra("KEY_TRADE_ID", tradeId);
                intent.putExtra("KEY_OBTANIA_PRINT_ID_TO_ADD_TO_TRADE", obtaniaPrintIdToAddToOtherSide);
                intent.putExtra("KEY_CURRENT_PAGE_INDEX", currentPageIndex);
                startMe(context, intent);
            }
        };
        NetworkHelper.getApiService().getTradeDetails(tradeId).enqueue(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        tradeId = getIntent().getIntExtra("KEY_TRADE_ID", -1);

        // The trade's two users drive the print-count requests below, so the Trade must already be
        // in the default Realm at this point.
        Trade trade = RealmManager.getDefaultRealm().where(Trade.class)
                .equalTo("identifier", tradeId)
                .findFirst();



        // This must exist before the callbacks below are constructed, because their constructors
        // put an empty entry into it. It has two slots, one per side.
        userObtaniaPrintCountsSparseArray = new SparseArray<>(2);

        // The callback, and with it the empty cache entry, is built before the request starts. The
        // returned call is handed to registerApiCallForCancellationOnDestroy.
        registerApiCallForCancellationOnDestroy(NetworkHelper.GetUserObtaniaPrintCounts(
                trade.getUserIdA(),
                new UserObtaniaPrintCountApiCallback(
                        trade.getUserIdA(),
                        trade.getUserA().getUsername())
        ));

        // The same for side B. If both sides had the same user id, this entry would replace the
        // first one in the array.
        registerApiCallForCancellationOnDestroy(NetworkHelper.GetUserObtaniaPrintCounts(
                trade.getUserIdB(),
                new UserObtaniaPrintCountApiCallback(
                        trade.getUserIdB(),
                        trade.getUserB().getUsername())
        ));

        screenSlidePagerAdapter = new ScreenSlidePagerAdapter<ObtaniaBaseFragment>(getSupportFragmentManager(), onCreatePages());

        // The start page comes from the intent, 0 by default. Only indices 0 and 1 exist, so any
        // other value fails at the get below.
        currentPageIndex = getIntent().getIntExtra("KEY_CURRENT_PAGE_INDEX", 0);
        currentPage = screenSlidePagerAdapter.pages.get(currentPageIndex);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(screenSlidePagerAdapter);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentPageIndex, false);
        // Created here, but attached only in onResume and removed in onPause.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                // This runs before updatePageButtonsUi moves currentPage, so onNavigateAway
                // reaches the fragment of the page being left.
                currentPage.getFragment().onNavigateAway();
                updatePageButtonsUi();
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }
            @Override
            public void onPageScrollStateChanged(int state){
            }
        };

        //Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarComponent toolbarComponent = new ToolbarComponent(this, ResourceManager.getResourceColor(R.color.paleblue));
        // Stored in the base class's components map under AppComponentId.Toolbar before the
        // toolbar view is attached.
        components.put(AppComponentId.Toolbar, toolbarComponent);
        toolbarComponent.setToolbar(toolbar);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        final int guideColor = ResourceManager.getResourceColor(R.color.greyish);

        {
            // Setup background for the radio group
            int backgroundColor = ColorUtils.setAlphaComponent(guideColor, 76);
            // An alpha of 76 out of 255 gives the guide colour at about 30% opacity, as the track
            // behind the tabs.
            ObtaniaViewUtils.modifyBackground(radioGroup, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(backgroundColor));

            int height = radioGroup.getHeight();
            // In onCreate the group has normally not been laid out yet, so getHeight returns 0 and
            // the radius falls back to 100. Otherwise integer division applies; for example, a
            // height of 91 gives 45.
            selectedRadioButtonRadius = height != 0 ? height / 2 : 100;
            ObtaniaViewUtils.modifyGradientDrawableBackground(radioGroup, new ObtaniaViewUtils.GradientDrawableModifyCallback() {
                @Override
                public void onModifyBackground(GradientDrawable drawable)
                {
                    drawable.setCornerRadius(selectedRadioButtonRadius);
                }
            });
        }

        // Setup Radio Buttons
        {
            selectedRadioButtonBackground = (GradientDrawable) ResourceManager.getResourceDrawable(R.drawable.white_oval);
            // mutate gives this drawable its own state, so the colour filter and radii set below
            // do not change other drawables loaded from the same resource.
            selectedRadioButtonBackground.mutate();
            // MULTIPLY over a white oval yields the guide colour itself.
            selectedRadioButtonBackground.setColorFilter(new PorterDuffColorFilter(guideColor, PorterDuff.Mode.MULTIPLY));
            // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // These values round only the left end, which matches the Trade tab at index 0.
            selectedRadioButtonBackground.setCornerRadii(new float[]{selectedRadioButtonRadius, selectedRadioButtonRadius, 0, 0, 0, 0, selectedRadioButtonRadius, selectedRadioButtonRadius});

            //Setup the "Trade" Tab
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.radioButton_trade);
            radioButton.setTextColor(ResourceManager.getResourceColor(R.color.paleblue));
            radioButton.setTypeface(Typeface.DEFAULT_BOLD);
            {
                // Page 0 is the Trade page as built by onCreatePages. The indices used here and in
                // updatePageButtonsUi depend on that order.
                Page<ObtaniaBaseFragment> page = screenSlidePagerAdapter.pages.get(0);
                page.setRadioButton(radioButton, 0);
            }
            // The Trade tab starts out checked and carries the selected background; the Chat tab
            // gets neither here.
            radioButton.setBackground(selectedRadioButtonBackground);
            radioButton.setChecked(true);

            //Setup the "Chat" Tab
            radioButton = (RadioButton) radioGroup.findViewById(R.id.radioButton_chat);
            radioButton.setTextColor(ResourceManager.getResourceColor(R.color.lavendar));
            radioButton.setTypeface(Typeface.DEFAULT_BOLD);
            {
                Page<ObtaniaBaseFragment> page = screenSlidePagerAdapter.pages.get(1);
                page.setRadioButton(radioButton, 1);
            }

            // Every child of the group that is not a RadioButton is painted with the solid guide
            // colour.
            for (int i = 0; i < radioGroup.getChildCount(); i++)
            {
                View child = radioGroup.getChildAt(i);

                if (child instanceof RadioButton)
                    continue;

                child.setBackgroundColor(guideColor);
            }
        }

    }

    /**
     * Builds the Trade page at index 0 and the Chat page at index 1. Each page gets a factory that
     * creates its fragment and arguments whenever the page asks for a new one.
     */
    protected ArrayList<Page<ObtaniaBaseFragment>> onCreatePages()
    {
        final ArrayList<Page<ObtaniaBaseFragment>> pages = new ArrayList<>();

        // Reads the id itself instead of relying on the field that onCreate sets beforehand.
        tradeId = getIntent().getIntExtra("KEY_TRADE_ID", -1);
        {
            Page<ObtaniaBaseFragment> page = new Page<>("Trade", new Page.PageInterface<ObtaniaBaseFragment>() {
                @Override
                public ObtaniaBaseFragment getNewFragment()
                {
                    ObtaniaBaseFragment fragment = EditTradeFragment.newInstance();
                    // The print id is read from the intent each time the factory runs, and is -1
                    // when none was given.
                    int obtaniaPrintIdToAddToTrade = getIntent().getIntExtra("KEY_OBTANIA_PRINT_ID_TO_ADD_TO_TRADE", -1);
                    Bundle launchBundle = EditTradeFragment.getLaunchBundle(tradeId, obtaniaPrintIdToAddToTrade);
                    fragment.setArguments(launchBundle);
                    return fragment;
                }
            }, this);
            pages.add(page);
        }

        // Looked up once and captured by the Chat factory. A trade without a chat passes a null
        // uuid.
        final Trade trade = RealmManager.getDefaultRealm().where(Trade.class)
                .equalTo("identifier", tradeId)
                .findFirst();
        {
            Page<ObtaniaBaseFragment> page = new Page<>("Chat", new Page.PageInterface<ObtaniaBaseFragment>() {
                @Override
                public ObtaniaBaseFragment getNewFragment()
                {
                    ObtaniaBaseFragment fragment = ChatFragment.Companion.newInstance();
                    // The trade's chat, in this screen's toolbar colour (the older chat page's
                    // colour was a resource number of another build).
                    Bundle launchBundle = ChatFragment.Companion.getLaunchBundle(trade.getChat() == null ? null : trade.getChat().uuid, getToolbarColor());
                    fragment.setArguments(launchBundle);
                    return fragment;
                }
            }, this);
            pages.add(page);
        }

        return pages;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with removeChangeListeners in onPause, so page changes are handled only while the
        // activity is resumed.
        addChangeListeners();
    }
    @Override
    public void onPause()
    {
        removeChangeListeners();
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        // Cleared before the base teardown, so print-count replies that arrive later see null and
        // return without writing.
        userObtaniaPrintCountsSparseArray = null;
        super.onDestroy();
    }

    @Override
    public int getToolbarColor()
    {
        return ResourceManager.getResourceColor(R.color.paleblue);
    }

    private void addChangeListeners()
    {
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
    private void removeChangeListeners()
    {
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onPageSelected(int pageIndex)
    {
        // Calling setCurrentItem without a flag scrolls to the page with animation; the tabs are
        // restyled afterwards.
        viewPager.setCurrentItem(pageIndex);
        updatePageButtonsUi();
    }

    private void updatePageButtonsUi()
    {
        // The old tab is cleared first, while currentPage still points at it.
        currentPage.radioButton.setChecked(false);
        currentPage.radioButton.setBackground(null);
        currentPage.radioButton.setTextColor(ResourceManager.getResourceColor(R.color.greyish));

        currentPageIndex = viewPager.getCurrentItem();
        // Chooses which end of the shared drawable is rounded. With a radius of 100 and index 1,
        // for example, the array is {0,0,100,100,100,100,0,0}, which rounds the top-right and
        // bottom-right corners; any other index gets square corners.
        if (currentPageIndex == 0)
            selectedRadioButtonBackground.setCornerRadii(new float[]{selectedRadioButtonRadius, selectedRadioButtonRadius, 0, 0, 0, 0, selectedRadioButtonRadius, selectedRadioButtonRadius});
        else if (currentPageIndex == 1)
            selectedRadioButtonBackground.setCornerRadii(new float[]{0, 0, selectedRadioButtonRadius, selectedRadioButtonRadius, selectedRadioButtonRadius, selectedRadioButtonRadius, 0, 0});
        else
            selectedRadioButtonBackground.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        // currentPage moves here, so getCurrentObtaniaBaseFragment and the next call both see the
        // new page.
        currentPage = screenSlidePagerAdapter.getPage(currentPageIndex);
        currentPage.radioButton.setChecked(true);
        currentPage.radioButton.setBackground(selectedRadioButtonBackground);
        currentPage.radioButton.setTextColor(ResourceManager.getResourceColor(R.color.paleblue));
    }

    // Data Cache

    private class UserObtaniaPrintCountApiCallback
            extends BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>
    {
        final int userId;
        final String userName;
        /**
         * Each instance stores an empty UserObtaniaPrintCounts for its user while being
         * constructed, so the entry exists before any reply arrives.
         */
        UserObtaniaPrintCountApiCallback(int userId, String userName)
        {
            super();
            this.userId = userId;
            this.userName = userName;
            UserObtaniaPrintCounts userObtaniaPrintCounts = new UserObtaniaPrintCounts(userId, userName);

            userObtaniaPrintCountsSparseArray.put(this.userId, userObtaniaPrintCounts);
        }

        @Override
        public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> response)
        {
            // Replies that arrive after onDestroy find the array null and are dropped; replies
            // whose entry is missing are dropped as well.
            if (userObtaniaPrintCountsSparseArray == null)
                return;

            UserObtaniaPrintCounts cacheData = userObtaniaPrintCountsSparseArray.get(this.userId);
            if (cacheData == null)
                return;

            // Merges each id-to-count pair into the cached map. For example, a reply of {7: 2}
            // sets the count for 7 to 2 and replaces any earlier value for 7.
            for (Map.Entry<Integer, Integer> entry : response.results.entrySet())
            {
                Integer obtaniaId = entry.getKey();
                Integer obtaniaPrintCount = entry.getValue();
                cacheData.obtaniaPrintCounts.put(obtaniaId, obtaniaPrintCount);
            }
            userObtaniaPrintCountsSparseArray.put(this.userId, cacheData);
        }
    }


}
