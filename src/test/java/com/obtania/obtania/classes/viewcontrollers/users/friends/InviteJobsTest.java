package com.obtania.obtania.classes.viewcontrollers.users.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obtania.obtania.SignedInJobTest.findText;
import static com.obtania.obtania.SignedInJobTest.nextStarted;
import static com.obtania.obtania.SignedInJobTest.see;
import static com.obtania.obtania.SignedInJobTest.tapText;
import static com.obtania.obtania.SignedInJobTest.text;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.core.managers.branch.BranchManager;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.quiddcore.sources.utils.AppPackageNames;
import com.obtania.stubs.backend.LocalBackend;

import io.realm.Realm;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Invites from the start: Home's profile tab, its settings, the Share row opens the invite page; its contacts row (with
 * the contacts permission) lists the phone's contacts once Branch (the link server the obtania.links setting names) has
 * made the invite link, and a contact's text message carries it; the share-link row shares it.
 */
public class InviteJobsTest extends HomeJobTest {

    /** Home -> profile tab -> settings -> Share obtania: the invite page (inside Home); the phone's app may go online. */
    private HomeActivity openInvites() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_CONTACTS);
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_settings);
        see(home, text(R.string.Share_Obtania));
        tapText(home, text(R.string.Share_Obtania));
        waitFor(() -> home.getCurrentFragment() instanceof InviteFriendFragment);
        return home;
    }

    @Test
    public void theContactsRowListsTheContactsAndTextsAnInviteWithTheLink() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        HomeActivity home = openInvites();
        see(home, text(R.string.invite_option_contacts));
        tapText(home, text(R.string.invite_option_contacts));
        waitFor(() -> home.getCurrentFragment() instanceof ContactsFragment);
        see(home, "Ana Pal");
        see(home, "Zed Nobody");
        String link = links("POST", "/v1/url");
        assertTrue(link, link.contains("\"u\":\"1001\"") && link.contains("\"feature\":\"app_invite\""));

        // The search keeps the names holding the text typed (any case, spaces trimmed).
        EditText search = home.getCurrentFragment().requireView().findViewById(R.id.search_edittext);
        search.setText(" zed ");
        waitFor(() -> findText(home.getWindow().getDecorView(), "Ana Pal") == null);
        see(home, "Zed Nobody");
        search.setText("");

        // A contact with neither number nor address: the sheet only says so.
        tapText(home, "Zed Nobody");
        see(home, text(R.string.contacts_no_item_txt));
        tapText(home, text(R.string.contacts_no_item_txt));
        see(home, "Ana Pal");
        tapText(home, "Ana Pal");
        see(home, text(R.string.contacts_text_message_item_txt));
        tapText(home, text(R.string.contacts_text_message_item_txt));
        Intent sms = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("+15550101", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra(Intent.EXTRA_TEXT).contains(LocalBackend.shared().linksUrl() + "l/"));
    }

    /** On a phone without contacts the contacts row's list ends its loading row and lists no one. */
    @Test
    public void theContactsRowOnAPhoneWithoutContactsEndsItsLoading() throws Exception {
        Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
        HomeActivity home = openInvites();
        tapText(home, text(R.string.invite_option_contacts));
        waitFor(() -> home.getCurrentFragment() instanceof ContactsFragment);
        links("POST", "/v1/url");
        RecyclerView list = home.getCurrentFragment().requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        idle();
        assertEquals(0, list.getChildCount());
    }

    /** The share-link row asks Branch for the link and shares the invite text holding it. */
    @Test
    public void theShareLinkRowSharesTheLink() throws Exception {
        HomeActivity home = openInvites();
        see(home, text(R.string.invite_option_share_link));
        tapText(home, text(R.string.invite_option_share_link));
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(LocalBackend.shared().linksUrl() + "l/"));
    }

    /**
     * A channel's invite page, on a phone with the short-message app whose rows the page offers: the share-link row
     * offers that app and the other apps by their names, and the first shares the channel's hashtag and the link (the
     * rows' and the text's numbers of another build named no resource: blank rows, and the text's lookup failed).
     */
    @Test
    public void aChannelsShareLinkRowSharesItsHashtagAndTheLinkToTheShortMessageApp() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = AppPackageNames.INSTANCE.getPACKAGE_NAME_TWITTER();
        app.activityInfo.name = app.activityInfo.packageName + ".Compose";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Channel channel = new Channel();
        channel.identifier = 5;
        channel.title = "Space Pals";
        channel.twitterHashtag = "#SpacePals";
        realm.copyToRealmOrUpdate(channel);
        realm.commitTransaction();
        HomeActivity home = openHome();
        InviteFriendFragment.StartMe(home, InviteFriendFragment.getChannelLaunchBundle(5));
        waitFor(() -> home.getCurrentFragment() instanceof InviteFriendFragment);

        tapText(home, text(R.string.invite_option_share_link));
        see(home, text(R.string.More_options));
        tapText(home, text(R.string.Share_to_twitter));
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent share = nextStarted(home);
        assertEquals(app.activityInfo.packageName, share.getComponent().getPackageName());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Space Pals") && body.contains("#SpacePals") && body.contains(LocalBackend.shared().linksUrl() + "l/"));
    }

    /**
     * Branch's process-wide instance and stores go with each test's app, as with the process on a phone: an earlier
     * test's instance would be tied to that test's app (its activity callbacks, which open the session, and stores).
     */
    @BeforeClass
    public static void newBranch() throws Exception {
        Method shutDown = Class.forName("io.branch.referral.Branch").getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        Field branch = BranchManager.class.getDeclaredField("branch");
        branch.setAccessible(true);
        branch.set(null, null);
    }

    @After
    public void endBranch() throws Exception {
        newBranch();
    }

    /** The body of the link server's first request of this method and path (waiting for it). */
    private static String links(String method, String path) throws Exception {
        String[] body = new String[1];
        waitFor(() -> backend.linkCalls().stream().filter(c -> c.method().equals(method) && c.path().equals(path))
                .findFirst().map(c -> body[0] = c.body()).isPresent());
        return body[0];
    }

    /** A phone without contacts. */
    public static class NoContacts extends PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(projection);
        }
    }

    /** The phone's contacts: Ana Pal with a number, Zed Nobody with none. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(projection);
                people.addRow(new Object[] {"1", "Ana Pal", null});
                people.addRow(new Object[] {"2", "Zed Nobody", null});
                return people;
            }
            // A data row's columns as the phone's provider gives them: its id first, then the number.
            MatrixCursor data = new MatrixCursor(new String[] {ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "1".equals(args[0])) data.addRow(new Object[] {"11", "+15550101"});
            return data;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
