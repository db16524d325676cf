package com.obtania.obtania.classes.viewcontrollers.settings.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingFooter
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

class SettingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val obtaniaLogoImageView = findViewById(R.id.logo_imageview) as ObtaniaImageView
    private val versionTextView = findViewById(R.id.version_textview) as ObtaniaTextView
    private val copyrightTextView = findViewById(R.id.copyright_textview) as ObtaniaTextView

    fun onBind(footer: SettingFooter) {
        obtaniaLogoImageView.visibility = if (footer.showLogo) View.VISIBLE else View.GONE

        versionTextView.text = footer.versionText
        // hideIfEmptyText is called after every text assignment so a recycled row that held text
        // re-evaluates its visibility.
        versionTextView.hideIfEmptyText(true)

        copyrightTextView.text = footer.copyrightText
        copyrightTextView.hideIfEmptyText(true)
    }

}
