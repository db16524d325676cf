/*
 * Extends the base shop row with a print count, an active-boost label, a countdown line and a
 * description that carries extra sale limits. Binding goes through the base onBind, whose
 * onUpdateDetails call lands in the override here, adding the count text, boost label, extra info
 * and a click handler that opens the details page. Status strings that should not show are
 * returned empty, and the countdown line takes them through onUpdateStatusText. Color setters
 * store values for the details page and push them to the views and the purchase button. The boost
 * label is refreshed on ActiveBoostComponent updates using the last bound bundle.
 */
package com.obtania.obtania.classes.viewcontrollers.shop.viewholders

import android.graphics.Color
import android.view.View

import androidx.core.graphics.ColorUtils

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ActiveBoostType
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import com.obtania.obtania.ui.extensions.enums.getTitle

open class BundleDetailsViewHolder(
    itemView: View,
    obtaniaBundleShopInterface: ObtaniaBundleShopInterface,
    private val activeBoostComponent: ActiveBoostComponent?,
) : BaseBundleViewHolder(itemView), ActiveBoostComponent.UpdateListener {
    // Not private: the older onboarding free bundle adapter hides these two and reads the update interface.
    val countTextView: ObtaniaTextView
    private val activeBoostTextView: ObtaniaTextView
    val countDownTextView: ObtaniaTextView
    private var separateDescriptionFromExtraInfo = true
    private var showTotalAvailableInDescription = true
    private var linkToBundleDetailPage = true

    //Default text color
    private var textColor: Int = Color.BLACK

    //Secondary color of the text.
    private var dimTextColor: Int = Color.GRAY

    //Accent/highlight color of the design.
    private var highLightColor: Int = Color.WHITE

    private var backgroundColor: Int = Color.WHITE

    override fun shouldShowBanner(): Boolean {
        return true
    }

    init {
        // onBind later replaces this with whatever interface it receives, null included.
        buyBundlePurchaseButton.obtaniaBundleShopInterface = obtaniaBundleShopInterface
        countTextView = itemView.findViewById(R.id.count_textview)!!
        activeBoostTextView = itemView.findViewById(R.id.active_boost_textView)!!
        countDownTextView = itemView.findViewById(R.id.count_down_textview)!!
    }

    /**
     * Only a discount boost with a current boost replaces the button text with the boosted price;
     * if the component returns false, the button keeps its bound text.
     */
    private fun setupActiveBoostTextView(bundle: ObtaniaBundle){
        activeBoostComponent?.let {
            if(!it.configureTextViewForActiveBoost(activeBoostTextView, bundle))
                return
            if(it.getActiveBoostType() != ActiveBoostType.BOOST_DISCOUNT || it.getActiveBoost() == null)
                return

            buyBundlePurchaseButton.apply {
                text = it.getBoostedPrice(bundle)
                invalidate()
            }
        }
    }

    fun setSeparateDescriptionFromExtraInfo(value: Boolean){
        separateDescriptionFromExtraInfo = value
    }

    fun setShowTotalAvailableInDescription(value: Boolean){
        showTotalAvailableInDescription = value
    }

    fun setLinkToBundleDetailPage(value: Boolean){
        linkToBundleDetailPage = value
    }

    fun setTextColor(color: Int){
        textColor = color
        titleTextView.setTextColor(color)
        descriptionTextView.setTextColor(color)
        setBuyButtonTextColor(color)
        updateButtonColors()
        // 153 of 255 is about 60% opacity; black 0xFF000000 becomes 0x99000000 for the three
        // secondary labels.
        val dimColor = ColorUtils.setAlphaComponent(color, 153)

        countTextView.setTextColor(dimColor)
        activeBoostTextView.setTextColor(dimColor)
        countDownTextView.setTextColor(dimColor)
    }

    fun setDimTextColor(color: Int){
        dimTextColor = color
    }

    fun setHighLightColor(color: Int){
        highLightColor = color
        setBuyButtonColor(color)
        updateButtonColors()
    }

    fun setBackgroundColor(color: Int){
        backgroundColor = color
        setBuyButtonBackgroundColor(color)
        updateButtonColors()
    }

    /**
     * These empty strings leave the countdown line blank for sold-out, limit-reached, locked,
     * ended and expired states.
     */
    override fun getLimitReachedStatusText(): String {
        return ""
    }

    override fun getSoldOutStatusText(): String {
        return ""
    }

    override fun getLockedAmountLeftStatusText(bundlesLeft: Int, bundlesTotal: Int): String {
        //Leave this visible.
        return getAmountLeftStatusText(bundlesLeft, bundlesTotal)
    }

    override fun getLockedStatusText(): String {
        return ""
    }

    override fun getSaleEndedStatusText(): String {
        return ""
    }

    override fun getExpiredStatusText(): String {
        return ""
    }

    /**
     * Only the bare countdown string, with no surrounding template text.
     */
    override fun getAvailableInStatusText(timeLeftInMillis: Long): String {
        return timeLeftInMillis.asSplitCountDownTimeString()
    }

    /**
     * This relies on a prior bind; an update before onBind throws, because mostRecentObtaniaBundle
     * is lateinit.
     */
    override fun onReceivedUpdate() {
        setupActiveBoostTextView(mostRecentObtaniaBundle)
    }

    var updateObtaniaBundleInterface: UpdateObtaniaBundleInterface? = null

    override fun onUpdateStatusText(newStatusText: String, isCountingDown: Boolean, targetTimeLeftInMillis: Long) {
        super.onUpdateStatusText(newStatusText, isCountingDown, targetTimeLeftInMillis)
        countDownTextView.text = newStatusText
        // The empty strings returned by the overrides above reach this view through here.
        countDownTextView.hideIfEmptyText(false)
    }

    /**
     * super runs first and writes the plain description, which is replaced below; the boost label
     * runs after the button is bound so a boosted price is written last.
     */
    override fun onUpdateDetails(obtaniaBundle: ObtaniaBundle) {
        super.onUpdateDetails(obtaniaBundle)
        val totalObtaniaPrints = obtaniaBundle.countPrints
        countTextView.text = ResourceManager.getResourceString(R.string.count_quiddprints_in_bundle, totalObtaniaPrints.asCommaString(), obtaniaBundle.productType.getTitle(totalObtaniaPrints))

        setupActiveBoostTextView(obtaniaBundle)
        // For example, with separation on, 500 total and a limit of 2, the description becomes the
        // text, a newline, the total-available line, then the limit line.
        var extraInfo = if(separateDescriptionFromExtraInfo) "\n" else ""
        val totalBundlesAvailable = obtaniaBundle.countTotalBundles
        if(totalBundlesAvailable > 0 && showTotalAvailableInDescription) {
            extraInfo += ResourceManager.getResourceString(R.string.obtania_bundle_extra_info_Total_Available, totalBundlesAvailable.asCommaString())
        }

        val limitPerUser = obtaniaBundle.limitPerUser
        if(limitPerUser > 0)
            extraInfo += ResourceManager.getResourceString(R.string.obtania_bundle_extra_info_Limit_per_person, limitPerUser.asCommaString())

        // If the bundle has no text, the description is set to null and the extra info is dropped.
        descriptionTextView.text = obtaniaBundle.text?.let{ it + extraInfo }

        // The flag and bundleId are read when clicked, so a later setLinkToBundleDetailPage still
        // takes effect; the colors passed are the ones stored at that moment.
        itemView.setOnClickListener { v ->
            if(linkToBundleDetailPage && bundleId > 0){
                BundleDetailsActivity.StartMe(v.context, bundleId, textColor, highLightColor, backgroundColor)
            }
        }

        // The interface must be set before onBind to reach the button on that bind.
        buyBundlePurchaseButton.updateObtaniaBundleInterface = updateObtaniaBundleInterface
    }
}
