/*
 * Binds an empty-state row with a title, a description and a button, from either string resource
 * ids or plain strings; the resource-id overload resolves the ids through ResourceManager and
 * forwards to the string overload. The description can also be driven by a countdown, through a
 * timer manager that each holder owns. Setters change title and description color and size
 * separately from binding.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class ObtaniaEmptyViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)
	private val descriptionTextView: ObtaniaTextView = itemView.findViewById(R.id.description_textview)
	private val baseMaterialButton: BaseMaterialButton = itemView.findViewById(R.id.button)
	/**
	 * Created with the holder and reused across binds; it is attached to the description only
	 * between setDescriptionCountDownListener and removeDescriptionCountDownListener.
	 */
	private val countDownTimerManager = ObtaniaCountDownTimerManager()

	fun onBind(@StringRes titleResId: Int, @StringRes descriptionResId: Int, @StringRes buttonTextTextId: Int, clickListener: View.OnClickListener?) {
		val title = ResourceManager.getResourceString(titleResId)
		val description = ResourceManager.getResourceString(descriptionResId)
		val buttonText = ResourceManager.getResourceString(buttonTextTextId)
		onBind(title, description, buttonText, clickListener)
	}

	/**
	 * Detaches the timer before removing the listener, the reverse of the order in
	 * setDescriptionCountDownListener.
	 */
	fun removeDescriptionCountDownListener() {
		countDownTimerManager.detachFromView()
		descriptionTextView.removeCountDownListener()
	}

	/**
	 * Registers the listener on the text view before attaching the timer to it.
	 */
	fun setDescriptionCountDownListener(listener: CountDownListener) {
		descriptionTextView.addCountDownListener(listener)
		countDownTimerManager.attachToView(descriptionTextView)
	}

	fun setDescriptionTextColor(@ColorInt textColor: Int) = descriptionTextView.setTextColor(textColor)
	fun setDescriptionTextSize(textScaleX: Float) = descriptionTextView.setTextSize(textScaleX)
	fun setTitleTextColor(@ColorInt textColor: Int) = titleTextView.setTextColor(textColor)
	fun setTitleTextSize(textScaleX: Float) = titleTextView.setTextSize(textScaleX)

	fun onBind(title: String?, description: String?, buttonText: String?, clickListener: View.OnClickListener?) {
		titleTextView.apply {
			text = title
			hideIfEmptyText(true)
		}
		descriptionTextView.apply {
			text = description
			hideIfEmptyText(true)
		}

		// TextUtils.isEmpty is true for both null and "", so either one hides the button.
		// Otherwise the text and a possibly null listener are set, and visible() shows the button
		// again in case a recycled holder had hidden it.
		if (TextUtils.isEmpty(buttonText)) {
			baseMaterialButton.gone()
		} else
			baseMaterialButton.apply {
				text = buttonText
				setOnClickListener(clickListener)
				visible()
			}
	}

	companion object {
		/**
		 * Inflates the row layout through the project's inflate extension, with parent passed in.
		 */
		fun newInstance(parent: ViewGroup) =
			ObtaniaEmptyViewViewHolder(R.layout.item_row_emptyview_with_button.inflate(parent))
	}
}
