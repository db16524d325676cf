package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.R;

/**
 * Self-typed base so chained setters return the concrete subclass type. The id stays ID_UNASSIGNED
 * until FloatingViewManager assigns one when the dialog is added.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> {
	protected BaseDialogCallback onDismissCallback;
	protected BaseDialogCallback onCancelCallback;
	protected View floatingViewRoot;
	protected View dialogView;
	int id = FloatingViewManager.ID_UNASSIGNED;

	public abstract T getThis();
	public abstract int getLayoutId();

	public interface BaseDialogCallback {
		void run();
	}

	public T setOnDismissCallback(BaseDialogCallback onDismissCallback) {
		this.onDismissCallback = onDismissCallback;
		return getThis();
	}

	public T setOnCancelCallback(BaseDialogCallback onCancelCallback) {
		this.onCancelCallback = onCancelCallback;
		return getThis();
	}

	public T setId(int id) {
		this.id = id;
		return getThis();
	}

	public View onInflateView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
		onViewInflated(view);
		return view;
	}

	/**
	 * All overriding subclasses should call super first!
	 */
	public void onViewInflated(View view) {
		//need to set the onClickListener's on both the floating_view_root and dialog_view, or else the clicks trickle down
		// and call onDismiss()
		floatingViewRoot = view.findViewById(R.id.floating_view_root);
		// The layout's root must itself carry floating_view_root. Otherwise the dismiss listener
		// and removeDialog would act on a child and leave the root attached.
		if(floatingViewRoot != view) {
			throw new RuntimeException("R.id.floating_view_root must be the root of your floating view!");
		}

		this.floatingViewRoot.setOnClickListener(v -> {
			// A tap outside dialog_view dismisses the dialog, which counts as a cancel.
			onDismiss();
		});

		dialogView = floatingViewRoot.findViewById(R.id.dialog_view);
		dialogView.setOnClickListener(v -> {
			//do nothing, just consume the click
		});
	}

	/**
	 * Detaches and unregisters first, then runs cancel before dismiss. Both run, so a dismiss
	 * callback also fires on cancel.
	 */
	protected void onDismiss(){
		FloatingViewManager.removeDialog(this);
		if(onCancelCallback != null) {
			onCancelCallback.run();
		}
		
		if(onDismissCallback != null) {
			onDismissCallback.run();
		}
	}

	/**
	 * Return value represents whether the Back event was consumed.
	 */
	public boolean onBackPressed() {
		// Back always dismisses and always reports the event as consumed.
		onDismiss();
		return true;
	}
}
