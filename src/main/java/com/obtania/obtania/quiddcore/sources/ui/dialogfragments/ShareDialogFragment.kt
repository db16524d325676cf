/*
 * Previews a screenshot of a obtania, a obtania set or a showcase together with the local user's
 * profile and a comment box, then posts it to the user feed. A companion factory stores the
 * bitmap, a colour and exactly one positive id, and onViewCreated wires the views and sizes the
 * preview from that id. A tap on share starts a gallery permission check, and onPermissionVerify
 * turns a grant into createPost. createPost saves the bitmap to a file, uploads it, and only then
 * sends a CreatePostBody built from feedItemType, feedItemUrl and feedItemAttachment.
 * obtaniaProductType is resolved in onViewCreated, so feedItemType depends on that having run
 * first.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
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
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.asObtania
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.CreatePostBody
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.FileUtils
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddamazon.ObtaniaAmazonS3Manager
import com.obtania.obtania.utils.RealmUtils

class ShareDialogFragment : BlurDialogFragment(), PermissionUtils.PermissionVerificationInterface {
	private var obtaniaImageView: SelfSizingImageView? = null
	private var profileStandard: ProfileStandard? = null
	private var commentCountTextView: TextView? = null
	private var commentEditText: EditText? = null
	private var shareButton: View? = null

	/**
	 * Set only by the companion newInstance, so a null here means no factory built this instance.
	 */
	private var screenshot: Bitmap? = null

	/**
	 * Gray colours the character count and black colours the "/256" suffix in
	 * updateCommentCounter.
	 */
	private var grayColor = asColor(R.color.lightGrayColor)
	private var blackColor = asColor(R.color.darkTextColor)

	/**
	 * Factories replace this through setMainColor, and showLoadingView passes it on as the loading
	 * screen colour.
	 */
	private var mainColor = Color.BLACK

	/**
	 * Every id check uses "> 0", so both the -1 default and 0 count as unset.
	 */
	private var obtaniaMostValuable = -1
	private var obtaniaId = -1
	private var obtaniaSetId = -1
	private var itemType = 0
	private var showcaseBodyId = -1
	/**
	 * Stays null until onViewCreated resolves it, and also when asObtania finds nothing.
	 * feedItemType then falls through to its later branches.
	 */
	private var obtaniaProductType: Enums.ObtaniaProductType? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.dialog_fragment_share, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Re-created by the system, the fragment has no screenshot or ids; it is dismissed.
		if (screenshot == null) {
			dismiss()
			return
		}

		shareButton = view.findViewById(R.id.share_button)

		val previewView = view.findViewById<View>(R.id.preview)

		obtaniaImageView = previewView.findViewById(R.id.preview_imageview)
		profileStandard = ProfileStandard(previewView)
		commentCountTextView = previewView.findViewById(R.id.comment_counter)
		commentEditText = previewView.findViewById(R.id.comment_input)

		// Typed or pasted text is cut at 256 characters, which matches the "/256" shown by the
		// counter.
		val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(256))
		commentEditText?.let {
			it.filters = filterArray
			it.addTextChangedListener(object : TextWatcher {
				override fun afterTextChanged(s: Editable) {

				}

				override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

				}

				override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
					updateCommentCounter()
				}
			})
		}
		// Draws the counter once before any typing, for example "0/256" for an empty box.
		updateCommentCounter()

		shareButton?.setOnClickListener {
			// Does not post directly: the permission result decides whether createPost runs.
			PermissionUtils.verifyGalleryPermission(this@ShareDialogFragment)
		}

		setupUserInfo()

		if (obtaniaId > 0) {
			obtaniaProductType = obtaniaId.asObtania()?.productType
			// Cards get a square preview; stickers, figures and unresolved obtanias get .603.
			val ratio = if (obtaniaProductType == Enums.ObtaniaProductType.Card) {
				1.0f
			} else {
				.603f
			}

			obtaniaImageView?.setRatio(ratio)
		} else if (obtaniaSetId > 0) {
			obtaniaImageView?.setRatio(1.0f)
		} else if (showcaseBodyId > 0) {
			obtaniaImageView?.setRatio(1.0f)
		} else {
			// Exactly one of obtaniaId, obtaniaSetId or showcaseBodyId must be positive, which the
			// companion factories guarantee. Built with the plain constructor, or recreated by the
			// system, all three are -1, but such a fragment has no screenshot and is dismissed above.
			throw RuntimeException("SharedDialogFragment was called with invalid item id")
		}

		// The null check at the top guarantees that screenshot is set here.
		obtaniaImageView?.setImageDrawable(BitmapDrawable(resources, screenshot))
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Passes the result on so PermissionUtils can report it through onPermissionVerify.
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
	}

	private fun createPost() {
		// An absent input view yields an empty message rather than null.
		val message = commentEditText?.let {
			it.text.toString()
		} ?: ""

		// These getters are evaluated now, before the asynchronous upload, so the callbacks use
		// the values from the moment of sharing.
		val feedItemType = feedItemType
		val feedItemUrl = feedItemUrl
		val feedItemAttachment = feedItemAttachment

		val file = FileUtils.SaveImage(screenshot ?: return, 100)
		ObtaniaAmazonS3Manager.getInstance().uploadUserProfileImage(ObtaniaAmazonS3Manager.BucketKey.UserPost, file, object : ObtaniaAmazonS3Manager.UploadListener() {
			override fun onComplete(filepath: String) {
				super.onComplete(filepath)

				val body = CreatePostBody().also {
					it.text = message
					// The uploaded path gets a "users/" prefix, so a filepath "a.jpg" is sent as
					// "users/a.jpg".
					it.imageHeader = "users/$filepath"
					it.urlType = feedItemType
					it.url = feedItemUrl
					it.setAttachment(feedItemAttachment)
				}

				NetworkHelper.CreateUserFeedPost(body, object : BasicPostApiCallback(null) {
					override fun onSuccessResult(response: ObtaniaResponse<BasicPost>) {
						super.onSuccessResult(response)
						ObtaniaToast.show(R.string.Created_Post_SuccessfullyBang)
						// On success the sequence is toast, then hide the loading screen, then
						// close the dialog.
						hideLoadingView()
						dismiss()
					}

					override fun onErrorCaught() {
						super.onErrorCaught()
						// On an error only the loading screen is hidden and the dialog stays open,
						// so the user can tap share again.
						hideLoadingView()
					}
				})
			}

			override fun onCanceled(e: Exception?) {
				super.onCanceled(e)
				// A cancelled upload shows the failure toast and never reaches CreateUserFeedPost.
				ObtaniaToast.show(R.string.Failed_to_create_PostBang)
				hideLoadingView()
			}
		})
	}

	private val feedItemType: String
		get() {
			return when {
				// obtaniaId is checked before the other ids so a obtania share always wins. A obtania
				// whose product type is none of the three, or unresolved, falls through to the
				// other ids and can end as "UNKNOWN".
				obtaniaId > 0 && obtaniaProductType == Enums.ObtaniaProductType.Card -> "quiddcard"
				obtaniaId > 0 && obtaniaProductType == Enums.ObtaniaProductType.Sticker -> "quiddsticker"
				obtaniaId > 0 && obtaniaProductType == Enums.ObtaniaProductType.Figure -> "quiddfigure"
				showcaseBodyId > 0 -> "showcase"
				obtaniaSetId > 0 -> "quiddset"
				else -> "UNKNOWN"
			}
		}

	private val feedItemUrl: String
		get() {
			// Checks set before showcase, which is the reverse of feedItemType. Factories set only
			// one id, so the order matters only for hand-built instances. Example: obtaniaId 42
			// gives "quidds/42".
			val url = when {
				obtaniaId > 0 -> "quidds/${obtaniaId}"
				obtaniaSetId > 0 -> "sets/${obtaniaSetId}"
				showcaseBodyId > 0 -> "showcases/${showcaseBodyId}"
				else -> ""
			}
			return url
		}

	private val feedItemAttachment: Any?
		get() {
			return if (showcaseBodyId > 0) {
				// Only showcases carry an attachment, and it is null when Realm has no body with
				// that id.
				RealmUtils.findShowcaseBody(showcaseBodyId)?.showcaseData
			} else null
		}

	override fun onPermissionVerify(requestCode: Int, didAlreadyHavePermission: Boolean) {
		// 1001: gallery permission request
		if (requestCode == 1001) {
			// A false flag is treated as a refusal: the toast is shown and the dialog closes
			// without posting.
			if (!didAlreadyHavePermission) {
				ObtaniaToast.show(R.string.permission_not_granted)
				dismiss()
			} else {
				showLoadingView()
				createPost()
			}
		}
	}

	private fun setupUserInfo() {
		profileStandard?.updateUser(AppPrefs.getInstance().localUser)
	}

	fun show(obtaniaBaseActivity: ObtaniaBaseActivity) {
		// Registers the dialog under the tag "ShareDialog" with the activity's support fragment
		// manager.
		show(obtaniaBaseActivity.supportFragmentManager, "ShareDialog")
	}

	private fun updateCommentCounter() {
		// For 12 typed characters the text is "12/256" and slashIndex is 2, so "12" is gray and
		// "/256" is black.
		var text = commentEditText?.length().toString() + "/256"

		val slashIndex = text.indexOf('/')
		val spannable = SpannableString(text)
		spannable.setSpan(ForegroundColorSpan(grayColor), 0, slashIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		spannable.setSpan(
				ForegroundColorSpan(blackColor), slashIndex,
				text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

		commentCountTextView ?. let {
			it.setText(spannable)
		}
	}

	/**
	 * Takes effect the next time the loading screen is shown.
	 */
	fun setMainColor(newColor: Int) {
		mainColor = newColor
	}

	/**
	 * Assumes the host activity is a ObtaniaBaseActivity; any other host throws a
	 * ClassCastException.
	 */
	private fun showLoadingView() {
		(activity as ObtaniaBaseActivity).showLoadingScreen(asString(R.string.Sharing), -1, mainColor, false, true)
	}

	/**
	 * Casts the host activity the same way showLoadingView does.
	 */
	private fun hideLoadingView() {
		(activity as ObtaniaBaseActivity).dismissLoadingScreen(null)
	}

	companion object {

		/**
		 * Stores only the bitmap; each public factory then sets one id and the colour.
		 */
		private fun newInstance(shareImage: Bitmap): ShareDialogFragment {
			val frag = ShareDialogFragment()
			frag.screenshot = shareImage
			return frag
		}

		/**
		 * obtaniaMostValuable and itemType are stored but not read anywhere in this class.
		 */
		fun newObtaniaFeedShare(obtaniaId: Int, obtaniaMostValuable: Int, shareImage: Bitmap, mainColor: Int): ShareDialogFragment {
			val frag = newInstance(shareImage)
			frag.obtaniaId = obtaniaId
			frag.obtaniaMostValuable = obtaniaMostValuable
			frag.itemType = 0
			frag.setMainColor(mainColor)
			return frag
		}

		/**
		 * itemType 1 marks a set share, and the preview is square.
		 */
		fun newObtaniaSetFeedShare(obtaniaSetId: Int, shareImage: Bitmap, mainColor: Int): ShareDialogFragment {
			val frag = newInstance(shareImage)
			frag.obtaniaSetId = obtaniaSetId
			frag.itemType = 1
			frag.setMainColor(mainColor)
			return frag
		}

		/**
		 * The showcase id goes into showcaseBodyId, which also drives the Realm lookup in
		 * feedItemAttachment.
		 */
		fun newShowcaseFeedShare(showcaseId: Int, shareImage: Bitmap, mainColor: Int): ShareDialogFragment {
			val frag = newInstance(shareImage)
			frag.showcaseBodyId = showcaseId
			frag.itemType = 2
			frag.setMainColor(mainColor)
			return frag
		}
	}
}
