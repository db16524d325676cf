/*
 * Reads the post back from its arguments, converts it to a BasicPost and takes its listing, then
 * fills the title, price and image from that listing. Every step allows null, so missing arguments
 * give empty text and a hidden view button rather than a crash. Both buttons finish the host
 * activity, so this screen never stays on the back stack behind the listing details.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.ParcelableListingBasicPost
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils

/**
 * The content of ListingSuccessActivity: the listed item's image and name, the asking price, and
 * two buttons. "View listing" opens the listing's details, "Done" closes the screen.
 */
class ListingSuccessFragment : Fragment() {
    companion object {
        fun newInstance(extras: Bundle): ListingSuccessFragment {
            return ListingSuccessFragment().apply {
                // Copies the extras into a new bundle, so keys added to or removed from the passed
                // bundle later do not change the fragment's arguments.
                arguments = Bundle().apply { putAll(extras) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.listing_success_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the post under the activity's key; a missing argument or an absent key gives null,
        // and every later value is null as well.
        val parcelablePost: ParcelableListingBasicPost? = arguments?.getParcelable(ListingSuccessActivity.POST_RESULT)
        val post = parcelablePost?.toBasicPost()
        val listing = post?.getListing()

        view.findViewById<TextView>(R.id.listing_success_title).text = listing?.obtaniaName ?: ""
        // Cash listings show cashPrice as formatted currency; every other listing shows its coins
        // through asCommaString.
        view.findViewById<TextView>(R.id.listing_success_price).text = when {
            listing == null -> ""
            listing.isCashListing() -> listing.cashPrice.asFormattedCurrency()
            else -> listing.coins.asCommaString()
        }
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            view.findViewById<ImageView>(R.id.listing_success_image),
            UrlHelper.ImageCategory.Obtania,
            listing?.obtaniaImageThumbnail
        )

        view.findViewById<Button>(R.id.listing_success_view_button).apply {
            // Without a post there is no listing to open.
            visibility = if (post != null && listing != null) View.VISIBLE else View.GONE
            setOnClickListener {
                // The check is repeated because the captured values are nullable; whenever the
                // button is visible, both are set.
                if (post != null && listing != null) {
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.edition, post.identifier)
                }
                // The screen closes after the details open, so going back from the listing does
                // not return here.
                activity?.finish()
            }
        }
        view.findViewById<Button>(R.id.listing_success_done_button).setOnClickListener {
            activity?.finish()
        }
    }
}
