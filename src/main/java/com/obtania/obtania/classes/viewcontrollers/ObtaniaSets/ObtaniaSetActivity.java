/*
 * Opens and runs the screen for one set. The static entry points find the set in the default Realm
 * or fetch it from the API, check its age rating, and start the activity, placing it behind the
 * home screen when deep-linked. Once created, the activity loads the set again by the id in its
 * intent, gives its colours, title and header image to the paged base activity, and builds four
 * pages that each create a fragment for the same set id. While the screen is resumed, a Realm
 * change listener refreshes the UI and a timer ticks every 500 ms on the main thread to update the
 * release-status text; onPause tears both down.
 */
package com.obtania.obtania.Classes.ViewControllers.ObtaniaSets;



import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.graphics.ColorUtils;
import android.util.SparseArray;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaListFragment;
import com.obtania.obtania.Classes.ViewControllers.Ranks.RankListFragment;
import com.obtania.obtania.classes.viewcontrollers.share.BitmapShare;
import com.obtania.obtania.Classes.ViewControllers.Shop.ObtaniaSetShopFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.TradePostSearchListFragment;
import com.obtania.obtania.Classes.ViewControllers.ViewPagerActivity;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaExtensionsKt;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.Page;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for one Obtania set, built on the paged base activity, with a release countdown in its
 * header. It looks the set up by id in the default Realm, so the set must already be stored there
 * before the activity opens.
 */
public class ObtaniaSetActivity extends ViewPagerActivity implements CountDownListener {
    /**
     * The managed set loaded in onCreate; the colour, title and page getters below all read it,
     * and the change listener added in onResume watches it for updates.
     */
    ObtaniaSet obtaniaSet;
    /**
     * A new timer is created in each onResume and cancelled in onPause, so ticks run only between
     * those two calls.
     */
    Timer timer;

    /**
     * Timer tasks run on the timer's own thread; this handler moves each tick onto the main thread
     * so views can be touched.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shorthand for a launch that is not deep-linked.
     */
    public static void StartMe(Context context, int obtaniaSetId) {
        StartMe(context, obtaniaSetId, false);
    }

    /**
     * Uses the stored set when the default Realm has one with this id; otherwise it requests the
     * details from the API and continues the launch only from onSuccessResult.
     */
    public static void StartMe(final Context context, int obtaniaSetId, final boolean deeplinked) {
        ObtaniaSet obtaniaSet = RealmManager.getDefaultRealm().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
        if (obtaniaSet == null) {
            ApiRequest.GetObtaniaSetDetails(obtaniaSetId, new ObtaniaSetApiCallback() {
                @Override
                public void onSuccessResult(ObtaniaResponse<ObtaniaSet> obtaniaResponse) {
                    super.onSuccessResult(obtaniaResponse);
                    // From the response, internalStartMe uses only the age rating and the
                    // identifier.
                    internalStartMe(context, obtaniaResponse.results, deeplinked);
                }
            });
        } else {
            internalStartMe(context, obtaniaSet, deeplinked);
        }
    }

    /**
     * Both launch paths go through this check: an age-restricted set shows the restriction dialog
     * and stops, otherwise the intent carries only the set id.
     */
    private static void internalStartMe(Context context, ObtaniaSet obtaniaSet, boolean deeplinked) {
        if (ObtaniaCoppaManager.IsAgeRatingRestricted(obtaniaSet.getAgeRating())) {
            // The dialog receives its data in a sparse array, with the age rating under key 0.
            SparseArray<Object> dialogObject = new SparseArray<>();
            dialogObject.put(0, obtaniaSet.getAgeRating());
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.ObtaniaSet, context, dialogObject);
            return;
        }

        final Intent intent = new Intent(context, ObtaniaSetActivity.class);
        intent.putExtra("KEY_OBTANIA_SET_ID", obtaniaSet.getIdentifier());

        // A deep link opened from outside the home screen gets a built back stack of home, then
        // this screen, sent as a PendingIntent, so Back returns to home. From HomeActivity, or
        // when not deep-linked, a plain start is used.
        if (deeplinked && !(context instanceof HomeActivity)) {
            PendingIntent pendingIntent = TaskStackBuilder
                    .create(context)
                    .addNextIntent(HomeActivity.getIntent(context, null))
                    .addNextIntent(intent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                // If sending throws CanceledException, the exception is only printed and the
                // screen does not open.
                pendingIntent.send(context, 0, new Intent());
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            startMe(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is -1 when the extra is missing; it is recorded in Crashlytics before the lookup
        // so crash reports show which set was open.
        int obtaniaSetId = getIntent().getIntExtra("KEY_OBTANIA_SET_ID", -1);
        Crashlytics.setInt("KEY_LAST_QUIDDSET", obtaniaSetId);

        // Keep this ahead of super.onCreate: every getter below except the swipe-refresh one reads
        // this field without a null check.
        this.obtaniaSet = Realm.getDefaultInstance().where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
        setTitle(obtaniaSet.getTitle());
        super.onCreate(savedInstanceState);
        // Colouring the navigation bar needs API 21. The colour is the background blended halfway
        // toward black; for example, background 0xFF4080C0 gives 0xFF204060.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarColor = ColorUtils.blendARGB(obtaniaSet.getBackgroundColor(), Color.BLACK, 0.5f);
            getWindow().setNavigationBarColor(statusBarColor);
        }

        obtaniaHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help view is built on the first tap and reused after that.
                if (obtaniaHelpView == null) {
                    obtaniaHelpView = new ObtaniaHelpView(ObtaniaSetActivity.this, ResourceManager.getResourceString(2131755822), ResourceManager.getResourceString(2131755821), ObtaniaHelpView.Type.ObtaniaSet);
                }

                obtaniaHelpView.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapShare.Companion.startObtaniaSetShareBottomSheet(ObtaniaSetActivity.this, obtaniaSet);
            }
        });
    }

    @Override
    protected ArrayList<Page<ObtaniaBaseRefreshFragment>> onCreatePages() {
        // Builds four tabs in order: the set's items, shop, market and ranks. Each page gets a
        // factory instead of a fragment, so a fragment is made only when the page asks for one,
        // always for this set's id.
        ArrayList<Page<ObtaniaBaseRefreshFragment>> pages = new ArrayList<>();

        Page.PageInterface<ObtaniaBaseRefreshFragment> myQuiddsPageInterface = new Page.PageInterface<ObtaniaBaseRefreshFragment>() {
            @Override
            public ObtaniaBaseRefreshFragment getNewFragment() {
                return ObtaniaListFragment.newInstance(obtaniaSet.getIdentifier());
            }
        };
        // The first tab's title comes from the set's product type, not from a string resource.
        pages.add(new Page<ObtaniaBaseRefreshFragment>(obtaniaSet.getProductType().getCapitalizedName(2), myQuiddsPageInterface, this));

        Page.PageInterface<ObtaniaBaseRefreshFragment> shopPageInterface = new Page.PageInterface<ObtaniaBaseRefreshFragment>() {
            @Override
            public ObtaniaBaseRefreshFragment getNewFragment() {
                return ObtaniaSetShopFragment.newInstance(obtaniaSet.getIdentifier());
            }
        };

        // The shop page is the only one given the extra true flag.
        pages.add(new Page<ObtaniaBaseRefreshFragment>(getString(2131755269), shopPageInterface, this, true));

        Page.PageInterface<ObtaniaBaseRefreshFragment> marketPageInterface = new Page.PageInterface<ObtaniaBaseRefreshFragment>() {
            @Override
            public ObtaniaBaseRefreshFragment getNewFragment() {
                return TradePostSearchListFragment.Companion.newObtaniaSetInstance(obtaniaSet.getIdentifier());
            }
        };
        pages.add(new Page<ObtaniaBaseRefreshFragment>(getString(2131755323), marketPageInterface, this));

        Page.PageInterface<ObtaniaBaseRefreshFragment> rankPageInterface = new Page.PageInterface<ObtaniaBaseRefreshFragment>() {
            @Override
            public ObtaniaBaseRefreshFragment getNewFragment() {
                return RankListFragment.newInstance(obtaniaSet.getIdentifier());
            }
        };
        pages.add(new Page<ObtaniaBaseRefreshFragment>(getString(2131755209), rankPageInterface, this));

        return pages;
    }

    @Override
    protected int[] getSwipeRefreshColorSchemeColors() {
        // This getter is the only colour getter that guards against a null set, because it may be
        // called before obtaniaSet is assigned.
        return new int[]{obtaniaSet == null ? Color.RED : obtaniaSet.getHighlightColor()};
    }

    /**
     * These getters hand the set's own colours and title to the base activity.
     */
    @Override
    protected int getBackgroundColor() {
        return obtaniaSet.getBackgroundColor();
    }

    @Override
    protected int getHighlightColor() {
        return obtaniaSet.getHighlightColor();
    }

    @Override
    protected int getTextColor() {
        return obtaniaSet.getTextColor();
    }

    @Override
    protected String getFullTitle() {
        return obtaniaSet.getTitle();
    }

    @Override
    protected String getHeaderImageUrl() {
        // The header image URL is sized to the current screen width.
        return UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Set, obtaniaSet.getImageNameHeader(), ObtaniaViewUtils.getScreenWidth());
    }

    @Override
    protected int getStartupMode() {
        return 1;
    }

    @Override
    protected boolean showShareButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener and timer are added here and removed in onPause, so updates happen only
        // while the screen is in the foreground.
        addChangeListeners();

        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long nowMillis = System.currentTimeMillis();
                        onTimeTick(nowMillis, getTargetTime() - nowMillis);
                    }
                });
            }
        };

        timer = new Timer();
        // The first tick runs at once, then one follows every 500 ms.
        timer.scheduleAtFixedRate(timerTask, 0, 500);
    }

    @Override
    public void onPause() {
        // Removes every listener on the set, not only the one added in onResume.
        removeChangeListeners();

        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why onResume creates a new
            // one.
            timer.cancel();
        }

        super.onPause();
    }

    /**
     * Any change to the stored set, such as a new status or release date, triggers updateUi.
     */
    private void addChangeListeners() {
        obtaniaSet.addChangeListener(new RealmChangeListener<ObtaniaSet>() {
            @Override
            public void onChange(ObtaniaSet obtaniaSetModel) {
                updateUi();
            }
        });
    }

    private void removeChangeListeners() {
        obtaniaSet.removeAllChangeListeners();
    }

    @Override
    protected boolean showInfoButton() {
        return true;
    }

    /**
     * Returns the release time in epoch millis, or 0 when there is no set or no release date. With
     * 0, the remaining time is a large negative number that falls through every branch in
     * onTimeTick, so the status text stays empty.
     */
    @Override
    public long getTargetTime() {
        if (obtaniaSet != null && obtaniaSet.getBundleReleaseDate() != null) {
            return obtaniaSet.getBundleReleaseDate().getTime();
        }

        return 0;
    }

    @Override
    public void onTimeTick(long nowMillis, long millisUntilReleaseOrNextBidJump) {
        if (obtaniaSet == null) {
            releaseStatusTextView.setVisibility(View.GONE);
            return;
        }

        if (obtaniaSet.getStatus() == Enums.ObtaniaSetStatus.SoldOut) {
            releaseStatusTextView.setVisibility(View.VISIBLE);
            releaseStatusTextView.setText(2131755850);
            return;
        }

        String releaseStatus = "";
        long minutesUntilRelease = ObtaniaTimeUtils.convertMillisToMinutes(millisUntilReleaseOrNextBidJump);
        String millisUntilReleaseString = ObtaniaExtensionsKt.asCountDownTimeString(millisUntilReleaseOrNextBidJump);

        // At 60 or more minutes left, a fixed text with no countdown is shown. From 0 to 59
        // minutes, a countdown is shown. Up to 30 minutes past release, a third fixed text is
        // shown. Anything later leaves the text empty. For example, 20 minutes left with a presale
        // that began 10 minutes ago gives the presale countdown; with no presale date it gives the
        // plain countdown.
        if (minutesUntilRelease >= 60) {
            releaseStatus = ResourceManager.getResourceString(2131755803);
        } else if (minutesUntilRelease >= 0 && millisUntilReleaseOrNextBidJump >= 0) {
            // A missing presale date becomes 0, which the isPresale test treats as no presale.
            long presaleStartMillis = obtaniaSet.getBundlePresaleDate() == null ? 0 : obtaniaSet.getBundlePresaleDate().getTime();
            boolean isPresale = minutesUntilRelease < 30
                    && presaleStartMillis != 0
                    && presaleStartMillis < nowMillis;
            releaseStatus = isPresale
                    ? ResourceManager.getResourceString(2131755809, millisUntilReleaseString)
                    : ResourceManager.getResourceString(2131755804, millisUntilReleaseString);
        } else if (minutesUntilRelease >= -30) {
            releaseStatus = ResourceManager.getResourceString(2131755802);
        }

        releaseStatusTextView.setText(releaseStatus);
        releaseStatusTextView.hideIfEmptyText(true);
    }

    @Override
    protected boolean showReleaseStatusText() {
        return true;
    }
}
