package com.obtania.obtania.classes.viewcontrollers.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.Classes.ViewControllers.Shop.ChannelShopFragment;
import com.obtania.obtania.Classes.ViewControllers.Shop.ObtaniaSetShopFragment;
import com.obtania.obtania.Classes.ViewControllers.ViewPagerActivity;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.network.MqttManager;
import com.obtania.obtania.quiddcore.sources.ui.viewpager.Page;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The older pager screen (ViewPagerActivity, which nothing in the main version opens) with its shop pages: the
 * channel's store page asks the channel's bundles a page at a time and shows them.
 */
public class OlderShopPagerJobsTest extends SignedInJobTest {
    private static final int CHANNEL = 5;
    private static final int SET = 70;

    /**
     * A pager of a channel, as the older channel screen set one up (its other pages are repeats of main screens, so
     * the shop pages stand in for them).
     */
    public static class ChannelShopPager extends ViewPagerActivity {
        @Override
        protected ArrayList<Page<ObtaniaBaseRefreshFragment>> onCreatePages() {
            ArrayList<Page<ObtaniaBaseRefreshFragment>> pages = new ArrayList<>();
            pages.add(new Page<>("Store", () -> ChannelShopFragment.newInstance(CHANNEL), this, true));
            pages.add(new Page<>("Set store", () -> ObtaniaSetShopFragment.newInstance(SET), this, true));
            pages.add(new Page<>("Store again", () -> ChannelShopFragment.newInstance(CHANNEL), this, true));
            pages.add(new Page<>("Set store again", () -> ObtaniaSetShopFragment.newInstance(SET), this, true));
            return pages;
        }

        @Override
        protected String getHeaderImageUrl() {
            return UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Channel, "moon_header.png");
        }

        @Override
        protected String getFullTitle() {
            return "Moon Channel";
        }

        @Override
        protected int getBackgroundColor() {
            return 0xFF101020;
        }

        @Override
        protected int getHighlightColor() {
            return 0xFFE0C040;
        }

        @Override
        protected int getTextColor() {
            return 0xFFFFFFFF;
        }
    }

    /** The channel's store alone on a screen that takes its refresh colours from its page. */
    public static class ChannelStore extends FragmentDrivenActivity {
        @Override
        protected ObtaniaBaseFragment getFragmentNewInstance() {
            return ChannelShopFragment.newInstance(CHANNEL);
        }
    }

    /**
     * A screen that asks its store page for the refresh colours gets a colour resource (it was handed a colour value
     * as a resource id, which names no resource, and the screen failed to open) and shows the channel's bundles.
     */
    @Test
    public void storeOnItsOwnScreenShowsTheChannelsBundles() throws Exception {
        storeChannel(Realm.getDefaultInstance());
        backend.put("GET", "/channels/" + CHANNEL + "/bundles", "{\"results\":[" + ShopJobsTest.COIN_BUNDLE + "],\"count\":1}");

        ChannelStore screen = launch(new Intent(RuntimeEnvironment.getApplication(), ChannelStore.class).putExtra("KEY_CHANNEL_ID", CHANNEL));

        waitFor(() -> called("GET", "/channels/" + CHANNEL + "/bundles"));
        see(screen, text(R.string.obtania_bundle_status_x_of_y_left, "40", "50"));
        waitFor(() -> MqttManager.getMQTTManagerInstance().getMqttAndroidClient().isConnected());
    }

    @Test
    public void storePageShowsTheChannelsBundles() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        storeChannel(realm);
        realm.beginTransaction();
        ObtaniaSet set = new ObtaniaSet();
        set.setIdentifier(SET);
        set.setTitle("Moon Set");
        realm.copyToRealmOrUpdate(set);
        realm.commitTransaction();
        backend.put("GET", "/channels/" + CHANNEL + "/bundles", "{\"results\":[" + ShopJobsTest.COIN_BUNDLE + "],\"count\":1}");
        backend.put("GET", "/sets/" + SET + "/bundles", "{\"results\":[],\"count\":0}");

        ChannelShopPager screen = launch(new Intent(RuntimeEnvironment.getApplication(), ChannelShopPager.class));

        waitFor(() -> called("GET", "/channels/" + CHANNEL + "/bundles"));
        assertEquals(1, backend.calls().stream().filter(call -> call.path().startsWith("/channels/" + CHANNEL + "/bundles?")
                && call.path().contains("start=0") && call.path().contains("limit=20")).count());
        ChannelShopFragment page = (ChannelShopFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ChannelShopFragment).findFirst().orElseThrow();
        RecyclerView list = page.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The bundle's row: its count left (40 of 50) and its coin price.
        see(screen, text(R.string.obtania_bundle_status_x_of_y_left, "40", "50"));
        see(screen, "100");
        // The screen's MQTT connection (its coin topic) lands before the test ends: one still under way would reach
        // the next test's app.
        waitFor(() -> MqttManager.getMQTTManagerInstance().getMqttAndroidClient().isConnected());
    }

    /** The store's channel, Moon Channel, in the phone's Realm. */
    private static void storeChannel(Realm realm) {
        realm.beginTransaction();
        Channel channel = new Channel();
        channel.identifier = CHANNEL;
        channel.title = "Moon Channel";
        realm.copyToRealmOrUpdate(channel);
        realm.commitTransaction();
    }
}
