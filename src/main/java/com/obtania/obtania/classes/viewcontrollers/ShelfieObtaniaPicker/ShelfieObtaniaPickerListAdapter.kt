/*
 * Binds Realm-backed ShelfieRecentObtania results to picker rows, and each row's view holder
 * reaches the listener only through a weak reference.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.ShelfieRecentObtania
import com.obtania.obtania.ObtaniaCore.Sources.createInflatedView

import io.realm.RealmRecyclerViewAdapter

import java.lang.ref.WeakReference

/**
 * Passes null data and true for automatic updates, so the list shows nothing until results are
 * supplied to it.
 */
class ShelfieObtaniaPickerListAdapter(private val actionBarColor: Int, private val shelfieObtaniaPickerListener: ShelfieObtaniaPickerListener) : RealmRecyclerViewAdapter<ShelfieRecentObtania, ShelfieObtaniaViewHolder>(null, true) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfieObtaniaViewHolder {
        val view = createInflatedView(parent, R.layout.shelfie_obtania_picker_obtania_item)

        // A new WeakReference is made for each holder, so a holder does not keep the listener from
        // being collected.
        return ShelfieObtaniaViewHolder(view, WeakReference(shelfieObtaniaPickerListener))
    }

    override fun onBindViewHolder(holder: ShelfieObtaniaViewHolder, position: Int) {
        // The !! makes a null item at this position throw instead of binding an empty row.
        val item = getItem(position) !!
        holder.onBindShelfieRecentObtania(item)
    }

}
