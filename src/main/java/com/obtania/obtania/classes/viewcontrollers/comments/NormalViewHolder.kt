/*
 * Binds one regular comment into a reused list row: the user header, body text with tappable
 * hashtags and mentions, a relative timestamp, a highlight when the text contains atMe, and any
 * stickers inflated into the sticker layout. Row clicks report the comment stored by the latest
 * bindCommentToViewHolder call.
 */
package com.obtania.obtania.classes.viewcontrollers.comments

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ImageStickerAttachment
import com.obtania.obtania.models.data.InlineStickerMessageAttachment
import com.obtania.obtania.models.realm.Comment
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

/**
 * View holder that is used for a regular comment
 */
class NormalViewHolder(view: View, clickListener: (Comment?) -> Unit): RecyclerView.ViewHolder(view) {
    private val profileStandard: ProfileStandard = ProfileStandard(view, true)
    private val commentTimestampTextView: ObtaniaTextView = view.findViewById(R.id.comment_timestamp_textview)
    private val commentBodyTextView: ObtaniaTextView = view.findViewById(R.id.comment_body_textview)
    private val stickersLayout: ViewGroup = view.findViewById(R.id.sticker_layout)
    /**
     * Null until the first bind, so a click on an unbound row passes null to the listener.
     */
    private var currentItem: Comment? = null

    init {
        itemView.setOnClickListener { clickListener(currentItem) }
    }

    fun bindCommentToViewHolder(item: Comment, atMe: String) {
        currentItem = item
        // Holders are reused across rows, so stickers from the previous comment are cleared before
        // new ones are added.
        stickersLayout.removeAllViews()
        profileStandard.updateUser(item.user)

        var text = item.text
        if (item.isOldInlineStickerComment) {
            // Older inline-sticker comments have U+FFFC object replacement characters removed from
            // their text; their stickers are drawn in the sticker layout instead.
            text = text.replace("\ufffc", "")
            // When isOldInlineStickerComment is true, the attachment must be an
            // InlineStickerMessageAttachment or this cast throws.
            val attachment: InlineStickerMessageAttachment =
                item.attachmentObject as InlineStickerMessageAttachment
            attachment.stickerMap?.entries?.let { entries ->
                val stickerIds: IntArray = IntArray(entries.size)
                // Values are copied in the map's iteration order, so a two-entry map yields a
                // two-element id array; a null map inflates nothing.
                var i = 0
                entries.forEach {
                    stickerIds[i] = it.value
                    ++i
                }
                ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(
                    itemView.context,
                    stickersLayout as LinearLayout,
                    stickerIds,
                    3
                )
            }
        }

        // Hidden for null or empty text, including an old inline-sticker comment whose text held
        // only replacement characters.
        if (text.isNullOrEmpty()) {
            commentBodyTextView.visibility = View.GONE
        } else {
            commentBodyTextView.setLinkTextColor(ResourceManager.getResourceColor(R.color.black_100_100))
            commentBodyTextView.movementMethod = LinkMovementMethod.getInstance()
            commentBodyTextView.highlightColor = Color.TRANSPARENT
            commentBodyTextView.visibility = View.VISIBLE
            commentBodyTextView.text =
                ObtaniaStringUtils.searchTextForHashtagsAndMentions(itemView.context, text)
        }

        commentTimestampTextView.text =
            ObtaniaTimeUtils.formatTimeElapsedSince(item.timestamp)

        // Uses the unstripped item.text; the background is set on every bind, either transparent
        // or cyan with alpha 32 of 255, so a recycled row never keeps an old highlight.
        itemView.setBackgroundColor(if (item.text.contains(atMe)) Color.argb(32, 0, 255,
            255) else Color.TRANSPARENT)
        if (item.commentTypeEnum == Enums.CommentType.ImageSticker) {
            val attachment: ImageStickerAttachment =
                item.attachmentObject as ImageStickerAttachment
            val stickerIds = attachment.stickerIds
            val stickers = attachment.stickers
            // Explicit sticker ids take priority over the stickers list; when both are null or
            // empty nothing is inflated.
            if (stickerIds != null && stickerIds.isNotEmpty()) {
                ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(
                    itemView.context,
                    stickersLayout as LinearLayout,
                    stickerIds
                )
            } else if (stickers != null && stickers.isNotEmpty()) {
                ObtaniaViewUtils.fetchAndInflateObtaniaStickerIntoLayout(
                    itemView.context,
                    stickersLayout as LinearLayout,
                    stickers
                )
            }
        } else {
            commentBodyTextView.setTypeface(4)
        }
    }
}
