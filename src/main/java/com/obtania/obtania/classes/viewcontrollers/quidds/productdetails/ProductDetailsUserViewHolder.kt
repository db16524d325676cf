/*
 * Shows one ranked user as a list row: the constructor inflates the layout and finds its views
 * once, onBind writes a Rank's name and avatar, and tapping the row opens that user's remote
 * profile.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.loadUserRankCircleCropImage

class ProductDetailsUserViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_user, parentViewGroup, false)) {

    /**
     * The !! makes construction fail at once if the inflated layout lacks this id, rather than
     * later in onBind.
     */
    private val userImageView: ObtaniaImageView = itemView.findViewById(R.id.user_avatar_imageView)!!
    private val usernameTextView: ObtaniaTextView = itemView.findViewById(R.id.user_name_textView)!!

    fun onBind(user: Rank) {

        usernameTextView.text = user.username
        userImageView.loadUserRankCircleCropImage(user)

        // The listener is replaced on every bind, so a recycled row opens the profile of the user
        // it was last bound to.
        itemView.setOnClickListener {
            RemoteUserProfileActivity.StartMe(it.context, RemoteUserProfileFragment.getLaunchBundle(user.identifier))
        }
    }
}
