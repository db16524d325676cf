/*
 * Dialog with an optional title, an optional description and one accept button, built on
 * BaseDialog. Setters store their value and, if the views already exist, update them;
 * onViewInflated then applies the stored state, so setAcceptText and hideAcceptButton work before
 * or after inflation. Pressing accept removes the dialog through FloatingViewManager, then runs
 * the accept callback followed by the dismiss callback. Each view lookup is null-checked, so
 * subclass layouts may leave any of the three views out.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.R;

public class SingleButtonDialog extends BaseDialog {
	protected String title;
	protected ObtaniaTextView titleTextView;
	protected String description;
	protected ObtaniaTextView descriptionTextView;
	protected String acceptText;
	protected ObtaniaTextView acceptTextViewButton;

	protected BaseDialogCallback onAcceptCallback;
	protected boolean hideAcceptButton = false;

	public SingleButtonDialog(String title, String description) {
		super();
		this.title = title;
		this.description = description;
	}

	public SingleButtonDialog(@StringRes int titleResId, @StringRes int descriptionResId) {
		// Both ids are resolved to strings right away, so the texts are fixed at construction.
		this(ObtaniaApplication.getResourceString(titleResId), ObtaniaApplication.getResourceString(descriptionResId));
	}

	public SingleButtonDialog setAcceptText(@StringRes int resStringId) {
		return setAcceptText(ObtaniaApplication.getResourceString(resStringId));
	}

	public SingleButtonDialog setAcceptText(String acceptText) {
		this.acceptText = acceptText;
		// Before inflation the button is null and the text is only stored for onViewInflated.
		if (acceptTextViewButton != null) { //just an update
			// Null or empty text falls back to the Okay string resource.
			acceptTextViewButton.setText(TextUtils.isEmpty(this.acceptText) ? ObtaniaApplication.getResourceString(R.string.Okay) : this.acceptText);
		}
		return getThis();
	}

	public SingleButtonDialog setOnAcceptCallback(BaseDialogCallback onAcceptCallback) {
		this.onAcceptCallback = onAcceptCallback;
		return (SingleButtonDialog)getThis();
	}

	public SingleButtonDialog hideAcceptButton() {
		this.hideAcceptButton = true;
		if (acceptTextViewButton != null) {
			acceptTextViewButton.setVisibility(View.GONE);
		}
		return (SingleButtonDialog)getThis();
	}

	@Override
	public void onViewInflated(View inflatedView) {
		super.onViewInflated(inflatedView);
		titleTextView = (ObtaniaTextView)floatingViewRoot.findViewById(R.id.titleTextView);
		if (titleTextView != null) {
			// An empty title hides the view rather than leaving a blank line; the description gets
			// the same check through ObtaniaStringUtils.isNullOrEmpty.
			if ( TextUtils.isEmpty(title)) {
				titleTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setText(title);
			}
		}

		descriptionTextView = (ObtaniaTextView)floatingViewRoot.findViewById(R.id.descriptionTextView);
		if (descriptionTextView != null) {
			if ( ObtaniaStringUtils.isNullOrEmpty(description)) {
				descriptionTextView.setVisibility(View.GONE);
			} else {
				descriptionTextView.setText(description);
			}
		}

		acceptTextViewButton = (ObtaniaTextView)floatingViewRoot.findViewById(R.id.acceptTextView);
		if (acceptTextViewButton != null) {
			acceptTextViewButton.setText(TextUtils.isEmpty(acceptText) ? ObtaniaApplication.getResourceString(R.string.Okay) : acceptText);
			// Applies a hide requested before inflation, as InternalLogDialog's constructor does.
			acceptTextViewButton.setVisibility(hideAcceptButton ? View.GONE : View.VISIBLE);
			acceptTextViewButton.setOnClickListener( view -> {
				// Removal comes first, so the callbacks run with the dialog already gone.
				FloatingViewManager.removeDialog(SingleButtonDialog.this);
				onAcceptClicked();
			});
		}
	}

	/**
	 * The accept callback runs before onDismissCallback, which is inherited from BaseDialog;
	 * either may be null and is then skipped.
	 */
	protected void onAcceptClicked() {
		if (onAcceptCallback != null) {
			onAcceptCallback.run();
		}
		if (onDismissCallback != null) {
			onDismissCallback.run();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_single_button;
	}

	@Override
	public SingleButtonDialog getThis() {
		return this;
	}

}
