/*
 * Runs the showcase editor screen: it loads an existing showcase from Realm or starts an empty
 * one, lets the user place obtania stickers, text and a background on the playground view, and
 * saves the result. An existing body goes through handleShowcaseBody, which fetches any obtania
 * missing from Realm, then cleanShowcaseBodyData, which drops stickers that can't be shown, then
 * loadShowcaseBody. Saving goes from the save button to a permission check (code 1020), then
 * onPermissionVerify, executeResult, uploadShowcase (screenshot and background uploads) and
 * finally saveShowcase (create or update call). The permission flow shares executeResultCode and
 * tempFileUri across callbacks, and bottomSheetEnable and loadingShowcaseBody gate the bottom
 * sheet and the loading screen's back handler.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;


import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import android.app.Activity;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.obtania.obtania.R;
import com.obtania.obtania.Classes.Components.ViewModels.PropertyOwnedViewModel;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;
import com.obtania.obtania.Classes.Models.MqttMessages.ShowcaseMqtt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.ShowcaseData;
import com.obtania.obtania.models.realm.ShowcaseItem;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.Classes.ViewControllers.Collection.SelectObtaniaForMyCollectionActivity;
import com.obtania.obtania.classes.viewcontrollers.imagecropper.ImageCropperActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.networking.ApiError;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.Networking.ChainFetcher.FetcherManager;
import com.obtania.obtania.Networking.ChainFetcher.ObtaniaFetcher;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.LockDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.HueColorPickerView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaNestedScrollView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.utils.FileUtils;
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils;
import com.obtania.obtania.quiddcore.sources.utils.quiddamazon.ObtaniaAmazonS3Manager;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the playground view's item, drag and frame callbacks and the channel adapter's click
 * callbacks, plus hue picker and permission results, and turns them into view changes, activity
 * launches or dialogs.
 */
public class ShowcasePlaygroundEditorFragment extends ObtaniaBaseFragment implements ShowcasePlaygroundEditorInterface, HueColorPickerView.HueColorPickerListener, PermissionUtils.PermissionVerificationInterface
{
    PropertyOwnedViewModel viewModel;
    ShowcasePlaygroundChannelAdapter adapter;
    ObtaniaNestedScrollView scrollView;
    LinearRecyclerView linearRecyclerView;
    ShowcasePlaygroundView showcasePlaygroundView;
    ObtaniaImageView textButton, backgroundButton, obtaniaButton;
    /**
     * Replaced in onViewCreated by the KEY_COLOR argument; tints the save button and the loading
     * screens and is passed to the adapter.
     */
    int mainColor = -1;
    HueColorPickerView hueColorPickerView;
    View hueColorPickerParent;
    /**
     * The Realm record being edited. It stays null for a new showcase, and uploadShowcase reads it
     * to keep an unchanged background and to bump the data version.
     */
    ShowcaseBody showcaseBody;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * While false, any drag of the bottom sheet is snapped back to collapsed. It turns true once
     * updateBottomSheet has sized the sheet, false again while the frame controller is open, and
     * true when it closes.
     */
    boolean bottomSheetEnable = false;
    View bottomSheet, bottomSheetButtons, rootView;
    CardView bottomSheetButtonsContainer;
    View frameController, frameMinusButton, framePlusButton, disableView;
    SeekBar frameSeekbar;
    /**
     * True from handleShowcaseBody until loadShowcaseBody; the loading screen's back handler acts
     * only while it is set.
     */
    boolean loadingShowcaseBody = false;
    /**
     * Taken from the arguments with -1 as the default. saveShowcase creates a new showcase when it
     * is -1 or less and updates this identifier otherwise.
     */
    int showcaseId = -1;
    /**
     * Kept in a field so that back pressed during loading can cancel the obtania fetch.
     */
    FetcherManager fetcherManager;
    /**
     * Cropped image last applied as the background in onActivityResult.
     */
    Bitmap lastImage;
    File lastImageFile;
    View saveButton;
    /**
     * Output target returned when the camera intent starts; the 3000 result crops from this uri,
     * so it must survive until that result arrives.
     */
    Uri tempFileUri;
    /**
     * Last hue picked. uploadShowcase reads the colour from the view's background drawable, not
     * from this field.
     */
    int backgroundColor;

    @Override
    protected int getLayoutForFragment()
    {
        return R.layout.fragment_showcase_playground_editor;
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * bundle. The click lambdas below reference showcasePlaygroundView before it is looked up;
     * they only run later and still null-check it.
     */
    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to 0xFF00FF00 when the caller passes no colour.
        this.mainColor = bundle.getInt("KEY_COLOR", 0xFF00FF00);
        this.showcaseId = bundle.getInt("KEY_SHOWCASE_ID", -1);
        // Only a positive id triggers the Realm lookup; with any other value showcaseBody stays
        // null and the screen behaves as a new showcase.
        if (this.showcaseId > 0)
        {
            this.showcaseBody = getRealm().where(ShowcaseBody.class).equalTo("identifier", this.showcaseId).findFirst();
        }

        this.rootView = rootView;
        // Scoped to the hosting activity, so every fragment in that activity gets the same
        // PropertyOwnedViewModel instance.
        this.viewModel = new ViewModelProvider(this.getActivity()).get(PropertyOwnedViewModel.class);
        this.scrollView = rootView.findViewById(R.id.scrollView);
        // Locked by default. The keyboard callback in onResume unlocks it while the soft keyboard
        // is up and locks it again after the keyboard hides.
        this.scrollView.setScrollLock(true);

        this.frameController = rootView.findViewById(R.id.frame_controller);
        this.frameSeekbar = rootView.findViewById(R.id.seek_bar);
        this.frameMinusButton = rootView.findViewById(R.id.frame_minus_button);
        this.framePlusButton = rootView.findViewById(R.id.frame_plus_button);
        this.hueColorPickerParent = rootView.findViewById(R.id.hue_color_picker_parent);
        this.hueColorPickerView = rootView.findViewById(R.id.hue_color_picker);
        this.hueColorPickerView.setListener(this);

        this.adapter = new ShowcasePlaygroundChannelAdapter(this.viewModel, this, this, this.mainColor);
        this.linearRecyclerView = rootView.findViewById(R.id.list);
        // vertical
        this.linearRecyclerView.setOrientation(1);
        // Hidden until updateBottomSheet runs after the first layout pass, which also refreshes
        // the adapter.
        this.linearRecyclerView.setVisibility(View.GONE);
        this.linearRecyclerView.setHasFixedSize(true);
        this.linearRecyclerView.setNestedScrollingEnabled(true);
        this.linearRecyclerView.setAdapter(this.adapter);

        this.disableView = rootView.findViewById(R.id.disableView);
        this.disableView.setVisibility(View.GONE);
        // The overlay shown during frame control takes taps outside the controller and asks the
        // playground view to end frame control.
        this.disableView.setOnClickListener(v -> ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView.endFrameControl());

        this.saveButton = rootView.findViewById(R.id.saveBtn);
        this.saveButton.setBackgroundColor(this.mainColor);
        // Three outcomes: a dialog when the view has no valid item, a plain cancel back to the
        // activity when nothing changed, and otherwise the permission check that leads to the
        // upload.
        this.saveButton.setOnClickListener(v ->
        {
            if (showcasePlaygroundView == null)
            {
                return;
            }

            if (!showcasePlaygroundView.hasValidItem())
            {
                FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.no_stickers_message, -1).setDeclineText(R.string.ok).hideAcceptButton());
                return;
            }

            if (!showcasePlaygroundView.isShowcaseUpdated())
            {
                ((ShowcasePlaygroundEditorActivity) getActivity()).sendCancel();
            }
            else
            {
                // Code 1020 is routed by executeResult to uploadShowcase once the permission is
                // granted, and onPermissionVerify shows the gallery lock dialog if it is denied.
                PermissionUtils.verifyGalleryPermission(ShowcasePlaygroundEditorFragment.this, 1020);
            }
        });

        this.backgroundButton = rootView.findViewById(R.id.back_ground_button);
        // Offers three background sources. The colour option only reveals the hue picker;
        // onColorPicked applies each colour live and onColorPickEnded hides the picker again.
        this.backgroundButton.setOnClickListener(v ->
        {
            if (getActivity() == null || isDetached())
            {
                return;
            }

            // The device option requests gallery permission (1000), the photo option camera
            // permission (1010).
            // executeResult maps 1000 to the gallery intent and 1010 to the camera intent.
            BaseBottomSheetDialogFragment.newInstance()
                    .addSimpleTextRow(R.string.action_create_from_device, v1 -> PermissionUtils.verifyGalleryPermission(ShowcasePlaygroundEditorFragment.this, 1000))
                    .addSimpleTextRow(R.string.action_take_photo_menu, v1 -> PermissionUtils.verifyCameraPermissions(ShowcasePlaygroundEditorFragment.this, 1010))
                    .addSimpleTextRow(R.string.action_pick_a_color, v1 -> hueColorPickerParent.setVisibility(View.VISIBLE))
                    .setDismissAfterClick(true).show(getActivity());
        });

        this.obtaniaButton = rootView.findViewById(R.id.obtania_button);
        // This listener is removed while an item is dragged and reinstalled in
        // onShowCaseViewFinishItemMovement, because the button then acts as a trash target.
        this.obtaniaButton.setOnClickListener(v -> SelectObtaniaForMyCollectionActivity.StartMe(ShowcasePlaygroundEditorFragment.this));

        this.textButton = rootView.findViewById(R.id.text_button);
        this.textButton.setOnClickListener(v ->
        {
            if (showcasePlaygroundView == null)
            {
                return;
            }
            // Text is added by the playground view itself; the fragment only forwards the tap.
            showcasePlaygroundView.autoAddText();
        });

        this.showcasePlaygroundView = rootView.findViewById(R.id.showcase_playground_view);
        this.bottomSheet = rootView.findViewById(R.id.bottom_sheet);

        this.bottomSheetButtonsContainer = rootView.findViewById(R.id.bottom_sheet_buttons_container);
        this.bottomSheetButtons = rootView.findViewById(R.id.bottom_sheet_buttons);

        this.bottomSheetEnable = false;
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so the layout must place bottom_sheet accordingly.
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheet);
        // Not hideable, so the sheet can go no lower than its peek height.
        this.bottomSheetBehavior.setHideable(false);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {
                // Dragging is cancelled rather than blocked: the state is forced back to collapsed
                // whenever a drag starts while the sheet is disabled.
                if (newState == BottomSheetBehavior.STATE_DRAGGING && !bottomSheetEnable)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {
            }
        });


        this.showcasePlaygroundView.setShowCaseEditorFragment(this);
        // The view receives the same behavior instance so it can change the sheet state itself.
        this.showcasePlaygroundView.setBottomSheetBehavior(this.bottomSheetBehavior);

        if (this.showcaseBody != null)
        {
            // Loading begins before the bottom sheet is sized; the loading screen covers the
            // editor until loadShowcaseBody dismisses it.
            handleShowcaseBody(this.showcaseBody);
        }


        // Posted so the heights read in updateBottomSheet are measured values from a completed
        // layout pass, not zero.
        this.rootView.post(this::updateBottomSheet);

        // A null showcaseBody counts as "create new" for analytics, and an existing one as "open
        // for edit", reported with its id.
        if (this.showcaseBody == null)
        {
            User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
            if (user != null)
            {
                AnalyticsLibraryManager.INSTANCE.trackShowcase_CreateNewTapped(user.identifier, user.getUsername());
            }
        }
        else
        {
            User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
            if (user != null)
            {
                AnalyticsLibraryManager.INSTANCE.trackShowcase_OpenForEditTapped(user.identifier, user.getUsername(), this.showcaseId);
            }
        }

        // The nudge is shown only while the preference still reports NUDGE_SHOWCASE_KEY as
        // unviewed; the host activity must be an ObtaniaBaseActivity for the cast.
        if (AppPrefs.getInstance().isNudgeUnviewed("NUDGE_SHOWCASE_KEY"))
        {
            FloatingViewManager.INSTANCE.addNudge(((ObtaniaBaseActivity) getActivity()), getString(R.string.showcase_nudge_title), getString(R.string.showcase_nudge_description));
        }
    }

    /**
     * Captures the playground as a bitmap on the calling thread, then writes it to a file and
     * uploads it inside AsyncTask.execute. The S3 completion decides how the background is stored
     * before saveShowcase sends everything, and any upload failure goes to uploadCanceled.
     */
    private void uploadShowcase()
    {
        showLoadingScreen(getString(R.string.saving_label), -1, ShowcasePlaygroundEditorFragment.this.mainColor, false);

        Bitmap bitmap = ObtaniaUtils.screenShot(showcasePlaygroundView);
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Saved at quality 100; the resulting file is what goes to the Showcase bucket.
                File imageFile = FileUtils.SaveImage(bitmap, 100);
                ObtaniaAmazonS3Manager.getInstance().uploadUserImageSync(ObtaniaAmazonS3Manager.BucketKey.Showcase, imageFile, new ObtaniaAmazonS3Manager.UploadListener()
                {
                    @Override
                    public void onComplete(final String path)
                    {
                        super.onComplete(path);

                        Drawable background = showcasePlaygroundView.getBackground();
                        // Four cases, checked in order. Unchanged background on a valid existing
                        // body reuses the stored data's background. A null drawable is saved as
                        // -1. A ColorDrawable is saved as its colour int. Anything else, such as
                        // the BitmapDrawable from the cropper, is uploaded as its own image first.
                        if (!showcasePlaygroundView.isBackgroundChanged() && showcaseBody != null && showcaseBody.isValid())
                        {
                            //User didn't changed the background so we will keep the last one.
                            ShowcaseData showcaseData = showcasePlaygroundView.toShowcaseData(showcaseBody.getShowcaseData());
                            // path is the uploaded screenshot; it is sent as "img" while the
                            // background information stays inside showcaseData.
                            saveShowcase(showcaseId, path, showcaseData);
                        }
                        else if (background == null)
                        {
                            //This is the default color
                            ShowcaseData showcaseData = showcasePlaygroundView.toShowcaseData(-1);
                            saveShowcase(showcaseId, path, showcaseData);
                        }
                        else if (background instanceof ColorDrawable)
                        {
                            //It's a color
                            int color = ((ColorDrawable) background).getColor();
                            ShowcaseData showcaseData = showcasePlaygroundView.toShowcaseData(color);
                            saveShowcase(showcaseId, path, showcaseData);
                        }
                        else
                        {
                            //It's a drawable so we are going to create a imageFile and upload it
                            File file = FileUtils.SaveImage(ObtaniaUtils.getImage(background), 100);
                            // Nested so saveShowcase runs only after both uploads succeed; a
                            // failure in either one ends in uploadCanceled.
                            ObtaniaAmazonS3Manager.getInstance().uploadUserImageSync(ObtaniaAmazonS3Manager.BucketKey.ShowcaseBackground, file, new ObtaniaAmazonS3Manager.UploadListener()
                            {
                                @Override
                                public void onComplete(String finalPath)
                                {
                                    ShowcaseData showcaseData = showcasePlaygroundView.toShowcaseData(finalPath);

                                    // The version bump happens only on this image-background
                                    // branch. For example, a stored version of 3 is saved as 4.
                                    if (ShowcasePlaygroundEditorFragment.this.showcaseBody != null && ShowcasePlaygroundEditorFragment.this.showcaseBody.isValidShowcaseBody())
                                    {
                                        ShowcaseData oldShowcaseData = ShowcasePlaygroundEditorFragment.this.showcaseBody.getShowcaseData();
                                        if (oldShowcaseData != null)
                                        {
                                            showcaseData.version = oldShowcaseData.version + 1;
                                        }
                                    }

                                    // The outer screenshot path is still the one saved as "img";
                                    // finalPath only reaches the request through the background
                                    // field of showcaseData.
                                    saveShowcase(showcaseId, path, showcaseData);
                                }

                                @Override
                                public void onCanceled(Exception e)
                                {
                                    uploadCanceled(e.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onCanceled(Exception e)
                    {
                        uploadCanceled(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Used for both upload and API failures. It dismisses the loading screen, logs the message,
     * and shows it in an OK-only dialog on the UI thread. If the fragment has no activity any
     * more, it skips the dialog.
     */
    private void uploadCanceled(String message)
    {
        dismissLoadingScreen(null);
        ObtaniaLog.log("SHOWCASE-ERROR", message);
        Activity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(() ->
                FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(message, null).hideDeclineButton().setAcceptText(R.string.ok)));
    }

    /**
     * Sends the serialized layout and screenshot path. On success it publishes the saved body over
     * MQTT and asks whether to make a post. On error it reports through uploadCanceled.
     */
    private void saveShowcase(int identifier, String imageFilePath, ShowcaseData showcaseData)
    {
        BaseApiCallback<ObtaniaResponse<ShowcaseBody>> callback = new BaseApiCallback<ObtaniaResponse<ShowcaseBody>>()
        {
            // Filled by onErrorResult so onErrorCaught can show the server's message; it stays
            // null when no error response was delivered, giving an empty message.
            ApiError apiError = null;

            @Override
            public void onSuccessResult(ObtaniaResponse<ShowcaseBody> result)
            {
                ShowcaseMqtt.publishShowcaseSave(AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()), result.results);
                dismissLoadingScreen(null);

                // Either choice returns the saved identifier to the activity: accepting passes
                // true, and dismissing the dialog passes false.
                FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.make_post_label, -1).setDeclineText(R.string.title_cancel).setAcceptText(R.string.label_action_make_post)
                        .setOnAcceptCallback(() -> ((ShowcasePlaygroundEditorActivity) getActivity()).sendResult(result.results.getIdentifier(), true))
                        .setOnDismissCallback(() -> ((ShowcasePlaygroundEditorActivity) getActivity()).sendResult(result.results.getIdentifier(), false))
                );

                User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
                AnalyticsLibraryManager.INSTANCE.trackShowcase_SaveTapped(user.identifier, user.getUsername(), showcaseId);
            }

            @Override
            public void onErrorResult(ObtaniaResponse errorResult)
            {
                this.apiError = errorResult.error;
                // The error is stored before delegating, so it is already set if the base callback
                // goes on to call onErrorCaught.
                super.onErrorResult(errorResult);
            }

            @Override
            public void onErrorCaught()
            {
                dismissLoadingScreen(null);
                uploadCanceled(this.apiError == null ? "" : this.apiError.message);
            }
        };

        // The keys are ShowcaseBody's: the layout JSON, the screenshot path and the attachment flag.
        HashMap<String, Object> body = new HashMap<>();
        body.put("data", GsonUtils.getDefaultGson().toJson(showcaseData));
        body.put("img", imageFilePath);
        body.put("a", true);
        // For example, showcaseId -1 (new) calls createShowCase, and 42 calls updateShowCase(42,
        // body).
        if (identifier <= -1)
        {
            NetworkHelper.getApiService().createShowCase(body).enqueue(callback);
        }
        else
        {
            NetworkHelper.getApiService().updateShowCase(identifier, body).enqueue(callback);
        }
    }

    /**
     * Collapses the sheet to exactly the space below the playground: with a root height of 1800 px
     * and a playground height of 1200 px, the peek height is 600 px. It then enables dragging and
     * shows and refreshes the channel list.
     */
    private void updateBottomSheet()
    {
        int peekHeight = this.rootView.getMeasuredHeight() - showcasePlaygroundView.getMeasuredHeight();
        this.bottomSheetBehavior.setPeekHeight(peekHeight);

        this.bottomSheetEnable = true;
        this.linearRecyclerView.setVisibility(View.VISIBLE);
        this.adapter.onRefresh();
    }

    /**
     * Returns without showing the loading screen when the body has no data or no item list.
     * Otherwise it keeps the loading screen up until every referenced obtania and its set are in
     * Realm, then filters the items.
     */
    private void handleShowcaseBody(ShowcaseBody showcaseBody)
    {
        if (showcaseBody == null || showcaseBody.getShowcaseData() == null || showcaseBody.getShowcaseData().items == null)
        {
            return;
        }

        this.loadingShowcaseBody = true;
        showLoadingScreen(null, -1, this.mainColor, false);
        // Posted so the back-press listener attaches after the loading screen is shown. Back while
        // loading cancels any obtania fetch and closes the editor.
        new Handler().post(() -> setLoadScreenBackPressListener((dialog, which) ->
        {
            if (ShowcasePlaygroundEditorFragment.this.getActivity() == null || !ShowcasePlaygroundEditorFragment.this.loadingShowcaseBody)
            {
                return;
            }

            if (ShowcasePlaygroundEditorFragment.this.fetcherManager != null)
            {
                ShowcasePlaygroundEditorFragment.this.fetcherManager.cancel(true);
            }

            ((ShowcasePlaygroundEditorActivity) ShowcasePlaygroundEditorFragment.this.getActivity()).sendCancel();
        }));

        // Collects each distinct non-negative obtania id whose Obtania, or its set, is not in Realm
        // yet. Items without obtaniaInfo are skipped.
        ArrayList<Integer> quiddsToFetch = new ArrayList<>();
        for (ShowcaseItem item : showcaseBody.getShowcaseData().items)
        {
            if (item.obtaniaInfo == null)
            {
                continue;
            }

            int obtaniaId = item.obtaniaInfo.obtaniaId;
            // contains takes an Object, so the int is boxed and compared by value. Ids below zero
            // are never fetched.
            if (quiddsToFetch.contains(obtaniaId) || obtaniaId < 0)
            {
                continue;
            }

            Obtania obtania = getRealm().where(Obtania.class).equalTo("identifier", obtaniaId).findFirst();
            // An obtania that is cached without its set is fetched again, because
            // cleanShowcaseBodyData needs the full record.
            if (obtania == null || obtania.getObtaniaSet() == null)
            {
                quiddsToFetch.add(item.obtaniaInfo.obtaniaId);
            }
        }

        // Everything is cached locally, so the fetch is skipped and the items are filtered at once.
        if (quiddsToFetch.size() == 0)
        {
            cleanShowcaseBodyData(showcaseBody);
        }
        else
        {
            this.fetcherManager = new FetcherManager();
            this.fetcherManager.addFetcher(new ObtaniaFetcher(quiddsToFetch));
            // Filtering runs from the fetcher callback, so items are checked against whatever the
            // fetch stored in Realm.
            this.fetcherManager.setCallback(manager -> cleanShowcaseBodyData(showcaseBody));
            this.fetcherManager.execute();
        }
    }

    /**
     * Removes, in place, the items the user can't show. Figures are always removed, unknown
     * product types are removed silently, and other products stay only when the cached Obtania is
     * usableInShowcase. Items without obtaniaInfo are kept. It then loads the body directly or
     * after an alert.
     */
    private void cleanShowcaseBodyData(ShowcaseBody showcaseBody)
    {
        ShowcaseData showcaseData = showcaseBody.getShowcaseData();

        boolean quiddsToRemove = false;
        boolean figureToRemove = false;
        if (showcaseData != null)
        {
            ArrayList<ShowcaseItem> items = showcaseData.items;

            // Walks backwards because items.remove(i) removes by index; going forward would skip
            // the element that slides into position i.
            for (int i = items.size() - 1; i >= 0; i--)
            {
                ShowcaseItem item = items.get(i);
                if (item.obtaniaInfo == null)
                {
                    continue;
                }

                int obtaniaId = item.obtaniaInfo.obtaniaId;
                switch (ObtaniaProductTypeDataExtKt.getProductTypeById(Enums.ObtaniaProductType.Companion, item.obtaniaInfo.productType))
                {
                    case Figure:
                        figureToRemove = true;
                        items.remove(i);
                        break;

                    case Unknown:
                        items.remove(i);
                        break;

                    default:
                        Obtania obtania = getRealm().where(Obtania.class).equalTo("identifier", obtaniaId).findFirst();
                        if (obtania != null && obtania.usableInShowcase)
                        {
                            //User can use it on showcase
                        }
                        else
                        {
                            quiddsToRemove = true;
                            items.remove(i);
                        }
                        break;

                }
            }
        }

        // Removing only Unknown items sets neither flag, so the body loads with no alert.
        if (!quiddsToRemove && !figureToRemove)
        {
            loadShowcaseBody(showcaseBody);
            return;
        }

        // The message depends on what was removed. Both kinds give the combined obtania-and-figure
        // alert, for example one figure plus one locked obtania.
        int messageId;
        if (quiddsToRemove && figureToRemove)
        {
            messageId = R.string.obtania_figure_sticker_alert;
        }
        else if (figureToRemove)
        {
            messageId = R.string.figure_sticker_alert;
        }
        else//quiddsToRemove == true
        {
            messageId = R.string.obtania_sticker_alert;
        }

        // The loading screen stays up behind this dialog. OK loads the remaining items, and
        // cancelling the dialog closes the editor through the activity.
        FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.locked_obtania_title, messageId).setDeclineText(R.string.title_cancel).setAcceptText(R.string.ok)
                .setOnAcceptCallback(() -> loadShowcaseBody(showcaseBody))

                .setOnCancelCallback(() -> ((ShowcasePlaygroundEditorActivity) ShowcasePlaygroundEditorFragment.this.getActivity()).sendCancel()));

    }

    /**
     * Clearing loadingShowcaseBody after the dismiss makes the loading screen's back handler a
     * no-op from now on.
     */
    private void loadShowcaseBody(ShowcaseBody showcaseBody)
    {
        this.showcasePlaygroundView.setInitialData(showcaseBody, false);
        dismissLoadingScreen(null);
        this.loadingShowcaseBody = false;
    }

    /**
     * Quietly ignores a null obtania, such as a cancelled selection result, and a fragment that
     * has lost its views or activity. Otherwise it collapses the sheet so the new sticker is
     * visible.
     */
    private void addObtaniaToShowCaseView(Obtania obtania)
    {
        if (this.bottomSheetBehavior == null || this.showcasePlaygroundView == null || obtania == null || getActivity() == null)
        {
            return;
        }
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.showcasePlaygroundView.autoAddObtania(obtania);
    }

    @Override
    public void onColorPickStarted()
    {
    }

    /**
     * The keyboard callback hides the bottom sheet and frees scrolling while typing, then restores
     * both 100 ms after the keyboard hides. On API 23 and later, a permission granted in
     * onPermissionVerify is acted on here; earlier versions act at once.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        ObtaniaViewUtils.setSoftKeyboardCallback(getView(), new ObtaniaViewUtils.SoftKeyboardCallback()
        {
            @Override
            public void onKeyboardShow()
            {
                bottomSheet.setVisibility(View.GONE);
                scrollView.setScrollLock(false);
            }

            @Override
            public void onKeyboardHide()
            {
                new Handler().postDelayed(() ->
                {
                    showcasePlaygroundView.requestFocus();
                    bottomSheet.setVisibility(View.VISIBLE);
                    scrollView.setScrollLock(true);
                }, 100);
            }
        });

        if (this.executeResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            executeResult();
        }
    }

    /**
     * Applied to the view immediately on each pick. uploadShowcase later reads this ColorDrawable
     * back as the saved colour.
     */
    @Override
    public void onColorPicked(int color)
    {
        this.backgroundColor = color;
        this.showcasePlaygroundView.setBackgroundColor(color);
    }

    @Override
    public void onColorPickEnded()
    {
        this.hueColorPickerParent.setVisibility(View.GONE);
    }

    /**
     * Success needs no feedback; only a failed add shows an OK-only explanation dialog.
     */
    @Override
    public void onShowCaseViewAddedItem(int productType, boolean success)
    {
        if (success)
        {
            return;
        }

        // Product type 2 gets the figure-specific error text. All other failed adds get the obtania
        // text.
        if (productType == 2)
        {
            FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.locked_obtania_title, R.string.figure_sticker_error_body).setDeclineText(R.string.ok).hideAcceptButton());
        }
        else
        {
            FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.locked_obtania_title, R.string.obtania_sticker_error_body).setDeclineText(R.string.ok).hideAcceptButton());
        }
    }

    @Override
    public void onShowCaseViewStartedItemMovement(View item)
    {
        // While an item is dragged, the obtania button becomes a trash target and does nothing when
        // clicked.
        this.obtaniaButton.setImageResource(R.drawable.trashcan_icon);
        this.obtaniaButton.setOnClickListener(null);
        // The drag may start from a faded state left by an earlier hover over the trash target, so
        // alpha is reset.
        item.setAlpha(1);
    }

    /**
     * Restores the add icon and click action. The tag set by onShowCaseViewItemMoved decides
     * whether the drop was on the trash target: if so, Remove deletes the item and dismissing the
     * dialog puts it back.
     */
    @Override
    public void onShowCaseViewFinishItemMovement(int index, View item)
    {
        this.obtaniaButton.setImageResource(R.drawable.add_obtania);
        this.obtaniaButton.setOnClickListener(v -> SelectObtaniaForMyCollectionActivity.StartMe(ShowcasePlaygroundEditorFragment.this));
        item.setAlpha(1);
        if (item.getTag() != null)
        {
            FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog("Remove Item", "").setDeclineText("Cancel").setAcceptTextAndUpdateButton("Remove!")
                    .setOnAcceptCallback(() -> this.showcasePlaygroundView.removeItem(index))
                    .setOnDismissCallback(() -> this.showcasePlaygroundView.resetItem(index))
            );
        }
    }

    /**
     * The button's drawing rect is local, so it is shifted by the button's on-screen location to
     * compare with the touch rect in screen coordinates. For example, a rect (0,0,120,120) at
     * location (900,1700) becomes (900,1700,1020,1820).
     */
    @Override
    public void onShowCaseViewItemMoved(int index, View item, RectF touchScreenRect)
    {
        Rect rectf = new Rect();
        int[] locationButton = new int[2];

        this.obtaniaButton.getDrawingRect(rectf);
        this.obtaniaButton.getLocationOnScreen(locationButton);
        rectf.offset(locationButton[0], locationButton[1]);

        if (RectF.intersects(touchScreenRect, new RectF(rectf)))
        {
            Log.d("Trashcan", "Is Over TrashCan!!!");
            item.setAlpha(0.5f);
            // A non-null tag is the only marker onShowCaseViewFinishItemMovement checks to offer
            // removal.
            item.setTag(this.obtaniaButton);
        }
        else
        {
            item.setAlpha(1);
            item.setTag(null);
        }
    }

    /**
     * Swaps the sheet buttons for the frame controller, collapses and locks the sheet, and shows
     * the overlay. The seek bar, plus button and minus button all drive the frame of the item at
     * index.
     */
    @Override
    public void onShowCaseViewStartFrameController(int index, int currentFrame, int totalFrames)
    {
        if (this.frameController == null || this.bottomSheetButtons == null || this.frameSeekbar == null)
        {
            return;
        }
        this.bottomSheetButtons.setVisibility(View.GONE);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.bottomSheetEnable = false;
        this.disableView.setVisibility(View.VISIBLE);
        this.frameController.setVisibility(View.VISIBLE);

        // Progress values are zero-based frame indexes: 12 frames give a range of 0 to 11.
        this.frameSeekbar.setMax(totalFrames - 1);
        this.frameSeekbar.setProgress(currentFrame);
        // The listener is attached after the initial setProgress, so opening the controller
        // doesn't push currentFrame back to the view. fromUser is ignored, so later programmatic
        // setProgress calls also reach setObtaniaFrame.
        this.frameSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView != null)
                {
                    ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView.setObtaniaFrame(index, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        this.frameMinusButton.setOnClickListener(v ->
        {
            if (ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView != null)
            {
                // The view returns the frame it ended on, and the seek bar is set to it so the two
                // stay in step.
                int currentIndex = ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView.advanceObtaniaFrame(index, -1);
                ShowcasePlaygroundEditorFragment.this.frameSeekbar.setProgress(currentIndex);
            }
        });

        this.framePlusButton.setOnClickListener(v ->
        {
            if (ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView != null)
            {
                int currentIndex = ShowcasePlaygroundEditorFragment.this.showcasePlaygroundView.advanceObtaniaFrame(index, 1);
                ShowcasePlaygroundEditorFragment.this.frameSeekbar.setProgress(currentIndex);
            }
        });

    }

    /**
     * Undoes onShowCaseViewStartFrameController. The seek bar and button listeners are left
     * attached and are replaced the next time the controller opens.
     */
    @Override
    public void onShowCaseViewEndFrameController()
    {
        if (this.frameController == null || this.bottomSheetButtons == null)
        {
            return;
        }
        this.bottomSheetButtons.setVisibility(View.VISIBLE);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.bottomSheetEnable = true;
        this.disableView.setVisibility(View.GONE);
        this.frameController.setVisibility(View.GONE);
    }

    @Override
    public void onShowCaseAdapterChannelClicked(@NonNull Channel channel)
    {
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The selection screen is opened with the channel's identifier, after collapsing the sheet
        // so the canvas is visible on return.
        SelectObtaniaForMyCollectionActivity.StartMe(ShowcasePlaygroundEditorFragment.this, channel.identifier);
    }

    @Override
    public void onShowCaseAdapterItemClicked(@NonNull Obtania obtania)
    {
        addObtaniaToShowCaseView(obtania);
    }

    @Override
    public void onShowCaseAdapterItemDoubleTap(@NonNull Obtania obtania)
    {
        new ObtaniaViewerDialogFragmentBuilder()
                .setUserId(AppPrefs.getLocalUserId())
                .setObtaniaId(obtania.getId())
                .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.MANY_PAGES_WITH_SINGLE_QUIDDS)
                .show();
    }

    @Override
    public void onShowCaseAdapterItemLongClick(View v, @NonNull Obtania obtania)
    {
        // Long press starts a drag-and-drop of the obtania from the list item onto the playground.
        ShowcasePlaygroundView.StartDragAndDrop(v, obtania);
    }

    /**
     * Gallery (2000) and camera (3000) results both go to the cropper under 10000. A successful
     * crop becomes the playground background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 here is a obtania selection result. It is a separate namespace from the permission
        // code 1000.
        if (requestCode == 1000)
        {
            Obtania newObtania = SelectObtaniaForMyCollectionActivity.handleActivityResult(requestCode, resultCode, data);
            addObtaniaToShowCaseView(newObtania);
        }
        // picked from the gallery
        else if (requestCode == 2000)
        {
            // Requires RESULT_OK and a content uri; a cancelled pick does nothing.
            if (resultCode == Activity.RESULT_OK && data.getData() != null)
            {
                new ImageCropperActivity.ImageCropperBuilder(data.getData())
                        .setRectangleFrameMode(1f)
                        .Start(this, 10000);
            }
        }
        // taken with the camera
        else if (requestCode == 3000)
        {
            // The camera result carries no uri of its own, so the one saved when the camera
            // started is used.
            if (resultCode == Activity.RESULT_OK && this.tempFileUri != null)
            {
                new ImageCropperActivity.ImageCropperBuilder(this.tempFileUri)
                        .setRectangleFrameMode(1f)
                        .Start(this, 10000);
            }
        }
        // cropped image
        else if (requestCode == 10000 && resultCode == Activity.RESULT_OK)
        {
            Bitmap image = ImageCropperActivity.ParseBitmapResult(resultCode, data);
            if (image != null)
            {
                this.lastImage = image;
                this.lastImageFile = ImageCropperActivity.ParseResult(resultCode, data);
                // A BitmapDrawable background is neither null nor a ColorDrawable, so
                // uploadShowcase uploads it as a separate background image.
                this.showcasePlaygroundView.setBackground(new BitmapDrawable(getResources(), this.lastImage));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only codes 1000, 1010 and 1020 are handed to PermissionUtils, which reports back through
        // onPermissionVerify.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new int[]{1000, 1010, 1020});
    }

    /**
     * Pending action code from a granted permission; -1 means nothing pending.
     */
    int executeResultCode = -1;

    /**
     * A denied camera request (1010) shows the camera lock dialog, and a denied gallery or save
     * request (1000 or 1020) shows the gallery one. A grant stores the code for executeResult,
     * which runs at once only below API 23.
     */
    @Override
    public void onPermissionVerify(int requestCode, boolean permissionOk)
    {
        this.executeResultCode = -1;
        if (!permissionOk && requestCode == 1010)
        {
            LockDialogFragment.getCameraInstance().show(this);
        }
        else if (!permissionOk && (requestCode == 1000 || requestCode == 1020))
        {
            LockDialogFragment.getGalleryInstance().show(this);
        }
        else
        {
            this.executeResultCode = requestCode;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                executeResult();
            }
        }
    }

    /**
     * Maps 1000 to the gallery picker (result 2000), 1010 to the camera (result 3000), and 1020 to
     * the upload. Other codes do nothing. The code is reset afterwards so a later onResume does
     * not repeat the action.
     */
    private void executeResult()
    {
        switch (this.executeResultCode)
        {
            case 1000:
                ObtaniaSystemUtils.INSTANCE.StartPhotoGalleryIntent(this, 2000);
                break;

            case 1010:
                this.tempFileUri = ObtaniaSystemUtils.INSTANCE.StartCameraIntent(this, 3000);
                break;

            case 1020:
                uploadShowcase();
                break;
        }

        this.executeResultCode = -1;
    }

    /**
     * Floating views get the back press first. An edited showcase with at least one item asks
     * before leaving; accepting finishes the activity. An empty or unchanged showcase falls
     * through to the base handling.
     */
    @Override
    public boolean onBackPressed()
    {
        if (FloatingViewManager.INSTANCE.isBackConsumedByFloatingViews(this))
        {
            return true;
        }

        if (this.showcasePlaygroundView != null && this.showcasePlaygroundView.getTotalItems() > 0 && this.showcasePlaygroundView.isShowcaseUpdated())
        {
            User user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
            if (user != null)
            {
                AnalyticsLibraryManager.INSTANCE.trackShowcase_CloseDialogShown(user.identifier, user.getUsername(), this.showcaseId);
            }

            FloatingViewManager.addDialog(ShowcasePlaygroundEditorFragment.this, new ConfirmationDialog(R.string.title_exit_showcase, R.string.exit_message).setDeclineText(R.string.continue_label).setOnDeclineCallback(() ->
            {
                User cancelUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
                if (cancelUser != null)
                {
                    AnalyticsLibraryManager.INSTANCE.trackShowcase_CloseDialogCancelled(cancelUser.identifier, cancelUser.getUsername(), this.showcaseId);
                }
            }).setAcceptText(R.string.accept).setOnAcceptCallback(() -> getActivity().finish()));
            return true;
        }

        return super.onBackPressed();
    }
}
