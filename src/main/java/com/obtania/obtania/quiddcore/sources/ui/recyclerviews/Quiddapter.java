package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class Quiddapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListUpdateCallback {
    /**
     * This offset is added to every notified position. A non-zero value shifts notifications away
     * from indexes in items.
     */
    protected int datainternaloffset = 0;
    protected List<T> items = new ArrayList<>();

    void clearData(boolean shouldNotify) {
        // The row count is read before clearing, so the removal notice covers the old rows (a subclass's header or
        // empty row too), as setData's insert notice covers the new ones.
        int itemCount = getItemCount();
        // The old list is detached rather than cleared, so lists held by callers keep their contents.
        items = new ArrayList<>();
        if (shouldNotify)
            notifyItemRangeRemoved(datainternaloffset, itemCount);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        notifyItemRangeChanged(datainternaloffset + position, count, payload);
    }

    @Override
    public void onInserted(int position, int count) {
        notifyItemRangeInserted(datainternaloffset + position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        int offset = datainternaloffset;
        notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void onRemoved(int position, int count) {
        notifyItemRangeRemoved(datainternaloffset + position, count);
    }

    public void setData(List<T> items) {
        setData(items, true);
    }

    public void setData(List<T> data, boolean shouldNotify) {
        clearData(shouldNotify);
        // A null list leaves the dataset empty.
        if (data != null)
            items = data;
        if (shouldNotify) {
            int count = getItemCount();
            // An insert notice is skipped when the new data is empty.
            if (count != 0) {
                notifyItemRangeInserted(datainternaloffset, count);
            }
        }
    }
}
