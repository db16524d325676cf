/*
 * Shows one user in a friend-picking list, drawing the avatar and name through ProfileStandard and
 * tinting an accept and a decline button once, when the holder is built. Each onBind wires the
 * buttons only for users whose request status is RequestedByThem: a tap sends the matching friend
 * request call, and a successful reply reports the row's position to the
 * FriendAdapterRowInterface. That interface is held only weakly, and every position comes from
 * rowPosition, which is relative to the section adapter when the list is a MultipleAdapterAdapter.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.MultipleAdapterAdapter
import java.lang.ref.WeakReference

class UserRowViewHolder(parent: ViewGroup, friendAdapterRowInterface: FriendAdapterRowInterface) :
        RecyclerView.ViewHolder(R.layout.item_row_user_with_accept_and_decline.inflate(parent)) {
    // The row's own avatar and name (the list itself, not yet holding this row, has none of its own).
    private val profileStandard = ProfileStandard(itemView)

    private val acceptButton = findViewById<ImageButton>(R.id.action_imagebutton)
    private val declineButton = findViewById<ImageButton>(R.id.action2_imagebutton)
    /**
     * Weak, so the holder does not keep the interface alive; once it is collected, get() returns
     * null and clicks or late replies are silently dropped.
     */
    val friendAdapterRowInterfaceWeakReference = WeakReference(friendAdapterRowInterface)

    /**
     * The row's position in the adapter that shows it: in a list of several adapters (the friend list's sections) the
     * position within its section's adapter, not within the whole list.
     */
    private val rowPosition: Int
        get() = adapterPosition.let { position ->
            if (position == RecyclerView.NO_POSITION) position
            else (bindingAdapter as? MultipleAdapterAdapter)?.getChildAdapterPosition(position) ?: position
        }

    /**
     * Both the state-list background and the foreground icon get a MULTIPLY filter, which
     * multiplies their colours by the decline or confirm colour.
     */
    init {
        val color = R.color.declineColor.asColor()
        val porterDuffColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        declineButton.setStateListDrawableColorFilter(porterDuffColorFilter)
        declineButton.drawable.setColorFilter(porterDuffColorFilter)

        val color2 = R.color.confirmColor.asColor()
        val porterDuffColorFilter2 = PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY)
        acceptButton.setStateListDrawableColorFilter(porterDuffColorFilter2)
        acceptButton.drawable.setColorFilter(porterDuffColorFilter2)
    }

    // Tints the border layer of every known state of the button's background.
    @SuppressLint("NewApi")
    private fun ImageButton.setStateListDrawableColorFilter(porterDuffColorFilter: PorterDuffColorFilter) {

        // The background must be a StateListDrawable or null; any other drawable type makes this
        // cast throw, while null skips all tinting.
        val background = this.background as StateListDrawable?
        if (background != null) {
            val states = ArrayList<IntArray>()
            // A negative attribute means that state must be absent, so this entry is focused but
            // not pressed; the empty array matches the default item.
            states.add(intArrayOf(android.R.attr.state_focused, -android.R.attr.state_pressed))
            states.add(intArrayOf(android.R.attr.state_activated))
            states.add(intArrayOf(android.R.attr.state_selected))
            states.add(intArrayOf(android.R.attr.state_pressed))
            states.add(intArrayOf())


            for (state in states) {
                // setState returns true only when the selected item changes, so a state that
                // resolves to the item already current is skipped.
                val value = background.setState(state)
                if (value) {
                    // The selected item must be a LayerDrawable (or null); without a layer_border
                    // layer the lookup gives null and that item keeps its colours.
                    val current = background.current as LayerDrawable?
                    val gradientDrawable = current?.findDrawableByLayerId(R.id.layer_border) as GradientDrawable?

                    if (gradientDrawable != null) {
                        // Only the border layer is filtered; other layers of the same item are
                        // untouched.
                        gradientDrawable.colorFilter = porterDuffColorFilter
                    }
                }
            }
        }
    }

    /**
     * Holders are recycled, so listeners are set again on every bind, replacing those from the
     * previous user.
     */
    fun onBind(user: User) {
        profileStandard.updateUser(user)

        val friendRequestStatus = user.friendRequestStatus
        if (friendRequestStatus == Enums.FriendRequestStatus.RequestedByThem) {
            acceptButton.visible()
            acceptButton.setOnClickListener {
                val position = rowPosition
                // Only success is overridden, so an error or failure leaves the list unchanged
                // apart from whatever the base callback does.
                NetworkHelper.RequestOrAcceptFriend(user.identifier, object : RemoteUserProfileResultsApiCallback(null) {
                    override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults?>) {
                        // The position is taken at click time, not when the response arrives, so a
                        // row recycled in the meantime does not change it.
                        friendAdapterRowInterfaceWeakReference.get()?.apply { onAcceptClickedAtPosition(position) }
                    }
                })
            }
            declineButton.visible()
            declineButton.setOnClickListener {
                val position = rowPosition
                NetworkHelper.RejectFriendRequest(user.identifier, object : RemoteUserProfileResultsApiCallback(null) {
                    override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults?>) {
                        // Same click-time capture of the position as in the accept branch.
                        friendAdapterRowInterfaceWeakReference.get()?.apply { onDeclineClickedAtPosition(position) }
                    }
                })
            }
        } else {
            // For any other status both buttons are hidden, but listeners from an earlier bind
            // stay attached to them.
            listOf(acceptButton, declineButton).gone()
        }
        // The position is read when the row is tapped; a row no longer bound reports
        // RecyclerView.NO_POSITION (-1).
        itemView.setOnClickListener {
            friendAdapterRowInterfaceWeakReference.get()?.apply { onRowClickedAtPosition(rowPosition) }
        }
    }
}
