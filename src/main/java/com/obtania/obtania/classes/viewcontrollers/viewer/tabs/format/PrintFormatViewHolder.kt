/*
 * Holds one inflated row layout and fills it from a PrintFormatUI row, choosing the text and icon
 * visibility by subclass. Click listeners are attached once at construction and forward whichever
 * row was bound last, so onBind must run before clicks do anything. newInstance is the entry point
 * that inflates the layout for a parent.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PrintFormatRowItemBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class PrintFormatViewHolder(
	private val binding: PrintFormatRowItemBinding,
	onClick: (PrintFormatUI) -> Unit,
	onOpenSeaClicked: (PrintFormatUI) -> Unit,
	onRaribleClicked: (PrintFormatUI) -> Unit
): RecyclerView.ViewHolder(binding.root) {

	/**
	 * Null until the first onBind; the listeners read it at click time, so they follow each
	 * rebinding of a recycled holder.
	 */
	private var currentItem: PrintFormatUI? = null

	init {
		with(binding) {
			root.setOnClickListener {
				currentItem?.let(onClick)
			}

			openseaIcon.setOnClickListener {
				currentItem?.let(onOpenSeaClicked)
			}

			raribleIcon.setOnClickListener {
				currentItem?.let(onRaribleClicked)
			}
		}
	}

	companion object {
		fun newInstance(
			parent: ViewGroup,
			onClick: (PrintFormatUI) -> Unit,
			onOpenSeaClicked: (PrintFormatUI) -> Unit,
			onRaribleClicked: (PrintFormatUI) -> Unit
		): PrintFormatViewHolder {
			// attachToRoot is false because RecyclerView attaches the item view itself.
			return PrintFormatViewHolder(binding = PrintFormatRowItemBinding.inflate(parent.layoutInflater, parent, false), onClick, onOpenSeaClicked, onRaribleClicked)
		}
	}

	fun onBind(row: PrintFormatUI) {
		currentItem = row
		when(row) {
			is PrintFormatUI.FormatResRow -> {
				binding.labelTextView.text = row.labelResId.asString(context)
				binding.valueTextView.text = row.valueResId.asString(context)
				// Every branch sets both icon visibilities, since a recycled view keeps whatever
				// the previous row left.
				binding.openseaIcon.visibility = View.GONE
				binding.raribleIcon.visibility = View.GONE
			}

			is PrintFormatUI.FormatData -> {
				binding.labelTextView.text = row.labelResId.asString(context)
				binding.valueTextView.text = row.value
				binding.openseaIcon.visibility = View.GONE
				binding.raribleIcon.visibility = View.GONE
			}

			is PrintFormatUI.FormatTransaction -> {
				binding.labelTextView.text = row.labelResId.asString(context)
				binding.valueTextView.text = row.transaction
				binding.openseaIcon.visibility = View.GONE
				binding.raribleIcon.visibility = View.GONE
			}

			is PrintFormatUI.FormatContract -> {
				binding.labelTextView.text = row.labelResId.asString(context)
				binding.valueTextView.text = SpannableStringBuilder().apply {
					row.title?.let {
						val boldSS = StyleSpan(android.graphics.Typeface.BOLD)
						val font = R.color.darkPurple.asColor(context)
						val fontSS = ForegroundColorSpan(font)
						// Indices are taken before appending; with an empty builder and title
						// "Foo", the span covers 0 to 3, the newline at 3 stays unstyled and the
						// address starts at 4.
						val startIdx = this.length
						val endIdx = startIdx + row.title.length
						append("${row.title}\n")
						// Exclusive bounds keep the address appended next from taking on the color
						// and bold.
						setSpan(fontSS, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
						setSpan(boldSS, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					}
					append(row.address)
				}
				binding.openseaIcon.visibility = View.GONE
				binding.raribleIcon.visibility = View.GONE
			}

			is PrintFormatUI.FormatInteroperability -> {
				binding.labelTextView.text = row.labelResId.asString(context)
				// Cleared so text from a previously bound row does not linger; address and token
				// reach the callbacks through the row itself.
				binding.valueTextView.text = ""
				binding.openseaIcon.visibility = View.VISIBLE
				binding.raribleIcon.visibility = View.VISIBLE
			}
		}
	}
}
