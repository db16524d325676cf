/*
 * Carries a profile media item's id, image URL and image category to ProfileMediaViewHolder, and
 * builds such items from showcase bodies, each tagged with the User image category. isShowcase
 * reads one flag shared by every instance, so extractShowcaseList, which sets that flag to true,
 * also changes the value seen by wrappers that already exist.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.core.url.UrlHelper

class ProfileMediaWrapper(val mediaId: Int, val mediaUrl: String, val imageCategory: UrlHelper.ImageCategory) {

    val isShowcase: Boolean
        get() = Companion.isShowcase

    companion object {
        private var isShowcase = false

        fun setShowcase(showcase: Boolean) {
            isShowcase = showcase
        }

        fun extractShowcaseList(showcases: List<ShowcaseBody>): List<ProfileMediaWrapper> {
            setShowcase(true)
            val profileMediaWrappers = ArrayList<ProfileMediaWrapper>(showcases.size)
            for (showcase in showcases) {
                profileMediaWrappers.add(stripShowcaseData(showcase))
            }
            return profileMediaWrappers
        }

        private fun stripShowcaseData(showcase: ShowcaseBody): ProfileMediaWrapper {
            // image is asserted non-null, so a showcase without an image throws.
            return ProfileMediaWrapper(showcase.identifier, showcase.image!!, UrlHelper.ImageCategory.User)
        }
    }
}
