/*
 * Shows one profile media item in a recycler list. getInstance inflates the row layout and wraps
 * it in a holder, and onBind loads the wrapper's image into the video image view. For showcase
 * items, onBind also sets a click handler that builds a viewer launch bundle from the item's media
 * id.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.R
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaVideoImageView

class ProfileMediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val parent: ConstraintLayout = itemView.findViewById(R.id.parent)
    private val videoImageView: ObtaniaVideoImageView = itemView.findViewById(2131231425)

    companion object {

        // attachToRoot is false because the RecyclerView adds the row itself.
        fun getInstance(parent: ViewGroup): ProfileMediaViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(2131427648, parent, false)

            return ProfileMediaViewHolder(itemView)
        }
    }

    fun onBind(wrapper: ProfileMediaWrapper) {
        // Replaces the root's layout params on every bind, so the row spans the list's width and
        // wraps its content's height.
        parent.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        with(videoImageView) {
            loadNetworkContent(wrapper.imageCategory, wrapper.mediaUrl)
        }

        if (wrapper.isShowcase) {
            itemView.setOnClickListener { view ->
                view?.context?.let { ctx ->
                    val launchBundle = ShowcaseViewerFragment.getLaunchBundle(ResourceManager.getResourceColor(2131034147), wrapper.mediaId)

                    // Inside HomeActivity the viewer goes onto that activity's fragment back
                    // stack; any other context starts ShowcaseViewerActivity with the same bundle.
                    if (ctx is HomeActivity) {
                        ctx.pushFragmentToFragmentBackStack(launchBundle)
                    } else {
                        ShowcaseViewerActivity.StartMe(ctx, launchBundle)
                    }
                }
            }
        }
    }
}
