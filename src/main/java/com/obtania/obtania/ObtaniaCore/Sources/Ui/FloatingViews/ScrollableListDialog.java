/*
 * Single-button dialog whose body is a vertical list of row views. After the base class inflates
 * the layout, onViewInflated captures the list container and then calls the optional lifecycle
 * callback; addRows and createTextViewRow need that container, so they only work after inflation.
 * createTextViewRow builds clickable text rows that by default dismiss the dialog before running
 * the caller's listener.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.List;

public class ScrollableListDialog extends SingleButtonDialog {
	public interface ScrollableListDialogLifecycleCallback {
		void onViewInflated(View inflatedView);
	}
	/**
	 * Optional; must be set before inflation to be called once the list container exists.
	 */
	private ScrollableListDialogLifecycleCallback scrollableListDialogLifecycleCallback = null;


	protected LinearLayout linearLayout;

	public ScrollableListDialog(String title) {
		super(title, null);
	}

	public ScrollableListDialog setScrollableListDialogLifecycleCallback(ScrollableListDialogLifecycleCallback scrollableListDialogLifecycleCallback) {
		this.scrollableListDialogLifecycleCallback = scrollableListDialogLifecycleCallback;
		return getThis();
	}

	@Override
	public void onViewInflated(View inflatedView) {
		super.onViewInflated(inflatedView);
		linearLayout = floatingViewRoot.findViewById(R.id.mainLinearLayout);
		// Called after linearLayout is assigned, so the callback can already add rows.
		if (scrollableListDialogLifecycleCallback != null) {
			scrollableListDialogLifecycleCallback.onViewInflated(inflatedView);
		}

	}

	public ScrollableListDialog addRows(List<View> linearLayoutRows) {
		// Shared by the loop and changed inside the lambdas: the second lambda sets it to top
		// radii 0 and bottom radii 4, and later rows read those values.
		final float[] roundedCornerArray = {4,4,4,4,4,4,4,4};
		View lastView = null;
		for (View view : linearLayoutRows) {
			// A single row, or the first row, is left with its own background; corners change only
			// once a row has a predecessor.
			if (lastView != null) {
				// mutate gives this row its own drawable state so the corner change does not
				// spread to other views sharing the background; the cast requires a
				// GradientDrawable background.
				lastView.setBackground((GradientDrawable)lastView.getBackground().mutate());
				ObtaniaViewUtils.modifyGradientDrawableBackground(lastView, drawable -> {
					// The previous row keeps the top radii from the array and gets square bottom
					// corners.
					drawable.setCornerRadii(new float[]{roundedCornerArray[0], roundedCornerArray[1], roundedCornerArray[2], roundedCornerArray[3], 0, 0, 0, 0});
				});
				// The new row gets square top corners and rounded bottom ones, radius 4.
				ObtaniaViewUtils.modifyGradientDrawableBackground(view, drawable -> {
					roundedCornerArray[0] = 0; roundedCornerArray[1] = 0; roundedCornerArray[2] = 0; roundedCornerArray[3] = 0;
					roundedCornerArray[4] = 4; roundedCornerArray[5] = 4; roundedCornerArray[6] = 4; roundedCornerArray[7] = 4;
					drawable.setCornerRadii(roundedCornerArray);
				});
			}
			linearLayout.addView(view);
			lastView = view;
		}
		return getThis();
	}

	public View createTextViewRow(String message, View.OnClickListener onClickListener) {
		return createTextViewRow(message, onClickListener, true);
	}
	public View createTextViewRow(String message, View.OnClickListener onClickListener, boolean autoDismissOnClick) {
		// Inflated against linearLayout only for layout params and not attached; the caller passes
		// it to addRows.
		View root = LayoutInflater.from(floatingViewRoot.getContext()).inflate(R.layout.adapteritem_text, linearLayout, false);
		TextView textView = root.findViewById(R.id.messageTextView);

		textView.setText(message);
		textView.setOnClickListener(view -> {
			// With the two-argument overload autoDismissOnClick is true, so onDismiss runs before
			// the listener.
			if (autoDismissOnClick) {
				onDismiss();
			}
			if (onClickListener != null) {
				onClickListener.onClick(view);
			}
		});
		return root;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_scrollable_list;
	}

	@Override
	public ScrollableListDialog getThis() {
		return this;
	}
}
