/*
 * Shows the three product types Sticker, Card and Figure as toggle rows for the sort-and-filter
 * dialog, keeping at most one selected by id, with -1 meaning none. A tap goes through
 * onProductTypeTapped, which flips the selection, clears the previously selected holder found
 * through a weak reference, and tells the dialog adapter that filters changed. selectProductType
 * only stores an id, while fixUi also walks the attached RecyclerView's visible rows to match
 * their selected state, so onAttachedToRecyclerView must run before fixUi. The colors and filter
 * are exposed for ProductTypeViewHolder, which receives this adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders.ProductTypeViewHolder;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProductTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly; a tap still updates the selection when the dialog adapter is gone but then
     * sends no notification.
     */
    private final WeakReference<SortAndFilterDialogAdapter> sortAndFilterDialogAdapterWeakReference;
    private ArrayList<Enums.ObtaniaProductType> productTypes;
    private final int selectedColor;
    private final int unselectedColor;
    /**
     * Id of the selected product type, or -1 when none is selected.
     */
    private int selectedProductTypeId;
    private final PorterDuffColorFilter productTypeColorFilter;
    private RecyclerView recyclerView;
    /**
     * The row currently drawn as selected, so a tap on another row can unselect it without a
     * rebind; may be null.
     */
    private WeakReference<ProductTypeViewHolder> selectedProductTypeViewHolderWeakReference;

    ProductTypesAdapter(SortAndFilterDialogAdapter sortAndFilterDialogAdapter) {
        this.productTypes = new ArrayList<>();
        this.selectedProductTypeId = -1;

        this.sortAndFilterDialogAdapterWeakReference = new WeakReference<>(sortAndFilterDialogAdapter);
        this.productTypes.add(Enums.ObtaniaProductType.Sticker);
        this.productTypes.add(Enums.ObtaniaProductType.Card);
        this.productTypes.add(Enums.ObtaniaProductType.Figure);

        this.selectedColor = sortAndFilterDialogAdapter.getActionBarColor();
        // 76 of 255 is about 30% opacity of the action bar color.
        this.unselectedColor = ColorUtils.setAlphaComponent(selectedColor, 76); //30%
        this.productTypeColorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    int getSelectedProductTypeId() {
        return this.selectedProductTypeId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    void fixUi(int selectedProductTypeId) {
        this.selectedProductTypeId = selectedProductTypeId;
        this.selectedProductTypeViewHolderWeakReference = null;
        // Only attached child views are visited; rows bound later take their state from
        // onBindViewHolder comparing against selectedProductTypeId.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            ProductTypeViewHolder productTypeViewHolder = (ProductTypeViewHolder) recyclerView.getChildViewHolder(childView);

            if (ObtaniaProductTypeDataExtKt.getId(productTypeViewHolder.getProductType()) == selectedProductTypeId) {
                selectedProductTypeViewHolderWeakReference = new WeakReference<>(productTypeViewHolder);
                productTypeViewHolder.setIsSelected(true);
            }
            else {
                productTypeViewHolder.setIsSelected(false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ProductTypeViewHolder(viewGroup, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Enums.ObtaniaProductType productType = this.productTypes.get(position);

        boolean isSelected = this.selectedProductTypeId == ObtaniaProductTypeDataExtKt.getId(productType);

        ProductTypeViewHolder productTypeViewHolder = (ProductTypeViewHolder) viewHolder;
        productTypeViewHolder.onBind(productType, isSelected);

        // Records the selected holder so a later tap on a different type can unselect it.
        if (isSelected) {selectedProductTypeViewHolderWeakReference = new WeakReference<>(productTypeViewHolder);}
    }

    @Override
    public int getItemCount() {
        return this.productTypes.size();
    }

    @Override
    public int getItemViewType(int position) { return 0; }

    public PorterDuffColorFilter getProductTypeColorFilter() {
        return productTypeColorFilter;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Tapping the selected type clears the selection to -1. Tapping another type selects it and
     * unselects the previous holder; for example, with Card selected, tapping Figure leaves only
     * Figure selected.
     */
    public void onProductTypeTapped(ProductTypeViewHolder productTypeViewHolder) {
        Enums.ObtaniaProductType productType = productTypeViewHolder.getProductType();

        if (ObtaniaProductTypeDataExtKt.getId(productType)== this.selectedProductTypeId) {
            this.selectedProductTypeId = -1;
            this.selectedProductTypeViewHolderWeakReference = null;
            productTypeViewHolder.setIsSelected(false);
        } else {
            this.selectedProductTypeId = ObtaniaProductTypeDataExtKt.getId(productType);
            productTypeViewHolder.setIsSelected(true);

            if (this.selectedProductTypeViewHolderWeakReference != null) {
                ProductTypeViewHolder prevSelected = this.selectedProductTypeViewHolderWeakReference.get();
                if (prevSelected != null) {
                    prevSelected.setIsSelected(false);
                }
            }
            this.selectedProductTypeViewHolderWeakReference = new WeakReference<>(productTypeViewHolder);
        }

        SortAndFilterDialogAdapter sortAndFilterDialogAdapter = this.sortAndFilterDialogAdapterWeakReference.get();
        if (sortAndFilterDialogAdapter == null) {return;}
        sortAndFilterDialogAdapter.onFiltersChanged();
    }

    /**
     * Changes only the stored id; visible rows keep their look until they are rebound or fixUi
     * runs.
     */
    void selectProductType(Integer productTypeId) {
        // null means no product type selected (-1)
        selectedProductTypeId = productTypeId == null ? -1 : productTypeId;
    }
}
