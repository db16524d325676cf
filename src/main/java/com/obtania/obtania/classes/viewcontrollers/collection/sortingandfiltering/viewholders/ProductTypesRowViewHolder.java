/*
 * Builds one row of the sort-and-filter list that holds a horizontal list of product types. The
 * ProductTypesAdapter passed in handles its cells, their selection and their taps, and the row
 * keeps no state of its own.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.ProductTypesAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public class ProductTypesRowViewHolder extends RecyclerView.ViewHolder {

    public ProductTypesRowViewHolder(ViewGroup parent, ProductTypesAdapter productTypesAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_sort_and_filter_product_types, parent, false));

        LinearRecyclerView linearRecyclerView = itemView.findViewById(R.id.recyclerview);
        linearRecyclerView.setOrientation(LinearRecyclerView.HORIZONTAL);
        linearRecyclerView.setAdapter(productTypesAdapter);
    }
}
