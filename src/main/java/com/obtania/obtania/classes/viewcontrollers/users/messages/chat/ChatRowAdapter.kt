/*
 * Fills a RecyclerView with the user's chats, newest by last-message time first, or with a single
 * placeholder row when there are none. setData replaces the list and can ask that the top row play
 * a pop animation. That request is consumed by the next bind of position 0.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import java.util.AbstractList
import java.util.Collections

class ChatRowAdapter(private val actionBarColorInt: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val items: ArrayList<Chat> = ArrayList()
    private var shouldPopTop = false

    override fun getItemCount(): Int
    {
        // An empty list still reports one row so the placeholder can be shown. For example, 0
        // chats gives a count of 1, and 3 chats give 3.
        return if(items.size == 0) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int
    {
        // Type 0 is the placeholder and type 1 is a chat row; every position gets the same type,
        // so both kinds never appear together.
        return if(items.size == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        //Empty View
        if(viewType == 0) {
            return ObtaniaEmptyViewViewHolder.newInstance(parent)
        }

        //Return chat row view holder
        return ChatRowViewHolder(parent, actionBarColorInt)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        //Empty view
        if(getItemViewType(position) == 0) {
            AppPrefs.getInstance().localUser?.countUserFollowing
            (holder as ObtaniaEmptyViewViewHolder).onBind(R.string.message_list_empty_view_title,
                                                        R.string.message_list_empty_view_description,
                                                        R.string.message_list_empty_view_button,
                            View.OnClickListener {
                                (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as HomeActivity?)?.run {
                                    this.pushFragmentToFragmentBackStack(InviteFriendFragment.getLaunchBundle(actionBarColorInt))
                                }
                            })

        } else {

            //Bind
            (holder as? ChatRowViewHolder)?.run {
                onBind(items[position])

                //Pop the top row if requested
                if (shouldPopTop && position == 0) {
                    // The flag is cleared before pop() runs, so a later bind of the top row does
                    // not animate again.
                    shouldPopTop = false
                    pop()
                }
            }
        }
    }

    /**
     * A null list clears the adapter and leaves only the placeholder. Items are copied, not kept
     * by reference, and sorted before notifyDataSetChanged rebinds every row.
     */
    fun setData(items: AbstractList<Chat>?, shouldPopTop: Boolean)
    {
        //Set whether we should pop top
        this.shouldPopTop = shouldPopTop

        //Clear adapter items
        this.items.clear()

        items?.let {
            this.items.addAll(it)
        }

        //Sort items
        Collections.sort(this.items, Chat.ComparatorLastMessageTimestamp())
        notifyDataSetChanged()
    }

    companion object
}
