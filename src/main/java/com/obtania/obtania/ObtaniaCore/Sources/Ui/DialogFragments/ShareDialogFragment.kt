/*
 * A dialog that lets the user post a screenshot of a collectible item, a set or a showcase to
 * their feed with an optional comment. A companion factory stores the bitmap and exactly one
 * positive item id, and onViewCreated then binds the views, sizes the preview from the item's kind
 * and starts the live character counter. Pressing share starts a gallery permission check, and
 * onRequestPermissionsResult passes the answer to PermissionUtils, which reports through
 * onPermissionVerify. A granted permission shows the host activity's loading screen and runs
 * createPost. That saves the bitmap to a file, uploads it to S3 and then creates the feed post,
 * hiding the loading screen when the upload or the API call ends.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.obtania.obtania.Classes.Models.Enums.ObtaniaProductType
import com.obtania.obtania.Classes.Models.ViewModels.CreatePostBody
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Classes.Models.ViewModels.ShowcaseBody
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Networking.ApiCallbacks.BasicPostApiCallback
import com.obtania.obtania.Networking.ApiRequest
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SelfSizingImageView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs
import com.obtania.obtania.ObtaniaCore.Sources.Utils.FileUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.PermissionUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaAmazon.ObtaniaAmazonS3Manager
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R

class ShareDialogFragment : BlurDialogFragment(), PermissionUtils.PermissionVerificationInterface {
    private var grayColor = Color.GRAY
    private var blackColor = Color.BLACK
    /**
     * The screenshot and the ids are plain fields set by the factories and are not saved in
     * arguments or a Bundle. A fragment the system re-creates comes back without the screenshot
     * and ids, so onViewCreated dismisses it.
     */
    private var screenshot: Bitmap? = null
    private var obtaniaImageView: SelfSizingImageView? = null
    private var userImageView: SelfSizingImageView? = null
    private var usernameTextView: TextView? = null
    private var commentCountTextView: TextView? = null
    private var commentEditText: EditText? = null
    private var shareButton: View? = null
    /**
     * Filled from the realm in onViewCreated and read later by feedItemType, so it stays null
     * until the view has been created.
     */
    private var obtaniaProductType: ObtaniaProductType? = null
    /**
     * Only used to tint the loading screen; each factory sets it through setMainColor.
     */
    private var mainColor = Color.BLACK
    private var obtaniaMostValuable = -1
    /**
     * These three ids use -1 for unset; each factory makes exactly one of them positive, and the
     * branches below pick the item kind by testing which one is above zero.
     */
    private var obtaniaId = -1
    private var obtaniaSetId = -1
    private var showcaseBodyId = -1
    private var itemType = 0

    fun setMainColor(mainColor: Int) {
        this.mainColor = mainColor
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutForFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (screenshot == null) {
            dismiss()
            return
        }
        val contentRoot = view.findViewById<View>(R.id.dialog_share_root)
        shareButton = view.findViewById(R.id.dialog_share_button)
        obtaniaImageView = contentRoot.findViewById(R.id.dialog_share_obtania_image)
        userImageView = contentRoot.findViewById(R.id.dialog_share_user_photo)
        usernameTextView = contentRoot.findViewById(R.id.dialog_share_username)
        commentCountTextView = contentRoot.findViewById(R.id.dialog_share_comment_count_label)
        commentEditText = contentRoot.findViewById(R.id.dialog_share_comment)
        // The resource colors replace the Color defaults before the first updateCommentCounter
        // call below, so the counter is never drawn with the fallback colors.
        grayColor = ObtaniaApplication.getResourceColor(R.color.gray_5)
        blackColor = ObtaniaApplication.getResourceColor(R.color.black_0)
        // The 256 limit here must match the hard-coded 256 denominator in updateCommentCounter, or
        // the counter would show a maximum the field does not enforce.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(256))
        commentEditText?.filters = filters
        commentEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Redraws the counter on every edit, including deletions and pastes clipped by the
            // length filter.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                updateCommentCounter()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        updateCommentCounter()
        // Sharing never starts directly; it waits for the permission answer, which arrives through
        // onPermissionVerify.
        shareButton?.setOnClickListener { PermissionUtils.verifyGalleryPermission(this@ShareDialogFragment) }
        setupUserInfo()
        if (obtaniaId > 0) {
            val realm = ObtaniaApplication.getDefaultRealm()
            // If no Obtania has this identifier, obtania is null, obtaniaProductType stays null,
            // the preview keeps the 0.603 ratio, and feedItemType later yields "UNKNOWN" because
            // the set and showcase ids are still -1.
            val obtania = realm.where(
                Obtania::class.java
            ).equalTo("identifier", obtaniaId).findFirst()
            obtaniaProductType = obtania?.productType
            // Cards are shown square, every other product type uses a narrower ratio
            var ratio = 0.603f
            if (obtaniaProductType === ObtaniaProductType.Card) {
                ratio = 1.0f
            }
            obtaniaImageView?.setRatio(ratio)
            // The realm is closed only after productType has been copied into obtaniaProductType.
            // Reading the managed obtania after close would fail.
            realm.close()
        } else if (obtaniaSetId > 0) {
            obtaniaImageView?.setRatio(1.0f)
        } else if (showcaseBodyId > 0) {
            obtaniaImageView?.setRatio(1.0f)
        } else {
            // Exactly one of obtaniaId, obtaniaSetId or showcaseBodyId must be positive. That only
            // holds when the fragment is built through one of the companion factories. A fragment
            // created any other way has no screenshot and is dismissed before reaching this check.
            throw RuntimeException("SharedDialogFragment was called with invalid item id")
        }
        obtaniaImageView?.setImageDrawable(BitmapDrawable(resources, screenshot))
    }

    fun show(parentActivity: ObtaniaBaseActivity) {
        // Shows the dialog through the activity's support fragment manager under the tag
        // "ShareDialog".
        show(parentActivity.supportFragmentManager, "ShareDialog")
    }

    private fun setupUserInfo() {
        val user = AppPrefs.getLocalUser()
        // Falls back to the generic anonymous string when there is no local user or the user's
        // name is null.
        usernameTextView?.text = user?.getUsername() ?: ObtaniaApplication.getResourceString(
            R.string.generic_anonymous
        )
        ObtaniaViewUtils.loadUserImage(user, userImageView)
    }

    private fun updateCommentCounter() {
        // Builds a label such as "12/256" from the current text length.
        val commentCount =
            commentEditText?.length().toString() + "/" + 256
        // For "12/256" the slash is at index 2, so the first span colors "12" gray (0 to 2) and
        // the second colors "/256" black (2 to 6); the split follows the digit count as the length
        // grows.
        val indexOfSlash = commentCount.indexOf('/')
        val commentCountLabel = SpannableString(commentCount)
        commentCountLabel.setSpan(
            ForegroundColorSpan(grayColor),
            0,
            indexOfSlash,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        commentCountLabel.setSpan(
            ForegroundColorSpan(blackColor),
            indexOfSlash,
            commentCount.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        commentCountTextView?.text = commentCountLabel
    }

    /**
     * This casts activity to ObtaniaBaseActivity, so the dialog must be hosted by that kind of
     * activity. The show() helper guarantees that.
     */
    private fun showLoadingView() {
        val loadingText = ObtaniaApplication.getResourceString(R.string.loading_sharing_your_post)
        (activity as ObtaniaBaseActivity).showLoadingScreen(
            loadingText,
            -1,
            mainColor,
            false,
            true
        )
    }

    fun hideLoadingView() {
        (activity as ObtaniaBaseActivity).dismissLoadingScreen(null)
    }

    private val feedItemType: String
        /**
         * Product type is checked only when obtaniaId is set, so a Card gives "quiddcard"; an
         * obtania whose type is null or not Card, Sticker or Figure gives "UNKNOWN".
         */
        private get() = if (obtaniaId > 0 && obtaniaProductType === ObtaniaProductType.Card) {
            "quiddcard"
        } else if (obtaniaId > 0 && obtaniaProductType === ObtaniaProductType.Sticker) {
            "quiddsticker"
        } else if (obtaniaId > 0 && obtaniaProductType === ObtaniaProductType.Figure) {
            "quiddfigure"
        } else if (showcaseBodyId > 0) {
            "showcase"
        } else if (obtaniaSetId > 0) {
            "quiddset"
        } else {
            "UNKNOWN"
        }
    private val feedItemUrl: String
        /**
         * Builds the relative path of the shared item, for example obtaniaId 42 gives "quidds/42"
         * and obtaniaSetId 7 gives "sets/7".
         */
        private get() = if (obtaniaId > 0) {
            "quidds/$obtaniaId"
        } else if (obtaniaSetId > 0) {
            "sets/$obtaniaSetId"
        } else if (showcaseBodyId > 0) {
            "showcases/$showcaseBodyId"
        } else {
            ""
        }
    private val feedItemAttachment: Any?
        private get() = if (showcaseBodyId > 0) {
            // Queries the default realm for the showcase and sends its showcaseData as the
            // attachment, or null when no showcase has that identifier.
            val showcaseBody = ObtaniaApplication.getDefaultRealm().where(
                ShowcaseBody::class.java
            ).equalTo("identifier", showcaseBodyId).findFirst()
            showcaseBody?.showcaseData
        } else {
            null
        }

    override fun onPermissionVerify(requestCode: Int, isPermissionGranted: Boolean) {
        when (requestCode) {
            // Only request code 1001 is handled; any other code is ignored and leaves the dialog
            // open.
            1001 -> if (!isPermissionGranted) {
                ObtaniaToast.show("Permission not granted!")
                dismiss()
            } else {
                showLoadingView()
                createPost()
            }
            else -> {}
        }
    }

    private fun createPost() {
        // A null editable text is sent as an empty comment.
        val comment = if (commentEditText?.text != null) commentEditText?.text.toString() else ""
        // Type, url and attachment are read before the upload starts, so the asynchronous callback
        // only uses these captured locals and does not read fragment fields or the realm again.
        val urlType: String = feedItemType
        val url: String = feedItemUrl
        val attachment: Any? = feedItemAttachment
        val shareImageTempFile = FileUtils.SaveImage(screenshot, 100)
        ObtaniaAmazonS3Manager.getInstance()
            .uploadUserImage(
                ObtaniaAmazonS3Manager.BucketKey.UserPost,
                shareImageTempFile,
                object : ObtaniaAmazonS3Manager.UploadListener() {
                    override fun onComplete(filepath: String) {
                        super.onComplete(filepath)
                        val createPostBody = CreatePostBody()
                        createPostBody.text = comment
                        // The returned upload path is prefixed with "users/", so a filepath of
                        // "abc.jpg" is sent as "users/abc.jpg".
                        createPostBody.imageHeader = "users/$filepath"
                        createPostBody.urlType = urlType
                        createPostBody.url = url
                        createPostBody.attachment = attachment
                        ApiRequest.CreateUserFeedPost(
                            createPostBody,
                            object : BasicPostApiCallback(null) {
                                override fun onSuccessResult(result: ObtaniaResponse<BasicPost>) {
                                    super.onSuccessResult(result)
                                    // On success the dialog closes; on an API error only the
                                    // loading screen is hidden, so the user stays in the dialog
                                    // with the comment intact.
                                    ObtaniaToast.show(R.string.message_post_success)
                                    hideLoadingView()
                                    dismiss()
                                }

                                override fun onErrorCaught() {
                                    super.onErrorCaught()
                                    hideLoadingView()
                                }
                            })
                    }

                    override fun onCanceled(e: Exception) {
                        super.onCanceled(e)
                        // A canceled or failed upload never reaches the post request; the user
                        // sees a failure toast and the dialog stays open.
                        ObtaniaToast.show(R.string.message_post_failed)
                        hideLoadingView()
                    }
                })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes this fragment, as the PermissionVerificationInterface, together with the raw
        // result so PermissionUtils can turn it into an onPermissionVerify call.
        PermissionUtils.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    @get:LayoutRes
    private val layoutForFragment: Int
        private get() = R.layout.dialog_obtania_share

    companion object {
        /**
         * Private, so every public path goes through a factory that sets the screenshot along with
         * one item id.
         */
        private fun newInstance(shareImage: Bitmap): ShareDialogFragment {
            val shareDialog = ShareDialogFragment()
            shareDialog.screenshot = shareImage
            return shareDialog
        }

        fun newObtaniaFeedShare(
            obtaniaId: Int,
            obtaniaMostValuable: Int,
            shareImage: Bitmap,
            mainColor: Int
        ): ShareDialogFragment {
            val shareDialog = newInstance(shareImage)
            shareDialog.obtaniaId = obtaniaId
            // Stored for the obtania share only; the set and showcase factories leave it at -1.
            shareDialog.obtaniaMostValuable = obtaniaMostValuable
            // itemType is 0 for a obtania, 1 for a set and 2 for a showcase.
            shareDialog.itemType = 0
            shareDialog.setMainColor(mainColor)
            return shareDialog
        }

        fun newObtaniaSetFeedShare(
            obtaniaSetId: Int,
            shareImage: Bitmap,
            mainColor: Int
        ): ShareDialogFragment {
            val shareDialog = newInstance(shareImage)
            shareDialog.obtaniaSetId = obtaniaSetId
            shareDialog.itemType = 1
            shareDialog.setMainColor(mainColor)
            return shareDialog
        }

        fun newShowcaseFeedShare(
            showcaseId: Int,
            shareImage: Bitmap,
            mainColor: Int
        ): ShareDialogFragment {
            val shareDialog = newInstance(shareImage)
            shareDialog.showcaseBodyId = showcaseId
            shareDialog.itemType = 2
            shareDialog.setMainColor(mainColor)
            return shareDialog
        }
    }
}
