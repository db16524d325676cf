/*
 * Shows one product type as an icon cell with a caption colored to show whether it is selected,
 * and forwards taps to the ProductTypesAdapter that owns it. The adapter supplies every color: the
 * icon's color filter, plus the selected and unselected colors that setIsSelected applies to both
 * the icon background and the caption. The adapter is held through a weak reference, so once it is
 * gone, binding skips the colors and taps are ignored. getProductType exposes the bound type so
 * the adapter can tell which cell was tapped.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ProductTypesAdapter;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;

import java.lang.ref.WeakReference;

public class ProductTypeViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<ProductTypesAdapter> productTypesAdapterWeakReference;

    /**
     * These lookups run after the super constructor has set itemView, so both views exist when the
     * constructor body styles the title.
     */
    private ObtaniaImageView productTypeImageView = itemView.findViewById(R.id.icon_imageview);
    private ObtaniaTextView titleTextView = itemView.findViewById(R.id.title_textview);

    private Enums.ObtaniaProductType currentItem;

    public ProductTypeViewHolder(ViewGroup parent, ProductTypesAdapter productTypesAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cell_quiddsetfilter, parent, false));

        titleTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        productTypesAdapterWeakReference = new WeakReference<>(productTypesAdapter);
    }

    public Enums.ObtaniaProductType getProductType() {
        return currentItem;
    }

    public void onBind(Enums.ObtaniaProductType productType, boolean isSelected) {
        currentItem = productType;

        productTypeImageView.setImageResource(ObtaniaProductTypeExtKt.getObtaniaSetFilterImageResId(currentItem));
        titleTextView.setText(ObtaniaProductTypeExtKt.getCapitalizedName(currentItem, 2));

        setIsSelected(isSelected);

        // With no adapter, the icon keeps whatever color filter it had from an earlier bind.
        ProductTypesAdapter productTypesAdapter = productTypesAdapterWeakReference.get();
        if (productTypesAdapter != null) {
            productTypeImageView.setColorFilter(productTypesAdapter.getProductTypeColorFilter());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductTypesAdapter productTypesAdapter = productTypesAdapterWeakReference.get();
                if (productTypesAdapter == null) {
                    return;
                }

                productTypesAdapter.onProductTypeTapped(ProductTypeViewHolder.this);
            }
        });
    }

    /**
     * When the adapter is gone, this returns without change and leaves the previous colors in
     * place. Otherwise one color, selected or unselected, goes to both the icon background and the
     * title.
     */
    public void setIsSelected(boolean isSelected) {
        ProductTypesAdapter productTypesAdapter = productTypesAdapterWeakReference.get();
        if (productTypesAdapter == null) {
            return;
        }

        final int strokeColor = isSelected ? productTypesAdapter.getSelectedColor() : productTypesAdapter.getUnselectedColor();
        ObtaniaViewUtils.modifyBackground(productTypeImageView, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(strokeColor));
        titleTextView.setTextColor(strokeColor);
    }

}
