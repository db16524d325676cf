/*
 * Builds a bottom sheet of tappable text rows. Callers chain addSimpleTextRow calls, which only
 * queue descriptors, then call a show method; rows are inflated from the queue when the view is
 * created, in the order they were added. The layout root is the row container unless a subclass
 * overrides the layout or findLinearLayout. Neighbouring rows are reshaped so the list reads as
 * one block with rounded top and bottom, and the dialog content and sheet container are made
 * transparent so only the rows' own backgrounds show.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read only in onViewCreated, so rows added after the view exists do not appear.
     */
    ArrayList<SimpleItemDescriptor> itemsToAdd = new ArrayList<>();
    protected ViewGroup root;
    protected LinearLayout linearLayout;
    /**
     * When true, every tap or long press closes the sheet, even on a disabled row or one without a
     * listener.
     */
    boolean dismissAfterClick = false;

    public static BaseBottomSheetDialogFragment newInstance() {
        return new BaseBottomSheetDialogFragment();
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(int message, View.OnClickListener onClickListener) {
        return addSimpleTextRow(ResourceManager.getResourceString(message), onClickListener);
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(int message, boolean enable, View.OnClickListener onClickListener) {
        return addSimpleTextRow(ResourceManager.getResourceString(message), enable, onClickListener);
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(String message, View.OnClickListener onClickListener) {
       return addSimpleTextRow(message, true, onClickListener);
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(String message, boolean enable, View.OnClickListener onClickListener) {
        itemsToAdd.add(new SimpleItemDescriptor(message, onClickListener).setItemEnable(enable));
        return this;
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(int message, int colorRes, View.OnClickListener onClickListener) {
        addSimpleTextRow(ResourceManager.getResourceString(message), colorRes, onClickListener);
        return this;
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(String message, int colorRes, View.OnClickListener onClickListener) {
        addSimpleTextRow(new SimpleItemDescriptor(message, colorRes, onClickListener));
        return this;
    }

    public BaseBottomSheetDialogFragment addSimpleTextRow(SimpleItemDescriptor descriptor) {
        itemsToAdd.add(descriptor);
        return this;
    }

    public BaseBottomSheetDialogFragment setDismissAfterClick(boolean dismissAfterClick) {
        this.dismissAfterClick = dismissAfterClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept so findLinearLayout, which subclasses may override, can find the row
        // container inside it.
        root = (ViewGroup) inflater.inflate(getLayoutForFragment(), container, false);
        linearLayout = findLinearLayout();
        return root;
    }

    protected LinearLayout findLinearLayout() {
        // Assumes the layout's root view is a LinearLayout.
        return (LinearLayout) this.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Eight values, a radius pair per corner in GradientDrawable order: top-left, top-right,
        // bottom-right, bottom-left. The array is shared by every row in the loop.
        float[] corners = new float[] {4f, 4f, 4f, 4f, 4f, 4f, 4f, 4f};
        View lastView = null;

        for (SimpleItemDescriptor simpleItemDescriptor : itemsToAdd) {

            View rowViewGroup = LayoutInflater.from(getContext()).inflate(R.layout.simple_picker_item, linearLayout, false);
            TextView rowTextView = (TextView) rowViewGroup.findViewById(R.id.textview);
            rowTextView.setText(simpleItemDescriptor.message);

            if (simpleItemDescriptor.useCustomMessageColor)
                rowTextView.setTextColor(simpleItemDescriptor.messageTextColorInt);

            // Applied after the custom colour, so a disabled row always shows the disabled colour.
            if (!simpleItemDescriptor.itemEnable)
                rowTextView.setTextColor(ResourceManager.getResourceColor(R.color.searchFilterDisabled));

            rowTextView.setOnClickListener(v -> {
                if (dismissAfterClick)
                    dismiss();

                // Disabled rows and rows without a listener do nothing beyond the optional
                // dismiss.
                if (simpleItemDescriptor.onClickListener == null || !simpleItemDescriptor.itemEnable)
                    return;

                simpleItemDescriptor.onClickListener.onClick(v);
            });

            rowTextView.setOnLongClickListener(v -> {
                if (dismissAfterClick)
                    dismiss();

                // Long presses are always reported as handled, so they never also fire the normal
                // click.
                if (simpleItemDescriptor.onLongClickListener == null || !simpleItemDescriptor.itemEnable)
                    return true;

                simpleItemDescriptor.onLongClickListener.onLongClick(v);
                return true;
            });

            // The first row keeps its layout background unchanged; from the second row on, the
            // previous row and the new one are reshaped as a pair.
            if (lastView != null) {
                // Mutating first keeps the corner change from reaching other rows that share the
                // same background resource.
                lastView.setBackground((GradientDrawable) lastView.getBackground().mutate());

                ObtaniaViewUtils.modifyGradientDrawableBackground(lastView, gradientDrawable -> {
                    // Takes only the top radii from the shared array and squares the bottom, so
                    // this row joins the one below.
                    float[] topCorners = new float[] {corners[0], corners[1], corners[2], corners[3], 0, 0, 0, 0};
                    gradientDrawable.setCornerRadii(topCorners);
                });

                ObtaniaViewUtils.modifyGradientDrawableBackground(rowViewGroup, gradientDrawable -> {
                    // Writes into the shared array, so once the second row runs this the top
                    // values stay zero. A row reshaped later as the previous row comes out square
                    // at both ends: with three rows, the first is rounded on top, the middle is
                    // square and the last is rounded at the bottom.
                    corners[0] = 0;
                    corners[1] = 0;
                    corners[2] = 0;
                    corners[3] = 0;
                    corners[4] = 4f;
                    corners[5] = 4f;
                    corners[6] = 4f;
                    corners[7] = 4f;
                    gradientDrawable.setCornerRadii(corners);
                });
            }

            linearLayout.addView(rowViewGroup);
            lastView = rowViewGroup;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The parent of this fragment's view is the sheet container; making it transparent lets
        // the rounded rows show without a filled frame behind them.
        if (getView() == null || getView().getParent() == null)
            return;

        ((View)getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
        return dialog;
    }

    public void show(ObtaniaBaseActivity obtaniaBaseActivity) {
        this.show(obtaniaBaseActivity.getSupportFragmentManager(), "BottomSheetDialog");
    }

    public void show(ObtaniaBaseFragment obtaniaBaseFragment) {
        // The cast requires the fragment to be attached to an ObtaniaBaseActivity.
        this.show((ObtaniaBaseActivity) obtaniaBaseFragment.getActivity());
    }

    /**
     * Throws instead of failing quietly when the context is null or no ObtaniaBaseActivity can be
     * resolved from it.
     */
    public void show(Context context) {
        if (context == null)
            throw new RuntimeException("Attempted to show BaseBottomSheetDialogFragment with a null context!");

        ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context);
        if (obtaniaBaseActivity == null)
            throw new RuntimeException("Attempted to show BaseBottomSheetDialogFragment without a ObtaniaBaseActivity context!");

        this.show(obtaniaBaseActivity);
    }

    protected int getLayoutForFragment() {
        return R.layout.bottom_sheet_dialog_items;
    }
}
