/*
 * Shows a native ad in an Explore row. bind cancels any earlier load and shows a spinner with the
 * ad parts hidden. It then takes the NativeAd already stored in the row's data, or asks
 * NativeAdsRepository for one and stores the result back in the row for later binds. On success
 * the ad fills the NativeAdView; otherwise the error text shows. In both cases the card is then
 * revealed and the spinner hidden. onViewRecycled cancels a pending load so it cannot fill a
 * holder that is now bound elsewhere.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.NativeAdsRepository
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class ExploreScreenAdViewHolder(private val unifiedView: NativeAdView) : RecyclerView.ViewHolder(unifiedView) {
    private val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
    private val failedToLoadTextView = findViewById<TextView>(R.id.error_textview)
    private val materialCardView = findViewById<MaterialCardView>(R.id.material_cardview)

    /**
     * A SupervisorJob lets cancelChildren stop running loads while the scope itself stays active
     * for the next bind.
     */
    private var job = SupervisorJob()
    private var scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Registers each asset view with the NativeAdView, so the ad SDK knows which view shows which
     * asset.
     */
    init {
        unifiedView.let {
            it.mediaView = it.findViewById(R.id.ad_media)
            it.headlineView = it.findViewById(R.id.ad_headline)
            it.bodyView = it.findViewById(R.id.ad_body)
            it.callToActionView = it.findViewById(R.id.ad_call_to_action)
            it.priceView = it.findViewById(R.id.ad_price)
            it.starRatingView = it.findViewById(R.id.ad_stars)
            it.storeView = it.findViewById(R.id.ad_store)
            it.advertiserView = it.findViewById(R.id.ad_advertiser)
        }
    }

    private fun bindDoneLoading() {
        materialCardView.visible()
        progressBar.gone()
    }

    /**
     * Resets the holder to a loading state, so a recycled holder does not show the previous ad's
     * parts while the new ad loads.
     */
    private fun bindEmptyAd() {
        progressBar.visible()
        failedToLoadTextView.gone()
        unifiedView.headlineView.invisible()
        unifiedView.bodyView.invisible()
        unifiedView.callToActionView.invisible()
        materialCardView.invisible()
    }

    private suspend fun getAd(row: ExploreScreenRow): NativeAd? {
        // An ad loaded earlier is read from the first element of the row's data.
        val nativeAdFromRow = row.getConvertedData<Any>()?.firstOrNull() as NativeAd?

        if (nativeAdFromRow != null) return nativeAdFromRow

        // Suspends on the main-thread scope until the repository returns an ad or null.
        val nativeAdFromRemote = NativeAdsRepository.loadUnifiedAd(itemView.context)

        // Only a successful load is stored in the row. A null result leaves the data unchanged, so
        // the next bind tries again.
        nativeAdFromRemote?.let { nativeAd ->
            row.data = listOf(nativeAd)
        }

        return nativeAdFromRemote
    }

    fun bind(exploreScreenRow: ExploreScreenRow) {
        job.cancelChildren()
        bindEmptyAd()
        scope.launch {
            getAd(exploreScreenRow)?.let { nativeAd ->
                NativeAdsRepository.populateNativeAdView(nativeAd, unifiedView)
            } ?: failedToLoadTextView.visible()
            bindDoneLoading()
        }
    }

    fun onViewRecycled() {
        job.cancelChildren()
    }

    companion object {
        /**
         * The inflated root is cast to NativeAdView, so the layout's root must be that type.
         */
        fun newInstance(parent: ViewGroup?): ExploreScreenAdViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.ad_unified, parent, false) as NativeAdView

            return ExploreScreenAdViewHolder(view)
        }
    }
}
