/*
 * Inflates the profile divider layout and wraps it in a RecyclerView view holder through a
 * companion factory.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class ProfileDividerViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun getInstance(group : ViewGroup?) : ProfileDividerViewHolder {
            // Passing the parent with attachToRoot false lets layout params resolve while the
            // RecyclerView itself attaches the view.
            val view = LayoutInflater.from(group?.context).inflate(
                R.layout.view_holder_profile_divider, group,false)
            return ProfileDividerViewHolder(view)
        }
    }
}
