/*
 * Lists apps that a message can be shared through, with a title row at the top. It reports the
 * tapped app's package name to the listener and then dismisses. The adapter maps row 0 to the
 * title and row n to packageNameList[n - 1]. Both kinds of row use one layout and one view holder,
 * which switches between them by toggling the separator, icon and click listener. The accept
 * button is hidden at construction, so tapping a row is the only way to choose.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.AppPackageNames
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager

class MessageShareDialog(private val packageNameList: ArrayList<String>, private val listener: MessageShareDialogInterface) : InternalLogDialog() {
    interface MessageShareDialogInterface {
        fun onMessageOptionSelected(packageName: String)
    }

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return MessageShareAdapter()
    }

    init {
        hideAcceptButton()
    }

    inner class MessageShareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // One extra row holds the title, so an empty package list still shows the title alone.
            return packageNameList.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) {
                val messageShareViewHolder: MessageShareViewHolder = holder as MessageShareViewHolder
                messageShareViewHolder.asTitleRow()
                return
            }
            (holder as MessageShareViewHolder).onBind(packageNameList[position - 1])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.item_row_message_share_option, parent, false)
            return MessageShareViewHolder(item)
        }
    }

    inner class MessageShareViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val imageView: ObtaniaImageView = item.findViewById(R.id.imageView)
        private val textView: ObtaniaTextView = item.findViewById(R.id.textView)
        private val line: View = item.findViewById(R.id.separator)

        /**
         * Removes the click listener so tapping the title does nothing, shows the separator and
         * hides the icon. The title uses a larger size and its own typeface.
         */
        fun asTitleRow() {
            itemView.setOnClickListener(null)
            line.setVisibility(View.VISIBLE)
            imageView.setVisibility(View.GONE)
            textView.setText(ResourceManager.getResourceString(R.string.Share_Display))
            textView.setTextSize(20f)
            textView.setTypeface(TypefaceManager.obtainTypeface(itemView.context, 203))
        }

        /**
         * PackageManager.getApplicationIcon throws NameNotFoundException for a package that is not
         * installed, and nothing here catches it.
         */
        fun onBind(packageName: String) {
            line.setVisibility(View.GONE)
            val drawable: Drawable = itemView.context.packageManager.getApplicationIcon(packageName)
            imageView.setImageDrawable(drawable)
            textView.setText(AppPackageNames.getDisplayNameByPackageName(packageName))
            // Reads the package from the holder's current adapter position minus one for the title
            // row, not from the bound argument, then notifies the listener before dismissing.
            itemView.setOnClickListener {
                listener.onMessageOptionSelected(packageNameList[adapterPosition - 1])
                onDismiss()
            }
        }
    }
}
