/*
 * Shows the signed-in user's own profile and lets them replace the profile picture. A bottom-sheet
 * choice goes through a permission check to the camera or the gallery, the returned image passes
 * through a circular cropper, and the cropped file is uploaded to S3 before its URL is sent to the
 * API. tempFileUri holds the camera's output location across the camera activity and is saved in
 * the instance state so a recreated fragment can still find the photo. While the fragment is
 * resumed, a countdown timer manager is attached to the profile list. An MQTT coin topic rewrites
 * the stored account's coin count, and each refresh reloads the pending friend request count into
 * preferences and the home badge.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.CoinMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ImageCropper.ImageCropperActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.achievements.Achievement;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.TemporaryUserListApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.PermissionUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaAmazon.ObtaniaAmazonS3Manager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaCountDownTimer.ObtaniaCountDownTimerManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaSystemUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile adapter is fed the local user plus coin data from the locally stored UserAccount,
 * which remote profiles do not have.
 */
public class LocalUserProfileFragment extends BaseProfileFragment
{
    public static LocalUserProfileFragment newInstance()
    {
        return new LocalUserProfileFragment();
    }

    @Override
    public String getScreenTitle()
    {
        return ObtaniaApplication.getResourceString(R.string.profile);
    }

    /**
     * Location the camera intent was told to write to. startTakeImageFlow sets it, the
     * CameraRequestCode result reads it, and onCreateView restores it from KEY_IMAGE_FILE after
     * recreation.
     */
    Uri tempFileUri;

    /**
     * The first two codes are permission request codes that come back through onPermissionVerify;
     * the last three are activity result codes. All must stay distinct because each result handler
     * switches on the code alone.
     */
    private static final int CustomRequestCode_ChooseFromGallery = 1000;
    private static final int CustomRequestCode_TakePhoto = 1010;
    private static final int PhotoGalleryRequestCode = 2000;
    private static final int CameraRequestCode = 3000;
    private static final int CropperRequestCode = 4000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The fragment can be recreated while the camera app is open; without this restore, the
        // camera result would arrive with tempFileUri null and nothing would reach the cropper.
        if(savedInstanceState != null)
        {
            String imageFile = savedInstanceState.getString(KEY_IMAGE_FILE);
            if(!TextUtils.isEmpty(imageFile))
            {
                this.tempFileUri = Uri.parse(imageFile);
            }
        }

        return view;
    }

    @Override
    public void onNavigateTo()
    {
        AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.Own_Profile);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Created here because onResume attaches it to the list, and onResume always runs after
        // onViewCreated.
        timerManager = new ObtaniaCountDownTimerManager();
        // Read once from preferences. updateUserUi returns early while this is null, because the
        // adapter needs the account's coin balance and countdown.
        localUserAccount = AppPrefs.getLocalUserAccount();
    }

    @Override
    protected BaseProfileAdapter getBaseProfileAdapter()
    {
        return new LocalUserProfileAdapter();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Uri fileUri = null;

        // Gallery and camera results only set fileUri, and the shared block at the end then starts
        // the cropper. The cropper's own result triggers the upload instead. A result other than
        // RESULT_OK leaves fileUri null, so nothing follows.
        switch(requestCode)
        {
            case PhotoGalleryRequestCode:
            {
                if(resultCode == Activity.RESULT_OK)
                {
                    fileUri = data.getData();
                }
                break;
            }

            case CameraRequestCode:
            {
                if(resultCode == Activity.RESULT_OK)
                {
                    fileUri = tempFileUri;
                }
                break;
            }

            case CropperRequestCode:
            {
                if(resultCode == Activity.RESULT_OK)
                {
                    final File cropperFile = ImageCropperActivity.ParseResult(resultCode, data);
                    // Posts the upload as a later message on this thread's looper, so it starts
                    // only after onActivityResult has returned.
                    Handler h = new Handler();
                    h.post(() -> uploadUserProfileImage(cropperFile));
                }
                break;
            }
        }

        if(fileUri != null)
        {
            // The cropper reports back under CropperRequestCode, which brings control back into
            // this method to upload the cropped file.
            new ImageCropperActivity.ImageCropperBuilder(fileUri)
                .setCircleFrameMode()
                .Start(this, CropperRequestCode);
        }
    }

    /**
     * Covers the screen, uploads the file to S3, then passes the returned URL to UpdateUserImage.
     * The loading screen is dismissed with a toast on each outcome: API success, API error, or a
     * cancelled upload.
     */
    public void uploadUserProfileImage(final File croppedFile)
    {
        showLoadingScreen(ObtaniaApplication.getResourceString(R.string.uploading), -1, getActionBarColor(), false);
        ObtaniaAmazonS3Manager.getInstance().uploadUserImage(croppedFile, new ObtaniaAmazonS3Manager.UploadListener(){

            @Override
            public void onComplete(final String url)
            {
                super.onComplete(url);

                ApiRequest.UpdateUserImage(url, new LocalUserProfileResultsApiCallback(null){

                    @Override
                    public void fixAndCommitResults(final ObtaniaResponse<LocalUserProfileResults> returnedLocalUserProfileResults)
                    {
                        // The base callback handles the returned profile results before the
                        // loading screen closes and the success toast appears.
                        super.fixAndCommitResults(returnedLocalUserProfileResults);
                        dismissLoadingScreen(null);
                        ObtaniaToast.show(R.string.new_profile_image_was_successfully_uploaded);
                    }

                    @Override
                    public void onErrorCaught()
                    {
                        dismissLoadingScreen(null);
                        ObtaniaToast.show(R.string.error_uploading_image);
                    }
                });
            }

            @Override
            public void onCanceled(final Exception exception)
            {
                super.onCanceled(exception);
                dismissLoadingScreen(null);
                ObtaniaToast.show(R.string.error_uploading_image);
            }
        });
    }

    @Override
    public void showBlockingLoadingScreen()
    {
        // Same blocking overlay as the upload screen, but with no message text.
        super.showLoadingScreen(null, -1, getActionBarColor(), false);
    }

    private UserAccount localUserAccount;
    private ObtaniaCountDownTimerManager timerManager;

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        hideSoftKeyboard();

        // The id 1 is added to pendingApiCallIds and also given to the callback built with this
        // fragment, which ties this call to that list.
        final int getPendingFriendRequestsRequestCode = 1;
        pendingApiCallIds.add(getPendingFriendRequestsRequestCode);
        ApiRequest.GetPendingFriends(new TemporaryUserListApiCallback(this, getPendingFriendRequestsRequestCode){

            @Override
            public void onSuccessResult(final ObtaniaResponse<ArrayList<User>> returnedUsers)
            {
                super.onSuccessResult(returnedUsers);

                // The response can arrive after the fragment is detached; the count is stored and
                // the badge updated only while an activity is attached.
                if(getActivity() != null)
                {
                    AppPrefs.getInstance().setPendingFriendRequests(returnedUsers.results.size());

                    // Only HomeActivity exposes a notification badge updater, so other hosts just
                    // get the stored count.
                    if(getActivity() instanceof HomeActivity)
                    {
                        ((HomeActivity)getActivity()).getNotificationBadgeUpdater().updatePendingFriendRequests();
                    }
                }
            }
        });
    }

    @Override
    protected void updateUserUi()
    {
        // Needs localUserAccount as well as a valid user, because the coin balance and
        // millisecondsRemainingUntilObdaDor both come from the account.
        if(!isAdded() || user == null  || !user.isValid() || localUserAccount == null)
        {
            return;
        }

        baseProfileAdapter.setArguments(localUser, localUserAccount.getCoinBalance(), localUserAccount.realmGet$coins().realmGet$millisecondsRemainingUntilObdaDor());
    }

    @Override
    protected void updateUi()
    {
        if(!isAdded() || user == null  || !user.isValid())
        {
            return;
        }

        super.updateUi();
    }

    @Override
    protected int getMqttReceiverPriority()
    {
        // Returns one more than the base priority, for example 5 becomes 6; subscribeToTopics
        // builds its receiver with this value.
        return super.getMqttReceiverPriority() +  1;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Achievements are fetched again on every resume. The timer manager is attached to the
        // list here and detached in onPause, so it is bound only while the fragment is resumed.
        refreshAchievements();
        timerManager.attachToView(profileRecyclerView);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        timerManager.detachFromView();
    }

    private void refreshAchievements()
    {
        ApiRequest.GetUserAchievements(AppPrefs.getLocalUserId(), new BaseApiCallback<ObtaniaResponse<List<Achievement>>>() {
            @Override
            public void onSuccessResult(final ObtaniaResponse<List<Achievement>> returnedAchievements)
            {
                // Skips the update when the response has no results or the adapter has not been
                // created yet.
                if(returnedAchievements.results != null && baseProfileAdapter != null)
                {
                    baseProfileAdapter.setAchievementsList(returnedAchievements.results);
                }
            }
        });
    }

    public void showUserProfilePhotoBottomSheetDialog(final Fragment fragment)
    {
        // The COPPA restriction check comes first. Permitted users get a two-row sheet, and each
        // row asks PermissionUtils to verify its permission under its own custom code. Restricted
        // users see the restriction dialog instead.
        if(ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.UploadPhotos))
        {
            BaseBottomSheetDialogFragment
                    .newInstance()
                    .addSimpleTextRow("Take Photo", v -> PermissionUtils.verifyCameraPermissions(fragment, CustomRequestCode_TakePhoto))
                    .addSimpleTextRow("Choose from Library", v -> PermissionUtils.verifyGalleryPermission(fragment, CustomRequestCode_ChooseFromGallery))
                    .setDismissAfterClick(true)
                    .show(this);
        }
        else
        {
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.UploadPhoto, getActivity());
        }

    }

    @Override
    public void onPermissionVerify(final int requestCode, final boolean isGranted)
    {
        // A denial for either photo code stops here. Any other request code falls through the
        // switch without effect.
        if(!isGranted && (requestCode == CustomRequestCode_ChooseFromGallery || requestCode == CustomRequestCode_TakePhoto))
        {
            return;
        }

        switch(requestCode)
        {
            case CustomRequestCode_ChooseFromGallery:
            {
                startChooseImageFlow();
                break;
            }

            case CustomRequestCode_TakePhoto:
            {
                startTakeImageFlow();
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Hands the system result to PermissionUtils together with the two photo codes; the
        // outcome comes back through onPermissionVerify.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new int[]{CustomRequestCode_ChooseFromGallery, CustomRequestCode_TakePhoto});
    }

    private void startTakeImageFlow()
    {
        // The returned URI is where the camera writes the photo. It is kept because the
        // CameraRequestCode branch reads it instead of the result intent.
        this.tempFileUri = ObtaniaSystemUtils.StartCameraIntent(this, CameraRequestCode);
    }

    private void startChooseImageFlow()
    {
        ObtaniaSystemUtils.StartPhotoGalleryIntent(this, PhotoGalleryRequestCode);
    }

    protected static final String KEY_IMAGE_FILE = "KEY_IMAGE_FILE";

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saved only when a camera flow has set it; onCreateView reads it back under the same key.
        if(tempFileUri != null)
        {
            outState.putString(KEY_IMAGE_FILE, tempFileUri.toString());
        }
    }

    @Override
    protected void subscribeToTopics()
    {
        // Uses getMqttReceiverPriority, so the override above sets this receiver's priority.
        mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority());
        mqttBroadcastReceiver.addTopicHandler((topic, jsonMessage, realmUserInfo) -> {

            // Messages that fail to parse, or that have no user interaction, are ignored.
            CoinMqtt coinMqtt = GsonUtils.fromJson(jsonMessage, CoinMqtt.class);
            if(coinMqtt == null || coinMqtt.getUserInteraction() == null)
            {
                return;
            }

            Realm realm = ObtaniaApplication.getDefaultRealm();
            // Finds the stored account whose identifier matches the user id carried in the
            // message.
            UserAccount account = realm.where(UserAccount.class).equalTo("identifier", coinMqtt.getUserInteraction().getUserId()).findFirst();

            Coins coins = account.getCoins();
            if (coins != null)
            {
                // Realm writes need a transaction. setCoins keeps the stored obdaDorAmount and
                // remaining milliseconds, and replaces only the coin count and the timestamp with
                // the values from the message.
                realm.beginTransaction();
                account.setCoins(
                        coins.realmGet$obdaDorAmount(),
                        coinMqtt.getCoins(),
                        coins.realmGet$millisecondsRemainingUntilObdaDor(),
                        coinMqtt.getUserInteraction().getTimestampInMilliseconds());
                realm.commitTransaction();
            }

            // Closes the instance obtained from getDefaultRealm in this handler.
            realm.close();

        }, Topic.UserCoins(localUser.realmGet$identifier()));
        // Registered only after the handler and topic are added.
        mqttBroadcastReceiver.register();
    }

}
