/*
 * Models print-format list rows as a sealed type with five data-class shapes, plus the DiffUtil
 * callback for comparing list versions.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

sealed class PrintFormatUI {
	data class FormatResRow(
		val labelResId: Int,
		val valueResId: Int
	): PrintFormatUI()

	data class FormatData(
		val labelResId: Int,
		val value: String
	): PrintFormatUI()

	data class FormatContract(
		val labelResId: Int,
		val title: String?,
		val address: String
	): PrintFormatUI()

	data class FormatTransaction(
		val labelResId: Int,
		val transaction: String
	): PrintFormatUI()

	data class FormatInteroperability(
		val labelResId: Int,
		val address: String,
		val token: String
	): PrintFormatUI()

	companion object {
		val differ: DiffUtil.ItemCallback<PrintFormatUI> = object: DiffUtil.ItemCallback<PrintFormatUI>() {
			override fun areItemsTheSame(oldItem: PrintFormatUI, newItem: PrintFormatUI): Boolean {
				// Rows of the same subclass count as the same item, so FormatData(a, "x") becoming
				// FormatData(a, "y") is treated as a change in place.
				return oldItem::class == newItem::class
			}

			@SuppressLint("DiffUtilEquals")
			override fun areContentsTheSame(oldItem: PrintFormatUI, newItem: PrintFormatUI): Boolean {
				// Data-class equality compares every constructor field.
				return oldItem == newItem
			}
		}
	}
}
