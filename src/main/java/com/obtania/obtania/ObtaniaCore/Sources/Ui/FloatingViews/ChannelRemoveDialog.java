/*
 * A confirmation dialog that lists the titles of the channels about to be removed. It reuses
 * ConfirmationDialog's accept and decline handling with its own layout, which must contain
 * rv_channel_names and message_text_view. After the base inflation wires the buttons, a
 * RecyclerView adapter reads the list held by the dialog and makes one row per channel.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.R;

import java.util.List;

public class ChannelRemoveDialog extends ConfirmationDialog {
    private List<Channel> channels;

    public ChannelRemoveDialog(List<Channel> channels) {
        // The first resource goes to the parent's message slot and the second to its accept-button
        // slot.
        super(R.string.channel_remove_dialog_title, R.string.channel_remove_dialog_message);
        this.channels = channels;
    }

    @Override
    public void onViewInflated(View floatingViewRoot) {
        // The super call must come first, because it sets floatingViewRoot and the button
        // listeners this dialog relies on.
        super.onViewInflated(floatingViewRoot);

        RecyclerView rvChannelNames = (RecyclerView)floatingViewRoot.findViewById(R.id.rv_channel_names);
        rvChannelNames.setAdapter(new ChannelNamesAdapter());

        // The message view is set after super returns, so this text is the one left in the view.
        ObtaniaTextView textView = (ObtaniaTextView)floatingViewRoot.findViewById(R.id.message_text_view);
        textView.setText(R.string.channel_remove_dialog_message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_channel_remove_dialog;
    }

    /**
     * The adapter reads the enclosing dialog's list on every call, so that list's size and order
     * decide the rows; an empty list shows no rows.
     */
    class ChannelNamesAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channel_name, parent, false);
            return new ChannelNameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelNameViewHolder channelNameViewHolder = (ChannelNameViewHolder)holder;
            // Each row shows the title of the channel at the same position.
            channelNameViewHolder.channelName.setText(channels.get(position).realmGet$title());
        }

        @Override
        public int getItemCount() {
            return ChannelRemoveDialog.this.channels.size();
        }

        /**
         * Holds the row's text view, looked up once when the row is created so that binding does
         * not search the row again.
         */
        class ChannelNameViewHolder extends RecyclerView.ViewHolder {
            TextView channelName;
            ChannelNameViewHolder(View itemView) {
                super(itemView);
                channelName = (TextView)itemView.findViewById(R.id.text);
            }
        }
    }

}
