/*
 * Binds one keyboard item view to the print behind a sticker id. It first looks the print up in
 * the default Realm, and falls back to a network fetch when the print is missing or has no obtania
 * link. Fetched results are bound only once the view's context, as a LifecycleOwner, is resumed.
 * Binding shows or hides the shimmer, loads either the shiny image or the obtania image, fills in
 * the edition text, and makes a tap open the set details screen. newInstance inflates the layout
 * detached, with no parent.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.RequestOptions
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ObtaniaKeyboardInAppItemBinding
import com.obtania.obtania.models.data.StickerIds
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadKeyboardObtaniaImage
import com.obtania.obtania.ui.extensions.visible

class ObtaniaKeyboardInAppComponentWrapper(val binding: ObtaniaKeyboardInAppItemBinding) {

    companion object {
        /**
         * Inflates with a null parent and no attach, so the caller must add binding.root to a
         * container itself.
         */
        fun newInstance(context: Context): ObtaniaKeyboardInAppComponentWrapper {
            val binding = ObtaniaKeyboardInAppItemBinding.inflate(LayoutInflater.from(context), null, false)
            return ObtaniaKeyboardInAppComponentWrapper(binding)
        }
    }

    private fun onBindNonShinyObtaniaPrint(obtania: Obtania) {
        binding.thumbnailImageview.loadKeyboardObtaniaImage(obtania)
    }

    /**
     * Glide's memory cache is skipped for this request, so the shiny large image is not served
     * from memory.
     */
    private fun onBindShinyPrint(shiny: Shiny) {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            binding.thumbnailImageview,
            UrlHelper.ImageCategory.Obtania,
            shiny.imageLarge,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
            glideRequestOptions = RequestOptions().skipMemoryCache(true),
        )
    }

    /**
     * If the print is not cached, printId must be non-null, because the !! below throws a
     * NullPointerException otherwise.
     */
    fun bind(stickerId: StickerIds) {
        val obtaniaPrint = RealmManager.getDefaultRealm()
            .where(ObtaniaPrint::class.java)
            .equalTo("identifier", stickerId.printId)
            .findFirst()
        // The view's context is used to check the lifecycle, to resolve strings and to start the
        // details activity.
        val context = binding.constraintLayout.context

        // A cached print whose obtania link is null cannot be drawn, so it is treated the same as a
        // missing print and fetched.
        if (obtaniaPrint?.obtania == null) {
            NetworkHelper.GetPrintDetails(stickerId.printId!!, object : BaseApiCallback<ObtaniaResponse<ObtaniaPrint>>() {
                override fun onSuccessResult(response: ObtaniaResponse<ObtaniaPrint>) {
                    // If the context is not a LifecycleOwner, the response is dropped and the view
                    // stays unbound.
                    if (context is LifecycleOwner) {
                        // launchWhenResumed suspends the block until the owner is resumed. A
                        // response with null results leaves the view untouched.
                        context.lifecycleScope.launchWhenResumed {
                            response.results?.let {
                                onBindObtaniaPrint(context, it)
                            }
                        }
                    }
                }
            })
        } else {
            onBindObtaniaPrint(context, obtaniaPrint)
        }
    }

    /**
     * The shimmer follows isShiny(), but the image choice follows whether the shiny field is
     * non-null. These are two separate checks.
     */
    fun onBindObtaniaPrint(context: Context, obtaniaPrint: ObtaniaPrint) {
        if (obtaniaPrint.isShiny()) {
            binding.shimmerViewContainer.shimmerViewContainer.visible()
        } else {
            binding.shimmerViewContainer.shimmerViewContainer.gone()
        }

        val shiny = obtaniaPrint.shiny
        if (shiny != null) {
            onBindShinyPrint(shiny)
        } else {
            // The obtania field is passed on here without a null check.
            onBindNonShinyObtaniaPrint(obtaniaPrint.obtania)
        }
        // The text is built from the edition, formatted as an ordinal, and the print number,
        // formatted with comma grouping, via a string resource.
        binding.editionTextview.text = R.string.ordinal_pipe_hashtag_print_number.asString(
            context,
            obtaniaPrint.edition.asOrdinalString(),
            obtaniaPrint.printNumber.asCommaString(),
        )

        binding.editionTextview.visible()
        // invisible rather than gone, so the count view still takes up layout space.
        binding.countTextview.invisible()

        // Full opacity is set on every bind, whatever alpha the view had before.
        binding.thumbnailImageview.alpha = 1f
        // This replaces any earlier listener. The set identifier is read from the print when the
        // tap happens, not when the view is bound.
        binding.thumbnailImageview.setOnClickListener {
            ObtaniaSetDetailsActivity.StartMe(context, obtaniaPrint.obtania.obtaniaSetIdentifier)
        }
        binding.thumbnailImageview.setShowShadow(true)

    }
}
