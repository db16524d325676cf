/*
 * Shows the comments of one post in a list anchored at the bottom, and lets the user send text or
 * sticker comments. onViewCreated reads the post id, then wires the list, the 1000-character input
 * with its counter and send button, and a QBoardComponent that feeds sticker events back through
 * the QBoardInterface callbacks. Sending runs sendMessage, then buildComment, then sendComment;
 * the input stays disabled until the API callback re-enables it. Comments for the same id that
 * arrive over MQTT are inserted at once or queued as pending in the adapter, depending on where
 * the list is scrolled.
 */
package com.obtania.obtania.Classes.ViewControllers.Comments;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.Comment;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.Attachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.ImageStickerAttachment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.QBoardComponent;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardEditText;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.BlackListWordsManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

import java.util.List;

public class CommentListFragment extends ObtaniaBaseFragment implements QBoardComponent.QBoardInterface
{
  RecyclerView commentRecyclerView;
  LinearLayoutManager layoutManager;
  CommentRowAdapter commentAdapter;
  ObtaniaKeyboardEditText messageEditText;
  ObtaniaTextView counterTextView;
  int grayColor;
  int blackColor;
  ImageView qBoardButtonImageView;
  ImageView sendButtonImageView;

  QBoardComponent qBoardComponent;

  /**
   * The post id from the arguments, or 0 when none were set. The adapter, the API call and the
   * MQTT topic all use it.
   */
  int id;

  /**
   * Stores the id under the same key that onViewCreated reads it back from.
   */
  public static CommentListFragment newInstance(int questionId)
  {
    CommentListFragment fragment = new CommentListFragment();
    Bundle args = new Bundle();
    args.putInt("KEY_ID", questionId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null)
    {
      id = getArguments().getInt("KEY_ID", 0);
    }

    grayColor = ObtaniaApplication.getResourceColor(2131034250);
    blackColor = ObtaniaApplication.getResourceColor(2131034205);

    commentRecyclerView = (RecyclerView)view.findViewById(R.id.comment_recycler);
    // The reversed layout puts position 0 at the bottom next to the input. Scrolling to 0 and
    // checking the first visible position both refer to that end.
    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
    commentRecyclerView.setLayoutManager(layoutManager);
    // Built after id is read, so the adapter gets the argument's value rather than 0.
    commentAdapter = new CommentRowAdapter(id, this);
    commentRecyclerView.setAdapter(commentAdapter);
    commentRecyclerView.addItemDecoration(new CommentItemDecoration(R.id.user_obtania_image, true));

    counterTextView = view.findViewById(R.id.counterTextView);

    // Caps input at 1000 characters, the same limit updateCommentCounter shows as the denominator.
    InputFilter[] fArray = {new InputFilter.LengthFilter(1000)};
    messageEditText = (ObtaniaKeyboardEditText)view.findViewById(R.id.messageEditText);
    messageEditText.setFilters(fArray);
    messageEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
    messageEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
    // A touch down hides the sticker board so typing can take over. While the board is animating,
    // the touch is consumed and the field ignores it. A null component lets every touch pass
    // through.
    messageEditText.setOnTouchListener((v, event) ->
    {
      if (qBoardComponent == null)
        return false;
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
        if (qBoardComponent.qBoardAnimating)
          return true;
        qBoardComponent.hideQBoard(true);
        return false;
      }
      return false;
    });
    messageEditText.setQBoardInterface(this);

    messageEditText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        updateCommentCounter();
      }

      @Override
      public void afterTextChanged(Editable s)
      {

      }
    });

    // Any of the search, done or send IME actions, or an Enter key-down, triggers a send.
    // Returning true stops the editor from handling the event further.
    messageEditText.setOnEditorActionListener((v, actionId, event) ->
    {
      if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
        actionId == EditorInfo.IME_ACTION_SEND
        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
      {
        sendMessage();
        return true;
      }

      return false;
    });

    // Sets the counter's initial state; with an empty field it is hidden.
    updateCommentCounter();

    qBoardButtonImageView = (ImageView)view.findViewById(R.id.qboard_button_holder);
    qBoardButtonImageView.setOnClickListener(v -> onQBoardButtonClick());

    sendButtonImageView = (ImageView)view.findViewById(R.id.sendButton);
    // Starts hidden because there is no text and no sticker yet. The second text watcher and
    // onStickerListChanged show or hide it later.
    sendButtonImageView.setVisibility(View.GONE);
    sendButtonImageView.setOnClickListener(v -> sendMessage());

    messageEditText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // The button shows when either text or selected stickers exist. For example, clearing the
        // text while one sticker is selected keeps it visible.
        List<Obtania> quids = qBoardComponent == null ? null : qBoardComponent.getSelectedStickersList();
        sendButtonImageView.setVisibility(TextUtils.isEmpty(s) &&
          (quids == null || quids.size() == 0) ? View.GONE : View.VISIBLE);
      }

      @Override
      public void afterTextChanged(Editable s)
      {

      }
    });

    // Created only after the listeners above are set, which is why they null-check it.
    qBoardComponent = new QBoardComponent(this);
    addComponent(103, qBoardComponent);

    qBoardButtonImageView = (ImageView)view.findViewById(R.id.qboard_button_holder);
  }

  private void sendComment(Comment comment)
  {
    // While commenting is locked nothing is sent. The controls that sendMessage disabled are
    // re-enabled here, because no API callback will run to do it.
    if (AppPrefs.getInstance().isCommentingLocked())
    {
      ObtaniaToast.showShort(getString(2131755919));
      messageEditText.setEnabled(true);
      sendButtonImageView.setEnabled(true);
      qBoardComponent.unLockObtaniaTapping();
      return;
    }

    ApiRequest.AddPostComment(id, comment.realmGet$text(), comment.realmGet$attachment(), comment.getCommentTypeId(), new BaseApiCallback<ObtaniaResponse<Comment>>()
    {
      @Override
      public void onSuccessResult(ObtaniaResponse<Comment> result)
      {
        // Pending comments are merged in first, then the comment returned by the server is added
        // and the list jumps to position 0 so it is in view.
        commentAdapter.mergePendingComments();
        commentAdapter.addInstantComment(result.results);
        commentRecyclerView.scrollToPosition(0);
        messageEditText.setText("");

        qBoardComponent.clearTextEditorStickers();

        // Each successful send sets the lock that this method checks on the next attempt.
        AppPrefs.getInstance().lockCommenting();
      }

      @Override
      public void onFinish()
      {
        super.onFinish();
        // Undoes the disabling done in sendMessage and unlocks sticker tapping on the component.
        messageEditText.setEnabled(true);
        sendButtonImageView.setEnabled(true);

        qBoardComponent.unLockObtaniaTapping();
      }
    });
  }

  public void setReplyToUser(String userName)
  {
    String text = "@" + userName + " ";
    messageEditText.setText(text);
    messageEditText.setSelection(messageEditText.length());
    ((ObtaniaBaseActivity)getActivity()).showSoftKeyboard(messageEditText);
  }

  @Override
  protected void subscribeToTopics()
  {
    // Listens only on the topic built from this post's id. The handler returns early once the
    // adapter, the activity or the fragment's attachment is gone.
    mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority()).addTopicHandler((topic, data, bundle) ->
    {
      if (commentAdapter == null || getActivity() == null || getActivity().isFinishing() || !isAdded())
        return;

      Comment comment = GsonUtils.fromJson(data, Comment.class);
      // A comment is shown at once only when position 0 is visible and nothing is already queued.
      // Otherwise it is queued, so it never jumps ahead of earlier pending comments or moves the
      // list while older comments are in view.
      if (layoutManager.findFirstVisibleItemPosition() == 0 && !commentAdapter.hasPendingComments())
      {
        commentAdapter.addInstantComment(comment);
        commentRecyclerView.scrollToPosition(0);
      }
      else
      {
        commentAdapter.addPendingComment(comment);
      }
    }, new String[]{Topic.PostCommentMessage(id)}).register();
  }

  @Override
  protected int getMqttReceiverPriority()
  {
    // Raises this receiver's priority to one above the base class value.
    return super.getMqttReceiverPriority() + 1;
  }

  @Override
  public void onObtaniaClick(int[] stickerIds)
  {
    // Calls sendComment directly with empty text. Unlike sendMessage, it neither disables the
    // input nor checks IsUserPermitted.
    sendComment(buildComment("", new ImageStickerAttachment(stickerIds)));
  }

  private Comment buildComment(String message, @Nullable Attachment fileAttachment)
  {
    Comment comment = new Comment();

    // With no attachment given, the currently selected stickers become the attachment. For
    // example, text plus two selected stickers yields one ImageSticker comment carrying both ids.
    if (fileAttachment == null && hasStickersToBeSent() && qBoardComponent.getSelectedStickersIds().length > 0)
      fileAttachment = new ImageStickerAttachment(qBoardComponent.getSelectedStickersIds());

    // The type depends only on the attachment: any attachment makes it ImageSticker, even when
    // text is present.
    Enums.CommentType commentType = fileAttachment == null ? Enums.CommentType.TextOnly : Enums.CommentType.ImageSticker;
    // Blacklisted words are replaced before the text is stored.
    comment.realmSet$text(BlackListWordsManager.replaceBlackListedWords(message));
    // The attachment JSON is URI-encoded; a comment without an attachment carries an empty string.
    comment.realmSet$attachment(fileAttachment == null ? "" : Uri.encode(fileAttachment.toJson()));
    comment.setCommentTypeId(commentType.getId());
    return comment;
  }

  @Override
  public int getActionBarColor()
  {
    Activity activity = getActivity();
    // Returns black when detached or hosted by another kind of activity. Inside
    // CommentListActivity it returns the color passed to StartMe, read from the extras with
    // Bundle's default of 0 if the key is missing.
    if (activity == null || !(activity instanceof ObtaniaBaseActivity))
      return Color.BLACK;
    if (activity instanceof CommentListActivity)
    {
      return activity.getIntent().getExtras().getInt("KEY_COLOR");
    }
    else
    {
      return ((ObtaniaBaseActivity)getActivity()).getToolbarColor();
    }
  }

  @Override
  protected int getLayoutForFragment()
  {
    return 2131427441;
  }

  public void onQBoardButtonClick()
  {
    qBoardComponent.onQBoardButtonClick();
  }

  @Override
  public ViewGroup getStickerContainer()
  {
    // Looks the sticker container up inside this fragment's own root. The parent group below comes
    // from the activity instead, and the push-up group is the parent of this fragment's root.
    return (ViewGroup)getRootViewGroup().findViewById(R.id.qboard_sticker_container);
  }

  @Override
  public ViewGroup getParentViewGroup()
  {
    return ((ObtaniaBaseActivity)getActivity()).getRootViewGroup();
  }

  @Override
  public ViewGroup getPushUpViewGroup()
  {
    return ((ViewGroup)getRootViewGroup().getParent());
  }

  @Override
  public void onShow()
  {

  }

  @Override
  public void onHide()
  {

  }

  @Override
  public void onStickerListChanged(List<Obtania> stickerResponses)
  {
    // Ignored until the send button has been looked up.
    if (sendButtonImageView == null)
      return;

    // Applies the text watcher's rule from the sticker side: the button is visible if any sticker
    // or any text remains.
    sendButtonImageView.setVisibility(stickerResponses.size() > 0 || messageEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
  }

  public boolean hasStickersToBeSent()
  {
    return qBoardComponent != null && qBoardComponent.getSelectedStickersList().size() > 0;
  }

  private void sendMessage()
  {
    // A disabled field means a send is already under way, so repeated taps and Enter presses are
    // dropped.
    if (!messageEditText.isEnabled())
    {
      return;
    }

    Editable messageEditable = messageEditText.getText();
    // Requires text or at least one selected sticker; a sticker-only send passes empty text.
    if ((messageEditable == null || messageEditable.length() == 0) && !hasStickersToBeSent())
    {
      return;
    }

    final String message = messageEditable.toString();
    // Users without the comment permission get the restriction dialog instead, after the soft
    // keyboard is hidden.
    if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.Comment))
    {
      messageEditText.setEnabled(false);
      sendButtonImageView.setEnabled(false);
      sendComment(buildComment(message, null));
    }
    else
    {
      ObtaniaBaseActivity obtaniaBaseActivity = (ObtaniaBaseActivity)getActivity();
      obtaniaBaseActivity.hideSoftKeyboard();
      ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.Commenting, obtaniaBaseActivity);
    }
  }

  private void updateCommentCounter()
  {
    // Builds "length/1000" with the count in gray and "/1000" in black. For example, 95 characters
    // gives "95/1000", gray over indexes 0 to 2 and black from the slash on. Since 95 is at least
    // 90, the counter is shown.
    int commentLength = messageEditText.length();
    String counter = commentLength + "/1000";
    int slash = counter.indexOf('/');
    Spannable span = new SpannableString(counter);
    span.setSpan(new ForegroundColorSpan(grayColor), 0, slash, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new ForegroundColorSpan(blackColor), slash, counter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    counterTextView.setText(span);
    counterTextView.setVisibility(commentLength >= 90 ? View.VISIBLE : View.GONE);
  }
}
