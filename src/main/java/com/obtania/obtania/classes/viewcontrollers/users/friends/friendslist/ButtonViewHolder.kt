/*
 * Inflates item_row_button into the parent and exposes its action button for ButtonQuiddapter to
 * wire up.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.findViewById

class ButtonViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.item_row_button.inflate(parent)) {
    var button: ObtaniaTextViewButton? = findViewById(R.id.action_textviewbutton)
        private set

    init {
        // The button is colored once per holder, at creation rather than on each bind, so recycled
        // holders keep the profile color.
        ObtaniaViewUtils.setButtonColor(button, R.color.barColorProfile.asColor())
    }
}
