/*
 * Declares one callback, onCoinRewardClaimed, that implementers must provide.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

interface RewardClaimableFragment {

    fun onCoinRewardClaimed()

}
