/*
 * View holder for one grid cell that shows either a loading group or an image with a title, a
 * description and an optional button. newInstance inflates the row binding. Callers use
 * bindLoadingScreen while data loads and one of the onBind overloads once content is known. The
 * resource-ID overload turns IDs into strings and delegates to the String overload. The String
 * overload always calls hideLoadingScreen first, so a bound cell never keeps the loading group
 * showing.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.ItemRowShelfie3x3GridEmptyViewBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class EmptyShelfieGridViewHolder(private val binding : ItemRowShelfie3x3GridEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

	companion object {
		/**
		 * Inflates with attachToRoot false because the RecyclerView adds the item view to the
		 * parent itself.
		 */
		fun newInstance(parent : ViewGroup): EmptyShelfieGridViewHolder {
			val binding = ItemRowShelfie3x3GridEmptyViewBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)

			return EmptyShelfieGridViewHolder(binding)
		}
	}

	/**
	 * Uses half the button's height as the corner radius so the ends are fully round; a 48 px tall
	 * button gets a 24 px radius. The dark purple is applied with a MULTIPLY filter on the
	 * existing gradient drawable.
	 */
	private fun setButtonBackground() {
		// Before layout the height is 0, so fall back to a large radius
		var btnRadius = binding.buttonTextview.height.toFloat()
		if (btnRadius == 0f) {
			btnRadius = 100f
		} else {
			btnRadius /= 2f
		}
		
		val color = ResourceManager.getResourceColor(R.color.darkPurple)
		val cornerRadius = btnRadius
		ObtaniaViewUtils.modifyGradientDrawableBackground(binding.buttonTextview) {
			it.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
			it.setCornerRadius(cornerRadius)
		}
	}

	/**
	 * Also calls gone() on the button, and hideLoadingScreen does not bring it back; only an
	 * onBind call with non-empty button text makes it visible again.
	 */
	fun bindLoadingScreen() {
		val emptyViewGroup = binding.emptyViewGroup
		emptyViewGroup.gone()

		val loadingGroup = binding.loadingGroup
		loadingGroup.visible()
		
		val buttonTextview = binding.buttonTextview
		buttonTextview.gone()
	}

	fun hideLoadingScreen() {
		val emptyViewGroup = binding.emptyViewGroup
		emptyViewGroup.visible()

		val loadingGroup = binding.loadingGroup
		loadingGroup.gone()
	}

	/**
	 * Resolves the string resources and hands off to the String overload, so both paths bind the
	 * same way. Without a button resource the button text is empty.
	 */
	fun onBind(
		imageResId : Int,
		titleResId : Int,
		subTitleResId : Int,
		buttonRes : Int = 0,
		listener : View.OnClickListener? = null
	) {
		onBind(
			imageResId,
			ResourceManager.getResourceString(titleResId),
			ResourceManager.getResourceString(subTitleResId),
			ResourceManager.getResourceString(buttonRes),
			listener
		)
	}

	/**
	 * Calls hideLoadingScreen before filling the views, so a cell that was showing the loading
	 * state switches to content.
	 */
	fun onBind(imageRes : Int, title : String?, description : String?, buttonText : String?, listener : View.OnClickListener?) {
		hideLoadingScreen()

		val imageView = binding.imageView
		imageView.setImageResource(imageRes)

		val titleTextView = binding.titleTextview
		titleTextView.setText(title)
		titleTextView.hideIfEmptyText(true)

		val descriptionTextView = binding.descriptionTextview
		descriptionTextView.setText(description)
		descriptionTextView.hideIfEmptyText(true)

		// TextUtils.isEmpty is true for both null and "", so either one hides the button, and the
		// click listener is only attached when there is text.
		if (TextUtils.isEmpty(buttonText)) {
			val buttonTextview = binding.buttonTextview
			buttonTextview.gone()
		} else {
			binding.buttonTextview.setText(buttonText)
			binding.buttonTextview.setOnClickListener(listener)

			val buttonTextview = binding.buttonTextview
			buttonTextview.visible()
			
			// Runs after the button is made visible. If it has not been laid out yet, its height
			// is still 0 and the fallback radius is used.
			setButtonBackground()
		}
	}
}
