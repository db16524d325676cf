/*
 * Shows one channel row: the channel thumbnail, a click on the whole row that passes the channel
 * to the editor listener, and a horizontal list of the channel's obtania items. The holder creates
 * its nested adapter once and keeps it across binds, and it shares only the view pool with the
 * other rows. A progress bar stays visible until a bind supplies a non-empty list. lastChannelId
 * records which channel the row last showed, so the nested list scrolls back to the start only
 * when the holder is rebound to a different channel.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import android.content.Context;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.List;

public class ShowcasePlaygroundChannelViewHolder extends RecyclerView.ViewHolder {
    private ImageView channelImageView;
    private LinearRecyclerView linearRecyclerView;
    private ShowcasePlaygroundObtaniaAdapter adapter;
    private ContentLoadingProgressBar progressBarView;
    private ShowcasePlaygroundEditorInterface editorListener;
    /**
     * -1 matches no channel, so the first bind that shows items always resets the scroll position.
     */
    private int lastChannelId = -1;

    public ShowcasePlaygroundChannelViewHolder(View itemView, RecyclerView.RecycledViewPool sharedRecyclerViewPool, ShowcasePlaygroundEditorInterface editorListener, int mainColor) {
        super(itemView);
        this.editorListener = editorListener;
        // The editor listener is passed to the nested adapter, so callbacks for the obtania items
        // go to the same editor as the row click.
        adapter = new ShowcasePlaygroundObtaniaAdapter(editorListener);
        channelImageView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_logo_iv);
        linearRecyclerView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_quidds_rv);
        linearRecyclerView.setOrientation(RecyclerView.HORIZONTAL);
        linearRecyclerView.setAdapter(adapter);
        // All channel rows share one pool, so obtania views are reused across rows.
        linearRecyclerView.setRecycledViewPool(sharedRecyclerViewPool);
        // The nested list's size does not follow its contents, and it does not join the parent's
        // nested scrolling, so horizontal drags stay inside the row.
        linearRecyclerView.setHasFixedSize(true);
        linearRecyclerView.setNestedScrollingEnabled(false);
        // The list starts hidden behind the spinner and only appears once onBindChannel receives
        // items.
        linearRecyclerView.setVisibility(View.GONE);
        progressBarView = itemView.findViewById(R.id.showcase_playground_fragment_channel_item_loading_pb);
        progressBarView.setVisibility(View.VISIBLE);
        ObtaniaViewUtils.setColorFilter(progressBarView, mainColor);
    }

    public void onBindChannel(final Channel channel, final List<Obtania> obtaniaList) {
        Context context = itemView.getContext();
        int channelThumbnailWidth = ImageSizesUtils.GetDefaultChannelThumbnailWidth();
        // Set the quidds into the horizontal linearRecyclerView
        adapter.setChannel(channel);
        adapter.setQuidds(obtaniaList);
        // Set image into the channel thumbnail
        ObtaniaGlide.loadIfnToImageView(context, channel.getImageName1x1(), channelImageView, UrlHelper.ImageCategory.Channel, channelThumbnailWidth);
        // Set the interaction listener here to avoid storing useless state
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a tap on the row does nothing. The click listener is replaced
                // on each bind, so it always carries the channel bound last.
                if (editorListener == null) return;
                editorListener.onShowCaseAdapterChannelClicked(channel);
            }
        });
        // A null list means the items have not arrived yet. The adapter rebinds the row once its
        // observer fires, and until then the spinner keeps the row's place.
        if (obtaniaList == null || channel == null) {
            progressBarView.setVisibility(View.VISIBLE);
            linearRecyclerView.setVisibility(View.GONE);
        } else if (obtaniaList.size() == 0) {
            progressBarView.setVisibility(View.VISIBLE);
            linearRecyclerView.setVisibility(View.GONE);
        } else {
            // For example, if the row showed channel 5 and is rebound to channel 9, the list
            // scrolls to 0. A later rebind to channel 9 keeps the user's scroll position.
            if (lastChannelId != channel.identifier) {
                // A new channel starts the horizontal list from the beginning
                lastChannelId = channel.identifier;
                linearRecyclerView.scrollToPosition(0);
            }
            progressBarView.setVisibility(View.GONE);
            linearRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
