/*
 * Shows a full-screen dialog for a completed set. show blocks the DialogQueue, fetches the set's
 * details over the network and then shows itself; if the fetch fails and no local copy exists, it
 * unblocks the queue instead. setObtaniaSetId and onCreateView both lead into initialSetup, which
 * reads the set from the default realm, colours the banner, share button and text, loads the
 * thumbnails and closes the realm. onDismiss logs an analytics event and unblocks the queue, so a
 * dialog that was shown releases the queue when it goes away.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments.quiddsetcomplete

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.isDarkColor
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.share.BitmapShare
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.ext.backgroundColor
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.ext.asObtaniaSet
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaBannerView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaScreenSlidePageAdapter
import com.obtania.obtania.quiddcore.sources.ui.shareviews.ObtaniaSetProgressView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.utils.RealmUtils

import java.lang.ref.WeakReference

class ObtaniaSetCompleteDialogFragment: DialogFragment() {
    /**
     * -1 means no id yet. show returns early only on -1, while initialSetup skips any id of zero
     * or below.
     */
    private var obtaniaSetId = -1

    /**
     * Held weakly so the dialog does not keep the adapter alive. It starts empty, so onCancel does
     * nothing unless setObtaniaScreenSlidePagerAdapter was called.
     */
    private var obtaniaScreenSlidePagerAdapterWeakReference = WeakReference<ObtaniaScreenSlidePageAdapter>(null)

    companion object {
        // Takes no arguments. The id comes from setObtaniaSetId and survives recreation through
        // onSaveInstanceState, not through fragment arguments.
        fun newInstance() = ObtaniaSetCompleteDialogFragment()

        private const val KEY_OBTANIA_SET_ID = "obtaniaSetId"
    }

    /**
     * initialSetup checks whether root is initialized to know whether onCreateView has run yet.
     */
    private lateinit var root: View
    private lateinit var obtaniaSetThumbnailImageView: ImageView
    private lateinit var shareButton: ObtaniaTextView
    private lateinit var descriptionTextView: ObtaniaTextView
    private lateinit var bannerView: ObtaniaBannerView
    private lateinit var obtaniaSetProgressView: ObtaniaSetProgressView

    /**
     * Setup the views but only if we have a obtaniaSetId
     */
    private fun initialSetup() {
        // This runs from both setObtaniaSetId and onCreateView, whichever comes second. It does
        // nothing until the id is set and the views are inflated, so calling it in either order is
        // fine.
        if (obtaniaSetId <= 0 || !this::root.isInitialized) {
            return
        }
        val realm = RealmManager.getDefaultRealm()
        // If the set is not stored locally, the realm is closed and the views keep their layout
        // defaults.
        val obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaSetId) ?: run {
            realm.close()
            return
        }
        RealmUtils.fixObtaniaSet(realm, obtaniaSet, true)
        root.setBackgroundColor(obtaniaSet.backgroundColor)

        // Banner contrast follows the background: a dark background gets the white banner resource
        // with dark text, and any other background gets the black banner with light text.
        if(obtaniaSet.backgroundColor.isDarkColor()) {
            bannerView.setBannerColor(R.color.white_100_50.asColor())
            bannerView.setBannerTextColor(R.color.darkTextColor.asColor())
        } else {
            bannerView.setBannerColor(R.color.black_100_50.asColor())
            bannerView.setBannerTextColor(R.color.lightTextColor.asColor())
        }
        ObtaniaViewUtils.modifyBackground(shareButton, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(obtaniaSet.getHighlightColor()))
        // The text colour is picked against the highlight colour, not the background. The same
        // colour then tints the button's compound drawables so the icons match the text.
        val textColor = if(obtaniaSet.getHighlightColor().isDarkColor()) R.color.lightTextColor.asColor() else R.color.darkTextColor.asColor()
        shareButton.setTextColor(textColor)

        val drawables = shareButton.compoundDrawables

        for(drawable in drawables) {
            // SRC_ATOP paints only the drawable's own pixels. Sides with no drawable are null and
            // are skipped.
            drawable?.colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        }
        shareButton.intrinsicDrawables(drawables)

        // A copy, as the realm is closed by the time the button is tapped.
        val unmanagedObtaniaSet = realm.copyFromRealm(obtaniaSet)
        shareButton.setOnClickListener {
            (this.activity as ObtaniaBaseActivity?)?.takeIf { !this.isDetached }?.let {
                BitmapShare.startObtaniaSetShareBottomSheet(it, unmanagedObtaniaSet)
                this.dismiss()
            }
        }

        // Fallback text for a set with no title, or a channel id that does not resolve in this
        // realm.
        val obtaniaSetTitle = obtaniaSet.title ?: "this set"
        val channel = obtaniaSet.channelId.toInt().asChannel(realm)
        val channelTitle: String = if (channel == null) "this channel" else channel.title

        // Four format arguments in order: set title, channel title, completion rank and value
        // rank, both ranks as ordinals.
        descriptionTextView.text = R.string.settitle_from_channeltitle_finished_valued_ordinalString.asString(
            obtaniaSetTitle,
            channelTitle,
            obtaniaSet.rankCompleted.asOrdinalString(),
            obtaniaSet.rankValue.asOrdinalString()
        )
        descriptionTextView.setTextColor(obtaniaSet.textColor)
        descriptionTextView.setDualFonts(Typeface.BOLD, Typeface.ITALIC)
        // The index uses the real title, not the fallback. A 6-character title such as "Heroes"
        // gives 7, and a null title gives 0 even though "this set" is shown.
        descriptionTextView.setDualFontsSplitIndex(
            obtaniaSet.title?.let { it.length + 1 } ?: 0
        )

        // Set the image in its layout
        val defaultWidth = (ObtaniaViewUtils.getScreenWidth().coerceAtLeast(ObtaniaViewUtils.getScreenHeight()) * 0.2f).toInt()
        var layoutParams = obtaniaSetThumbnailImageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = defaultWidth
        obtaniaSetThumbnailImageView.layoutParams = layoutParams
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(obtaniaSetThumbnailImageView,
            UrlHelper.ImageCategory.Set, obtaniaSet.imageNameThumbnail, defaultWidth, 0, 0)

        obtaniaSetProgressView.setQuidds(obtaniaSet.quidds)
        // Mode 1 is set before the per-obtania image views are fetched. Those views are looked up by
        // obtania id, after setQuidds has created them.
        obtaniaSetProgressView.setMode(1)
        obtaniaSet.quidds?.let {
            for (obtania in it) {
                val obtaniaImageView = obtaniaSetProgressView.getObtaniaImageView(obtania.id)
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(obtaniaImageView,
                    UrlHelper.ImageCategory.Obtania, obtania.imageNameThumbnail, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), 0, 0)
            }
        }
        // The realm stays open until here because obtaniaSet and its quidds are read up to this
        // point.
        realm.close()
    }

    /**
     * Internal method to prevent double locking queue
     */
    private fun internalShow(activity: ObtaniaBaseActivity) {
        // The network callbacks in show call this, because show has already blocked the queue.
        activity.showDialogFragment(this, true, false)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on cancel, such as back or a tap outside, so the pager moves to its final
        // screen then, but not after the share button dismisses the dialog.
        obtaniaScreenSlidePagerAdapterWeakReference.get()?.showFinalScreen()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before onCreateDialog builds the dialog, so the style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.ObtaniaDialogFragment)
        // Restores the id after recreation. If the key is missing, the current value is kept as
        // the default.
        savedInstanceState?.let { obtaniaSetId = it.getInt(KEY_OBTANIA_SET_ID, obtaniaSetId) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_OBTANIA_SET_ID, obtaniaSetId)
    }

    /**
     * The window flags are added only on API 21 and above. Older versions get the plain dialog
     * window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        //draw the dialog behind translucent status and navigation bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.dialog_fragment_quiddset_complete, container, false)
        obtaniaSetThumbnailImageView = root.findViewById(R.id.quiddset_imageview)
        shareButton = root.findViewById(R.id.share_button)
        descriptionTextView = root.findViewById(R.id.description_textview)
        bannerView = root.findViewById(R.id.obtaniaBannerView)
        obtaniaSetProgressView = root.findViewById(R.id.obtania_container_relative_layout)

        // Covers the case where setObtaniaSetId ran before the view existed.
        initialSetup()
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        val realm = RealmManager.getDefaultRealm()
        // A fresh realm is opened because initialSetup's realm is already closed. If the set is
        // gone, no event is logged, but the queue is still unblocked below.
        obtaniaSetId.asObtaniaSet(realm)?.let { set -> AnalyticsLibraryManager.trackObtaniaSetCompleteDialogDismissed(set) }
        realm.close()
        super.onDismiss(dialog)
        DialogQueue.unblockQueue()
    }

    /**
     * Sets the ObtaniaSetId to use.
     * Can be called before the view builds or after
     * @param obtaniaSetId the quiddsetId to use
     */
    fun setObtaniaSetId(obtaniaSetId: Int): ObtaniaSetCompleteDialogFragment {
        // Returns this for chaining, for example newInstance().setObtaniaSetId(id).show(activity).
        this.obtaniaSetId = obtaniaSetId
        initialSetup()
        return this
    }

    fun setObtaniaScreenSlidePagerAdapter(obtaniaScreenSlidePagerAdapter: ObtaniaScreenSlidePageAdapter): ObtaniaSetCompleteDialogFragment {
        obtaniaScreenSlidePagerAdapterWeakReference = WeakReference(obtaniaScreenSlidePagerAdapter)
        return this
    }

    fun show(obtaniaBaseActivity: ObtaniaBaseActivity) {
        if (obtaniaSetId == -1) {
            return
        }
        // From here the queue stays blocked until onDismiss, or until the error path below finds
        // no local set.
        DialogQueue.blockQueue()

        // The details are refreshed before showing. A failed request still shows the dialog when a
        // local copy of the set exists.
        NetworkHelper.GetObtaniaSetDetails(obtaniaSetId, object : ObtaniaSetApiCallback() {
            override fun onErrorCaught() {
                super.onErrorCaught()
                // This lookup uses the no-argument asObtaniaSet, unlike onDismiss, which passes
                // its own realm.
                if (obtaniaSetId.asObtaniaSet() == null) {
                    DialogQueue.unblockQueue()
                } else {
                    internalShow(obtaniaBaseActivity)
                }
            }

            override fun onSuccessResult(response: ObtaniaResponse<ObtaniaSet>) {
                super.onSuccessResult(response)
                // Shown on every successful response. initialSetup then reads whatever the local
                // realm holds for the id.
                internalShow(obtaniaBaseActivity)
            }
        })
    }
}
