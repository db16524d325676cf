package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.core.utils.ImageSizesUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.SimpleTouchListener;
import com.obtania.obtania.R;

/**
 * Recycled list cell that shows either the "add" tile for a channel or a single obtania thumbnail,
 * and forwards taps to the editor listener.
 */
public class ShowcasePlaygroundObtaniaViewHolder extends RecyclerView.ViewHolder
{

	private SelfSizingImageView obtaniaImageView;

	private ShowcasePlaygroundEditorInterface editorListener;

	public ShowcasePlaygroundObtaniaViewHolder(View itemView, ShowcasePlaygroundEditorInterface editorListener)
	{
		super(itemView);
		this.obtaniaImageView = (SelfSizingImageView) itemView.findViewById(R.id.showcaseAdapterObtaniaIV);
		this.editorListener = editorListener;
	}

	public void onBindAddItem(final Channel channel)
	{
		final Context context = itemView.getContext();

		// A recycled holder may still hold a obtania image or a pending load. Clearing the URL and
		// the Glide request first stops a late load from overwriting the add icon.
		obtaniaImageView.setImageUrl(null);
		Glide.with(context.getApplicationContext()).clear(obtaniaImageView);

		// Fixed ratio for the add tile. Obtania binds replace it per product type.
		obtaniaImageView.setRatio(0.45f);
		obtaniaImageView.setImageResource(R.drawable.icn_38_add);
		ObtaniaViewUtils.modifyDrawableColor(obtaniaImageView.getDrawable(), R.color.Blue);

		itemView.setOnTouchListener(new SimpleTouchListener(context)
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				// A null listener makes the holder display-only. Returning false lets the touch go
				// unconsumed.
				if (editorListener == null) return false;
				editorListener.onShowCaseAdapterChannelClicked(channel);
				return true;
			}
		});
	}

	/**
	 * Binds a obtania thumbnail. Every bind replaces the touch listener, so a recycled view never
	 * fires callbacks for its previous item.
	 */
	public void onBindObtania(final Obtania obtania)
	{
		boolean allowUsingObtaniaInShowcase;

		final Context context = itemView.getContext();

		// Other product types keep whatever ratio the previous bind left on this recycled view.
		switch (obtania.getProductType())
		{
			case Card:
				obtaniaImageView.setRatio(ImageSizesUtils.GetDefaultCardRatio());
				break;
			case Sticker:
				obtaniaImageView.setRatio(ImageSizesUtils.GetDefaultStickerRatio());
				break;
			case Figure:
				obtaniaImageView.setRatio(ImageSizesUtils.GetDefaultFigureRatio());
				break;
		}

		ObtaniaGlide.loadIfnToImageView(context, obtania.getImageNameThumbnail(), obtaniaImageView, UrlHelper.ImageCategory.Obtania, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth());

		// Figures are always dimmed, whatever the usable flag says. Dimmed items still get tap
		// callbacks; only alpha marks them.
		allowUsingObtaniaInShowcase = obtania.usableInShowcase && obtania.getProductType() != Enums.ObtaniaProductType.Figure;
		obtaniaImageView.setAlpha(allowUsingObtaniaInShowcase ? 1f : 0.4f);

		itemView.setOnTouchListener(new SimpleTouchListener(context)
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if (editorListener == null) return false;
				editorListener.onShowCaseAdapterItemClicked(obtania);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				if (editorListener == null) return false;
				editorListener.onShowCaseAdapterItemDoubleTap(obtania);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{
				if (editorListener == null) return;
				editorListener.onShowCaseAdapterItemLongClick(obtaniaImageView, obtania);
			}
		});
	}

}
