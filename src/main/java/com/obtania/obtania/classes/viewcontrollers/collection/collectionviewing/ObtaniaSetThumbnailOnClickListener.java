/*
 * Handles taps on an obtania set thumbnail in the streamed collection list. The adapter's
 * StreamedCollectionListener gets the first chance to handle the click; otherwise the set details
 * screen opens for the bound set. The adapter is reached through a weak reference that is re-read
 * on every click, so taps after the adapter is collected are ignored. View holders call
 * copyAndSetChannel on a shared prototype to get a per-row listener bound to one set.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.view.View;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity;
import com.obtania.obtania.models.realm.ObtaniaSet;

import java.lang.ref.WeakReference;

public class ObtaniaSetThumbnailOnClickListener implements View.OnClickListener
{
    /**
     * Weak so that listeners attached to recycled rows do not keep the adapter reachable.
     */
    private WeakReference<StreamedCollectionAdapter> streamedCollectionAdapterWeakReference;
    private ObtaniaSet obtaniaSet;

    protected ObtaniaSetThumbnailOnClickListener(StreamedCollectionAdapter streamedCollectionAdapter) {
        this.streamedCollectionAdapterWeakReference = new WeakReference<>(streamedCollectionAdapter);
    }

    /**
     * Returns a new listener bound to the given set and leaves this one unchanged. The copy wraps
     * whatever the weak reference currently holds, which may already be null.
     */
    public ObtaniaSetThumbnailOnClickListener copyAndSetChannel(ObtaniaSet obtaniaSet) {
        ObtaniaSetThumbnailOnClickListener thumbnailOnClickListener = new ObtaniaSetThumbnailOnClickListener(streamedCollectionAdapterWeakReference.get());
        thumbnailOnClickListener.setObtaniaSet(obtaniaSet);
        return thumbnailOnClickListener;
    }

    @Override
    public void onClick(View view) {
        // The prototype, or any listener never given a set, ignores clicks.
        if(obtaniaSet == null) {
            return;
        }

        StreamedCollectionAdapter streamedCollectionAdapter = streamedCollectionAdapterWeakReference.get();
        if(streamedCollectionAdapter == null) {
            return;
        }

        // If the listener returns true the click is consumed; otherwise the obtania set details
        // screen opens by default.
        StreamedCollectionAdapter.StreamedCollectionListener listener = streamedCollectionAdapter.getStreamedCollectionListener();
        if(listener != null) {
            boolean consumed = listener.onObtaniaSetItemClicked(view, obtaniaSet);
            if(consumed) {
                return;
            }
        }
        // Not consumed? Go to obtania set page by default
        ObtaniaBaseActivity activity = streamedCollectionAdapter.getObtaniaBaseActivity();
        // No activity means nothing to start the details screen from, so the click ends here.
        if (activity == null) {
            return;
        }
        ObtaniaSetDetailsActivity.Companion.StartMe(activity, obtaniaSet.getIdentifier());
    }

    public void setObtaniaSet(ObtaniaSet obtaniaSet)
    {
        this.obtaniaSet = obtaniaSet;
    }
}
