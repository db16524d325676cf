/*
 * Gson model holding coin amounts for linking Facebook, inviting a user, or joining through an
 * invite.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName

class CoinRewards {
    @SerializedName("add_facebook")
    var linkingFacebook: Int = 0
    @SerializedName("invite_user")
    var invitingAUser: Int = 0
    @SerializedName("invited_user")
    var joiningViaAnInvite: Int = 0
}
