/*
 * Shows one sort type as a titled row with a check mark that is visible only while the sort type's
 * own isSelected flag is set. The caller decides selection: setIsSelected updates the flag and the
 * check together, and fixUi redraws the check from the flag. Both need onBind to have set the item
 * first.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaSortType;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.ui.extensions.enums.ObtaniaSortTypeExtKt;

public class SortTypeViewHolder extends RecyclerView.ViewHolder {

    private Enums.ObtaniaSortType currentItem;

    public TextView titleTextView;
    private ObtaniaImageView checkImageView;

    public SortTypeViewHolder(ViewGroup parent, int colorToTint) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_quiddsorttype, parent, false));

        titleTextView = itemView.findViewById(R.id.title_textview);
        titleTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        checkImageView = itemView.findViewById(R.id.check_imageview);
        // MULTIPLY multiplies each pixel of the check icon by colorToTint, so white parts take
        // exactly the tint color and transparent parts stay transparent.
        checkImageView.setColorFilter(new PorterDuffColorFilter(colorToTint, PorterDuff.Mode.MULTIPLY));
    }

    public void fixUi() {
        checkImageView.setVisibility(currentItem.isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    public Enums.ObtaniaSortType getCurrentItem() {
        return currentItem;
    }

    public void onBind(Enums.ObtaniaSortType obtaniaSortType) {
        currentItem = obtaniaSortType;
        titleTextView.setText(ObtaniaSortTypeExtKt.getTitle(currentItem));
        checkImageView.setVisibility(currentItem.isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns false and changes nothing when the flag already equals isSelected; otherwise it
     * updates both the flag and the check mark and returns true.
     */
    public boolean setIsSelected(boolean isSelected) {
        if (currentItem.isSelected == isSelected) {
            return false;
        }

        currentItem.isSelected = isSelected;
        checkImageView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        return true;
    }
}
