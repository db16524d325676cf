package com.obtania.obtania.Classes.ViewControllers.Comments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.obtania.obtania.Classes.Models.ViewModels.Comment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.BaseSortListCallback;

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
        if (o1.realmGet$timestamp() < o2.realmGet$timestamp()) {
            return 1;
        }

        if (o1.realmGet$timestamp() > o2.realmGet$timestamp()) {
            return -1;
        }

        // Seriously, if both have the same timestamp,
        // our only options are to sort by id or randomly,
        // both result in the same outcome so sure,
        // use id.
        if (o1.realmGet$identifier() < o2.realmGet$identifier()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public boolean areContentsTheSame(Comment oldItem, Comment newItem) {
        // Only the text and hidden flag decide whether a row needs rebinding. Changes to any other
        // field do not trigger a redraw.
        return TextUtils.equals(oldItem.realmGet$text(), newItem.realmGet$text()) && oldItem.realmGet$hidden() == newItem.realmGet$hidden();
    }

    @Override
    public boolean areItemsTheSame(Comment item1, Comment item2) {
        return item1.equals(item2);
    }
}
