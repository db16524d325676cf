/*
 * Feeds a RecyclerView with one row per obtania in quidds followed by one trailing add row bound
 * with the channel. getItemViewType returns 1 for obtania positions and 0 for the last position or
 * when the list is null, and getItemCount counts that extra row, so a null or empty list still
 * shows one add row. Each holder gets the editor listener given to the constructor.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.R;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ShowcasePlaygroundObtaniaAdapter extends RecyclerView.Adapter<ShowcasePlaygroundObtaniaViewHolder> {

    private List<Obtania> quidds;
    private Channel channel;
    private ShowcasePlaygroundEditorInterface editorListener;

    public ShowcasePlaygroundObtaniaAdapter(ShowcasePlaygroundEditorInterface listener) {
        super();
        this.editorListener = listener;
    }

    @Override
    public ShowcasePlaygroundObtaniaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_playground_obtania, parent, false);
        return new ShowcasePlaygroundObtaniaViewHolder(view, editorListener);
    }

    @Override
    public void onBindViewHolder(ShowcasePlaygroundObtaniaViewHolder holder, int position) {
        // Dispatches on the type from getItemViewType; quidds is read only for type 1, so a null
        // list is never indexed.
        switch (holder.getItemViewType()) {
            case 1:
                holder.onBindObtania(quidds.get(position));
                break;
            default:
                holder.onBindAddItem(channel);
                break;
        }
    }

    // Each setter redraws every row; the channel affects only the add row.
    public void setChannel(Channel channel) {
        this.channel = channel;
        notifyDataSetChanged();
    }
    public void setQuidds(List<Obtania> quidds) {
        this.quidds = quidds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 quidds, positions 0 to 2 are type 1 and position 3 is the add row.
        if (quidds == null || position >= quidds.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (quidds == null) {
            return 1;
        } else {
            return quidds.size() + 1;
        }
    }
}
