/*
 * Shows the paged comments for one article and a bar for writing a new comment made of text and up
 * to nine Obtania-keyboard stickers. onViewCreated binds the views, builds the sticker keyboard
 * and adapters, and observes two ViewModel LiveData values: the paged comment list and an input
 * lock, which disables the bar while set and, when cleared, reloads the list and empties the bar.
 * The mutable sticker list is state shared by keyboard taps, sticker removal, send-button
 * visibility and buildComment. Tapping a comment opens a bottom sheet to delete, report, reply or
 * view the profile; MQTT messages for the article add a pending comment; hashtag and mention
 * callbacks slide a suggestion list in and out.
 */
package com.obtania.obtania.classes.viewcontrollers.comments

import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obtania.networking.mqtt.Topic
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.Attachment
import com.obtania.obtania.models.data.ImageStickerAttachment
import com.obtania.obtania.models.data.StickerIds
import com.obtania.obtania.models.realm.Comment
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaKeyboardComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaKeyboardStickerListAdapter
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionAdapter
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionInterface
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionManager
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionWrapper
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardEditText
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardViewModel
import com.obtania.obtania.quiddcore.sources.utils.BlackListWordsManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils.ColorOnlyDrawableModifyCallback
import com.obtania.obtania.ui.extensions.gone

/**
 * Also acts as the HashtagMentionInterface that the hashtag/mention manager calls back, through
 * onShowList, onListReady, onHideList and onItemSelected.
 */
class CommentListFragment : ObtaniaBaseFragment(), HashtagMentionInterface {

    private val commentListFragmentViewModel by viewModels<CommentListFragmentViewModel>()

    private val keyboardViewModel by viewModels<ObtaniaKeyboardViewModel>()

    private lateinit var hashtagMentionAdapter: HashtagMentionAdapter
    private lateinit var hashtagMentionRecyclerView: RecyclerView
    private lateinit var lineAboveHashtagMentionRecyclerView: View
    /**
     * Built with this fragment as its listener; it is attached to the message field in
     * onViewCreated through manageEditText.
     */
    private var hashtagMentionManager: HashtagMentionManager = HashtagMentionManager(this, true, true)
    private var isObtaniaTappingLocked: Boolean = false

    private lateinit var commentRecyclerView: RecyclerView
    internal lateinit var commentAdapter: CommentRowPagedAdapter
    private lateinit var counterTextView: ObtaniaTextView
    private lateinit var sendButtonImageView: ImageView
    private lateinit var qBoardButtonImageView: ImageView
    /**
     * grayColor and blackColor stay 0 until onViewCreated loads them, which happens before the
     * first updateCommentCounter call reads them.
     */
    private var grayColor: Int = 0
    private var blackColor: Int = 0
    /**
     * Stays 0 when the fragment has no arguments; it selects both the paged list and the MQTT
     * topic.
     */
    private var articleId: Int = 0
    private lateinit var messageEditText: ObtaniaKeyboardEditText
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Stickers picked for the next comment, kept in the order they were tapped; cleared when the
     * input lock is released.
     */
    private var listOfStickers: MutableList<ObtaniaPrint> = mutableListOf()
    private lateinit var stickerRecyclerView: RecyclerView
    private lateinit var stickerAdapter: ObtaniaKeyboardStickerListAdapter
    private lateinit var addCommentBar: RelativeLayout
    private lateinit var obtaniaKeyboardComponent: ObtaniaKeyboardComponent

    companion object {
        /**
         * The article id goes under "KEY_ID", the same key onViewCreated reads back.
         */
        fun newInstance(articleId: Int): CommentListFragment {
            return CommentListFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_ID", articleId)
                }
            }
        }
    }

    override fun getLayoutForFragment() = R.layout.fragment_comments

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commentRecyclerView = view.findViewById(R.id.comment_recycler_view)
        counterTextView = view.findViewById(R.id.edittext_counter)
        messageEditText = view.findViewById(R.id.message_edittext)
        sendButtonImageView = view.findViewById(R.id.confirm_imageview)
        qBoardButtonImageView = view.findViewById(R.id.qboard_button)
        hashtagMentionRecyclerView = view.findViewById(R.id.hashtag_mention_recyclerview)
        lineAboveHashtagMentionRecyclerView = view.findViewById(R.id.line_above_hashtag_mention_recyclerview)
        stickerRecyclerView = view.findViewById(R.id.sticker_recyclerview)
        addCommentBar = view.findViewById(R.id.add_comment_bar)

        arguments?.let {
            articleId = it.getInt("KEY_ID", 0)
        }

        // Tapped stickers are appended while the list holds 8 or fewer, so with 8 already present
        // a ninth is added, and a tenth tap only shows the limit toast.
        obtaniaKeyboardComponent = ObtaniaKeyboardComponent(keyboardViewModel, viewLifecycleOwner, onItemTapped = { sticker ->
            Log.d("CommentFragment", "Obtania keyboard tapped $sticker")
            if (listOfStickers.size <= 8) {
                listOfStickers.add(sticker)
                stickerAdapter.submitList(listOfStickers)
                // Notifies the insert at the new last index and scrolls there, so the strip shows
                // the newest sticker.
                stickerAdapter.notifyItemInserted(listOfStickers.size - 1)
                stickerRecyclerView.smoothScrollToPosition(listOfStickers.size - 1)
                updateSendButtonVisibility()
            } else {
                val text = ObtaniaApplication.getStaticContext().getString(R.string.qboard_exceed_stickers_limit_message)
                ObtaniaToast.show(text)
            }
        })

        obtaniaKeyboardComponent.createView(view.findViewById(R.id.obtania_keyboard))

        // The first callback invalidates the current paged list's data source so it reloads; the
        // second routes a tapped row to onCommentPressed.
        commentAdapter = CommentRowPagedAdapter({
            commentAdapter.currentList?.dataSource?.invalidate()
        }) { comment: Comment? ->
            onCommentPressed(comment)
        }

        // The layout is reversed, so position 0 sits at the bottom; an insert there is a new
        // newest comment, and the list scrolls down to show it. Inserts elsewhere, such as older
        // pages loading, leave the scroll position alone.
        commentAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    Log.d("CommentFragment", "onItemRangeInserted Scrolling")
                    commentRecyclerView.smoothScrollToPosition(0)
                }
            }
        })

        // Tapping a sticker in the strip removes it; indexOf finds the first equal entry, and -1
        // means it is already gone, so nothing changes.
        stickerAdapter = ObtaniaKeyboardStickerListAdapter() { sticker ->
            val index = listOfStickers.indexOf(sticker)
            if (index != -1) {
                listOfStickers.removeAt(index)
                stickerAdapter.notifyItemRemoved(index)
                updateSendButtonVisibility()
            }
        }

        stickerRecyclerView.adapter = stickerAdapter
        grayColor = ResourceManager.getResourceColor(R.color.lightGrayColor)
        blackColor = ResourceManager.getResourceColor(R.color.darkTextColor)
        // reverseLayout is true, so the newest comments show at the bottom next to the input bar,
        // as in a chat.
        linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        commentRecyclerView.layoutManager = linearLayoutManager
        commentRecyclerView.adapter = commentAdapter

        val commentItemDecoration = CommentItemDecoration(R.id.user_avatar_imageView, true)
        commentRecyclerView.addItemDecoration(commentItemDecoration)

        // The 1000-character LengthFilter caps input, matching the "/1000" suffix that
        // updateCommentCounter shows.
        setupEditText(arrayOf<InputFilter>(InputFilter.LengthFilter(1000)))
        updateCommentCounter()

        qBoardButtonImageView.setOnClickListener { obtaniaKeyboardComponent.toggleVisibility() }

        // SRC_ATOP tints only the icon's visible pixels: purple while the Obtania keyboard is
        // closed, the background color while it is open.
        val selectedKeyboardColorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(R.color.purple),
                android.graphics.PorterDuff.Mode.SRC_ATOP)

        val backgroundKeyboardColorFilter = PorterDuffColorFilter(ResourceManager.getResourceColor(
            R.color.lightBackgroundColor), android.graphics.PorterDuff.Mode.SRC_ATOP)

        // Alpha 76 out of 255 gives roughly 30% opacity purple for the pressed background.
        val pressedColor = ColorUtils.setAlphaComponent(ResourceManager.getResourceColor(R.color.purple), 76)
        qBoardButtonImageView.colorFilter = selectedKeyboardColorFilter
        ObtaniaViewUtils.modifyBackground(qBoardButtonImageView, ColorOnlyDrawableModifyCallback(pressedColor))

        // While the Obtania keyboard is open the button takes the background tint, and it goes back
        // to purple when the keyboard closes; the soft keyboard is hidden so the two never show at
        // once.
        obtaniaKeyboardComponent.addVisibilityChangedListener { visible ->
            if (visible) {
                qBoardButtonImageView.colorFilter = backgroundKeyboardColorFilter
                ObtaniaViewUtils.modifyBackground(qBoardButtonImageView, ColorOnlyDrawableModifyCallback(pressedColor))
                handleSoftKeyboard()
            } else {
                qBoardButtonImageView.colorFilter = selectedKeyboardColorFilter
                ObtaniaViewUtils.modifyBackground(qBoardButtonImageView, ColorOnlyDrawableModifyCallback(pressedColor))
            }
        }

        // Hidden at start because the field and sticker list begin empty; the text watcher and
        // updateSendButtonVisibility show it later.
        sendButtonImageView.gone()
        sendButtonImageView.setOnClickListener { sendMessage() }

        hashtagMentionAdapter = HashtagMentionAdapter(this)
        hashtagMentionRecyclerView.adapter = hashtagMentionAdapter
        hashtagMentionManager.manageEditText(messageEditText)
        hashtagMentionManager.includeChallengeHashtags()

        // Each new paged list, including one produced after an invalidate, replaces the adapter's
        // contents.
        commentListFragmentViewModel.getArticlePagedList(articleId).observe(viewLifecycleOwner) { comments ->
            commentAdapter.submitList(comments)
        }

        // While locked, the field and send button are disabled, and sendMessage also returns early
        // because the field is disabled. On unlock, the list reloads and the typed text and
        // stickers are cleared before the controls are enabled again.
        commentListFragmentViewModel.inputLockedLiveData.observe(viewLifecycleOwner) { locked ->
            if (locked) {
                messageEditText.isEnabled = false

                sendButtonImageView.isEnabled = false
            } else {
                commentAdapter.currentList?.dataSource?.invalidate()

                // Clearing the text here also fires the text watchers, which hide the send button
                // and update the counter.
                messageEditText.setText("")
                listOfStickers.clear()
                stickerAdapter.notifyDataSetChanged();
                messageEditText.isEnabled = true

                sendButtonImageView.isEnabled = true

                isObtaniaTappingLocked = false
            }
        }
    }

    private fun setupEditText(inputFilters: Array<InputFilter>) {
        messageEditText.filters = inputFilters
        // IME_ACTION_SEND gives the soft keyboard a send key, which the editor action listener
        // below turns into sendMessage.
        messageEditText.imeOptions = EditorInfo.IME_ACTION_SEND
        messageEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Touching the text field closes the Obtania keyboard. Returning false lets the field still
        // handle the touch for focus and cursor placement.
        messageEditText.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                obtaniaKeyboardComponent.hideKeyboard()
            }
            false
        }

        // Two watchers are added: this one sets send-button visibility from the text and stickers,
        // and the next one refreshes the length counter.
        messageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Only shows send button if there is text or a sticker
                sendButtonImageView.visibility = if (TextUtils.isEmpty(charSequence) && listOfStickers.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        messageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateCommentCounter()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Handles the IME send, done and search actions, plus a hardware Enter key-down. Returning
        // true consumes the event, so Enter does not reach the field.
        messageEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                sendMessage()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Builds "length/1000" with the count in gray and the slash and limit in black. For example
     * 120 characters gives "120/1000", with '/' at index 3, so the gray span covers 0 to 3 and the
     * black span covers 3 to 8.
     */
    private fun updateCommentCounter() {
        val messageLength = messageEditText.length()
        val prefix = "/1000"
        val lengthStringBuilder = StringBuilder()
        lengthStringBuilder.append(messageLength)
        lengthStringBuilder.append(prefix)
        val stringLength = lengthStringBuilder.toString()
        val prefixIndex = stringLength.indexOf('/')
        val spannableString = SpannableString(stringLength)
        spannableString.setSpan( ForegroundColorSpan(grayColor), 0, prefixIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(blackColor), prefixIndex, stringLength.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        counterTextView.text = spannableString
        // The counter is hidden below 90 characters, so it only appears once a message gets long.
        counterTextView.visibility = if (messageLength < 90) View.GONE else View.VISIBLE
    }

    private fun sendMessage() {
        // A disabled field means the input lock is on, so a second send is ignored while the first
        // is pending.
        if (!messageEditText.isEnabled) {
            return
        }

        val messageText = messageEditText.text
        // A comment needs either text or at least one sticker; if both are empty, nothing happens.
        if (!TextUtils.isEmpty(messageText) || listOfStickers.isNotEmpty()) {
            // Users not permitted to comment get the restriction dialog instead of a network send,
            // and the soft keyboard is hidden first.
            if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.Comment)) {
                commentListFragmentViewModel.sendComment(buildComment(messageText.toString()), articleId)
            } else {
                // This is a nullable cast, so an activity that is not a ObtaniaBaseActivity throws
                // here rather than skipping the dialog.
                val baseActivity = lifecycleActivity as ObtaniaBaseActivity?
                if (baseActivity != null) {
                    baseActivity.hideSoftKeyboard()
                    ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.Commenting, baseActivity)
                }
            }
        }
    }

    /**
     * Called when the Obtania keyboard opens, so the soft keyboard closes and the two do not
     * stack. The check only applies to an ObtaniaBaseActivity.
     */
    private fun handleSoftKeyboard() {
        lifecycleActivity?.let {
            if (it is ObtaniaBaseActivity && ObtaniaViewUtils.isKeyBoardShowing(it, addCommentBar)) {
                it.hideSoftKeyboard()
            }
        }
    }

    /**
     * Returns a comment of type TextOnly when there are no stickers, and ImageSticker otherwise.
     */
    private fun buildComment(bodyStr: String): Comment {
        // Each sticker is sent as its identifier and obtaniaId pair, in the order the stickers were
        // added.
        val listOfAttachments = listOfStickers.map {
            StickerIds(it.identifier, it.obtaniaId)
        }

        val attachment: Attachment? = if (listOfAttachments.isNotEmpty()) {
            ImageStickerAttachment(stickers = listOfAttachments)
        } else {
            null
        }

        val comment = Comment()
        val commentType: Enums.CommentType = if (attachment == null) {
            Enums.CommentType.TextOnly
        } else {
            Enums.CommentType.ImageSticker
        }
        // Blacklisted words in the text are replaced before it is stored on the comment.
        comment.text = BlackListWordsManager.replaceBlackListedWords(bodyStr)
        // With no stickers the attachment is an empty string; otherwise it is the attachment's
        // JSON, URI-encoded.
        comment.attachment = if (attachment == null) "" else Uri.encode(attachment.toJson())
        comment.setCommentTypeId(commentType.id)
        return comment
    }

    /**
     * Applies the same rule as the text watcher, but is called after sticker changes, which do not
     * fire the watcher.
     */
    private fun updateSendButtonVisibility() {
        sendButtonImageView.visibility = if (listOfStickers.isEmpty() && messageEditText.text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Inside CommentListActivity the color comes from the "KEY_COLOR" intent extra; Bundle.getInt
     * returns 0 when that key is missing but extras exist, and black when there are no extras.
     * Other ObtaniaBaseActivity hosts supply their toolbar color, and anything else gets black.
     */
    override fun getActionBarColor(): Int {
        val activity = lifecycleActivity
        if (activity != null) {
            if (activity is CommentListActivity) {
                return activity.intent.extras?.getInt("KEY_COLOR") ?: Color.BLACK
            } else if (activity is ObtaniaBaseActivity) {
                return activity.getToolbarColor()
            }
        }

        return Color.BLACK
    }

    /**
     * One more than the base class value, and it is passed to the MQTT receiver built in
     * subscribeToTopics.
     */
    override val mqttReceiverPriority: Int
        get() = super.mqttReceiverPriority + 1

    /**
     * A null row does nothing. The menu needs an ObtaniaBaseActivity host to show the bottom sheet
     * and launch the profile.
     */
    private fun onCommentPressed(comment: Comment?) {
        if (comment == null) {
            return
        }

        val baseActivity = lifecycleActivity as? ObtaniaBaseActivity
        if (baseActivity != null) {
            val bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance()
            // The user's own comment gets only a red delete row; anyone else's gets profile, reply
            // and report rows.
            if (comment.user.identifier == AppPrefs.getLocalUserId()) {
                bottomSheetDialogFragment.addSimpleTextRow(ResourceManager.getResourceString(R.string.Delete_Comment), ResourceManager.getResourceColor(R.color.redColor)) {
                    FloatingViewManager.addDialog(this, ConfirmationDialog(ResourceManager.getResourceString(R.string.delete_comment_confirmation_dialog_title), "")
                            .setAcceptText(R.string.Yes)
                            .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                                override fun run() {
                                    // Deleting your own comment goes through the same
                                    // ReportComment call as reporting, but with a callback built
                                    // with true. On success the data source is invalidated so the
                                    // list reloads.
                                    NetworkHelper.ReportComment(comment.identifier, object : ReportApiCallback(true) {
                                        override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
                                            super.onSuccessResult(response)
                                            commentAdapter.currentList?.dataSource?.invalidate()
                                        }
                                    })
                                }
                            }))

                    // The sheet is dismissed right after the confirmation dialog is queued; the
                    // network call only runs if the user accepts.
                    bottomSheetDialogFragment.dismiss()
                }
            } else {
                bottomSheetDialogFragment
                        .addSimpleTextRow(ResourceManager.getResourceString(R.string.usernames_Profile, comment.user.username)) {
                            RemoteUserProfileActivity.StartMe(baseActivity, RemoteUserProfileFragment.getLaunchBundle(comment.user.identifier))
                            bottomSheetDialogFragment.dismiss()
                        }
                        .addSimpleTextRow(ResourceManager.getResourceString(R.string.Reply)) {
                            // Replying prefills the field with the author's mention rather than
                            // opening a separate thread.
                            setReplyToUser(comment.user.username)
                            bottomSheetDialogFragment.dismiss()
                        }
                        .addSimpleTextRow(ResourceManager.getResourceString(R.string.Report_Comment), ResourceManager.getResourceColor(R.color.redColor)) {
                            val confirmationDialog = ConfirmationDialog("", ResourceManager.getResourceString(R.string.report_comment_confirmation_dialog_description))
                            confirmationDialog.setAcceptText(R.string.Yes).setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                                override fun run() {
                                    // Built with the no-argument ReportApiCallback, unlike the
                                    // delete path; success also reloads the list.
                                    NetworkHelper.ReportComment(comment.identifier, object : ReportApiCallback() {
                                        override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
                                            super.onSuccessResult(response)
                                            commentAdapter.currentList?.dataSource?.invalidate()
                                        }
                                    })
                                }
                            })

                            FloatingViewManager.addDialog(this, confirmationDialog)
                            bottomSheetDialogFragment.dismiss()
                        }
            }

            bottomSheetDialogFragment.show(baseActivity)
        }
    }

    fun setReplyToUser(username: String) {
        // Replaces any draft text with "@username " plus a trailing space, puts the cursor at the
        // end, and opens the soft keyboard so typing can continue.
        messageEditText.setText("@$username ")
        messageEditText.setSelection(messageEditText.length())
        val baseActivity = lifecycleActivity as ObtaniaBaseActivity?
        baseActivity?.showSoftKeyboard(messageEditText)
    }

    /**
     * Listens only on the PostCommentMessage topic for this article id and stores the receiver in
     * the inherited field.
     */
    override fun subscribeToTopics() {
        mqttBroadcastReceiver = MqttTopicBroadcastReceiver(mqttReceiverPriority)
                .addTopicHandler({ _, _, _ ->
                    lifecycleScope.launchWhenResumed {
                        commentAdapter.addPendingComment()
                    }
                }, Topic.PostCommentMessage(articleId))
                .register()
    }

    /**
     * Returns early if the list is already visible so the slide-in animation does not restart
     * while the user keeps typing.
     */
    override fun onShowList() {
        if (hashtagMentionRecyclerView.visibility == View.VISIBLE) {
            return
        }

        hashtagMentionRecyclerView.visibility = View.VISIBLE
        lineAboveHashtagMentionRecyclerView.visibility = View.VISIBLE
        // Both views start 125dp below their place and slide up to zero over 500 ms, slowing as
        // they arrive.
        val recyclerViewHeight = ObtaniaViewUtils.convertDpToPx(125f)
        hashtagMentionRecyclerView.translationY = recyclerViewHeight
        lineAboveHashtagMentionRecyclerView.translationY = recyclerViewHeight
        val interpolator = DecelerateInterpolator()
        hashtagMentionRecyclerView.animate().setDuration(500).translationY(0f)
                .setInterpolator(interpolator).start()
        lineAboveHashtagMentionRecyclerView.animate().setDuration(500).translationY(0f)
                .setInterpolator(interpolator).start()
    }

    override fun onListReady(wrapperList: List<HashtagMentionWrapper>, animate: Boolean) {
        hashtagMentionAdapter.submitList(wrapperList, animate)
    }

    /**
     * Skipped when the list is already gone. Both views slide down by the list's measured height
     * so they move together.
     */
    override fun onHideList() {
        if (hashtagMentionRecyclerView.visibility != View.GONE) {
            val recyclerViewHeight = ObtaniaViewUtils.convertDpToPx(125f)

            hashtagMentionRecyclerView.animate().setDuration(500).translationY(hashtagMentionRecyclerView.measuredHeight.toFloat())
                    .withEndAction {
                        hashtagMentionRecyclerView.visibility = View.GONE
                        hashtagMentionRecyclerView.translationY = recyclerViewHeight
                        hashtagMentionAdapter.clearList()
                    }.start()

            lineAboveHashtagMentionRecyclerView.animate().setDuration(500).translationY(hashtagMentionRecyclerView.measuredHeight.toFloat())
                    .withEndAction {
                        lineAboveHashtagMentionRecyclerView.visibility = View.GONE
                        lineAboveHashtagMentionRecyclerView.translationY = recyclerViewHeight
                    }.start()
        }
    }

    /**
     * Passes the chosen suggestion to the manager, which inserts it into the message field it
     * manages.
     */
    override fun onItemSelected(text: String) {
        hashtagMentionManager.insertText(text)
    }
}
