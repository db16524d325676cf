/*
 * Shows the placeholder row for a collection with no prints. The constructor sets the empty-state
 * image, title and subtitle from fixed resources and hides the call-to-action button, so nothing
 * changes per bind.
 */
package com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ViewHolders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtania.obtania.R;

public class EmptyCollectionViewHolder extends RecyclerView.ViewHolder
{
    public EmptyCollectionViewHolder(final View view)
    {
        super(view);
        ((ImageView) view.findViewById(R.id.imageView_listEmpty)).setImageResource(R.drawable.stamps_empty_graphic);
        ((TextView)view.findViewById(R.id.textView_title)).setText(R.string.empty_collection_you_have_no_prints);
        ((TextView)view.findViewById(R.id.textView_subtitle)).setText(R.string.magic_is_just_around_corner);
        view.findViewById(R.id.button_callToAction).setVisibility(View.GONE);
    }
}
