/*
 * Shows one filter type as a titled row with a switch, and keeps the switch and the filter's own
 * isSelected flag in step. The filter object itself stores the selection, so a switch change
 * writes straight into it and then calls onFiltersChanged on the SortAndFilterDialogAdapter, which
 * is held through a weak reference. The adapter can also drive the row with toggleIsSelected or
 * resync it with fixUi; both need onBind to have set the item first.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.SortAndFilterDialogAdapter;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaFilterType;
import com.obtania.obtania.ui.extensions.enums.ObtaniaFilterTypeExtKt;

import java.lang.ref.WeakReference;

public class FilterTypeViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<SortAndFilterDialogAdapter> sortAndFilterDialogAdapterWeakReference;

    private Enums.ObtaniaFilterType currentItem;

    public TextView titleTextView;
    private Switch buttonSwitch;

    public FilterTypeViewHolder(ViewGroup parent, SortAndFilterDialogAdapter sortAndFilterDialogAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_quiddfiltertype, parent, false));

        sortAndFilterDialogAdapterWeakReference = new WeakReference<>(sortAndFilterDialogAdapter);

        titleTextView = itemView.findViewById(R.id.title_textview);
        titleTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        buttonSwitch = itemView.findViewById(R.id.button_switch);
        buttonSwitch.setHighlightColor(sortAndFilterDialogAdapter.getActionBarColor());
    }

    private String getPerspectiveString() {
        SortAndFilterDialogAdapter adapter = sortAndFilterDialogAdapterWeakReference.get();
        if (adapter == null) {
            return ResourceManager.getResourceString(R.string.I);
        }

       return ResourceManager.getResourceString(adapter.isFromLocalUsersPerspective() ? R.string.I : R.string.They);
    }

    public void onBind(Enums.ObtaniaFilterType obtaniaFilterType) {
        currentItem = obtaniaFilterType;

        if (Enums.ObtaniaFilterType.NeedIt.getJsonKey().equals(currentItem.getJsonKey())) {
            titleTextView.setText(ObtaniaFilterTypeExtKt.getTitle(currentItem, getPerspectiveString()));
        } else {
            titleTextView.setText(ObtaniaFilterTypeExtKt.getTitle(currentItem));
        }

        buttonSwitch.setChecked(currentItem.isSelected);
        // The listener reads the currentItem field rather than a captured value, so it writes to
        // whichever filter is bound when it fires.
        buttonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentItem.isSelected = isChecked;

                SortAndFilterDialogAdapter sortAndFilterDialogAdapter = sortAndFilterDialogAdapterWeakReference.get();
                if (sortAndFilterDialogAdapter == null) {
                    return;
                }

                sortAndFilterDialogAdapter.onFiltersChanged();
            }
        });
    }

    /**
     * CompoundButton calls its listener only when the checked state really changes, so this
     * reaches the adapter only if the switch had drifted from the model.
     */
    public void fixUi() {
        buttonSwitch.setChecked(currentItem.isSelected);
    }

    /**
     * If the switch matched the model before the call, flipping it fires the listener. The
     * listener writes the same value back and calls onFiltersChanged, so a toggle from code is
     * reported like a tap.
     */
    public void toggleIsSelected() {
        currentItem.isSelected = !currentItem.isSelected;
        buttonSwitch.setChecked(currentItem.isSelected);
    }
}
