package com.obtania.obtania.Classes.ViewControllers.Comments;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseSortListCallback;

class CommentSortListCallback extends BaseSortListCallback<Comment> {
    CommentSortListCallback(final RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(Comment o1, Comment o2) {
        // Equal comments must compare as 0 so the sorted list treats them as the same entry rather
        // than adding a duplicate.
        if (o1.equals(o2)) {
            return 0;
        }

        // Newest first: a later timestamp sorts earlier in the list.
        if (o1.getTimestamp() < o2.getTimestamp()) {
            return 1;
        }

        if (o1.getTimestamp() > o2.getTimestamp()) {
            return -1;
        }

        // Seriously, if both have the same timestamp,
        // our only options are to sort by id or randomly,
        // both result in the same outcome so sure,
        // use id.
        if (o1.getIdentifier() < o2.getIdentifier()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public boolean areContentsTheSame(Comment oldItem, Comment newItem) {
        // Only the text and hidden flag decide whether a row needs rebinding. Changes to any other
        // field do not trigger a redraw.
        return TextUtils.equals(oldItem.getText(), newItem.getText()) && oldItem.getHidden() == newItem.getHidden();
    }

    @Override
    public boolean areItemsTheSame(Comment item1, Comment item2) {
        return item1.equals(item2);
    }
}
