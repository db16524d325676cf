/*
 * Opens web links with ACTION_VIEW through whichever app handles them.
 */
package com.obtania.obtania.core.managers

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts activities of other apps for the app's links.
 */
object IntentManager {
    /**
     * Opens the url in the browser (or the app that handles it), in a new task when the context is
     * not an Activity.
     */
    fun launchWebUrl(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // hence the flag.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no app can handle the link, ActivityNotFoundException reaches the caller.
        context.startActivity(intent)
    }

    /**
     * Uri.parse does not validate the text.
     */
    fun launchWebUrl(context: Context, url: String) = launchWebUrl(context, Uri.parse(url))
}
