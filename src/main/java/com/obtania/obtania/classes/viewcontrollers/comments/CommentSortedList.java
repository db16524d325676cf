/*
 * Keeps comments sorted by CommentSortListCallback and never shows a hidden comment: both add
 * paths drop a hidden comment and remove any shown copy of it, so a later page can take a comment
 * out of the list.
 */
package com.obtania.obtania.Classes.ViewControllers.Comments;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.BaseSortedList;

import java.util.ArrayList;
import java.util.Collection;

class CommentSortedList extends BaseSortedList<Comment> {
    CommentSortedList(final RecyclerView.Adapter adapter) {
        super(Comment.class, new CommentSortListCallback(adapter));
    }

    @Override
    public void addAll(final Collection<Comment> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }

        final ArrayList<Comment> filteredComments = new ArrayList<>();
        for (final Comment comment : comments) {
            if (!comment.getHidden()) {
                filteredComments.add(comment);
            } else if (contains(comment)) {
                remove(comment);
            }
        }

        super.addAll(filteredComments);
    }

    @Override
    public int add(Comment item) {
        // For a hidden comment, add returns the current size instead of an insertion index.
        if (item.getHidden()) {
            if (contains(item)) {
                remove(item);
            }
            return size();
        }

        // Only a visible comment goes through here and gets added.
        return super.add(item);
    }
}
