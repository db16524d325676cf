/*
 * Abstract base activity that shows a four-page ViewPager under a collapsing app bar header, with
 * a row of segmented radio buttons for switching pages and a coin balance display. Subclasses
 * supply the pages, colors, titles, header image URL and which optional header views appear;
 * onCreate wires the views, adapter and listeners. The page and offset listeners are attached in
 * onResume and removed in onPause. A swipe or a radio button leads to updatePageButtonsUi, which
 * refreshes currentPageIndex, currentPage, the button styles and coin visibility. Coin messages
 * from an MQTT topic are written to Realm, and the coins change listener then calls
 * updateUi(true).
 */
package com.obtania.obtania.Classes.ViewControllers;




import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.models.mqtt.CoinMqtt;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Shop.ChannelShopFragment;
import com.obtania.obtania.Classes.ViewControllers.Shop.ObtaniaSetShopFragment;
import com.obtania.obtania.network.BaseActivityMqttTopicBroadcastReceiver;
import com.obtania.networking.mqtt.MqttDataHolder;
import com.obtania.networking.mqtt.Topic;
import com.obtania.obtania.app.core.ApplicationStateHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.CoinBalanceComponent;
import com.obtania.obtania.quiddcore.sources.ui.ContentRatingView;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.Page;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.ScreenSlidePagerAdapter;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Page.RadioButtonInterface so the page buttons can call onPageSelected(int) below.
 */
public abstract class ViewPagerActivity extends ObtaniaBaseRefreshActivity implements Page.RadioButtonInterface {

    RelativeLayout headerLayout;
    ObtaniaImageView headerImageView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    TextView toolbarTitleTextView;
    RadioGroup pageButtons;
    public ContentRatingView ageRatingTextView;
    protected ObtaniaTextView releaseStatusTextView;

    protected ImageButton inviteButton, shareButton, favoriteButton;
    protected TextView obtaniaHelpButton;
    protected ObtaniaHelpView obtaniaHelpView;

    ViewPager viewPager;
    ScreenSlidePagerAdapter<ObtaniaBaseRefreshFragment> screenSlidePagerAdapter;
    /**
     * After each updatePageButtonsUi this holds viewPager.getCurrentItem(); updateButtons compares
     * it with each button index to choose the selected style.
     */
    protected int currentPageIndex = 0;
    /**
     * Stays null until onCreate sets it, and getFragmentForActivity checks for that null.
     */
    protected Page<ObtaniaBaseRefreshFragment> currentPage;
    protected UserAccount localUserAccount;
    protected Coins localUserAccountCoins;

    /**
     * Index i holds the button bound to page i, and updateButtons uses the first and last index to
     * round the outer corners.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<>(4);
    /**
     * Caches one mutated background per button index, so each button's radii and color filter are
     * set on its own drawable, and that drawable is created only once.
     */
    HashMap<Integer, GradientDrawable> buttonBackground = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same background color goes on the scroll view, the app bar and the collapsed scrim,
        // so the collapsed toolbar blends with the content.
        View mScrollView = findViewById(R.id.mScrollView);
        mScrollView.setBackgroundColor(getBackgroundColor());

        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.setBackgroundColor(getBackgroundColor());

        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setContentScrimColor(getBackgroundColor());

        Toolbar toolbar = findViewById(R.id.toolbar);

        headerImageView = findViewById(R.id.headerImageView);
        headerLayout = findViewById(R.id.headerLayout);

        toolbarTitleTextView = toolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTitleTextView.setText(getTitle());
        toolbarTitleTextView.setTextColor(getTextColor());
        // The toolbar title starts hidden and is shown only once the app bar is fully collapsed,
        // because the large obtaniaTitleTextView in the header already shows the title while
        // expanded.
        toolbarTitleTextView.setVisibility(View.INVISIBLE);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is turned off because toolbarTitleTextView shows the title instead.
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);

        // The account as stored (AppPrefs' getLocalUserAccount hands out a detached copy), so its
        // coins take change listeners.
        localUserAccount = RealmManager.getDefaultRealm().where(UserAccount.class)
                .equalTo("identifier", AppPrefs.getInstance().retrieveLocalUserId()).findFirst();
        // The result is used without a null check, so a UserAccount row for the stored user id
        // must exist before this activity is created.
        localUserAccountCoins = localUserAccount.getCoins();

        // The adapter's page list comes from the subclass, and its order fixes both the page order
        // and the button order.
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter<>(getSupportFragmentManager(), onCreatePages());

        currentPageIndex = 0;
        // currentPage is set before the pager gets its adapter, so getFragmentForActivity and the
        // first page change already have a page to use.
        currentPage = screenSlidePagerAdapter.pages.get(currentPageIndex);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(screenSlidePagerAdapter);


        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Order matters here: currentPage still points at the page being left, because
                // updatePageButtonsUi has not run yet. So onNavigateAway reaches the old fragment,
                // and onNavigateTo reaches the new one.
                currentPage.getFragment().onNavigateAway();

                updatePageButtonsUi();
                currentPage.getFragment().onNavigateTo();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        appBarLayoutOffsetChangedListener = (appBarLayout, verticalOffset) -> {
            // The bar is fully collapsed when the offset's size equals the total scroll range. For
            // example, a range of 300 with an offset of -300 gives 0. A range of 0 also counts as
            // collapsed, so the division below never sees a zero range.
            if (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset) == 0) {
                //collapsed
                headerLayout.setAlpha(0f);
                headerImageView.setAlpha(0f);
                toolbarTitleTextView.setVisibility(View.VISIBLE);
            } else {
                //not collapsed
                float diff = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
                // Fraction of the header still visible. With a range of 300 and an offset of -150,
                // diff is 150 and imageDiff is 0.5; an offset of 0 gives full opacity.
                float imageDiff = diff / appBarLayout.getTotalScrollRange();

                toolbarTitleTextView.setVisibility(View.INVISIBLE);
                headerImageView.setAlpha(imageDiff);
                headerLayout.setAlpha(imageDiff);
            }
        };

        ObtaniaGlide.loadIfnToImageView(this, getHeaderImageUrl(), headerImageView, null);

        TextView obtaniaTitleTextView = findViewById(R.id.obtaniaTitleTextView);
        obtaniaTitleTextView.setTextColor(getTextColor());
        obtaniaTitleTextView.setText(getFullTitle());

        // Becomes true only if favorite, invite or share is shown; the help button does not count
        // toward it.
        boolean showHeaderButtons = false;
        favoriteButton = findViewById(R.id.favoriteButton);
        shareButton = findViewById(R.id.shareButton);
        inviteButton = findViewById(R.id.inviteButton);
        obtaniaHelpButton = findViewById(R.id.obtaniaHelpButton);

        obtaniaHelpButton.setVisibility(showInfoButton() ? View.VISIBLE : View.GONE);
        // The help button's text uses the background color, and its background is tinted with the
        // highlight color through SRC_IN in the callback below.
        obtaniaHelpButton.setTextColor(getBackgroundColor());

        ObtaniaViewUtils.modifyBackground(obtaniaHelpButton, new ObtaniaViewUtils.DrawableModifyCallback() {
            @Override
            public void onModifyBackground(Drawable drawable) {
                drawable.setColorFilter(getHighlightColor(), PorterDuff.Mode.SRC_IN);
            }
        });

        if (showFavoriteButton()) {
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setColorFilter(getHighlightColor());
            showHeaderButtons = true;
        } else {
            favoriteButton.setVisibility(View.GONE);
        }

        if (showInviteButton()) {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setColorFilter(getHighlightColor());
            showHeaderButtons = true;
        } else {
            inviteButton.setVisibility(View.GONE);
        }

        if (showShareButton()) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setColorFilter(getHighlightColor());
            showHeaderButtons = true;
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // With no header buttons, the button row is hidden, and the big title is centered and
        // pushed down by 26dp of extra top padding.
        if (!showHeaderButtons) {
            findViewById(R.id.favoriteShareInviteLayout).setVisibility(View.GONE);
            obtaniaTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            obtaniaTitleTextView.setPadding(obtaniaTitleTextView.getPaddingLeft(), obtaniaTitleTextView.getPaddingTop() + (int) ObtaniaViewUtils.convertDpToPx(26), obtaniaTitleTextView.getPaddingRight(), obtaniaTitleTextView.getPaddingBottom());
        }

        pageButtons = findViewById(R.id.pageButtons);

        Typeface typefaceBold = TypefaceManager.obtainTypeface(this, Typeface.BOLD);

        RadioButton radioButton0 = pageButtons.findViewById(R.id.radioButton0);
        // Each of the four buttons is bound to the page at the same index, so onCreatePages must
        // return at least four pages.
        screenSlidePagerAdapter.pages.get(0).setRadioButton(radioButton0, 0);
        radioButton0.setTypeface(typefaceBold);

        radioButtons.add(radioButton0);

        RadioButton radioButton1 = pageButtons.findViewById(R.id.radioButton1);
        screenSlidePagerAdapter.pages.get(1).setRadioButton(radioButton1, 1);
        radioButton1.setTypeface(typefaceBold);

        radioButtons.add(radioButton1);

        RadioButton radioButton2 = pageButtons.findViewById(R.id.radioButton2);
        screenSlidePagerAdapter.pages.get(2).setRadioButton(radioButton2, 2);
        radioButton2.setTypeface(typefaceBold);

        radioButtons.add(radioButton2);

        RadioButton radioButton3 = pageButtons.findViewById(R.id.radioButton3);
        screenSlidePagerAdapter.pages.get(3).setRadioButton(radioButton3, 3);
        radioButton3.setTypeface(typefaceBold);

        radioButtons.add(radioButton3);

        // The three separators between the four buttons take the highlight color.
        pageButtons.findViewById(R.id.separator1).setBackground(new ColorDrawable(getHighlightColor()));
        pageButtons.findViewById(R.id.separator2).setBackground(new ColorDrawable(getHighlightColor()));
        pageButtons.findViewById(R.id.separator3).setBackground(new ColorDrawable(getHighlightColor()));


        // May not style anything yet: if the button group is unmeasured, updateButtons defers
        // itself until layout.
        updateButtons();

        // The coin balance component registers itself under AppComponentId.CoinBalance, where
        // updateLocalUserUi and updatePageButtonsUi look it up again.
        CoinBalanceComponent coinBalanceComponent = new CoinBalanceComponent(this);
        // Shows or hides the balance according to the current page's showCoins flag.
        coinBalanceComponent.show(currentPage.showCoins);

        ageRatingTextView = findViewById(R.id.ageRatingTextView);
        ageRatingTextView.setVisibility(showAgeRatingText() ? View.VISIBLE : View.GONE);

        releaseStatusTextView = findViewById(R.id.releaseStatusTextView);
        releaseStatusTextView.setTextColor(getTextColor());
        releaseStatusTextView.setVisibility(showReleaseStatusText() ? View.VISIBLE : View.GONE);
        // Puts the current balance on screen without animation.
        updateUi();
    }

    /**
     * Returns the background for a button, creating it on first use. The drawable is mutated
     * before it is changed, so the radii and filters apply to this button's copy and not to state
     * shared by other users of the resource.
     */
    private GradientDrawable getButtonBackground(int buttonIdx) {
        GradientDrawable background = buttonBackground.get(buttonIdx);
        if (background == null) {
            Drawable obtaniaButtonDrawable = ResourceManager.getResourceDrawable(R.drawable.rounded_corner_button);
            background = (GradientDrawable) obtaniaButtonDrawable.mutate();
            radioButtons.get(buttonIdx).setBackground(background);
            buttonBackground.put(buttonIdx, background);
        }
        return background;
    }

    /**
     * Optional views are off by default, and subclasses override these hooks to show them.
     */
    protected boolean showFavoriteButton() {
        return false;
    }

    protected boolean showShareButton() {
        return false;
    }

    protected boolean showInviteButton() {
        return false;
    }

    protected boolean showInfoButton() {
        return false;
    }

    protected boolean showReleaseStatusText() {
        return false;
    }

    protected boolean showAgeRatingText() {
        return false;
    }

    /**
     * Subclass hooks for header content and the three colors used to theme the whole screen.
     */
    protected abstract String getHeaderImageUrl();

    protected abstract String getFullTitle();

    protected abstract int getBackgroundColor();

    protected abstract int getHighlightColor();

    protected abstract int getTextColor();

    /**
     * Must return at least four pages, in the order of the radio buttons.
     */
    protected abstract ArrayList<Page<ObtaniaBaseRefreshFragment>> onCreatePages();

    /**
     * The pager shows the pages; the base activity's onCreate asks this before the pages exist and
     * then gets null, so it adds no fragment of its own.
     */
    @Override
    protected Fragment getFragmentForActivity() {
        return currentPage == null ? null : currentPage.getFragment();
    }

    /**
     * Restyles the segmented page buttons. The corner radius is half the measured height, giving
     * pill-shaped ends; a height of 40px gives a radius of 20. While the height is still 0, the
     * method runs again after the next layout.
     */
    private void updateButtons() {
        // The height is divided as an int before widening to float, so a 41px height gives a
        // radius of 20, not 20.5.
        final float cornerRadius = pageButtons.getMeasuredHeight() / 2;
        if (cornerRadius <= 0) {
            // Not measured yet; retry once the button group has been laid out
            ObtaniaViewUtils.createGlobalLayoutListener(pageButtons, view -> updateButtons());
            return;
        }

        int backgroundColor = getHighlightColor();
        // An alpha of 77 out of 255 gives roughly 30% opacity for the tint of unselected buttons.
        int backgroundColorAlpha = ColorUtils.setAlphaComponent(getHighlightColor(), 77);

        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton rb = radioButtons.get(i);

            GradientDrawable background = getButtonBackground(i);

            // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. The first button rounds its left corners, the last rounds its right
            // corners, and middle buttons stay square.
            if (i == 0) {
                background.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
            } else if (i == radioButtons.size() - 1) {
                background.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
            } else {
                background.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }

            // The selected button gets full highlight tint and background-colored text. Unselected
            // buttons get the 30% tint and highlight-colored text; MULTIPLY blends the tint into
            // the drawable.
            int color = currentPageIndex == i ? getBackgroundColor() : getHighlightColor();
            int colorFilter = currentPageIndex == i ? backgroundColor : backgroundColorAlpha;

            background.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY));

            rb.setTextColor(color);
            // Keeps the checked state in the radio group matched to the pager.
            rb.setChecked(currentPageIndex == i);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is handled by the current page's fragment.
        currentPage.getFragment().onRefresh();
    }

    public void updateUi() {
        updateLocalUserUi(false);
    }

    /**
     * On the shop pages this redraws the balance. On any other page it instead takes a single
     * pending coin message through pop and hands it to the MQTT receiver, so only one queued
     * message is handled per call.
     */
    public void updateUi(boolean withAnimation) {

        Fragment fragment = getFragmentForActivity();

        if (fragment instanceof ChannelShopFragment || fragment instanceof ObtaniaSetShopFragment) {
            updateLocalUserUi(withAnimation);
        } else {
            if (ApplicationStateHolder.INSTANCE.getUnhandledMqttDataHolders().size() > 0) {
                ((BaseActivityMqttTopicBroadcastReceiver) getMqttBaseReceiver()).handleCoinsReceivedMqtt(ApplicationStateHolder.INSTANCE.getUnhandledMqttDataHolders().pop());
            }
        }
    }

    private void updateLocalUserUi(boolean withAnimation) {
        // The balance is updated only when the component is registered and the Realm coins object
        // is still valid, for example not deleted.
        CoinBalanceComponent coinBalanceComponent = (CoinBalanceComponent) findComponent(AppComponentId.CoinBalance);
        if (coinBalanceComponent != null && localUserAccountCoins != null && localUserAccountCoins.isValid()) {
            coinBalanceComponent.updateCoinBalance(localUserAccountCoins.getCoinBalance(), withAnimation);
        }
    }

    @Override
    public int getToolbarColor() {
        return getBackgroundColor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on each resume and the balance is redrawn, so changes made while
        // paused show up.
        addChangeListeners();
        updateUi();
    }

    @Override
    public void onPause() {
        // Removed before super.onPause. removeAllChangeListeners drops every listener on the coins
        // object, not only the one added in addChangeListeners.
        removeChangeListeners();

        if (obtaniaHelpView != null) {
            obtaniaHelpView.hide();
        }

        super.onPause();
    }

    @Override
    protected void subscribeToTopics() {
        super.subscribeToTopics();
        // Listens on the coin topic for the local user's identifier.
        getMqttBaseReceiver().addTopicHandler((topic, message, bundle) -> {
            CoinMqtt mqttData = GsonUtils.fromJson(message, CoinMqtt.class);
            // Messages that fail to parse or carry no user interaction are dropped before anything
            // is queued or stored.
            if (mqttData == null || mqttData.getUserInteraction() == null) {
                return;
            }

            Fragment fragment = getFragmentForActivity();

            // On the shop pages nothing is queued, because updateUi redraws the balance there. On
            // other pages the raw message is kept for updateUi to pass to the receiver later.
            if (fragment instanceof ObtaniaSetShopFragment || fragment instanceof ChannelShopFragment) {
            } else {
                ApplicationStateHolder.INSTANCE.getUnhandledMqttDataHolders().add(new MqttDataHolder(topic, message, bundle));
            }

            Realm realm = RealmManager.getDefaultRealm();
            // The user id arrives as a string and is parsed with Integer.valueOf, so a non-numeric
            // id throws NumberFormatException here.
            UserAccount userAccount = realm.where(UserAccount.class).equalTo("identifier", Integer.valueOf(mqttData.getUserInteraction().getUserId())).findFirst();
            if (userAccount != null) {
                Coins oldCoins = userAccount.getCoins();
                realm.beginTransaction();
                // Keeps the stored obdaDorAmount and millisecondsRemainingUntilObdaDor, and takes
                // the balance and timestamp from the message. The change listener from
                // addChangeListeners reacts to this write.
                userAccount.setCoins(oldCoins.obdaDorAmount, mqttData.getCoins(), oldCoins.millisecondsRemainingUntilObdaDor, mqttData.getUserInteraction().getTimestampInMilliseconds());
                realm.commitTransaction();
            }
            realm.close();
        }, Topic.INSTANCE.UserCoins(localUserAccount.getIdentifier())).register();
    }


    private void addChangeListeners() {
        // Requires localUserAccountCoins to be non-null; any coins change redraws with animation
        // through updateUi(true).
        localUserAccountCoins.addChangeListener(element -> {
            updateUi(true);
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        appBarLayout.addOnOffsetChangedListener(appBarLayoutOffsetChangedListener);
    }

    private void removeChangeListeners() {
        localUserAccountCoins.removeAllChangeListeners();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        appBarLayout.removeOnOffsetChangedListener(appBarLayoutOffsetChangedListener);
    }

    /**
     * Both listeners are created in onCreate and added only between onResume and onPause.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    AppBarLayout.OnOffsetChangedListener appBarLayoutOffsetChangedListener;

    @Override
    public void onPageSelected(int i) {
        // setCurrentItem moves the pager. While pageChangeListener is registered, this also runs
        // its onPageSelected, so the refresh below repeats the same work.
        viewPager.setCurrentItem(i);
        updatePageButtonsUi();
    }

    private void updatePageButtonsUi() {
        // Reads the index back from the pager rather than from the caller, so both paths end in
        // the same state.
        currentPageIndex = viewPager.getCurrentItem();
        currentPage = screenSlidePagerAdapter.getPage(currentPageIndex);
        updateButtons();
        CoinBalanceComponent coinBalanceComponent = (CoinBalanceComponent) findComponent(AppComponentId.CoinBalance);
        if (coinBalanceComponent != null) {
            coinBalanceComponent.show(currentPage.showCoins);
        }
    }

    @Override
    protected int getLayoutForActivity() {
        // This layout must contain every view id that onCreate looks up, including the four radio
        // buttons and three separators.
        return R.layout.activity_view_pager;
    }
}
