/*
 * Bottom-sheet dialog listing integer menu items: setItems inflates the sheet layout, fills its
 * RecyclerView with 8 dp bottom spacing per row, and on a tap calls the listener with the item
 * before dismissing the sheet.
 */
package com.obtania.obtania.classes.viewcontrollers.dialogs

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.core.extensions.dpToPxInt

class BottomSheetMenuDialog(context: Context) : BottomSheetDialog(context) {
    fun setItems(items: IntArray, listener: (Int) -> Unit) {
        setContentView(R.layout.bottom_sheet_menu)
        findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            adapter = BottomSheetMenuAdapter(items) {
                listener(it)
                dismiss()
            }

            addItemDecoration(SpaceDecoration(bottom = 8f.dpToPxInt()))
        }
    }
}
