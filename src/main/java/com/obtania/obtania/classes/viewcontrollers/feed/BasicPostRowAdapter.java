/*
 * Binds a live Realm result set of posts to a RecyclerView, inflating one post_row view per holder
 * and handing each post plus one shared comment color to the holder. A single countdown-timer
 * manager follows the adapter's RecyclerView: it is attached when the adapter is attached and
 * detached when the adapter is removed.
 */
package com.obtania.obtania.Classes.ViewControllers.Feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.ViewControllers.Feed.ViewHolders.BasicPostViewHolder;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaCountDownTimer.ObtaniaCountDownTimerManager;
import com.obtania.obtania.R;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

class BasicPostRowAdapter extends RealmRecyclerViewAdapter<BasicPost, BasicPostViewHolder> {

    /**
     * One manager per adapter instance, bound to whichever RecyclerView the adapter is currently
     * attached to.
     */
    private ObtaniaCountDownTimerManager countDownTimerManager = new ObtaniaCountDownTimerManager();
    private int commentViewColor;

    BasicPostRowAdapter(RealmResults<BasicPost> rowValues) {
        // The true flag turns on Realm's auto-update, so changes to rowValues reach the list
        // without manual notify calls.
        super(rowValues, true);
    }

    void setCommentViewColor(int commentViewColor) {
        this.commentViewColor = commentViewColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.countDownTimerManager.attachToView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.countDownTimerManager.detachFromView();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public BasicPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_row, parent, false);
        return new BasicPostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BasicPostViewHolder holder, int position) {
        final BasicPost post = getItem(position);
        // getItem may return null, and the row is then left unbound instead of failing.
        if (post == null)
            return;


        // Every row gets the same color, so a new setCommentViewColor value only shows on rows
        // bound after the call.
        holder.onBind(post, commentViewColor);
    }
}
