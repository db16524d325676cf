package com.obtania.obtania.classes.viewcontrollers.users.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment;
import com.obtania.obtania.classes.viewcontrollers.settings.StandaloneSettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Invites: the settings' Share row opens the invite screen; its contacts row (with the contacts permission) opens the
 * contacts; the share-link row.
 */
public class InviteJobsTest extends SignedInJobTest {

    @Test
    public void theShareRowOpensTheInvitesWhoseContactsRowOpensTheContacts() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Share_Obtania));
        tapText(settings, text(R.string.Share_Obtania));
        Activity invite = launch(nextStarted(settings));
        see(invite, text(R.string.invite_option_contacts));
        tapText(invite, text(R.string.invite_option_contacts));
        Intent contacts = nextStarted(invite);
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        Activity list = launch(contacts);
        see(list, text(R.string.contacts_screen_title));
        // The rows wait for the Branch invite link, which has no server here: the app's failure toast, no rows.
        waitFor(() -> "There was a problem with creating the link!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The share-link row needs a Branch link first; without one (no Branch server here) it tells so and shares nothing. */
    @Test
    public void theShareLinkRowWithoutABranchLinkSharesNothing() throws Exception {
        InviteFriendFragment.StartMe(RuntimeEnvironment.getApplication(), InviteFriendFragment.getLaunchBundle());
        Activity invite = launch(nextStarted());
        see(invite, text(R.string.invite_option_share_link));
        tapText(invite, text(R.string.invite_option_share_link));
        waitFor(() -> "There was a problem with creating the share link".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(Shadows.shadowOf(invite).getNextStartedActivity());
    }
}
