/*
 * Wraps the empty-list layout as a RecyclerView row with a title, a description and an optional
 * action button. Callers create it with newInstance and then call either onBind overload. The
 * resource-id overload turns the ids into strings and forwards them to the string overload, which
 * fills the views and restyles the button on every bind.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.ObtaniaCore.Sources.findViewById
import com.obtania.obtania.ObtaniaCore.Sources.getResourceString
import com.obtania.obtania.R

class ObtaniaEmptyViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
         * parent is still passed so the layout's params are resolved against it.
         */
        fun newInstance(parent: ViewGroup?): ObtaniaEmptyViewViewHolder {
            val view = LayoutInflater
                    .from(parent?.context)
                    .inflate(R.layout.obtania_empty_list_view, parent, false)
            return ObtaniaEmptyViewViewHolder(view)
        }
    }


    /**
     * Looked up once at construction, so every later bind reuses these three views.
     */
    private val titleTextView: ObtaniaTextView = findViewById(R.id.obtania_empty_list_view_title_log) as ObtaniaTextView
    private val descriptionTextView: ObtaniaTextView = findViewById(R.id.obtania_empty_list_view_description_log) as ObtaniaTextView
    private val buttonTextView: ObtaniaTextViewButton = findViewById(R.id.obtania_empty_list_view_button_log) as ObtaniaTextViewButton


    fun onBind(titleTextResId: Int, descriptionTextResId: Int, buttonTextResId: Int, buttonClickListener: View.OnClickListener?) {
        onBind(getResourceString(titleTextResId), getResourceString(descriptionTextResId),
                getResourceString(buttonTextResId), buttonClickListener)
    }


    fun onBind(title: String?,
            description: String?,
            buttonText: String?,
            buttonClickListener: View.OnClickListener?) {

        titleTextView.text = title
        titleTextView.hideIfEmptyText(true)

        descriptionTextView.text = description
        descriptionTextView.hideIfEmptyText(true)

        // A null or empty label hides the button instead of showing an empty pill, and the
        // listener is set only when the button is shown.
        if (TextUtils.isEmpty(buttonText)) {
            buttonTextView.visibility = View.GONE
        } else {
            buttonTextView.text = buttonText
            buttonTextView.setOnClickListener(buttonClickListener)
            buttonTextView.visibility = View.VISIBLE
        }

        setButtonBackground()
    }


    fun setTitleTextColor(newColor: Int) {
        titleTextView.setTextColor(newColor)
    }


    fun setTitleTextSize(newSize: Float) {
        titleTextView.textSize = newSize
    }


    private fun setButtonBackground() {
        val height = buttonTextView.height
        // Half the height gives fully rounded ends, e.g. 48 px tall gives a 24f radius; before the
        // first layout the height is 0, so 100f is used instead.
        val cornerRadius = (if (height == 0) 100f else (height / 2).toFloat())
        val resourceColor = ObtaniaApplication.getResourceColor(R.color.obtania_pink)
        // The callback multiplies the drawable it is given by the pink colour and sets the radius
        // computed above.
        ObtaniaViewUtils.modifyGradientDrawableBackground(buttonTextView, ObtaniaViewUtils.GradientDrawableModifyCallback { drawable ->
            drawable.setColorFilter(resourceColor, PorterDuff.Mode.MULTIPLY)
            drawable.cornerRadius = cornerRadius
        })
    }
}
