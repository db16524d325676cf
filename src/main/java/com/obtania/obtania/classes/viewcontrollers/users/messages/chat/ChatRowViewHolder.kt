/*
 * Shows one chat as a list row: the other participant's profile, a preview of the last message,
 * how long ago the chat changed, and a dot when there are unread messages. Tapping the row opens
 * ChatActivity for that chat. pop() runs a two-step scale animation, and a view tag stops a second
 * run from starting while one is active.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asElapsedTimeStringSince
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.visibleIf

/**
 * actionBarColorInt is not used for drawing here; it is passed on to ChatActivity when the row is
 * tapped.
 */
class ChatRowViewHolder(parent: ViewGroup, private val actionBarColorInt: Int) : RecyclerView.ViewHolder(R.layout.item_row_chat.inflate(parent))
{
    private var profileStandard: ProfileStandard
    private var lastMessageTextView: ObtaniaTextView = itemView.findViewById(R.id.description_textview)
    private var lastMessageTimeTextView: ObtaniaTextView = itemView.findViewById(R.id.date_textview)
    private var unreadIndicatorView: View = itemView.findViewById(R.id.unread_indicator_view)

    init {

        //Create profile standard
        profileStandard = ProfileStandard(itemView)

        //Modify the background
        val highlightColor = R.color.highlightColor.asColor()
        // The unread dot keeps its shape and is recoloured with the highlight colour once, when
        // the holder is created.
        ObtaniaViewUtils.modifyBackground(unreadIndicatorView, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(highlightColor))
    }

    fun onBind(chat: Chat)
    {
        //Update user
        profileStandard.updateUser(chat.otherUser)

        //Update description
        lastMessageTextView.text = if (chat.lastMessageModel.messageType == Enums.MessageType.ImageSticker.id)
            R.string.message_list_sticker_message_preview.asString()
        else
            chat.lastMessageModel.text

        //Update time
        lastMessageTimeTextView.text = chat.modifiedDate.asElapsedTimeStringSince()

        //Indicate unread messages
        unreadIndicatorView.visibleIf(chat.countUnreadMessages > 0)

        //Check for on click
        itemView.setOnClickListener { v ->
            ChatActivity.StartMe(v.context, chat.uuid, actionBarColorInt)
        }
    }

    /** Plays a short scale "pop" animation on the row */
    fun pop()
    {
        itemView.apply {

            //Do not allow duplicate animations
            if((getTag(R.id.tag_is_animating) as? Boolean == true)) {
                return
            }

            //Update animation tag
            setTag(R.id.tag_is_animating, true)

            //Start animation
            animate().scaleX(1.1f).scaleY(1.3f).setDuration(100).withEndAction {

                //Reset animation
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).withEndAction {

                    //Reset animation tag
                    setTag(R.id.tag_is_animating, false)

                }.start()

            }.start()
        }
    }
}
