/*
 * Exercises the own profile inside HomeActivity, reached through openOwnProfile. That helper lets
 * the start's network work settle, sets a users/me answer with a blurb and clears the recorded
 * calls before switching to the profile tab. The tests then check the shown profile, a gallery
 * picture passed through the cropper and uploaded, the blurb editor's length limit, and a
 * permission request that returns no results. Results are passed between the activities by hand
 * with receiveResult, and the checks read the recorded calls, the stored upload bytes and the
 * latest toast.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile;

import static com.obtania.obtania.SignedInJobTest.called;
import static com.obtania.obtania.SignedInJobTest.see;
import static com.obtania.obtania.SignedInJobTest.tapText;
import static com.obtania.obtania.SignedInJobTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.imagecropper.ImageCropperActivity;
import com.obtania.obtania.classes.viewcontrollers.imagecropper.ImageCropperView;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The own profile: Home's profile tab, filled from users/me. */
public class LocalUserProfileJobsTest extends HomeJobTest {

    private HomeActivity openOwnProfile() throws Exception {
        HomeActivity home = openHome();
        // The start's own users/me (no blurb) is stored first, as before a user taps a tab: its store, launched on the
        // main thread from the answer, could otherwise land after the profile's and take the blurb away.
        endHttpCalls();
        idle();
        // Answered only after the start's calls have ended, so the profile tab's own users/me
        // request is the one that receives the blurb.
        backend.put("GET", "/users/me", "{\"results\": {\"id\": 1001, \"username\": \"starter\", \"email\": \"starter@example.com\","
                + " \"bday\": 946684800000, \"ts\": 1600000000000, \"verified\": true, \"blurb\": \"Robots only\"}}");
        // With the recorded calls cleared, called("GET", "/users/me") in a test can only be true
        // for a request the profile tab made, not the one made at start.
        backend.calls().clear();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        // tab_bar_5 must have made LocalUserProfileFragment Home's current fragment, and every
        // caller relies on this.
        assertTrue(home.getCurrentFragment() instanceof LocalUserProfileFragment);
        return home;
    }

    @Test
    public void theProfileTabShowsTheOwnProfile() throws Exception {
        HomeActivity home = openOwnProfile();
        waitFor(() -> called("GET", "/users/me"));
        see(home, "starter");
        // Only the start of the text is compared, so whatever the view shows after the blurb does
        // not fail the check.
        waitFor(() -> ((android.widget.TextView) home.findViewById(R.id.user_bio_text_view)).getText().toString().startsWith("Robots only"));
    }

    /**
     * The picture: the avatar's sheet, the gallery, the circle cropper, then the upload to S3 (on Cognito credentials
     * for the signed-in identity) and its path PUT to users/me; the profile then shows the uploaded picture.
     */
    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        // With the camera and storage permissions granted up front, Choose from Library goes
        // straight to the gallery intent instead of asking for permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = openOwnProfile();
        see(home, "starter");
        ImageView avatar = home.findViewById(R.id.user_avatar_image_view);
        // Before any upload the avatar shows the placeholder resource. The final wait expects -1,
        // which Robolectric reports for a drawable not created from a resource.
        assertEquals(R.drawable.ic_profile_placeholder, Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId());
        avatar.performClick();
        idle();
        tapText(home, text(R.string.Choose_from_Library));
        // getNextStartedActivity removes the intent it returns, so the next call returns the
        // cropper's intent and not this one.
        Intent gallery = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 bitmap written as a PNG into the cache dir gives the gallery result a
            // real file URI to hand on.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        Intent crop = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = launch(crop);
        ImageCropperView view = cropper.findViewById(R.id.image_cropper);
        // The crop button is clicked only after the cropper view has finished loading the picture;
        // before that there is nothing to crop.
        waitFor(() -> !view.isLoading());
        cropper.findViewById(R.id.image_button).performClick();
        idle();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultCode());

        // ParseResult reads the cropped file out of the cropper's result. That file's name under
        // 1001/p/ forms the path the PUT answer returns, for example 1001/p/<name>.
        File cropped = ImageCropperActivity.ParseResult(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultIntent());
        String path = "1001/p/" + cropped.getName();
        backend.put("PUT", "/users/me", "{\"results\": {\"id\": 1001, \"username\": \"starter\", \"img\": \"" + path + "\"}}");
        // The cropper's result is delivered to Home by hand, because the two activities are not
        // linked by a real task here.
        Shadows.shadowOf(home).receiveResult(crop, Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultIntent());
        waitFor(() -> text(R.string.image_upload_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The object stored under "users/" plus that path must hold exactly the bytes of the
        // cropped file.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.aws().object("users/" + path).bytes());
        assertTrue(backend.calls().stream().anyMatch(c -> c.method().equals("PUT") && c.body().contains(path)));
        // The avatar then fetches users/<path>, and its drawable stops being the placeholder
        // resource.
        waitFor(() -> called("GET", "/users/" + path) && Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
    }

    /** The blurb: tapping it opens its editor; one past 250 characters can't be sent (warning), a shorter one is PUT to users/me. */
    @Test
    public void theBlurbIsEditedButNotPastItsLimit() throws Exception {
        HomeActivity home = openOwnProfile();
        TextView bio = home.findViewById(R.id.user_bio_text_view);
        waitFor(() -> bio.getText().toString().startsWith("Robots only"));
        bio.performClick();
        waitFor(() -> home.getCurrentFragment() instanceof EditBlurbFragment);
        EditText blurb = home.findViewById(R.id.message_edittext);
        // 251 copies of x, one past the 250 limit: new char[251] is all zero chars, and each is
        // replaced by x.
        blurb.setText(new String(new char[251]).replace('\0', 'x'));
        idle();
        assertTrue(home.findViewById(R.id.warning_textview).isShown());
        // Over the limit the warning shows and the send item is disabled; the shorter text below
        // must enable it again.
        assertFalse(home.getMenu().findItem(R.id.menu_item_send).isEnabled());

        backend.put("PUT", "/users/me", "{\"results\": {\"id\": 1001, \"username\": \"starter\", \"blurb\": \"Robots and comets\"}}");
        blurb.setText("Robots and comets");
        idle();
        assertTrue(home.getMenu().findItem(R.id.menu_item_send).isEnabled());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_send);
        waitFor(() -> called("PUT", "/users/me"));
        assertTrue(backend.calls().stream().anyMatch(c -> c.method().equals("PUT") && c.body().contains("Robots and comets")));
        // Once the PUT is sent, the editor gives way to the profile fragment again.
        waitFor(() -> home.getCurrentFragment() instanceof LocalUserProfileFragment);
    }

    /** The library's permission request that ends unanswered (the system gives no results, as when it is interrupted) opens no library. */
    @Test
    public void anUnansweredPermissionRequestOpensNoLibrary() throws Exception {
        HomeActivity home = openOwnProfile();
        see(home, "starter");
        home.findViewById(R.id.user_avatar_image_view).performClick();
        idle();
        tapText(home, text(R.string.Choose_from_Library));
        idle();
        // Without granted permissions, Choose from Library asks for them, so a request must be
        // recorded. The loop after it drains every queued started activity, so the final null
        // check sees only what the result starts.
        assertTrue(Shadows.shadowOf(home).getLastRequestedPermission() != null);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) ;

        // The recorded request's own permissions come back with request code 1000 and an empty
        // results array.
        home.getCurrentFragment().onRequestPermissionsResult(1000, Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[0]);
        idle();
        // That empty result may start no activity at all, the gallery included.
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
    }
}
