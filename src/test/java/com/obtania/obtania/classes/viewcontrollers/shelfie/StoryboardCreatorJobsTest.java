package com.obtania.obtania.classes.viewcontrollers.shelfie;

import static com.obtania.obtania.SignedInJobTest.launch;
import static com.obtania.obtania.SignedInJobTest.see;
import static com.obtania.obtania.SignedInJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.profile.ProfileStoryboardsFragment;

import org.junit.Test;
import org.robolectric.Shadows;

/** The storyboard creator, opened from the own profile's storyboards (its menu item, then the add button). */
public class StoryboardCreatorJobsTest extends HomeJobTest {

    @Test
    public void theProfilesStoryboardsOpenTheCreator() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_storyboards).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_storyboards);
        waitFor(() -> home.getCurrentFragment() instanceof ProfileStoryboardsFragment);
        waitFor(() -> home.findViewById(R.id.floating_action_button) != null && home.findViewById(R.id.floating_action_button).isShown());
        home.findViewById(R.id.floating_action_button).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ShelfieCreatorActivity.class.getName(), next.getComponent().getClassName());
        Activity creator = launch(next);
        see(creator, text(R.string.Create_Storyboard));
        assertTrue(!creator.isFinishing());
    }
}
