package com.obtania.obtania.quiddcore.sources.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Telephony
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.MessageShareDialog
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.io.File

object ObtaniaSharingUtils {
    private const val MEDIA_TYPE_VIDEO = "video"
    private const val MEDIA_TYPE_IMAGE = "image"

    /**
     * Asks the package manager for the package and returns false on NameNotFoundException. With
     * showInstallPrompt set, it also toasts and opens the store listing, so callers that only
     * query must pass false to avoid launching the store.
     */
    private fun deviceContainsPackage(context: Context, packageName: String, showInstallPrompt: Boolean = true): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (ex: PackageManager.NameNotFoundException) {
            if (showInstallPrompt) {
                ObtaniaToast.showShort(ResourceManager.getResourceString(R.string.Install_packageName_to_proceed, AppPackageNames.getDisplayNameByPackageName(packageName)))
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            false
        }
    }

    private fun filterPackages(context: Context): ArrayList<String> {
        // Keeps only the allow-listed packages that are installed, checking each one silently. The
        // result is an ArrayList because shareViaPackageDialog takes that type.
        return ArrayList(getFriendlyPackages().filter { deviceContainsPackage(context, it, false) })
    }

    private fun getFriendlyPackages(): List<String> {
        return listOf(
                AppPackageNames.PACKAGE_NAME_ANDROID_MESSAGES,
                AppPackageNames.PACKAGE_NAME_GOOGLE_HANGOUTS,
                AppPackageNames.PACKAGE_NAME_WHATS_APP,
                AppPackageNames.PACKAGE_NAME_VIBER)
    }

    private fun getMediaTypeForFileName(fileName: String): String {
        // The match ignores case, so "clip.MP4" gives video. Every other extension, and a name
        // with no extension, is treated as image.
        return if (fileName.endsWith(".mp4", true)) MEDIA_TYPE_VIDEO else MEDIA_TYPE_IMAGE
    }

    private fun shareToSpecificPackage(context: Context, file: File, packageName: String) {
        // The choice is saved before launching, so it stays stored even when the launch fails with
        // ActivityNotFoundException.
        AppPrefs.getInstance().storeUserDefaultMessageApp(packageName)
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = getMediaTypeForFileName(file.name) + "/*"
            shareIntent.setPackage(packageName)
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file))
            context.startActivity(shareIntent)
        } catch (ex: ActivityNotFoundException) {
            ObtaniaToast.show(R.string.Error_attempting_to_share_media.asString())
        }
    }

    private fun shareViaBasicShareSheet(context: Context, file: File, titleStringResource: Int) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file))
        shareIntent.type = getMediaTypeForFileName(file.name) + "/*"
        // Wrapped in a chooser so the system picker always appears, titled from the given string
        // resource.
        context.startActivity(Intent.createChooser(shareIntent, ResourceManager.getResourceString(titleStringResource)))
    }

    private fun shareViaPackageDialog(context: Context, file: File, options: ArrayList<String>) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = getMediaTypeForFileName(file.name) + "/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file))

        // The intent is built once but only gets a target package when the user picks an option.
        // That option is also stored as the preferred messaging app.
        FloatingViewManager.addDialog(context, MessageShareDialog(
                options, object : MessageShareDialog.MessageShareDialogInterface {
            override fun onMessageOptionSelected(packageName: String) {
                AppPrefs.getInstance().storeUserDefaultMessageApp(packageName)
                shareIntent.setPackage(packageName)
                context.startActivity(shareIntent)
            }
        }))
    }

    fun shareMediaToFacebookMessenger(context: Context, file: File) {
        if (!deviceContainsPackage(context, AppPackageNames.PACKAGE_NAME_FACEBOOK_MESSENGER, true))
            return

        val appIntent = Intent(Intent.ACTION_SEND)
        appIntent.type = getMediaTypeForFileName(file.name) + "/*"
        appIntent.setPackage(AppPackageNames.PACKAGE_NAME_FACEBOOK_MESSENGER)
        appIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file))
        context.startActivity(appIntent)
    }

    fun shareMediaToInstagram(context: Context, file: File) {
        // Relies on the default showInstallPrompt of true, so a missing app leads to the install
        // prompt.
        if (!deviceContainsPackage(context, AppPackageNames.PACKAGE_NAME_INSTAGRAM))
            return

        val mediaType = getMediaTypeForFileName(file.name)

        val appIntent = Intent(Intent.ACTION_SEND)
        appIntent.type = mediaType + "/*"
        appIntent.setPackage(AppPackageNames.PACKAGE_NAME_INSTAGRAM)
        appIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file))

        // The package is already fixed to Instagram, yet the intent is still wrapped in a chooser
        // whose title reads, for example, "Share video to..".
        context.startActivity(Intent.createChooser(appIntent, "Share $mediaType to.."))
    }

    fun shareMediaToMessenger(context: Context, file: File) {
        val defaultSMSPackage = Telephony.Sms.getDefaultSmsPackage(context)
        val defaultMessageApp = AppPrefs.getInstance().retrieveUserDefaultMessageApp()

        // "cleared" marks that the user has reset their preferred messaging app
        if (defaultMessageApp != null && defaultMessageApp != "cleared") {
            // A stored app that is no longer installed is cleared. The local defaultMessageApp
            // still holds the old name, so the check below treats it as not "cleared".
            if (deviceContainsPackage(context, defaultMessageApp, false)) {
                shareToSpecificPackage(context, file, defaultMessageApp)
                return
            } else {
                AppPrefs.getInstance().clearDefaultMessageApp()
            }
        }

        val friendlyPackages = filterPackages(context)
        // The default SMS package is used only when it is one of the installed allow-listed apps;
        // a null SMS package never matches. After the user resets their choice, this step is
        // skipped and the list-based options below decide instead.
        if (defaultMessageApp != "cleared" && friendlyPackages.contains(defaultSMSPackage)) {
            shareToSpecificPackage(context, file, defaultSMSPackage)
            return
        }

        when {
            // With zero installed apps the system chooser is used, with exactly one that app is
            // used without asking, and with two or more the picker dialog is shown.
            friendlyPackages.size == 0 -> {
                shareViaBasicShareSheet(context, file, R.string.Share_Display)
            }
            friendlyPackages.size == 1 -> {
                shareToSpecificPackage(context, file, friendlyPackages[0])
            }
            else -> {
                shareViaPackageDialog(context, file, friendlyPackages)
            }
        }
    }

    fun shareMediaToTwitter(context: Context, file: File) {
        // Uses the Twitter SDK composer with a preset hashtag instead of a send intent, so no
        // installed-app check happens here.
        TweetComposer.Builder(context).text("#MadeOnObtania").image(FileUtils.GetFileUri(file)).show()
    }
}
