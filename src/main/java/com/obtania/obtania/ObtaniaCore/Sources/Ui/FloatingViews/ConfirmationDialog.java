/*
 * A two-button dialog that adds a decline button to the single-button dialog it extends. Decline
 * text and visibility can be set before or after inflation. The setters store the value and, once
 * onViewInflated has found the button, apply it at once. Pressing decline removes the dialog
 * through FloatingViewManager, then runs the cancel, decline and dismiss callbacks in that order.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.text.TextUtils;
import android.view.View;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.R;

public class ConfirmationDialog extends SingleButtonDialog {
	protected String declineText;
	protected BaseDialogCallback onDeclineCallback;
	protected boolean hideDeclineButton = false;
	protected ObtaniaTextView declineTextViewButton;

	public ConfirmationDialog(String messageText, String acceptText) {
		super(messageText, acceptText);
	}

	public ConfirmationDialog(int messageTextResId, int acceptTextResId) {
		// Both resource ids are resolved to strings at construction, through the application.
		this(ObtaniaApplication.getResourceString(messageTextResId), ObtaniaApplication.getResourceString(acceptTextResId));
	}

	public ConfirmationDialog setDeclineText(int declineTextResId) {
		return setDeclineText(ObtaniaApplication.getResourceString(declineTextResId));
	}

	public ConfirmationDialog setDeclineText(String declineText) {
		this.declineText = declineText;

		if(declineTextViewButton != null) {
			// A null or empty decline text falls back to the default upper-case decline label.
			declineTextViewButton.setText(TextUtils.isEmpty(this.declineText) ? ObtaniaApplication.getResourceString(R.string.decline_button_text_default_upper_case) : this.declineText);
		}
		return getThis();
	}

	public ConfirmationDialog setOnDeclineCallback(BaseDialogCallback onDeclineCallback) {
		this.onDeclineCallback = onDeclineCallback;
		return getThis();
	}

	public ConfirmationDialog hideDeclineButton() {
		hideDeclineButton = true;

		if(declineTextViewButton != null) {
			declineTextViewButton.setVisibility(View.GONE);
		}

		return getThis();
	}

	@Override
	public void onViewInflated(View dialogView) {
		super.onViewInflated(dialogView);

		declineTextViewButton = (ObtaniaTextView)floatingViewRoot.findViewById(R.id.decline_text_view_button);
		// These steps replay the stored text and hidden state, because the setters may have run
		// before the button existed.
		declineTextViewButton.setText(TextUtils.isEmpty(this.declineText) ? ObtaniaApplication.getResourceString(R.string.decline_button_text_default_upper_case) : this.declineText);
		declineTextViewButton.setVisibility(hideDeclineButton ? View.GONE : View.VISIBLE);
		declineTextViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is removed first, so the callbacks run after it has left the screen
				// and the manager's back-press map.
				FloatingViewManager.removeDialog(ConfirmationDialog.this);
				onDeclineClicked();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_confirmation_dialog;
	}

	/**
	 * BaseDialog's dismiss runs only the cancel and dismiss callbacks; decline also runs the
	 * decline callback between them.
	 */
	protected void onDeclineClicked(){
		if(onCancelCallback != null) {
			onCancelCallback.run();
		}

		if(onDeclineCallback != null) {
			onDeclineCallback.run();
		}

		if(onDismissCallback != null) {
			onDismissCallback.run();
		}
	}

	@Override
	public ConfirmationDialog getThis() {
		return this;
	}
}
