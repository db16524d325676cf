package com.obtania.obtania.quiddcore.sources.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.FileDownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {


    /**
     * Saves the bitmap to a temporary file and builds a share intent targeting the apps whose
     * package name contains the given package name.
     */
    public static Intent CreateAppImageShareIntent(@NonNull Bitmap bitmapImage, @Nullable String title, @Nullable String text, @Nullable String subject, @NonNull String packageName) {
        File imageFile = SaveImage(bitmapImage, 100);
        return CreateAppShareIntent(imageFile, title, text, subject, packageName);
    }

    public static Intent CreateAppShareIntent(@NonNull File imageFile, @Nullable String title, @Nullable String text, @Nullable String subject, @NonNull String packageName) {
        if(imageFile == null|| TextUtils.isEmpty(packageName)){
            return null;
        }

        Uri uri = GetFileUri(imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(ObtaniaApplication.getStaticContext().getContentResolver().getType(uri));

        //Get a list of installed apps.
        List<ResolveInfo> resInfos = ObtaniaApplication.getStaticContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        // Null when no app can handle the file type.
        if (resInfos.isEmpty()) {
            return null;
        }

        //Keep only the apps whose package name contains the requested package name.
        List<ResolveInfo> filteredList = new ArrayList<>();
        String installedPackageName;
        for (ResolveInfo resInfo : resInfos) {
            installedPackageName = resInfo.activityInfo.packageName.toLowerCase();
            // Installed package names are lower-cased, so packageName must be lower-case to match.
            if (installedPackageName.contains(packageName)) {
                filteredList.add(resInfo);
            }
        }

        if(filteredList.isEmpty()){
            return null;
        }

        Intent shareIntent_toSend = null;
        // Exactly one match gets a direct intent to that activity instead of a chooser.
        if(filteredList.size()==1)
        {
            ResolveInfo resInfo = filteredList.get(0);
            shareIntent_toSend = shareIntent;
            shareIntent_toSend.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            shareIntent_toSend.addCategory(Intent.CATEGORY_LAUNCHER);
            shareIntent_toSend.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shareIntent_toSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent_toSend.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent_toSend.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent_toSend.putExtra(Intent.EXTRA_STREAM, uri);

            return shareIntent_toSend;
        }

        List<Intent> shareIntentList = new ArrayList<>();
        for (ResolveInfo resInfo : filteredList) {
            shareIntent_toSend = new Intent(Intent.ACTION_SEND);
            shareIntent_toSend.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            shareIntent_toSend.setType(shareIntent.getType());
            shareIntent_toSend.setPackage(resInfo.activityInfo.packageName);
            shareIntent_toSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

            shareIntent_toSend.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent_toSend.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent_toSend.putExtra(Intent.EXTRA_STREAM, uri);

            shareIntentList.add(shareIntent_toSend);
        }

        // With several matches, a chooser with an empty base intent lists only the filtered
        // per-app intents.
        shareIntent_toSend = Intent.createChooser(new Intent(), title);
        shareIntent_toSend.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));

        return shareIntent_toSend;

    }

    /**
     * Builds a share intent to share a bitmap. Apps whose package name contains any of the
     * given filters are excluded.
     */
    public static Intent CreateImageShareIntent(@NonNull Bitmap bitmapImage, @Nullable String title, @Nullable String message, @Nullable String subject, @NonNull ArrayList<String> appFilters) {
        File imageFile = SaveImage(bitmapImage, 100);
        return CreateShareIntentWithExcluded(imageFile, title, message, subject, appFilters);
    }

    /**
     * Builds a share intent to share a file.If exclusions contain anything then that app will be excluded.
     * @param file The file to share.
     * @return The share intent.
     */
    public static Intent CreateShareIntentWithExcluded(@NonNull File file, @Nullable String title, @Nullable String message, @Nullable String subject, @Nullable ArrayList<String> exclusions) {
        //Create a uri for the file.
        if(file == null){ return null; }
        Uri uri = GetFileUri(file);

        //Build a share intent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(ObtaniaApplication.getStaticContext().getContentResolver().getType(uri));

        //Get a list of installed apps.
        List<ResolveInfo> resInfos = ObtaniaApplication.getStaticContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (resInfos.isEmpty()) {
            return null;
        }

        // Without exclusions the plain system chooser is used.
        if(exclusions == null || exclusions.isEmpty())
        {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            return Intent.createChooser(shareIntent, title);
        }

        //Try to exclude apps the user doesn't want to share this photo to.
        List<Intent> intentList = new ArrayList<>();
        String packageName;
        for (ResolveInfo resInfo : resInfos) {
            packageName = resInfo.activityInfo.packageName.toLowerCase();

            boolean nonExcluded = true;
            for(String exclusion : exclusions)
            {
                if (packageName.contains(exclusion)) {
                    nonExcluded = false;
                    break;
                }
            }

            if(nonExcluded)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                intent.setType(shareIntent.getType());
                intent.setPackage(resInfo.activityInfo.packageName);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                intentList.add(intent);
            }
        }

        if (!intentList.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(new Intent(), title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

            return chooserIntent;
        }

        return null;
    }


    /**
     * Creates a temporary file placing it in the external cache directory. Never checks for
     * sufficient storage space.
     * @return The temporary file or null if an exception was thrown.
     */
    @Nullable
    public static File CreateTempImageFile() {
        return CreateTempImageFile(".jpg");
    }

    /**
     * Downloads a file from the server and saves it to a temp folder in the cache folder.
     * @param partialUrl The relative path -- excluding the base URL -- of the file.
     * @param category The server category that the file belongs to.
     * @param fileDownloadListener The listener that will be notified when the download is complete.
     */
    public static void DownloadFileToTemp(@NonNull String partialUrl, @NonNull UrlHelper.ImageCategory category, @NonNull final FileDownloader.FileDownloadListener fileDownloadListener) {
        String remainingPath = partialUrl;

        // Extension and MIME type are checked before any network or file work; failures go to the
        // listener.
        String extension = MimeTypeMap.getFileExtensionFromUrl(partialUrl);
        if(TextUtils.isEmpty(extension)){
            fileDownloadListener.onError(new FileDownloadException("Invalid file extension: "+extension));
            return;
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if(TextUtils.isEmpty(mimeType)){
            fileDownloadListener.onError(new FileDownloadException("Invalid MIME type: "+mimeType));
            return;
        }

        //Strip leading and trailing slashes.
        while(remainingPath.startsWith("/"))
        {
            remainingPath = remainingPath.substring(1);
        }

        while(remainingPath.endsWith("/"))
        {
            remainingPath = remainingPath.substring(0,remainingPath.length()-1);
        }

        int indexOfTrailingSlash;
        ArrayList<String> folderNames = new ArrayList<>();
        String folderName;
        // Every segment but the last becomes a nested folder under the cache dir, e.g. "a/b/c.png"
        // gives cache/a/b/c.png.
        while(remainingPath.contains("/"))
        {
            indexOfTrailingSlash = remainingPath.indexOf("/");
            folderName = remainingPath.substring(0,indexOfTrailingSlash);
            folderNames.add(folderName);

            remainingPath = remainingPath.substring(indexOfTrailingSlash+1);
        }

        File targetFolder = ObtaniaApplication.getStaticContext().getCacheDir();
        for(String name : folderNames)
        {
            File folder = new File(targetFolder, name);
            if(!folder.exists())
            {
                if(!folder.mkdir())
                {
                    fileDownloadListener.onError(new FileDownloadException("Unable to create folder: " +  folder.toString()));
                    return;
                }
            }

            targetFolder = folder;
        }
        String fileName = remainingPath;

        File file = new File(targetFolder, fileName);
        // An existing file is returned without downloading again, whatever its contents.
        if(file.exists()) {
            fileDownloadListener.onDownloadComplete(file);
        } else {
            // The URL is built from the original partialUrl, not the stripped path.
            String parsedUrl = UrlHelper.GetImageUrl(category, partialUrl);

            URL url = null;
            try {
                url = new URL(parsedUrl);
            } catch (MalformedURLException exception) {
                // A malformed URL is reported, but the code goes on and passes a null URL to
                // download.
                fileDownloadListener.onError(exception);
            }

            // A blocking loading screen is shown on the latest resumed activity and hidden by the
            // wrapping listener on both outcomes.
            final ObtaniaBaseActivity obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity();
            if(obtaniaBaseActivity != null){
                obtaniaBaseActivity.showBlockingLoadingScreen();
            }

            FileDownloader downloader = new FileDownloader(targetFolder);
            FileDownloader.FileDownloadListener listener = new FileDownloader.FileDownloadListener() {
                @Override
                public void onDownloadComplete(File file) {
                    if(obtaniaBaseActivity != null){
                        obtaniaBaseActivity.hideLoadingDialogFragment();
                    }
                    fileDownloadListener.onDownloadComplete(file);
                }

                @Override
                public void onError(Exception e) {
                    if(obtaniaBaseActivity != null){
                        obtaniaBaseActivity.hideLoadingDialogFragment();
                    }
                    fileDownloadListener.onError(e);
                }
            };

            downloader.download(url, fileName, listener);
        }
    }

    /**
     * Gets a compatible Uri for the file that can be serialized and passed to another
     * process / place.
     * @param file The desired file.
     * @return The file's Uri.
     */
    public static Uri GetFileUri(@NonNull File file){
        //Create a uri for the file.
        Context context = ObtaniaApplication.getStaticContext();
        // Must match the FileProvider authority declared for the app, or getUriForFile throws.
        String authority = context.getPackageName()+".fileprovider";
        return FileProvider.getUriForFile(context,authority, file);
    }

    /**
     *
     * @param image The image to save.
     * @param quality The quality of the image (0 = poor, 100 = best).
     * @return The file object pointing to the location of the saved image.
     * Null if unable to create a temporary image file.
     */
    @Nullable
    public static File SaveImage(@NonNull Bitmap image, int quality) {
        //Create a new temporary file and save the bitmap to it.
        File savedImage = CreateTempImageFile();
        return SaveImage(savedImage, image, quality);
    }


    /**
     * Creates a temporary file placing it in the external cache directory. Never checks for
     * sufficient storage space.
     *
     * @param suffix The type of file that will be created (".jpg", ".png", etc.).
     * @return The temporary file or null if an exception was thrown.
     */
    @Nullable
    public static File CreateTempImageFile(String suffix) {
        File imageFile = null;

        //Create a temporary file in the cache folder.
        try {

            // The timestamp prefix plus createTempFile's random part keeps names unique.
            String imageFileName = "OBTANIA_" + Long.toString((new Date()).getTime()) + "_";
            imageFile = File.createTempFile(
                    imageFileName,
                    suffix,
                    ObtaniaApplication.getStaticContext().getExternalCacheDir()
            );
        }

        catch (IOException exception)
        {
            exception.printStackTrace();
        }

        return imageFile;
    }

    /**
     * Saves an image to the specified file.
     * @param file The file to save too.
     * @param image The image to save.
     * @param quality The quality of the image (0 = poor, 100 = best).
     * @return The file that was passed in if the image was saved successfully. Otherwise null.
     */
    @Nullable
    public static File SaveImage(@NonNull File file, @NonNull Bitmap image, int quality) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Always JPEG, whatever suffix the file was created with.
            image.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
