/*
 * Adapts the shop's bundle-details list for the onboarding free-bundle screen. Its sorted list
 * holds just two rows: an onboarding header type and the type 10 row the parent adapter binds.
 * After the parent fills that row, the count, countdown and description are hidden, and the
 * purchase button is rewired so that a second click sends the buy request through an
 * onboarding-flagged callback. The three change-listener hooks are overridden with empty bodies.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.graphics.Color
import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaOdds
import com.obtania.obtania.models.realm.ObtaniaSetOdds
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseApiCallback
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsAdapter
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsFragment
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsSortedList
import com.obtania.obtania.classes.viewcontrollers.shop.viewholders.BundleDetailsViewHolder
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButtonListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

/**
 * The fragment is cast to BundleDetailsFragment for the parent constructor, so
 * OnboardingFreeBundleFragment must be a subtype or construction throws ClassCastException; the
 * parent's second argument is passed as null.
 */
class OnboardingFreeBundleDetailsAdapter(onboardingFreeBundleFragment: OnboardingFreeBundleFragment) :
    BundleDetailsAdapter(onboardingFreeBundleFragment as BundleDetailsFragment, null) {

    /**
     * Swapping in the onboarding list is what limits the rows to the header and the type 10 row.
     */
    override fun getBundleDetailsSortedList(): BundleDetailsSortedList {
        return OnboardingFreeBundleDetailsSortedList(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the onboarding header type is built here; every other type, including 10, falls
        // through to the parent's holders.
        if (viewType == OnboardingFreeBundleDetailsSortedList.TYPE_ONBOARDING_HEADER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.view_onboarding_header, parent, false)
            return OnboardingHeaderViewHolder(v)
        }
        else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val type = getItemViewType(pos)
        // The header's text and styling are set once in its holder's init, so there is nothing to
        // bind, and returning early keeps the parent from binding a holder it did not create.
        if (type == OnboardingFreeBundleDetailsSortedList.TYPE_ONBOARDING_HEADER) {
            return
        }

        super.onBindViewHolder(viewHolder, pos)

        // header row holding the purchase button
        if (type == 10) {
            // The cast assumes the parent created a BundleDetailsViewHolder for type 10.
            val holder = viewHolder as BundleDetailsViewHolder
            // Hiding these views after the parent bind overrides whatever visibility the parent
            // set on them.
            holder.countTextView.visibility = View.GONE
            holder.countDownTextView.visibility = View.GONE
            holder.descriptionTextView.visibility = View.GONE

            // The listener is replaced on every bind; state changes and first clicks do nothing,
            // and only the second click sends a purchase.
            holder.buyBundlePurchaseButton.setBundlePurchaseButtonListener(object : BundlePurchaseButtonListener {
                override fun onStateChange(bundlePurchaseButton: BundlePurchaseButton, state: Boolean) { }
                override fun onFirstClick(bundlePurchaseButton: BundlePurchaseButton) { }
                override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
                    // If no base activity is found behind the button's context, the click is
                    // dropped and no request is sent.
                    val activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(bundlePurchaseButton.context) ?: return
                    val apiCallback = OnboardingFreeBundlePurchaseResultsApiCallback()
                    apiCallback.attachActivity(activity)
                    val update = holder.updateObtaniaBundleInterface
                    // The update hook is passed on only when the holder has one.
                    if (update != null) {
                        apiCallback.setUpdateBundleInterface(update)
                    }

                    // The call is enqueued asynchronously, and its result goes to the onboarding
                    // callback rather than back to this adapter.
                    NetworkHelper.getApiService().buyBundleAsJsonObject(holder.bundleId).enqueue(apiCallback)
                }
            })
        }
    }

    /**
     * Empty overrides, so this adapter registers no listeners on odds, set odds or bundles.
     */
    override fun addChangeListener(obtaniaOdds: ObtaniaOdds?) { }
    override fun addChangeListener(obtaniaSetOdds: ObtaniaSetOdds?) { }
    override fun addChangeListener(obtaniaBundle: ObtaniaBundle?) { }


    /**
     * Header row; the inflated layout root is cast straight to ObtaniaTextView, so the layout must
     * have one as its root view.
     */
    private class OnboardingHeaderViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        private var titleTextView: ObtaniaTextView = view as ObtaniaTextView

        init {
            titleTextView.setTextColor(ResourceManager.getResourceColor(R.color.obtania_text_blue))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD)
            titleTextView.setBackgroundColor(Color.TRANSPARENT)
            // These padding values are raw pixels, not dp.
            titleTextView.setPadding(10, 10, 10, 10)
            titleTextView.gravity = Gravity.CENTER

            titleTextView.setText(R.string.onboarding_free_bundle_header)
        }
    }


    /**
     * The same purchase callback the shop uses, with isForOnboarding set to true at construction.
     */
    internal class OnboardingFreeBundlePurchaseResultsApiCallback: ObtaniaBundlePurchaseApiCallback() {
        init {
            isForOnboarding = true
        }
    }
}
