/*
 * Builds and fills the screen shown at the end of the viewer. It inflates a layout into the given
 * container. If the viewer's builder carries a bundle, it creates a repurchase row, binds it once
 * at once, and binds it again after the store returns product details. show() schedules a
 * set-completion dialog, fills the gained list, the texts and the progress bar from the set, and
 * then makes the container visible. receiveAllBundlesMqtt applies live bundle status to that row,
 * and the row's purchase listener reaches the dialog fragment through a weak reference.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems

import android.os.Handler
import android.support.v4.graphics.ColorUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Classes.ViewControllers.Quidds.FeaturedSetQuiddsGainedAdapter
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleRowAdapter
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.findViewById
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.BundlePurchaseButton
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.DefaultBundlePurchaseButtonListener
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface
import com.obtania.obtania.ObtaniaCore.Sources.Ui.Drawables.ObtaniaSetProgressBar
import com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments.ObtaniaSetCompleteDialogFragment
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.InAppProductManager
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.SkuDetails
import com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer.CountDownTimerGroup
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils
import com.obtania.obtania.R

import java.lang.ref.WeakReference
import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

class DefaultFinalScreen(finalScreenContainer: FrameLayout, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) : FinalScreen(finalScreenContainer) {
    /**
     * Property initializers run in declaration order, so the root is inflated before the view
     * lookups below; it is inflated unattached and added to the container in init.
     */
    override val finalScreenRoot: ViewGroup = LayoutInflater.from(finalScreenContainer.context).inflate(R.layout.obtania_viewer_final_screen, finalScreenContainer, false) as ViewGroup
    private val quiddsGainedRecyclerView = findViewById(R.id.final_screen_quidds_won_recyclerview) as LinearRecyclerView
    private val quiddsGainedTextView = findViewById(R.id.final_screen_quidds_won_text_view) as TextView
    private val obtaniaSetProgressTextView = findViewById(R.id.final_screen_obtania_set_progress_text_view) as TextView
    private val obtaniaSetProgressBarView: View = findViewById(R.id.final_screen_obtania_set_progress_bar_view)
    private val featuredObtaniaSetTextView = findViewById(R.id.final_screen_featured_obtania_set_text_view) as TextView
    /**
     * Null when the builder has no bundle, and every use of it is null-guarded.
     */
    internal val repurchaseViewHolder: RepurchaseViewHolder?
    val obtaniaViewerDialogFragmentWeakReference = WeakReference(obtaniaViewerDialogFragment)

    init {
        finalScreenContainer.addView(finalScreenRoot)
        val obtaniaBundle = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle
        // The row uses layer_0 as its primary color, and the same color with alpha 128 of 255
        // (about half opaque) as its translucent color.
        repurchaseViewHolder = if (obtaniaBundle != null) {
            val layerColor = ObtaniaApplication.getResourceColor(R.color.layer_0)
            RepurchaseViewHolder(findViewById(R.id.final_screen_repurchase_bundle_row_shop_view), layerColor, ColorUtils.setAlphaComponent(layerColor, 128), ObtaniaApplication.getResourceColor(R.color.shop_static_button_color), ObtaniaApplication.getResourceColor(R.color.invert_brand_production_main_tint_color))
        } else null
        // The first bind shows the bundle with whatever store details it already has; the callback
        // below binds again once fresh details arrive.
        repurchaseViewHolder?.bind(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle, null)
        if (obtaniaBundle != null && obtaniaBundle.inAppProduct != null) {
            val productIdentifier = obtaniaBundle.inAppProduct!!.productIdentifier
            InAppProductManager.instance.getInventoryForProductId(productIdentifier, object : InAppProductManager.SkuDetailsRetrievedCallback {
                override fun onSuccessfulResults(skuDetailsArrayList: ArrayList<SkuDetails>) {
                    // Each returned SkuDetails overwrites the previous one, so the last item in
                    // the list wins; an empty list leaves skuDetails unchanged but the row is
                    // still rebound.
                    for (inventoryItem in skuDetailsArrayList) {
                        obtaniaBundle.inAppProduct!!.skuDetails = inventoryItem
                    }
                    repurchaseViewHolder?.bind(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle, null)
                }

                // On failure the row keeps the binding made above.
                override fun onFailedResults(productIdsArrayList: ArrayList<String>) {
                    // Do nothing
                }
            })
        }
    }

    /**
     * Besides the base class hiding the container, any selected purchase button is deselected;
     * with no repurchase row this does nothing.
     */
    override fun hide() {
        super.hide()
        repurchaseViewHolder?.bundlePurchaseButton?.deselect()
    }

    override fun show(obtaniaBaseActivity: ObtaniaBaseActivity, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) {
        if (!ObtaniaUtils.collectionIsNullOrEmpty(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds)) {
            // The id is removed inside the runnable, 50 ms later on this thread's looper, so each
            // call takes one completed set id and leaves the rest for later show calls.
            Handler().postDelayed({
                val obtaniaSetId = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds.pop()
                ObtaniaSetCompleteDialogFragment.newInstance()
                        .setObtaniaSetId(obtaniaSetId)
                        .setObtaniaScreenSlidePagerAdapter(obtaniaViewerDialogFragment.obtaniaScreenSlidePageAdapter)
                        .show(obtaniaBaseActivity)
            }, 50)
        }
        // Returning here also skips making the container visible at the end of this method.
        val obtaniaBundle = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle ?: return
        // The Realm copy of the set is preferred and stored back on the bundle; the bundle's own
        // set is used only when Realm has none.
        var obtaniaSet = RealmUtils.findObtaniaSet(ObtaniaApplication.getDefaultRealm(), obtaniaBundle.obtaniaSetIdentifier)
        if (obtaniaSet == null) {
            obtaniaSet = obtaniaBundle.obtaniaSet
        } else {
            obtaniaBundle.obtaniaSet = obtaniaSet
        }

        if (obtaniaSet != null) {
            val primaryColor = ObtaniaApplication.getResourceColor(R.color.primary_UI_color)

            var isFeaturedQuidds = true
            // Featured quidds take precedence, and the non-featured list is shown only when the
            // featured one is empty.
            var quiddsWon: ArrayList<Obtania> = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.featuredQuidds
            if (quiddsWon.isEmpty()) {
                quiddsWon = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.nonFeaturedSetQuidds
                isFeaturedQuidds = false
            }
            Collections.sort(quiddsWon, Obtania.ComparatorPositionInSet())
            quiddsGainedRecyclerView.setAdapter(FeaturedSetQuiddsGainedAdapter(quiddsWon))
            val numberOfQuidds = quiddsWon.size
            // Examples: 3 featured give n_quidds_gained_from_obtania_set, 1 featured gives
            // n_quid_gained_from_obtania_set, and 1 or 0 non-featured give n_obtania_gained, since
            // only counts above 1 pick the plural form.
            val quiddsWonStringId = if (isFeaturedQuidds) { if (numberOfQuidds > 1) R.string.n_quidds_gained_from_obtania_set else R.string.n_quid_gained_from_obtania_set } else { if (numberOfQuidds > 1) R.string.n_quidds_gained else R.string.n_obtania_gained }
            quiddsGainedTextView.text = ObtaniaApplication.getResourceString(quiddsWonStringId, obtaniaSet.productType.getName(numberOfQuidds))
            quiddsGainedTextView.setTextColor(primaryColor)
            // getName gets the fixed count 2 here, while the line above passes the actual number
            // of quidds.
            obtaniaSetProgressTextView.text = ObtaniaApplication.getResourceString(R.string.n_of_n_gained_from_obtania_set, obtaniaSet.countQuiddsOwned, obtaniaSet.countQuidds, obtaniaSet.productType.getName(2))
            obtaniaSetProgressTextView.setTextColor(ObtaniaApplication.getResourceColor(R.color.layer_0))
            val obtaniaSetProgressBar = ObtaniaSetProgressBar()
            obtaniaSetProgressBar.setColorInt(primaryColor)
            // Owned and total counts from the set, for example 3 of 12, drive the drawable that
            // becomes the bar view's background.
            obtaniaSetProgressBar.setProgress(obtaniaSet.countQuiddsOwned, obtaniaSet.countQuidds)
            obtaniaSetProgressBarView.background = obtaniaSetProgressBar
            featuredObtaniaSetTextView.text = ObtaniaApplication.getResourceString(R.string.v_obtania_set, obtaniaSet.title)
            featuredObtaniaSetTextView.setTextColor(primaryColor)
        }
        finalScreenContainer.visibility = View.VISIBLE
    }

    /**
     * Ignored when there is no repurchase row. The topic must split into exactly two segments
     * after trailing empty ones are dropped, so "bundles/42" and "bundles/42/" give identifier 42,
     * while "a/b/c" is ignored.
     */
    override fun receiveAllBundlesMqtt(bundle: ObtaniaBundle?, topic: String, payload: String) {
        if (repurchaseViewHolder == null) {
            return
        }
        val topicId = topic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (topicId.size != 2) {
            return
        }

        // A non-numeric second segment makes parseInt throw NumberFormatException, which is not
        // caught here.
        val bundleIdentifier = Integer.parseInt(topicId[1])

        // Only applied when the passed bundle's identifier matches the one in the topic.
        if (bundle != null && bundle.identifier == bundleIdentifier) {
            try {
                val json = JSONObject(payload)
                // A missing "st" passes -1 to getByOrdinal and a missing "cr" gives 0. Malformed
                // JSON is logged, the old values stay, and the row is still updated.
                bundle.status = Enums.BundleStatus.getByOrdinal(json.optInt("st", -1))
                bundle.countRemaining = json.optInt("cr", 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            repurchaseViewHolder.updateBundle(bundle)
        }
    }

    /**
     * The class is inner so it can read the outer weak reference. The builder is passed as the
     * shop interface, and it becomes null when the fragment has already been collected.
     */
    inner class RepurchaseViewHolder constructor(view: View, primaryColor: Int, translucentColor: Int, secondaryColor: Int, tertiaryColor: Int) : BundleRowAdapter.ObtaniaBundleBaseViewHolder(
            view,
            primaryColor,
            translucentColor,
            secondaryColor,
            tertiaryColor,
            obtaniaViewerDialogFragmentWeakReference.get()?.obtaniaViewerDialogFragmentBuilder as ObtaniaBundleShopInterface?) {

        /**
         * The listener is replaced on every bind, so the two binds from init leave a single
         * listener.
         */
        override fun bind(bundle: ObtaniaBundle?, countDownTimerGroup: CountDownTimerGroup?) {
            super.bind(bundle, countDownTimerGroup)

            bundlePurchaseButton.setBundlePurchaseButtonListener(object : DefaultBundlePurchaseButtonListener() {
                override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
                    super.onSecondClick(bundlePurchaseButton)
                    // After the default second-click handling, the target fragment is cleared with
                    // request code 10000 and the viewer is dismissed; both steps are skipped if
                    // the fragment is gone.
                    obtaniaViewerDialogFragmentWeakReference.get()?.setTargetFragment(null, 10000)
                    obtaniaViewerDialogFragmentWeakReference.get()?.dismiss()
                }
            })
        }
    }
}
