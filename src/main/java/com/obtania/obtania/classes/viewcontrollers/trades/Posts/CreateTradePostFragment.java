/*
 * Shows a form for writing a trade post about one obtania and sends it. The obtania id and trade
 * direction come from the arguments the activity passes. The view shows the local user's image,
 * the obtania's thumbnail and title, and a coloured direction label, and hides the comment-row
 * controls the layout also holds. Every text change tells CreateTradePostActivity whether the
 * message is empty, which sets its send item, and that item calls onSendClicked. Sending checks
 * the comment restriction and the local creation allowance, then posts the message; on success, a
 * dialog appears whose dismissal closes the activity.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;



import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.TradePost;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.models.data.CreateTradePostBody;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.utils.BlackListWordsManager;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.utils.RealmUtils;

public class CreateTradePostFragment extends ObtaniaBaseFragment {
    ImageView profileIconImageView;
    TextView usernameTextView;
    TextView lookingForTextView;
    ObtaniaImageView obtaniaThumbnailImageView;
    TextView obtaniaTitleTextView;
    EditText messageEditText;
    Obtania obtania;

    /**
     * The arguments are set unchanged, so the keys StartMe put in the activity's extras reach
     * onViewCreated and onSendClicked.
     */
    public static CreateTradePostFragment newInstance(Bundle arguments) {
        CreateTradePostFragment rv = new CreateTradePostFragment();
        rv.setArguments(arguments);
        return rv;
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_create_trade_post;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        profileIconImageView = view.findViewById(R.id.profileIconImageView);
        usernameTextView = view.findViewById(R.id.usernameTextView);
        // The direction label is the layout's messageTextView, and the editable message is the
        // reply EditText.
        lookingForTextView = view.findViewById(R.id.messageTextView);
        obtaniaThumbnailImageView = view.findViewById(R.id.obtaniaThumbnailImageView);
        obtaniaTitleTextView = view.findViewById(R.id.obtaniaTitleTextView);
        messageEditText = view.findViewById(R.id.shoutoutDetailReplyEditText);

        // The layout is shared with a comment row, so the row's actions and time are hidden here.
        view.findViewById(R.id.removeCommentImageView).setVisibility(View.GONE);
        view.findViewById(R.id.xImageView).setVisibility(View.GONE);
        view.findViewById(R.id.likeImageView).setVisibility(View.GONE);
        view.findViewById(R.id.markAsSpamImageView).setVisibility(View.GONE);
        view.findViewById(R.id.tradeTextView).setVisibility(View.GONE);
        view.findViewById(R.id.timeTextView).setVisibility(View.GONE);

        // Assumes KEY_OBTANIA_ID names a obtania present in Realm. Without the key getInt gives 0, and
        // a missing record makes the later obtania calls throw.
        obtania = RealmUtils.findObtania(getRealm(), getArguments().getInt("KEY_OBTANIA_ID"));

        // The profile image is the local user's from AppPrefs, and the name field gets the
        // R.string.me text.
        ObtaniaViewUtils.loadUserImage(AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()), profileIconImageView);
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(obtaniaThumbnailImageView, UrlHelper.ImageCategory.Obtania, obtania.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());
        obtaniaThumbnailImageView.setShowShadow(true);
        obtaniaThumbnailImageView.dontMessWithMyParents();
        obtaniaThumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the thumbnail opens the viewer on this obtania.
                new ObtaniaViewerDialogFragmentBuilder().setDisplayItems(obtania).show();
            }
        });
        usernameTextView.setText(R.string.me);

        // Without the key, getBoolean returns false, so the label falls back to looking to get
        // with blue text.
        boolean isTradeAway = getArguments().getBoolean("KEY_IS_TRADING_AWAY");
        if(isTradeAway) {
            lookingForTextView.setText(R.string.is_trading_away);
            lookingForTextView.setTextColor(ResourceManager.getResourceColor(R.color.green));
        } else {
            lookingForTextView.setText(R.string.is_looking_to_get);
            lookingForTextView.setTextColor(ResourceManager.getResourceColor(R.color.blue));
        }
        obtaniaTitleTextView.setText(obtania.getTitle());

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Called on each edit: an empty text disables the activity's send item and any other
            // text enables it. The cast requires CreateTradePostActivity as host.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((CreateTradePostActivity) getActivity()).setSendButtonEnabled(!TextUtils.isEmpty(s));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public int highlightColor() {
        // These three getters return fixed resource colours that do not depend on the obtania.
        return ResourceManager.getResourceColor(R.color.color_quidds);
    }

    @Override
    protected int textColor() {
        return ResourceManager.getResourceColor(R.color.grey);
    }

    @Override
    protected int backgroundColor() {
        return ResourceManager.getResourceColor(R.color.grey_lighter);
    }

    public void onSendClicked() {
        ((ObtaniaBaseActivity)getActivity()).hideSoftKeyboard();

        // The text is read once and reused for the restriction check and the request body.
        final String message = messageEditText.getText().toString();

        // The comment restriction applies only to a non-empty message; when the user isn't
        // permitted, the restriction dialog is shown and nothing is sent.
        if(!TextUtils.isEmpty(message) && !ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.Comment)) {
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.Commenting, getActivity());
            return;
        }

        // Monotonic time since boot rather than wall-clock time, passed to the allowance check.
        final long timeMs = SystemClock.elapsedRealtime();

        // A local check for this obtania runs before any network call. On failure its message is
        // shown and nothing is sent.
        AppPrefs.TradePostCreationResults results = AppPrefs.isUserAllowedToCreateTradePost(obtania.identifier, timeMs);

        if(!results.isSuccess()) {
            // An error dialog showing the check's message, with only an OK button.
            BaseDialog bd = new ConfirmationDialog(results.getErrorMessage(), "").hideDeclineButton().setAcceptText(R.string.ok);
            FloatingViewManager.addDialog(this, bd);
        } else {
            // Blacklisted words are replaced before sending. The flag is the inverse of "trading
            // away", so true means looking to get.
            // The older TradePostCallback (in no version of the tree) took a refresh interface,
            // here none; its base RefreshFragmentApiCallback stands for it.
            NetworkHelper.getApiService().createTradePost(new CreateTradePostBody(obtania.identifier, BlackListWordsManager.replaceBlackListedWords(message), !getArguments().getBoolean("KEY_IS_TRADING_AWAY"))).enqueue(new RefreshFragmentApiCallback<ObtaniaResponse<TradePost>>(null) {
                @Override
                public void onSuccessResult(ObtaniaResponse<TradePost> result) {
                    super.onSuccessResult(result);

                    // The request can finish after the user has left, so the dialog is shown only
                    // while the fragment still has an activity and is not detached.
                    if(getActivity() != null && !isDetached()) {
                        BaseDialog bd = new ConfirmationDialog(ResourceManager.getResourceString(R.string.your_trade_post_has_been_created), null)
                                .setDeclineText(R.string.close)
                                .hideAcceptButton()
                                .setOnDismissCallback(new BaseDialog.BaseDialogCallback() {
                                    @Override
                                    public void run() {
                                        // Dismissing the success dialog finishes the create
                                        // screen.
                                        getActivity().finish();
                                    }
                                });
                        FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), bd);
                    }
                }
            });
        }
    }
}
