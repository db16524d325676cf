/*
 * Binds a list of obtanias to rows built from one layout. Each row loads a thumbnail through the
 * Glide wrapper, shows the number of owned prints in brackets, and shows a single-line, auto-sized
 * caption of set position and title. There is only one view type, so every holder gets the same
 * fixed sizing when it is created. bind only fills in content, which lets RecyclerView reuse
 * holders for any row.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.R;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

import java.util.ArrayList;

/**
 * Shows each obtania as a 90dp thumbnail with an owned-print count and a "position. title" caption.
 */
public class FeaturedSetQuiddsGainedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The list is held by reference, so later changes to it appear only after the adapter is
	 * notified of them.
	 */
	ArrayList<Obtania> quidds;

	public FeaturedSetQuiddsGainedAdapter(ArrayList<Obtania> quidds) {
		this.quidds = quidds;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// With a single view type, viewType is ignored, which lets onBindViewHolder cast every
		// holder to NormalViewHolder.
		return new NormalViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		((NormalViewHolder)viewHolder).bind(quidds.get(position));
	}

	@Override
	public int getItemCount() {
		return quidds.size();
	}

	private static class NormalViewHolder extends RecyclerView.ViewHolder {
		public ThumbnailImageView iconImageView;
		TextView myItemCountTextView;
		ObtaniaTextView remainingItemCountTextView;

		/**
		 * All sizing and text styling happens once here rather than in bind, because RecyclerView
		 * reuses holders across rows.
		 */
		NormalViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_set_quidds_gained_adapter_row, parent, false));

			iconImageView = itemView.findViewById(R.id.icon_imageview);
			myItemCountTextView = itemView.findViewById(R.id.my_item_count);
			remainingItemCountTextView = itemView.findViewById(R.id.remaining_item_count);

			// Adjust item size
			ViewGroup.LayoutParams layoutParams = iconImageView.getLayoutParams();
			// Fixes the thumbnail at 90dp square, for example 270px on a screen with a density
			// factor of 3.
			layoutParams.width = (int)ObtaniaViewUtils.convertDpToPx(90);
			layoutParams.height = (int)ObtaniaViewUtils.convertDpToPx(90);
			iconImageView.setLayoutParams(layoutParams);
			iconImageView.setShowShadow(true);
			iconImageView.setMode(2);

			remainingItemCountTextView.setMaxLines(1);
			remainingItemCountTextView.setSingleLine(true);
			remainingItemCountTextView.setAutoTextSizeEnable(true);
			// The caption shrinks from 14sp down to 8sp in steps of 1 inside a 90dp box, so a long
			// title stays on one line.
			remainingItemCountTextView.setAutoMinTextSize((int) ObtaniaViewUtils.convertSpToPx(8));
			remainingItemCountTextView.setAutoMaxTextSize((int) ObtaniaViewUtils.convertSpToPx(14));
			remainingItemCountTextView.setAutoMaxWidth((int) ObtaniaViewUtils.convertDpToPx(90));
			remainingItemCountTextView.setAutoMaxHeight((int) ObtaniaViewUtils.convertDpToPx(90));
			remainingItemCountTextView.setAutoStep(1);
			remainingItemCountTextView.setGravity(Gravity.CENTER_VERTICAL);

			ViewGroup.LayoutParams startLayoutParams = remainingItemCountTextView.getLayoutParams();
			// The caption width matches the 90dp thumbnail so the text can't widen the row; its
			// height is fixed at 20dp.
			startLayoutParams.width = (int)ObtaniaViewUtils.convertDpToPx(90);
			startLayoutParams.height = (int)ObtaniaViewUtils.convertDpToPx(20);
			remainingItemCountTextView.setLayoutParams(startLayoutParams);

			remainingItemCountTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}

		void bind(Obtania obtania) {
			// The image is requested at the app's default thumbnail width, not at the 90dp size of
			// the view.
			ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(iconImageView, UrlHelper.ImageCategory.Obtania, obtania.getImageNameThumbnail(), ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

			int myObtaniaColor = ResourceManager.getResourceColor(R.color.myObtania);
			myItemCountTextView.setTextColor(myObtaniaColor);
			// The count goes through the app's shared integer format and is wrapped in brackets,
			// so 3 owned prints shows "(3)".
			myItemCountTextView.setText("(" + ObtaniaApplication.integerNumberFormat.format(obtania.countPrintsOwned) + ")");

			remainingItemCountTextView.setTextColor(myObtaniaColor);
			// The caption is position then title, so position 4 with the title Rex shows "4. Rex".
			remainingItemCountTextView.setText(obtania.positionInSet + ". " + obtania.getTitle());
		}
	}
}
