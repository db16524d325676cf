/*
 * Gives each Restriction two string resource ids, a short title and a description, which the
 * caller resolves; both functions cover the same seven restrictions.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.Restriction

/**
 * Title per restriction, e.g. PrivateChat maps to the Chatting resource.
 */
@StringRes
fun Restriction.getTitleResourceId(): Int {
    return when (this) {
        Restriction.AgeRating -> R.string.Content_Rating
        Restriction.PrivateChat -> R.string.Chatting
        Restriction.UploadPhotos -> R.string.Uploading_photo
        Restriction.InAppPurchase -> R.string.In_app_purchases
        Restriction.BlurbAndUserName -> R.string.Username_and_blurb
        Restriction.Comment -> R.string.Commenting
        Restriction.LinkOutsideApp -> R.string.Link_outside_of_Obtania
    }
}

/**
 * Must stay aligned with getTitleResourceId: the same PrivateChat entry maps here to the resource
 * about chatting with other users.
 */
@StringRes
fun Restriction.getDescriptionResourceId(): Int {
    return when (this) {
        Restriction.AgeRating -> R.string.Restrict_certain_content_from_your_child
        Restriction.PrivateChat -> R.string.My_child_can_chat_with_other_users
        Restriction.UploadPhotos -> R.string.My_child_can_upload_a_profile_picture
        Restriction.InAppPurchase -> R.string.My_child_can_acquire_coins_for_packs
        Restriction.BlurbAndUserName -> R.string.My_child_can_create_a_user_name_and_blurb
        Restriction.Comment -> R.string.My_child_can_comment_on_posts_and_Trade_Posts
        Restriction.LinkOutsideApp -> R.string.My_child_can_link_to_blogs_websites_and_other_non_Obtania_websites
    }
}
