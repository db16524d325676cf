/*
 * Renders a share card for an obtania, an obtania set or a showcase off screen, waits for its
 * remote images, takes a screenshot and hands the bitmap either to a feed share dialog or to a
 * system share chooser. A companion factory builds an instance, sets obtaniaPrintNumber and
 * mainColor, and calls start. start shows the activity's loading screen, looks the item up in
 * Realm, inflates a layout chosen by item and share type, binds it and measures it to screen
 * width. The bind functions only queue image views by URL; start then loads them, and
 * notifyImageLoaded counts results until every URL has reported, waiting at least
 * MINIMAL_LOADING_TIME before callDone screenshots and routes by shareType. The activity is held
 * weakly, and start, callDone, startFeedShare and both link callbacks check that it still exists
 * and is not destroyed before using it.
 */
package com.obtania.obtania.classes.viewcontrollers.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.url.UrlHelper.ImageCategory
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.enums.Enums.BranchLinkType
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.ext.backgroundColor
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaBannerView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingRelativeLayout
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.ShareDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.shareviews.ObtaniaSetProgressView
import com.obtania.obtania.quiddcore.sources.utils.AppPackageNames
import com.obtania.obtania.quiddcore.sources.utils.BranchUtils
import com.obtania.obtania.quiddcore.sources.utils.FileUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.highlightColor
import com.obtania.obtania.ui.extensions.ordinalEdition
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm
import java.lang.ref.WeakReference

/**
 * Helper class for sharing different type of objects.
 * Supports:
 * 1. Obtania
 * 2. ObtaniaSet
 * 3. Showcase
 */
class BitmapShare private constructor(activity: ObtaniaBaseActivity, private val itemId: Int, private val itemType: Int, private val shareType: Int) {
    /**
     * Held weakly so pending image loads and link callbacks do not keep the activity alive; once
     * it is cleared, each stage that checks it stops without showing anything.
     */
    private val activityWeakReference: WeakReference<ObtaniaBaseActivity> = WeakReference(activity)
    private var obtaniaPrint: ObtaniaPrint? = null
    private var obtania: Obtania? = null
    private var obtaniaSet: ObtaniaSet? = null
    /**
     * Used with itemId to pick the print in findItem. Obtania factories assign it after
     * construction; set shares leave it at 0, and it is only read for ITEM_TYPE_OBTANIA.
     */
    private var obtaniaPrintNumber: Long = 0
    private var channel: Channel? = null
    /**
     * Passed to the loading screen and the feed share dialog. It stays black unless a factory
     * overwrites it before start.
     */
    private var mainColor = Color.BLACK
    /**
     * Opened in start and read by findItem; every lookup and the model objects it returns come
     * from this instance.
     */
    private var realm: Realm? = null
    /**
     * Inflated with no parent and never attached to a window, so start measures and lays it out by
     * hand; without that it would have zero size and the screenshot in callDone would be empty.
     */
    private var rootView: View? = null
    private var successImageLoadingCount = 0
    private var failedImageLoadingCount = 0
    /**
     * Number of distinct URLs queued, taken from imageViewHashMap.size in start once binding is
     * finished.
     */
    private var totalImagesToLoad = 0
    /**
     * Keyed by URL, so two views given the same URL keep only the later view and count as one
     * image; for example, a card whose front and back names build the same URL queues one load,
     * not two.
     */
    private val imageViewHashMap: HashMap<String, ObtaniaImageView> = HashMap()
    private var showcaseBody: ShowcaseBody? = null
    /**
     * Set by callDone so that an image callback arriving later cannot start a second screenshot
     * and share.
     */
    private var done = false
    /**
     * Wall-clock milliseconds taken in start, before the Realm lookups, so that lookup and binding
     * time count toward the minimal loading time.
     */
    private var startTime: Long = 0

    /**
     * Builds a full-size URL (-1 for width and height) and queues it. The !! throws
     * NullPointerException for a null image name, and the URL is built before the view is checked,
     * so a missing view does not prevent that.
     */
    private fun addRemoteImage(imageView: ObtaniaImageView?, category: ImageCategory, imageServerName: String?) {

        val url = UrlHelper.GetImageUrlUnchecked(
            imageCategory = category,
            ifn = imageServerName!!,
            desiredWidth = -1,
            desiredHeight = -1
        )
        addRemoteImage(imageView, url)
    }

    /**
     * Synchronized like notifyImageLoaded, so done and the counters change under one lock. It
     * takes the screenshot and then routes it: SHARE_TYPE_FEED goes to startFeedShare,
     * SHARE_TYPE_WORLD to startWorldShare, and any other value, including SHARE_TYPE_TWITTER, to
     * startAppShare.
     */
    @Synchronized
    private fun callDone() {
        done = true
        val activity: ObtaniaBaseActivity? = activityWeakReference.get()
        if (activity != null && !activity.isDestroyed) {
            var bitmap: Bitmap? = null
            try {
                // screenShot draws the detached rootView that start measured and laid out. Any
                // exception leaves bitmap null and is handled by the check below.
                bitmap = ObtaniaUtils.screenShot(rootView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This check runs after the screenshot, so when the activity no longer has a loading
            // dialog fragment the capture is dropped and nothing is shown or dismissed.
            if (activity.loadingDialogFragment == null) return
            // A failed capture only closes the loading screen; no dialog or chooser opens.
            if (bitmap == null) {
                activity.dismissLoadingScreen(null)
                return
            }
            if (shareType == SHARE_TYPE_FEED) {
                startFeedShare(bitmap)
            } else if (shareType == SHARE_TYPE_WORLD) {
                startWorldShare(bitmap)
            } else startAppShare(bitmap)
        }
    }

    // region Find ShareVC Items
    private fun findItem() {
        // Fills the model fields that the bind and share functions read. Each branch stops at the
        // first link it cannot resolve and leaves later fields null; start goes on only when
        // obtania, obtaniaSet or showcaseBody is non-null.
        if (itemType == ITEM_TYPE_OBTANIA) {
            val realm = this.realm!!
            // obtaniaPrintNumber must be set before start. The factory functions assign it right
            // after the constructor.
            obtaniaPrint = RealmUtils.findObtaniaPrintForObtania(realm, itemId, obtaniaPrintNumber)
            RealmUtils.fixObtaniaPrint(realm, obtaniaPrint, true)
            val obtaniaPrint = obtaniaPrint ?: return
            // The obtania linked to the print is preferred. The direct lookup by itemId is only a
            // fallback.
            obtania = obtaniaPrint.obtania ?: RealmUtils.findObtania(realm, itemId)
            if (obtania == null) {
                return
            }
            // fixObtania runs only when the set link is missing, so the set can be read on the next
            // line.
            if (obtania!!.obtaniaSet == null) {
                RealmUtils.fixObtania(realm, obtania, true)
            }
            obtaniaSet = obtania?.obtaniaSet
            if (obtaniaSet == null) {
                return
            }
            // The set's own channel link is used first. The lookup by channelId only runs when
            // that link is null, and only such a looked-up channel is passed to RealmUtils
            // afterwards.
            channel = obtaniaSet?.channel ?: RealmUtils.findChannel(realm, obtaniaSet!!.channelId)
            if (channel != null) {
                if (obtaniaSet?.channel == null) {
                    RealmUtils.fixChannel(realm, channel, true)
                }
            }
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            val realm = this.realm!!
            // A set share needs no print or obtania; only the set and its channel are resolved.
            obtaniaSet = RealmUtils.findObtaniaSet(realm, itemId)
            RealmUtils.fixObtaniaSet(realm, obtaniaSet, true)
            val obtaniaSet = obtaniaSet ?: return
            channel = obtaniaSet.channel ?: RealmUtils.findChannel(realm, obtaniaSet.channelId)
            if (channel != null) {
                if (obtaniaSet.channel == null) {
                    RealmUtils.fixChannel(realm, channel, true)
                }
            }
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            val realm = this.realm!!
            // A showcase share needs only its body; channel stays null, which matters for
            // startAppShare, where the hashtag is built from channel fields.
            showcaseBody = RealmUtils.findShowcaseBody(realm, itemId)
        }
    }
    // endregion

    @LayoutRes
    private fun getLayoutId(): Int {
        // Feed layouts are used only for SHARE_TYPE_FEED; SHARE_TYPE_WORLD and SHARE_TYPE_TWITTER
        // both get the world layout. An unknown itemType yields -1.
        return if (itemType == ITEM_TYPE_OBTANIA) {
            if (shareType == SHARE_TYPE_FEED) {
                R.layout.share_feed_obtania
            } else R.layout.share_world_obtania
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            if (shareType == SHARE_TYPE_FEED) {
                R.layout.share_feed_quiddset
            } else R.layout.share_world_quiddset
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            if (shareType == SHARE_TYPE_FEED) {
                R.layout.share_feed_showcase
            } else R.layout.share_world_showcase
        } else -1
    }

    /**
     * Every queued image reports exactly once through the Glide listener, success or failure, and
     * failures still count toward the total, so the share proceeds with whatever loaded. Example:
     * start at t = 0 and the last image at 500 ms gives a callDone posted after 1500 ms; a last
     * image at 2600 ms calls it at once.
     */
    @Synchronized
    private fun notifyImageLoaded(failed: Boolean) {
        if (failed) {
            failedImageLoadingCount++
        } else {
            successImageLoadingCount++
        }
        if (successImageLoadingCount + failedImageLoadingCount >= totalImagesToLoad && !done) {
            val timePassed = System.currentTimeMillis() - startTime
            if (timePassed < MINIMAL_LOADING_TIME) {
                // The no-argument Handler binds to the calling thread's Looper, so the delayed
                // callDone runs on the thread that delivered the last image callback.
                Handler().postDelayed({ callDone() }, MINIMAL_LOADING_TIME - timePassed)
            } else callDone()
        }
    }

    // region Remote Image Helpers
    private fun onLoadRemoteImage(imageView: ObtaniaImageView?, url: String) {
        if (imageView == null) return
        // Width and height 0 and the null arguments are forwarded unchanged to ObtaniaGlideUtils.
        // Returning true from onLoadFailed tells Glide the failure is handled, so it does not pass
        // the error to the target; returning false from onResourceReady lets Glide set the
        // drawable on the view as usual.
        ObtaniaGlideUtils.genericObtaniaGlideWrapperUrl(imageView, url, 0, 0, null, object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                notifyImageLoaded(true)
                return true
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                notifyImageLoaded(false)
                return false
            }
        }, null, null, false)
    }
    // endregion

    // region Remote Image Helpers
    private fun addRemoteImage(imageView: ObtaniaImageView?, url: String) {
        // Only records the view; nothing loads until start walks the map. A null view adds
        // nothing, so a layout without that view simply has one image fewer to wait for.
        if (imageView == null) return
        imageViewHashMap[url] = imageView
    }
    // endregion

    // region Various Data Bind Functions
    private fun bindObtaniaShareData(rootView: View) {
        // All four fields are required. If any is null, nothing is bound and no image is queued,
        // so start finds zero images and calls callDone at once.
        if (obtania == null || obtaniaPrint == null || obtaniaSet == null || channel == null) return
        var textView: ObtaniaTextView?
        textView = rootView.findViewById(R.id.obtania_name_textview)
        if (textView != null) textView.text = obtania?.title
        textView = rootView.findViewById(R.id.edition_textview)
        if (textView != null) textView.text = obtaniaPrint?.ordinalEdition
        textView = rootView.findViewById(R.id.printnumber_textview)
        if (textView != null) textView.text = obtaniaPrint?.prettyPrintNumber
        textView = rootView.findViewById(R.id.channel_textview)
        // The feed layout shows the bare channel title; world and Twitter layouts wrap it in the
        // input_on_Obtania string.
        if (textView != null) textView.text = if (shareType == SHARE_TYPE_FEED) {
            channel?.title
        } else ResourceManager.getResourceString(R.string.input_on_Obtania, channel?.title)

        val leftImageView: ObtaniaImageView? = rootView.findViewById(R.id.left_imageview)
        val rightImageView: ObtaniaImageView? = rootView.findViewById(R.id.right_imageview)
        val centerImageView: ObtaniaImageView? = rootView.findViewById(R.id.center_imageView)
        // The cast assumes every obtania share layout has a SelfSizingRelativeLayout as its root. A
        // ratio of 1.0 keeps the card layout square.
        val container = rootView as SelfSizingRelativeLayout
        container.setRatio(1.0f)

        // Cards show the front on the left and the back on the right, two images. Figures show the
        // thumbnail in the center, and any other product type shows the front in the center. For
        // those centered types, the feed layout uses ratio 0.603 instead of 1.0, while world
        // layouts stay at 1.0.
        when (obtania?.productType) {
            ObtaniaProductType.Card -> {
                if (leftImageView != null) {
                    leftImageView.visibility = View.VISIBLE
                }
                if (rightImageView != null) {
                    rightImageView.visibility = View.VISIBLE
                }
                if (centerImageView != null) {
                    centerImageView.visibility = View.GONE
                }
                if (leftImageView != null) {
                    leftImageView.setShowShadow(true)
                }
                if (rightImageView != null) {
                    rightImageView.setShowShadow(true)
                }
                addRemoteImage(leftImageView, ImageCategory.Obtania, obtania?.imageNameFront)
                addRemoteImage(rightImageView, ImageCategory.Obtania, obtania?.imageNameBack)
            }
            ObtaniaProductType.Figure -> {
                if (leftImageView != null) {
                    leftImageView.visibility = View.GONE
                }
                if (rightImageView != null) {
                    rightImageView.visibility = View.GONE
                }
                if (centerImageView != null) {
                    centerImageView.visibility = View.VISIBLE
                }
                if (centerImageView != null) {
                    centerImageView.setShowShadow(true)
                }
                addRemoteImage(centerImageView, ImageCategory.Obtania, obtania?.imageNameThumbnail)
                if (shareType == SHARE_TYPE_FEED) {
                    container.setRatio(0.603f)
                }
            }
            else -> {
                if (leftImageView != null) {
                    leftImageView.visibility = View.GONE
                }
                if (rightImageView != null) {
                    rightImageView.visibility = View.GONE
                }
                if (centerImageView != null) {
                    centerImageView.visibility = View.VISIBLE
                }
                if (centerImageView != null) {
                    centerImageView.setShowShadow(true)
                }
                addRemoteImage(centerImageView, ImageCategory.Obtania, obtania?.imageNameFront)
                if (shareType == SHARE_TYPE_FEED) {
                    container.setRatio(0.603f)
                }
            }
        }
    }

    /**
     * Colors default to dark text on light. When the set's background counts as dark, the three
     * colors swap to light text, a half-white banner and dark text for missing items. completed is
     * true only for rankCompleted above 0, with a null set treated as 0.
     */
    private fun bindObtaniaSetShareData(rootView: View) {
        if (obtaniaSet == null || channel == null) return
        val mainUser = AppPrefs.getInstance().localUser
        var mainTextColor = ResourceManager.getResourceColor(R.color.darkTextColor)
        var availableColor = ResourceManager.getResourceColor(R.color.black_100_50)
        var missingColor = ResourceManager.getResourceColor(R.color.lightTextColor)
        val completed = (obtaniaSet?.rankCompleted ?: 0) > 0
        // A missing background color is treated as 0, both here and for the root background on the
        // next lines.
        if (CoreColorUtils.isColorDark(obtaniaSet?.backgroundColor ?: 0)) {
            mainTextColor = ResourceManager.getResourceColor(R.color.lightTextColor)
            availableColor = ResourceManager.getResourceColor(R.color.white_100_50)
            missingColor = ResourceManager.getResourceColor(R.color.darkTextColor)
        }
        rootView.setBackgroundColor(obtaniaSet?.backgroundColor ?: 0)
        val obtaniaBannerView = rootView.findViewById<ObtaniaBannerView>(R.id.obtaniaBannerView)
        // The banner background uses availableColor and its text uses missingColor, so both flip
        // together with the background darkness.
        obtaniaBannerView.setBannerColor(availableColor)
        obtaniaBannerView.setBannerTextColor(missingColor)
        obtaniaBannerView.visibility = if (completed) View.VISIBLE else View.GONE
        val progressView = rootView.findViewById<ObtaniaSetProgressView>(R.id.quiddset_progressview)
        // setQuidds must run before getObtaniaImageView is called for each obtania id on the next
        // line.
        progressView.setQuidds(obtaniaSet!!.quidds)
        // One thumbnail is queued for each quidd of the set, so the number of images to wait for
        // grows with the set size. Quidds with the same thumbnail URL count once.
        obtaniaSet?.quidds?.forEach { obtania -> addRemoteImage(progressView.getObtaniaImageView(obtania.id), ImageCategory.Obtania, obtania.imageNameThumbnail) }
        if (shareType == SHARE_TYPE_FEED) {
            val infoTextView = rootView.findViewById<ObtaniaTextView>(R.id.quiddset_info)
            infoTextView.setTextColor(mainTextColor)
            infoTextView.text = ResourceManager.getResourceString(R.string.feed_share_quiddset_info, obtaniaSet?.title, channel?.title)
            // The split index is one character before the first '·' in the formatted text. If the
            // text has no '·', indexOf returns -1 and -2 is passed.
            val index = infoTextView.text.indexOf('·')
            infoTextView.setDualFontsSplitIndex(index - 1)
            infoTextView.paintFlags = Paint.DEV_KERN_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            val rankTextView = rootView.findViewById<ObtaniaTextView>(R.id.quiddset_user_info)
            rankTextView.visibility = if (completed) {
                View.VISIBLE
            } else View.GONE
            rankTextView.setTextColor(mainTextColor)
            rankTextView.paintFlags = Paint.DEV_KERN_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // Both ordinal rank strings are set even when the view is hidden, so rankCompleted and
            // rankValue are read whether or not the set is completed.
            rankTextView.text = ResourceManager.getResourceString(R.string.feed_share_quiddset_rank, ObtaniaStringUtils.ordinalString(obtaniaSet!!.rankCompleted), ObtaniaStringUtils.ordinalString(obtaniaSet!!.rankValue))
        } else {
            var textView = rootView.findViewById<TextView>(R.id.set_title_textview)
            textView.setTextColor(mainTextColor)
            textView.text = obtaniaSet?.title
            textView = rootView.findViewById(R.id.channel_textview)
            textView.setTextColor(mainTextColor)
            textView.text = ResourceManager.getResourceString(R.string.input_on_Obtania, channel?.title)
            textView = rootView.findViewById(R.id.available_textview)
            textView.setTextColor(mainTextColor)
            textView = rootView.findViewById(R.id.user_name_textView)
            textView.setTextColor(mainTextColor)
            // The world layout shows the local user's name with an @ prefix. The !! throws when
            // there is no local user, whereas the showcase binder returns early in that case.
            textView.text = "@" + mainUser!!.username
            textView = rootView.findViewById(R.id.rank_finish_textview)
            textView.setTextColor(mainTextColor)
            textView.visibility = if (completed) {
                View.VISIBLE
            } else View.GONE
            textView.text = ResourceManager.getResourceString(R.string.quiddset_progressview_rank_finish, ObtaniaStringUtils.ordinalString(obtaniaSet!!.rankCompleted))
            textView = rootView.findViewById(R.id.rank_value_textview)
            textView.setTextColor(mainTextColor)
            textView.visibility = if (completed) {
                View.VISIBLE
            } else View.GONE
            textView.text = ResourceManager.getResourceString(R.string.quiddset_progressview_rank_value, ObtaniaStringUtils.ordinalString(obtaniaSet!!.rankValue))
            // Only the world layout queues the set's own image; the feed layout shows just the
            // progress view thumbnails.
            addRemoteImage(rootView.findViewById(R.id.quiddset_imageview), ImageCategory.Set, obtaniaSet!!.imageNameThumbnail)
        }
    }

    private fun bindShowcaseShareData(rootView: View) {
        if (showcaseBody == null) return
        // The showcase image is queued for both share types before the feed check, so feed shares
        // still wait for it.
        addRemoteImage(rootView.findViewById(R.id.showcase_imageview), ImageCategory.User, showcaseBody!!.image)
        if (shareType == SHARE_TYPE_FEED) {
            return
        }
        val mainUser = AppPrefs.getInstance().localUser
        // Without a local user, the username text stays as the layout defines it, but the queued
        // image still loads and the share continues.
        if (mainUser == null) return
        // set text
        val textView = rootView.findViewById<TextView>(R.id.user_name_textView)
        textView.text = ResourceManager.getResourceString(R.string.world_share_showcase_username_at_obtania, mainUser.username)
    }
    // endregion

    private fun updateView(rootView: View) {
        // itemType values outside the three constants bind nothing.
        if (itemType == ITEM_TYPE_OBTANIA) {
            bindObtaniaShareData(rootView)
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            bindObtaniaSetShareData(rootView)
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            bindShowcaseShareData(rootView)
        }
    }

    /**
     * Steps run in this order: loading screen, startTime, Realm, inflate, findItem, bind, measure,
     * then image loads. Each early return before the image loads dismisses the loading screen,
     * except when the activity is gone.
     */
    fun start() {
        val activity = activityWeakReference.get()
        if (activity == null || activity.isDestroyed) return
        activity.showLoadingScreen(null, -1, mainColor, true, false)
        startTime = System.currentTimeMillis()
        realm = RealmManager.getDefaultRealm()
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false)
        if (rootView == null) {
            activity.dismissLoadingScreen(null)
            return
        }
        // findItem must run before updateView, because the bind functions read the obtania, set,
        // channel and showcase fields that it fills in, and they return early when those are null.
        findItem()
        // One resolved item is enough to continue; the bind functions then check the fields they
        // need.
        if (obtania == null && obtaniaSet == null && showcaseBody == null) {
            activity.dismissLoadingScreen(null)
            return
        }
        val rootView = rootView ?: return

        updateView(rootView)

        // region Setup rootView in order to generate a proper screenshot
        val realScreenWidth = ObtaniaViewUtils.getScreenWidth()
        // Width is exactly the screen width and height is UNSPECIFIED, so the card takes its
        // natural height at that width. Layout at origin 0,0 then gives the view the size the
        // screenshot uses.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(realScreenWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        rootView.measure(widthSpec, heightSpec)
        rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)
        // endregion

        // region Load images
        successImageLoadingCount = 0
        failedImageLoadingCount = 0
        // Counters are reset and the total is taken only after binding, so it covers every URL
        // queued by the bind functions.
        totalImagesToLoad = imageViewHashMap.size
        // With nothing to load, callDone runs directly and skips the MINIMAL_LOADING_TIME delay
        // that notifyImageLoaded applies.
        if (totalImagesToLoad == 0) {
            callDone()
        } else {
            // Loads start together and finish asynchronously. Each reports back through
            // notifyImageLoaded, which decides when to call callDone.
            for (url in imageViewHashMap.keys) {
                val item = imageViewHashMap[url]
                onLoadRemoteImage(item, url)
            }
        }
        // endregion
    }

    // region Start sharing
    private fun startWorldShare(bitmap: Bitmap?) {
        // The subject depends on the item. Obtania shares pick the card, figure or, for any other
        // product type, sticker string. Sets pick complete when rankCompleted is above 0,
        // otherwise incomplete. An unknown itemType leaves 0. startAppShare makes the same choice.
        var subject = 0
        if (itemType == ITEM_TYPE_OBTANIA) {
            when (obtania?.productType) {
                ObtaniaProductType.Card -> subject = R.string.world_share_obtania_card_subject
                ObtaniaProductType.Figure -> subject = R.string.world_share_obtania_figure_subject
                else -> subject = R.string.world_share_obtania_sticker_subject
            }
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            subject = if (obtaniaSet!!.rankCompleted > 0) {
                R.string.world_share_quiddset_complete_subject
            } else R.string.world_share_quiddset_incomplete_subject
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            subject = R.string.world_share_showcase_subject
        }
        startWorldShareIntent(subject, bitmap)
    }

    /**
     * The invite link is created asynchronously, so the activity is looked up again inside the
     * callback. The loading screen is set to dismiss on pause before the chooser opens, and an
     * empty link dismisses it at once.
     */
    private fun startWorldShareIntent(stringResId: Int, bitmap: Bitmap?) {
        BranchUtils.createBranchLink(false, BranchLinkType.Invite) { s, error ->
            val activity = activityWeakReference.get()
            if (activity == null || activity.isDestroyed) return@createBranchLink
            activity.setLoadingScreenDismissOnPause(true)
            if (TextUtils.isEmpty(s)) {
                activity.dismissLoadingScreen(null)
                return@createBranchLink
            }
            val excludedApps = ArrayList<String>()
            excludedApps.add(AppPackageNames.PACKAGE_NAME_TWITTER)
            // The chooser title, the link s and the subject string go into the intent, and
            // Twitter's package is passed in the exclusion list.
            val intent = FileUtils.CreateImageShareIntent(bitmap ?: return@createBranchLink, ResourceManager.getResourceString(R.string.Choose_Your_Client), s, ResourceManager.getResourceString(stringResId), excludedApps)
            if (intent == null) return@createBranchLink
            activity.startActivity(intent)
        }
    }

    private fun startAppShare(bitmap: Bitmap?) {
        var subject = 0
        if (itemType == ITEM_TYPE_OBTANIA) {
            when (obtania?.productType) {
                ObtaniaProductType.Card -> subject = R.string.world_share_obtania_card_subject
                ObtaniaProductType.Figure -> subject = R.string.world_share_obtania_figure_subject
                else -> subject = R.string.world_share_obtania_sticker_subject
            }
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            subject = if (obtaniaSet!!.rankCompleted > 0) {
                R.string.world_share_quiddset_complete_subject
            } else R.string.world_share_quiddset_incomplete_subject
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            subject = R.string.world_share_showcase_subject
        }
        startAppShareIntent(subject, bitmap)
    }

    /**
     * The link text is replaced by a formatted message containing the item title, a hashtag and
     * the link. The hashtag is the channel's own when non-empty; otherwise it is derived from the
     * channel title, and the channel is null for showcases.
     */
    private fun startAppShareIntent(stringResId: Int, bitmap: Bitmap?) {
        BranchUtils.createBranchLink(false, BranchLinkType.Invite) { s, error ->
            var linkUrl = s
            val activity = activityWeakReference.get()
            if (activity == null || activity.isDestroyed) return@createBranchLink
            activity.setLoadingScreenDismissOnPause(true)
            if (TextUtils.isEmpty(linkUrl)) {
                activity.dismissLoadingScreen(null)
                return@createBranchLink
            }
            val twitterHashtag: String?
            if (!TextUtils.isEmpty(channel?.twitterHashtag)) {
                twitterHashtag = channel?.twitterHashtag
            } else {
                twitterHashtag = ObtaniaStringUtils.toTwitterHashtag(channel?.title)
            }
            if (itemType == ITEM_TYPE_OBTANIA) {
                // A missing obtania title falls back to "Unknown", while a missing set title falls
                // back to an empty string; the showcase message embeds only the link.
                linkUrl = ResourceManager.getResourceString(R.string.app_share_obtania, obtania?.title ?: "Unknown", twitterHashtag, linkUrl)
            } else if (itemType == ITEM_TYPE_QUIDDSET) {
                linkUrl = ResourceManager.getResourceString(R.string.app_share_quiddset, obtaniaSet?.title ?: "", twitterHashtag, linkUrl)
            } else if (itemType == ITEM_TYPE_SHOWCASE) {
                linkUrl = ResourceManager.getResourceString(R.string.app_share_showcase, linkUrl)
            }
            // For SHARE_TYPE_TWITTER the Twitter package name goes in the package argument and the
            // subject is null. For any other type the package argument is an empty string and the
            // subject string is sent.
            val excludePackageName = if (shareType == SHARE_TYPE_TWITTER) AppPackageNames.PACKAGE_NAME_TWITTER else ""
            val intent = FileUtils.CreateAppImageShareIntent(bitmap ?: return@createBranchLink, ResourceManager.getResourceString(R.string.Choose_Your_Client), linkUrl,
                    if (shareType == SHARE_TYPE_TWITTER) null else ResourceManager.getResourceString(stringResId), excludePackageName)
            if (intent == null) return@createBranchLink
            activity.startActivity(intent)
        }
    }

    /**
     * The feed path needs no link. It closes the loading screen and then shows the feed share
     * dialog with the screenshot and mainColor for the item type.
     */
    private fun startFeedShare(bitmap: Bitmap?) {
        val activity = activityWeakReference.get()
        if (activity == null || activity.isDestroyed || bitmap == null) return
        activity.dismissLoadingScreen(null)
        if (itemType == ITEM_TYPE_OBTANIA) {
            ShareDialogFragment.newObtaniaFeedShare(itemId, 1, bitmap, mainColor).show(activity)
        } else if (itemType == ITEM_TYPE_QUIDDSET) {
            ShareDialogFragment.newObtaniaSetFeedShare(itemId, bitmap, mainColor).show(activity)
        } else if (itemType == ITEM_TYPE_SHOWCASE) {
            ShareDialogFragment.newShowcaseFeedShare(itemId, bitmap, mainColor).show(activity)
        }
    }
    // endregion

    companion object {
        /**
         * Item type codes compared against itemType throughout the class.
         */
        val ITEM_TYPE_OBTANIA = 0
        val ITEM_TYPE_QUIDDSET = 1
        val ITEM_TYPE_SHOWCASE = 2

        /**
         * Share type codes compared against shareType. The same values are the keys of the
         * SparseBooleanArray built by checkAvailableShareType.
         */
        val SHARE_TYPE_FEED = 0
        val SHARE_TYPE_WORLD = 1
        val SHARE_TYPE_TWITTER = 2

        /**
         * Minimum milliseconds between start and callDone when images are loaded, so the loading
         * screen does not just flash.
         */
        private val MINIMAL_LOADING_TIME = 2000

        /**
         * Set shares keep obtaniaPrintNumber at 0; mainColor must be set before start because
         * start passes it to the loading screen.
         */
        private fun startObtaniaSetAppShare(activity: ObtaniaBaseActivity, obtaniaSetId: Int, mainColor: Int, shareType: Int) {
            val bitmapShare = BitmapShare(activity, obtaniaSetId, ITEM_TYPE_QUIDDSET, shareType)
            bitmapShare.mainColor = mainColor
            bitmapShare.start()
        }

        /**
         * obtaniaPrintNumber and mainColor are set before start, since findItem reads the print
         * number and start passes the color to the loading screen.
         */
        private fun startObtaniaAppShare(activity: ObtaniaBaseActivity, obtaniaId: Int, obtaniaPrintNumber: Long, mainColor: Int, shareType: Int) {
            val bitmapShare = BitmapShare(activity, obtaniaId, ITEM_TYPE_OBTANIA, shareType)
            bitmapShare.obtaniaPrintNumber = obtaniaPrintNumber
            bitmapShare.mainColor = mainColor
            bitmapShare.start()
        }

        private fun startObtaniaFeedShare(activity: ObtaniaBaseActivity, obtaniaId: Int, obtaniaPrintNumber: Long, mainColor: Int) {
            val bitmapShare = BitmapShare(activity, obtaniaId, ITEM_TYPE_OBTANIA, SHARE_TYPE_FEED)
            bitmapShare.obtaniaPrintNumber = obtaniaPrintNumber
            bitmapShare.mainColor = mainColor
            bitmapShare.start()
        }

        /**
         * Same path as the app share, with SHARE_TYPE_WORLD, so callDone routes the screenshot to
         * startWorldShare.
         */
        private fun startObtaniaWorldShare(activity: ObtaniaBaseActivity, obtaniaId: Int, obtaniaPrintNumber: Long, mainColor: Int) {
            startObtaniaAppShare(activity, obtaniaId, obtaniaPrintNumber, mainColor, SHARE_TYPE_WORLD)
        }

        /**
         * Same path as the set app share, with SHARE_TYPE_WORLD.
         */
        private fun startObtaniaSetWorldShare(activity: ObtaniaBaseActivity, obtaniaSetId: Int, mainColor: Int) {
            startObtaniaSetAppShare(activity, obtaniaSetId, mainColor, SHARE_TYPE_WORLD)
        }

        private fun startObtaniaSetFeedShare(activity: ObtaniaBaseActivity, obtaniaSetId: Int, mainColor: Int) {
            val bitmapShare = BitmapShare(activity, obtaniaSetId, ITEM_TYPE_QUIDDSET, SHARE_TYPE_FEED)
            bitmapShare.mainColor = mainColor
            bitmapShare.start()
        }

        private fun checkAvailableShareType(activity: ObtaniaBaseActivity, itemType: Int): SparseBooleanArray {
            val availableShares = SparseBooleanArray()
            availableShares.put(SHARE_TYPE_FEED, false)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            val resInfo = activity.packageManager.queryIntentActivities(shareIntent, 0)
            val availableShareApps: MutableList<String> = ArrayList()
            for (resolveInfo in resInfo) {
                val packageName = resolveInfo.activityInfo.packageName
                availableShareApps.add(packageName.lowercase())
            }
            for (packageName in availableShareApps) {
                if (packageName.contains(AppPackageNames.PACKAGE_NAME_TWITTER)) {
                    availableShares.put(SHARE_TYPE_TWITTER, true)
                } else {
                    availableShares.put(SHARE_TYPE_WORLD, true)
                }
            }
            return availableShares
        }

        // region Static Public Helpers
        fun startObtaniaSetShareBottomSheet(activity: ObtaniaBaseActivity, obtaniaSet: ObtaniaSet) {
            // Adds one row per share type found, in the order feed, Twitter, more options. Each
            // row starts a share with the set's background color as mainColor and records
            // analytics; the Twitter row is logged with the World method.
            val availableShares = checkAvailableShareType(activity, ITEM_TYPE_SHOWCASE)
            val fragment: BaseBottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance()
            if (availableShares[SHARE_TYPE_FEED, false]) {
                fragment.addSimpleTextRow(R.string.Share_to_feed) {
                    startObtaniaSetFeedShare(activity, obtaniaSet.identifier, obtaniaSet.backgroundColor)
                    AnalyticsLibraryManager.trackShareObtaniaSet(obtaniaSet, AnalyticsLibraryManager.ShareObjectMethod.Feed)
                }
            }
            if (availableShares[SHARE_TYPE_TWITTER, false]) {
                fragment.addSimpleTextRow(R.string.Share_to_twitter) {
                    startObtaniaSetAppShare(activity, obtaniaSet.identifier, obtaniaSet.backgroundColor, SHARE_TYPE_TWITTER)
                    AnalyticsLibraryManager.trackShareObtaniaSet(obtaniaSet, AnalyticsLibraryManager.ShareObjectMethod.World)
                }
            }
            if (availableShares[SHARE_TYPE_WORLD, false]) {
                fragment.addSimpleTextRow(R.string.More_options) {
                    startObtaniaSetWorldShare(activity, obtaniaSet.identifier, obtaniaSet.backgroundColor)
                    AnalyticsLibraryManager.trackShareObtaniaSet(obtaniaSet, AnalyticsLibraryManager.ShareObjectMethod.World)
                }
            }
            // Set before show so that any tapped row also closes the sheet.
            fragment.setDismissAfterClick(true)
            fragment.show(activity)
        }

        /**
         * Same sheet as for sets, but the obtania's print number is passed through to findItem and
         * the obtania's highlight color is used as mainColor. The Twitter and more-options rows
         * are both logged with the World method.
         */
        fun startObtaniaShareBottomSheet(activity: ObtaniaBaseActivity, obtania: Obtania, printNumber: Long) {
            val availableShares = checkAvailableShareType(activity, ITEM_TYPE_SHOWCASE)
            val fragment: BaseBottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance()
            if (availableShares[SHARE_TYPE_FEED, false]) {
                fragment.addSimpleTextRow(R.string.Share_to_feed) {
                    // The obtania's highlight color is used as mainColor for the loading screen and
                    // the feed dialog. Sets use their background color.
                    startObtaniaFeedShare(activity, obtania.identifier, printNumber, obtania.highlightColor)
                    AnalyticsLibraryManager.trackShareObtania(obtania, AnalyticsLibraryManager.ShareObjectMethod.Feed)
                }
            }
            if (availableShares[SHARE_TYPE_TWITTER, false]) {
                fragment.addSimpleTextRow(R.string.Share_to_twitter) {
                    startObtaniaAppShare(activity, obtania.identifier, printNumber, obtania.highlightColor, SHARE_TYPE_TWITTER)
                    AnalyticsLibraryManager.trackShareObtania(obtania, AnalyticsLibraryManager.ShareObjectMethod.World)
                }
            }
            if (availableShares[SHARE_TYPE_WORLD, false]) {
                fragment.addSimpleTextRow(R.string.More_options) {
                    startObtaniaWorldShare(activity, obtania.identifier, printNumber, obtania.highlightColor)
                    AnalyticsLibraryManager.trackShareObtania(obtania, AnalyticsLibraryManager.ShareObjectMethod.World)
                }
            }
            // Set before show so that a tap on any row closes the sheet after its action starts.
            fragment.setDismissAfterClick(true)
            fragment.show(activity)
        }



        // endregion
    }
}
