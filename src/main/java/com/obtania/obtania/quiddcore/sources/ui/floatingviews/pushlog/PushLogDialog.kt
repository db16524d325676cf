/*
 * Reads logged pushes from pushlog.txt in the app's external documents folder, one JSON object per
 * line, and shows them newest first in a scrollable list dialog. All the work runs in the
 * lifecycle callback set in init: each line is parsed into a PushLogItem, createRow turns it into
 * a view, and every row is handed to addRows in a single call. Lines that fail to parse are
 * skipped. Both inherited text-row builders are overridden to throw, so the only text row, the
 * empty-state row, is built through super.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.pushlog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.ext.asJson
import com.obtania.obtania.models.ext.asObject
import com.obtania.obtania.notifications.ObtaniaOneSignalNotificationHandler
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ScrollableListDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class PushLogDialog : ScrollableListDialog("Push Log") {
    init {
        hideAcceptButton()

        setScrollableListDialogLifecycleCallback { dialog ->

            // Read The Logged Pushes
            val mContext = ObtaniaApplication.getStaticContext()
            // This can return null when external storage is unavailable; File then treats the name
            // as a relative path, and the exists check below keeps a missing file from being read.
            val extStorageDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            val file = File(extStorageDirectory, "pushlog.txt")
            val childViews = ArrayList<View>()

            // A missing file leaves childViews empty, which falls through to the empty-state row.
            if (file.exists()) {
                try {
                    val stream = FileInputStream(file)
                    val reader = InputStreamReader(stream)
                    // Reverse the order of the lines (so newest is first)
                    for (s in BufferedReader(reader).readLines().reversed()) {

                        // Convert To HashMap & Add To List
                        try {
                            val pushLogItem: PushLogItem =
                                s.asObject(PushLogItem::class.java)
                            childViews.add(createRow(pushLogItem))
                        } catch (e: Exception) {
                            Log.d("Exception", e.toString())
                        }
                    }
                } catch (e: Exception) {
                }
            }

            if (childViews.isEmpty()) {
                childViews.add(
                    super.createTextViewRow(
                        "No Pushes Logged",
                        { },
                        true
                    )
                )
            }
            addRows(childViews)
        }
    }

    /**
     * Builds one row inflated into the base dialog's linearLayout: the time and shown icon from
     * the item's getters, the title, every stored key and value, a tap action and a long-press
     * copy of the item.
     */
    private fun createRow(item: PushLogItem): View {
        val view = R.layout.item_pushlog_bottom_sheet_row.inflate(linearLayout)
        view.findViewById<ObtaniaTextView>(R.id.title_textview).text = item.getFormattedTimestamp()

        // Show Icon When The Push Was Displayed
        view.findViewById<ImageView>(R.id.display_mode_imageview).visibility =
            if (item.wasCreated()) View.VISIBLE else View.INVISIBLE
        // A missing title gives the text "null", since toString on a null Any? returns that
        // string.
        view.findViewById<ObtaniaTextView>(R.id.extra_textview).text = item["name"].toString()

        // Key/Value Details
        view.findViewById<ObtaniaTextView>(R.id.message_textview).text = item.toString()

        view.setOnClickListener {
            // A tap shows the test notification; the item's own data is not passed to it.
            ObtaniaOneSignalNotificationHandler.displayTestNotification()
        }
        view.setOnLongClickListener {

            // Copy Notification Data To Clipboard
            val clipboard =
                ObtaniaApplication.getStaticContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The whole map is serialized to JSON, so the copied text has the same keys that are
            // stored.
            val clip = ClipData.newPlainText("label", item.asJson())
            clipboard.setPrimaryClip(clip)
            ObtaniaToast.showShort(R.string.notification_data_copied_to_clipboard)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }

        return view
    }

    /**
     * Any caller that builds plain text rows through this dialog fails at runtime; rows must come
     * from createRow.
     */
    override fun createTextViewRow(text: String, listener: View.OnClickListener?): View {
        throw RuntimeException("Use createRow(pushLogItem) instead!")
    }

    override fun createTextViewRow(
        text: String,
        listener: View.OnClickListener?,
        hideLearnMore: Boolean
    ): View {
        throw RuntimeException("Use createRow(pushLogItem) instead!")
    }
}
