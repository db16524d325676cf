/*
 * A single-button dialog with a title and no description that stacks caller-built rows in a
 * LinearLayout. linearLayout and floatingViewRoot are used by addRows and createTextViewRow, and
 * onViewInflated assigns linearLayout, so rows are added after inflation. Setters return
 * getLocalReference for chaining, and an optional lifecycle callback hears about inflation after
 * linearLayout is found.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.List;

/**
 * A {@link SingleButtonDialog} that shows a scrollable list of rows
 */
public class ScrollableListDialog extends SingleButtonDialog
{
	protected LinearLayout linearLayout;
	private ScrollableListDialogLifecycleCallback scrollableListDialogLifecycleCallback = null;

	public ScrollableListDialog(String title)
	{
		super(title, null);
		
	}
	
	public ScrollableListDialog addRows(List<View> rows)
	{
		
		// Shared by every row's callbacks. The top values handed to the previous row are whatever
		// the last row callback wrote, so only the first row keeps rounded top corners.
		float[] mutatedRadii = {4, 4, 4, 4, 4, 4, 4, 4};
		int currentRow = 0;
		
		for (View row : rows)
		{
			
			// With the callbacks run in call order, rows A, B and C end up as follows: A is
			// rounded only at the top, B is square, and C is rounded only at the bottom. A single
			// row is left untouched.
			if (currentRow > 0)
			{
				View beforeRow = rows.get(currentRow - 1);
				
				// Mutates so the change does not affect other views that share this drawable's
				// state. Every row except the last must have a GradientDrawable background.
				beforeRow.setBackground((GradientDrawable)beforeRow.getBackground().mutate());
				
				ObtaniaViewUtils.modifyGradientDrawableBackground(beforeRow, drawable ->
				{
					drawable.setCornerRadii(new float[]{mutatedRadii[0], mutatedRadii[1], mutatedRadii[2], mutatedRadii[3], 0, 0, 0, 0});
				});
				
				ObtaniaViewUtils.modifyGradientDrawableBackground(row, drawable ->
				{
					mutatedRadii[0] = 0; //top left
					mutatedRadii[1] = 0; //top left
					mutatedRadii[2] = 0; //top right
					mutatedRadii[3] = 0; //top right
					mutatedRadii[4] = 4; //bottom right
					mutatedRadii[5] = 4; //bottom right
					mutatedRadii[6] = 4; //bottom left
					mutatedRadii[7] = 4; //bottom left
					drawable.setCornerRadii(mutatedRadii);
				});
			}
			
			currentRow++;
			// Rows are appended in list order.
			linearLayout.addView(row);
		}
		
		return getLocalReference();
	}
	
	public View createTextViewRow(@NonNull final String text, @Nullable View.OnClickListener onClickListener)
	{
		// Defaults to dismissing the dialog on click.
		return createTextViewRow(text, onClickListener, true);
	}
	
	@Override
	public void onViewInflated(View view)
	{
		super.onViewInflated(view);
		// Looked up from floatingViewRoot rather than from the view argument.
		linearLayout = floatingViewRoot.findViewById(R.id.linearlayout);
		
		if (scrollableListDialogLifecycleCallback != null)
		{
			scrollableListDialogLifecycleCallback.onViewInflated(view);
		}
	}
	
	public ScrollableListDialog setScrollableListDialogLifecycleCallback(ScrollableListDialogLifecycleCallback scrollableListDialogLifecycleCallback)
	{
		this.scrollableListDialogLifecycleCallback = scrollableListDialogLifecycleCallback;
		
		return getLocalReference();
	}
	
	public View createTextViewRow(@NonNull final String text, @Nullable View.OnClickListener onClickListener, boolean onClickDismisses)
	{
		
		View inflatedView = LayoutInflater.from(floatingViewRoot.getContext()).inflate(R.layout.item_simple_bottom_sheet_row, linearLayout, false);
		
		TextView textView = inflatedView.findViewById(R.id.message_textview);
		textView.setText(text);
		textView.setOnClickListener(view ->
		{
			
			// The dialog is dismissed before the caller's listener runs. The listener may be null.
			if (onClickDismisses)
			{
				onDismiss();
			}
			
			if (onClickListener != null)
			{
				onClickListener.onClick(view);
			}
		});
		
		return inflatedView;
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.floating_view_scrollable_list_dialog;
	}
	
	public interface ScrollableListDialogLifecycleCallback
	{
		void onViewInflated(View view);
	}
	
	/**
	 * A covariant return, so chained calls keep the ScrollableListDialog type.
	 */
	@Override
	public ScrollableListDialog getLocalReference()
	{
		return this;
	}
}
