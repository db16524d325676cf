/*
 * Input method service that shows the signed-in user's Obtania collection in a grid, with channel
 * filter chips, and sends a tapped image into the focused editor as rich content. A tap picks a
 * cache file name. Glide and a background task then download the image into the app cache,
 * re-encoding it if needed. Finally doCommitContent commits a content URI built from that same
 * name. The editor's accepted MIME types are read in onStartInput and shared with the tap path,
 * where supportedConversionTypesRemaining acts as a cursor so each rejected commit retries with
 * the next declared type until none remain. isObtaniaTappingLocked drops taps while a download is
 * still pending.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaKeyboard;

import android.app.AppOpsManager;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ChannelThumbnailOnClickListener;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ObtaniaSetThumbnailOnClickListener;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.StreamedCollectionAdapter;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.FilterTargetInterface;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.R;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.QBoardChannelsAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.GridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Input method that commits Obtania images into the focused editor via commitContent, converting the
 * image to another MIME type the editor accepts when the first commit is rejected.
 */
public class ObtaniaKeyboard extends InputMethodService implements FilterTargetInterface, QBoardOnObtaniaTappedInterface {
    /**
     * Log tag taken from the runtime class name, so it names the concrete service class.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Base context captured in onCreateInputView; the tap and cache paths read its cache
     * directory, so they rely on the input view having been created first.
     */
    private Context context;

    /**
     * Left null when no signed-in user exists, which is what onStartInputView tests before
     * toggling grid and message visibility.
     */
    private GridRecyclerView recyclerView;
    private StreamedCollectionAdapter streamedCollectionAdapter;
    private LinearRecyclerView channelFiltersRecyclerView;
    private QBoardChannelsAdapter channelFiltersAdapter;

    private ObtaniaTextView messageView;

    /**
     * Content MIME types declared by the current editor, refreshed on every onStartInput; the
     * conversion cursor indexes into this array from its front.
     */
    private String[] supportedMimeTypes;
    //Number of supported mime types remaining.
    private int supportedConversionTypesRemaining;

    @Override
    public View onCreateInputView() {
        context = getBaseContext();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the returned view is handed to the input method
        // framework, which places it in the keyboard window itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.q_board_component, null, false);

        messageView = viewGroup.findViewById(R.id.q_board_message);
        messageView.setVisibility(View.GONE);
        int userId = AppPrefs.getLocalUserId();
        // A user id of -1 is treated as no account: only the message is shown, and the grid, both
        // adapters and recyclerView stay unset.
        if (userId == -1) {
            String noAccount = getString(R.string.quiddboard_no_account, getString(R.string.app_name));
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(noAccount);
            ObtaniaLog.log(TAG, "Obtania user id not found.");
            return viewGroup;
        }

        // The same color is passed for both loading colors of the grid.
        int primaryColor = ObtaniaApplication.getResourceColor(R.color.transy_white);

        recyclerView = viewGroup.findViewById(R.id.recycler_view_quiddkeyboard);

        // Taps on grid items reach onObtaniaTapped through
        // setQBoardOnObtaniaTappedInterface(this); the channel and set thumbnail listeners have
        // empty onClick bodies, so those thumbnails do nothing inside the keyboard.
        streamedCollectionAdapter = new StreamedCollectionAdapter()
                .setLoadingColors2(primaryColor, primaryColor)
                .setUserId(userId)
                .setQBoardOnObtaniaTappedInterface(this)
                .setChannelThumbnailOnClickListener(new ChannelThumbnailOnClickListener(streamedCollectionAdapter) {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setObtaniaSetThumbnailOnClickListener(new ObtaniaSetThumbnailOnClickListener(streamedCollectionAdapter) {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .viewEntireCollection();

        recyclerView.setAdapter(streamedCollectionAdapter);
        // Starts loading the collection as soon as the adapter is attached.
        streamedCollectionAdapter.onRefresh();

        channelFiltersRecyclerView = viewGroup.findViewById(R.id.recycler_view_channelfilters_quiddkeyboard);
        // The channel adapter receives this service as its filter target, which is how a chip
        // change ends up in onFiltersChanged.
        channelFiltersAdapter = new QBoardChannelsAdapter(this, ObtaniaApplication.getResourceColor(R.color.savannah_yellow));

        channelFiltersRecyclerView.setOrientation(LinearLayout.HORIZONTAL);
        channelFiltersRecyclerView.setAdapter(channelFiltersAdapter);

        return viewGroup;
    }

    @Override
    public void onFiltersChanged() {
        // Reached only from the channel adapter, which exists only when a user was found, so the
        // grid adapter is set here.
        streamedCollectionAdapter.resetStickers();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // super runs first so the framework's current editor info is in place before the MIME
        // types are read below.
        super.onStartInput(attribute, restarting);

        // A new editor session clears any lock left by a load from the previous field, so taps are
        // not silently ignored after switching fields.
        isObtaniaTappingLocked = false;

        // Cached once per session; onObtaniaTapped reads its length on every tap, so it must be
        // set before any tap arrives.
        supportedMimeTypes = getTextEditorSupportedMimeTypes();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);

        // Editors that declare no content MIME types get a message instead of the grid. Without a
        // signed-in user there is no grid and the no-account message stays.
        if (recyclerView != null && (supportedMimeTypes == null || supportedMimeTypes.length == 0)) {
            recyclerView.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.VISIBLE);
            // getAppName yields an empty string on any failure, in which case the generic
            // application wording is used instead.
            String appName = getAppName(info);
            messageView.setText(ObtaniaApplication.getResourceString(R.string.quiddboard_unsupported_application, TextUtils.isEmpty(appName) ? ObtaniaApplication.getResourceString(R.string.the_application) : appName));
        } else if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }

        // Tracked on every input view start, including the unsupported-editor and no-account
        // cases.
        AnalyticsLibraryManager.INSTANCE.trackStickerKeyboardOpened(Enums.KeyboardType.ObtaniaKeyboard);
    }

    /**
     * Resolves the editor package's display label; every failure path, including an exception for
     * an unknown package, returns an empty string so the caller can fall back.
     */
    private static String getAppName(EditorInfo info) {
        if (info == null) {
            return "";
        } else {
            String packageName = info.packageName;
            if (TextUtils.isEmpty(packageName)) {
                return "";
            } else {
                PackageManager packageManager = ObtaniaApplication.getStaticContext().getPackageManager();
                if (packageManager == null) {
                    return "";
                }

                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (applicationInfo == null) {
                        return "";
                    }

                    CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                    if (applicationLabel == null) {
                        return "";
                    }

                    return applicationLabel.toString();
                } catch (Exception ex) {
                    return "";
                }
            }
        }
    }

    private Uri buildContentUri(String targetFileName) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(getResources().getString(R.string.keyboard_authority))
                .path(targetFileName)
                .build();
    }

    /**
     * Returns false if we fail to validate the package name.
     * Note that {@link EditorInfo#packageName} is not a trusted value.  Even though we do
     * our best to make sure that it is actually consistent with the package execution context,
     * it is totally possible that a malicious 3rd party app spoofs its package name.
     * For example, it is quite trivial for a malicious 3rd party app to rewrite
     * "android:packageName" attribute in its manifest and use the "sharedUserId" attribute
     * in order to have the same execution context as the package specified in
     * {@link EditorInfo#packageName}. This is not fundamentally difficult.  Those who do not
     * want to take such a risk can use {@link EditorInfoCompat#setContentMimeTypes(EditorInfo,
     * String[])} method.  {@link EditorInfoCompat#setContentMimeTypes(EditorInfo, String[])}
     * allows an input method editor to explicitly specify which set of MIME types are supported
     * in a secure manner.
     *
     * @param editorInfo {@link EditorInfo} passed to {@link #onStartInput(EditorInfo, boolean)}.
     * @return {@code true} if the client package name can be verified.
     */
    private boolean validatePackageName(EditorInfo editorInfo) {
        if (editorInfo == null) {
            return false;
        }
        String packageName = editorInfo.packageName;
        if (packageName == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No need to verify package name on API 23 and later.
            return true;
        }

        InputBinding inputBinding = getCurrentInputBinding();
        if (inputBinding == null) {
            ObtaniaLog.log(getClass().getSimpleName(), "inputBinding should not be null here. You are likely to be hitting b.android.com/225029");
            return false;
        }

        // Uid of the editor process bound to this input method; from KitKat,
        // AppOpsManager.checkPackage throws when the package does not belong to that uid, which
        // turns into false.
        int packageUid = inputBinding.getUid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                appOpsManager.checkPackage(packageUid, packageName);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        // Before KitKat the name must appear among the packages that share the uid; a null list
        // counts as no match.
        PackageManager packageManager = getPackageManager();
        String possiblePackageNames[] = packageManager.getPackagesForUid(packageUid);
        if (possiblePackageNames == null) {
            return false;
        }
        for (String possiblePackageName : possiblePackageNames) {
            if (packageName.equals(possiblePackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers whether the current editor accepts this image type; OTHER is never accepted.
     */
    private boolean supportedByEditor(ObtaniaGlide.ImageFileType imageFileType) {
        if (imageFileType == ObtaniaGlide.ImageFileType.OTHER) {
            return false;
        }
        String mimeType = imageFileType.getTypeString();
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo == null) {
            return false;
        }
        final InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return false;
        }
        // Check if this is really a valid package name or not.
        if (!validatePackageName(editorInfo)) {
            return false;
        }
        // Check if one of the types the editor accepts matches this mime type.
        final String[] editorSupportedContentMimeTypes =
                EditorInfoCompat.getContentMimeTypes(editorInfo);
        for (String supportedContentMimeType : editorSupportedContentMimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedContentMimeType)) {
                return true;
            }
        }
        return false;
    }

    private String[] getTextEditorSupportedMimeTypes() {
        // An empty array rather than null is returned when no editor is active, so callers can
        // read its length.
        String[] noMimeTypes = new String[0];
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo == null) {
            return noMimeTypes;
        }
        return EditorInfoCompat.getContentMimeTypes(editorInfo);
    }

    /**
     * Set while a tap's download is pending so further taps are dropped; cleared by the load
     * callbacks and by onStartInput.
     */
    boolean isObtaniaTappingLocked = false;

    @Override
    public void onObtaniaTapped(Obtania obtania) {
        // Reset to the full count on each tap, before the null and lock checks, so every tap
        // starts its conversion cursor at the editor's first type.
        supportedConversionTypesRemaining = supportedMimeTypes.length;
        if (obtania == null) {
            return;
        }
        if (isObtaniaTappingLocked) {
            return;
        }
        isObtaniaTappingLocked = true;
        final String originalFileName = obtania.realmGet$imageNameThumbnail();
        final int id = obtania.realmGet$identifier();
        // Keeps the original name when the editor accepts its type; otherwise it returns a
        // converted name, which already uses up one conversion type.
        final String targetFileName = fetchTargetFileNameFromSupportedMimeType(originalFileName);
        File file = new File(context.getCacheDir(), targetFileName);
        // A file already cached from an earlier tap is committed straight away without downloading
        // again.
        if (file.exists()) {
            isObtaniaTappingLocked = false;
            doCommitContent(obtania, originalFileName, targetFileName, id);
            return;
        }
        // The lock stays set until Glide or the write task reports back; success and failure both
        // release it.
        loadIfnToLocalCache(originalFileName, targetFileName, new ObtaniaGlide.ObtaniaGlideLoadingCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                isObtaniaTappingLocked = false;
                doCommitContent(obtania, originalFileName, targetFileName, id);
            }

            @Override
            public void onOnFail() {
                isObtaniaTappingLocked = false;
            }
        });
    }

    /**
     * Commits the cached file to the editor, and on rejection starts a converted copy whose commit
     * recurses back here.
     */
    private void doCommitContent(Obtania obtania, String originalFileName, String targetFileName, int id) {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        // Note that {@link InputConnection} and {@link EditorInfo} may be null.
        // PLEASE READ COMMENTS IN {@link #validatePackageName(EditorInfo)} when you make changes
        // in the following part.
        if (!validatePackageName(editorInfo)) {
            return;
        }
        final Uri contentUri = buildContentUri(targetFileName);
        // validatePackageName() rejects a null EditorInfo or package name,
        // so editorInfo is not null here.
        int inputContentInfoFlag;
        // API 25 and later carry the read grant through the commitContent flag; earlier versions
        // grant it explicitly to the editor package, and a failed grant is only logged while the
        // commit is still attempted.
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            inputContentInfoFlag = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            inputContentInfoFlag = 0;
            try {
                grantUriPermission(
                        editorInfo.packageName,
                        contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e(TAG, "grantUriPermission failed packageName=" + editorInfo.packageName
                        + " contentUri=" + contentUri, e);
            }
        }
        Bundle bundle = new Bundle();
        // The receiving ObtaniaKeyboardEditText reads "obtania_id" and "build_variant" from these
        // extras; renaming either key breaks that side.
        bundle.putInt("obtania_id", id);
        // The constant "Prod" is sent with every commit.
        bundle.putCharSequence("build_variant", "Prod");
        // The clip declares the MIME type of the file actually sent, which after a conversion
        // differs from the original's.
        String[] supportedMimeTypes = new String[]{ObtaniaGlide.getImageFileType(targetFileName).getTypeString()};
        final InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(
                contentUri,
                new ClipDescription("Obtania", supportedMimeTypes),
                null);
        boolean accepted = InputConnectionCompat.commitContent(
                getCurrentInputConnection(), editorInfo, inputContentInfo, inputContentInfoFlag, bundle);
        if (!accepted) {
            // The editor rejected the content; try converting to another supported type.
            ObtaniaLog.log(TAG, "Keyboard commitContent() failed. Application did not accept the commit.");
            // Example: editor lists image/gif then image/png, original is a GIF with type string
            // image/gif, counter 2; the skip consumes image/gif, leaving 1, so a PNG conversion is
            // tried; if that is rejected too, the counter reaches 0 and the toast shows.
            skipOriginalMimeType(ObtaniaGlide.getImageFileType(originalFileName).getTypeString());
            if (supportedConversionTypesRemaining == 0) {
                ObtaniaLog.log(TAG, "Tried all supported file conversion types, still not able to commit.");
                ObtaniaToast.showShort("The application does not accept the image.");
                return;
            }
            // convert=true forces a new type even when the original type is supported, since the
            // original was just rejected.
            final String convertTargetFileName = fetchTargetFileNameFromSupportedMimeType(originalFileName, true);
            loadIfnToLocalCache(originalFileName, convertTargetFileName, new ObtaniaGlide.ObtaniaGlideLoadingCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    isObtaniaTappingLocked = false;
                    // The converted commit repeats this rejection handling; each round consumes at
                    // least one type in getTargetFileType, so the chain ends once the counter
                    // reaches zero.
                    doCommitContent(obtania, originalFileName, convertTargetFileName, id);
                }

                @Override
                public void onOnFail() {
                    isObtaniaTappingLocked = false;
                }
            });
            return;
        }
        // Analytics are recorded only for an accepted commit.
        AnalyticsLibraryManager.INSTANCE.trackStickerKeyboardStickerAdded(obtania, Enums.KeyboardType.ObtaniaKeyboard);
    }

    /**
     * Downloads the image and writes it into the cache dir under the target name, keeping the
     * source format when the names match and re-encoding otherwise.
     */
    private void loadIfnToLocalCache(String originalFileName, String targetFileName, ObtaniaGlide.ObtaniaGlideLoadingCallback callback) {
        final ObtaniaGlide.ImageFileType originalFileType;
        originalFileType = ObtaniaGlide.getImageFileType(originalFileName);
        // A null target name falls back to the original name for the cache file.
        final File file = new File(context.getCacheDir(), targetFileName == null ? originalFileName : targetFileName);
        ObtaniaLog.logWithoutCrashlytics(TAG, "Write into file name: " + (targetFileName == null ? originalFileName : targetFileName));
        // GIFs are requested with width -1, other types with the default thumbnail width; height
        // is always -1.
        String url = UrlHelper.GetImageUrlUnchecked(UrlHelper.ImageCategory.Obtania,
                originalFileName,
                originalFileType == ObtaniaGlide.ImageFileType.GIF ? -1 : ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
                -1);

        // Same name means no conversion, so the bytes are kept in the source format.
        if (originalFileName.equals(targetFileName)) {
            GenericRequestBuilder genericRequestBuilder;
            switch (originalFileType) {
                case GIF:
                    // GIF bytes pass through unchanged; JPG and PNG are decoded and re-encoded at
                    // quality 100, and the default branch also covers OTHER with PNG.
                    genericRequestBuilder = Glide.with(context)
                            .load(url)
                            .asGif()
                            .toBytes();
                    break;
                case JPG:
                    genericRequestBuilder = Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .toBytes(Bitmap.CompressFormat.JPEG, 100);
                    break;
                case PNG:
                default:
                    genericRequestBuilder = Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .toBytes(Bitmap.CompressFormat.PNG, 100);
                    break;
            }
            // The target's super call creates .nomedia first; the write then runs off the main
            // thread, and onSuccess fires from onPostExecute after it completes.
            genericRequestBuilder.into(new ObtaniaKeyboardTarget<byte[]>(callback) {
                @Override
                public void onResourceReady(final byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);

                    new ObtaniaKeyboardTask<Void, Void, Void>(callback) {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(resource);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute();
                }
            });
        } else {
            // Conversion branch: the image is decoded to a bitmap and encoded into the target
            // name's format.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(new ObtaniaKeyboardTarget<Bitmap>(callback) {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);

                            new ObtaniaKeyboardTask<Void, Void, Void>(callback) {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // The format comes from the target name; the GIF branch writes
                                    // a single frame from the bitmap, and OTHER writes nothing,
                                    // yet the task still reports success.
                                    ObtaniaGlide.ImageFileType imageFileType = ObtaniaGlide.getImageFileType(targetFileName);
                                    switch (imageFileType) {
                                        case PNG:
                                            try {
                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                resource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                                fileOutputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case GIF:
                                            AnimatedGifEncoder animatedGifEncoder = new AnimatedGifEncoder();
                                            animatedGifEncoder.start(file.getAbsolutePath());
                                            animatedGifEncoder.addFrame(resource);
                                            animatedGifEncoder.finish();
                                            break;
                                        case JPG:
                                            try {
                                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                                fileOutputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }

                                    return null;
                                }
                            }.execute();
                        }
                    });
        }

    }

    private String fetchTargetFileNameFromSupportedMimeType(String originalFileName) {
        // Default lookup, which keeps the original name whenever the editor supports it.
        return fetchTargetFileNameFromSupportedMimeType(originalFileName, false);
    }

    private String fetchTargetFileNameFromSupportedMimeType(String originalFileName, boolean convert) {
        final ObtaniaGlide.ImageFileType originalFileType;
        originalFileType = ObtaniaGlide.getImageFileType(originalFileName);
        // Example: a GIF original with an editor accepting GIF and convert false keeps "123.gif";
        // with convert true or an unsupported type, it becomes "123" plus the extension of the
        // next editor type.
        String targetFileName = supportedByEditor(originalFileType) && !convert
                ? originalFileName
                : getTargetFileName(originalFileName, getTargetFileType(originalFileType.getTypeString()));

        return targetFileName;
    }

    // Picks the next supported mime type to convert to, using up one conversion attempt.
    private ObtaniaGlide.ImageFileType getTargetFileType(String mimeType) {
        // Returns OTHER when the editor declared no types, without touching the counter.
        if (supportedMimeTypes == null || supportedMimeTypes.length == 0) {
            return ObtaniaGlide.ImageFileType.OTHER;
        }

        // If the original type is itself the next of the editor's types, one attempt is used up here
        // so that type is skipped as a conversion target.
        skipOriginalMimeType(mimeType);

        // length minus remaining is the next unused index, and the postfix decrement consumes it;
        // for example, with [image/png, image/gif], a PNG original and remaining 2, the skip
        // leaves 1, index 1 picks image/gif and leaves 0.
        ObtaniaGlide.ImageFileType targetFileType = ObtaniaGlide.ImageFileType.getFileTypeWithMimeString(supportedMimeTypes[supportedMimeTypes.length - supportedConversionTypesRemaining--]);
        // The second skip passes over copies of the original type that follow the chosen one, so
        // doCommitContent's zero check counts only types still worth trying.
        skipOriginalMimeType(mimeType);
        return targetFileType;
    }

    // Uses up an attempt for each next editor type equal to the original type.
    private void skipOriginalMimeType(String mimeType) {
        // Matches exact strings only, not wildcards; it stops at the first different type or when
        // the counter reaches zero.
        while (supportedConversionTypesRemaining > 0
                && supportedMimeTypes[supportedMimeTypes.length - supportedConversionTypesRemaining].equals(mimeType)) {
            --supportedConversionTypesRemaining;
        }
    }

    private String getTargetFileName(String originalFileName, ObtaniaGlide.ImageFileType imageFileType) {
        // Splits on a literal dot and keeps the first segment, so "123.thumb.png" becomes "123"
        // before the extension is appended; a name without a dot is kept whole.
        String[] obtaniaIdWithExtension = originalFileName.split("\\.");
        return obtaniaIdWithExtension[0] + imageFileType.getExtension();
    }

    /**
     * AsyncTask base whose onPostExecute, on the main thread, calls onSuccess once doInBackground
     * returns, including after a caught IOException.
     */
    abstract static class ObtaniaKeyboardTask<S, V, T> extends AsyncTask<S, V, T> {

        ObtaniaGlide.ObtaniaGlideLoadingCallback callback;

        ObtaniaKeyboardTask(ObtaniaGlide.ObtaniaGlideLoadingCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(T t) {
            super.onPostExecute(t);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Glide target that forwards start and failure to the callback; success is reported by the
     * write tasks that subclasses start, not here.
     */
    private static class ObtaniaKeyboardTarget<T> extends SimpleTarget<T> {
        ObtaniaGlide.ObtaniaGlideLoadingCallback callback;

        ObtaniaKeyboardTarget(ObtaniaGlide.ObtaniaGlideLoadingCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(T t, GlideAnimation<? super T> glideAnimation) {
            // A .nomedia file marks the cache directory so media scanners skip it; it is created
            // once, with a single zero byte, on a background thread.
            File noMediaFile = new File(ObtaniaApplication.getStaticContext().getCacheDir(), ".nomedia");
            if (!noMediaFile.exists()) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(noMediaFile);
                            fileOutputStream.write(Byte.valueOf("0"));
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Forwards the Glide load start; both callers leave onStart empty.
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            // Glide may pass a null exception here, so it is only printed when present.
            if (e != null) {
                e.printStackTrace();
            }
            // Failure callbacks clear the tap lock, so a failed download leaves the keyboard ready
            // for the next tap.
            if (callback != null) {
                callback.onOnFail();
            }
        }
    }

}
