/*
 * An AsyncPagedListDiffer works out the comment list's changes, and its ListUpdateCallback shifts
 * every reported position by headerOffset before notifying RecyclerView, so the banner row and the
 * paged comments share one adapter. pendingCommentCount is the only other state: it decides
 * whether row 0 is the banner and what the banner shows, and only submitList and addPendingComment
 * change it.
 */
package com.obtania.obtania.classes.viewcontrollers.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.Comment

/**
 * Paged comments of one post, newest at position 0. Comments that arrive over MQTT after the list
 * was loaded are not inserted; they are counted in a banner row at position 0 (PendingViewHolder),
 * and a tap on it calls onPendingCommentClicked, which reloads the list. A new list clears the
 * banner.
 */
class CommentRowPagedAdapter(
    private val onPendingCommentClicked: () -> Unit,
    private val onCommentClicked: (Comment?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 0 means no banner; any positive value shows the banner with this number.
     */
    private var pendingCommentCount = 0

    /** The banner, when shown, sits at position 0 and shifts every comment by one. */
    private val headerOffset: Int
        get() = if (pendingCommentCount > 0) 1 else 0

    /**
     * Captured once; mentions of the local user are highlighted in the rows.
     */
    private val atMe = "@" + AppPrefs.getInstance().retrieveLocalUsername()

    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            // Differ positions count comments only; with the banner shown, a comment inserted at
            // differ position 0 is notified at adapter position 1.
            notifyItemRangeInserted(position + headerOffset, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position + headerOffset, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition + headerOffset, toPosition + headerOffset)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(position + headerOffset, count, payload)
        }
    }, AsyncDifferConfig.Builder(DIFF_CALLBACK).build())

    /**
     * Null until a list has been submitted, which addPendingComment relies on.
     */
    val currentList: PagedList<Comment>?
        get() = differ.currentList

    fun submitList(comments: PagedList<Comment>?) {
        // The new list already holds the comments that were pending.
        if (pendingCommentCount > 0) {
            // The count is zeroed before the differ reports the new list, so those notifications
            // are made with offset 0.
            pendingCommentCount = 0
            notifyItemRemoved(0)
        }
        differ.submitList(comments)
    }

    /**
     * Counts one more comment posted by someone else. Before the first page has arrived there is
     * nothing to count against: that page will hold the comment.
     */
    fun addPendingComment() {
        if (currentList == null) {
            return
        }

        // The first pending comment inserts the banner and shifts every comment down one; later
        // ones rebind it with the new count.
        pendingCommentCount++
        if (pendingCommentCount == 1) {
            notifyItemInserted(0)
        } else {
            notifyItemChanged(0)
        }
    }

    /**
     * 20 loaded comments with 3 pending make 21 rows: the banner and the 20 comments.
     */
    override fun getItemCount(): Int = differ.itemCount + headerOffset

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the banner, and only while headerOffset is 1.
        return if (position < headerOffset) VIEW_TYPE_PENDING else VIEW_TYPE_COMMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_PENDING) {
            PendingViewHolder(inflater.inflate(R.layout.row_pending_comment_layout, parent, false), onPendingCommentClicked)
        } else {
            NormalViewHolder(inflater.inflate(R.layout.row_comment_layout, parent, false), onCommentClicked)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PendingViewHolder -> holder.onBind(pendingCommentCount)
            is NormalViewHolder -> {
                // getItem also tells the paged list which rows are near, so the next page loads.
                val comment = differ.getItem(position - headerOffset) ?: return
                // A null item returns above, leaving the holder as it was last bound.
                holder.bindCommentToViewHolder(comment, atMe)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_COMMENT = 1
        private const val VIEW_TYPE_PENDING = 2

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Comment>() {
            // Rows match by identifier; a change of text or hidden rebinds the row, while changes
            // to other fields are not seen.
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.identifier == newItem.identifier

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.identifier == newItem.identifier && oldItem.text == newItem.text &&
                    oldItem.hidden == newItem.hidden
        }
    }
}
