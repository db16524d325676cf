/*
 * Glide resource decoder that turns a source into a drawable through the subclass hook
 * getDrawable, then shrinks it to fit the requested size. decode wraps animated results with
 * ObtaniaAnimationDrawable.from, picks one scale factor, rescales animations or bitmaps through
 * ImageUtils, and returns a mutated drawable; any exception is logged and yields null.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaAnimationDrawable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ImageUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.ellerton.japng.error.PngException;

abstract class ApngDecoder<T> implements ResourceDecoder<T, Drawable> {

	private Context context;

	ApngDecoder(Context context) { this.context = context; }

	@Override
	public Resource<Drawable> decode(T source, int width, int height) throws IOException {
		try {
			Drawable result = getDrawable(context, source);

			if(result instanceof AnimationDrawable) {
				result = ObtaniaAnimationDrawable.from((AnimationDrawable)result);
			}

			float scale;
			// A scale is computed only when the image overflows the target, and it uses the larger
			// target side: for a 200x100 target and a 400x150 image, width wins and scale =
			// 200/400 = 0.5.
			if (result.getIntrinsicWidth() > width || result.getIntrinsicHeight() > height) {
				if (width > height) {
					scale = (float)width / result.getIntrinsicWidth();
				} else {
					scale = (float)height / result.getIntrinsicHeight();
				}
			}
			else {
				scale = 1f;
			}

			// Only shrinking is applied, and only for positive target sizes; drawables that are
			// neither animations nor bitmaps stay at their own size.
			if(scale < 1f && width > 0 && height > 0) {
				if(result instanceof AnimationDrawable) {
					result = ObtaniaAnimationDrawable.from((AnimationDrawable) ImageUtils.scaleAnimationDrawable((AnimationDrawable)result, scale));
				}
				else if(result instanceof BitmapDrawable) {
					result = ImageUtils.scaleBitmapDrawable((BitmapDrawable)result, scale);
				}
			}

			// mutate gives the returned drawable its own state, so changes made to it do not reach
			// other drawables sharing that state.
			return new SimpleResource<>(result.mutate());
		}
		catch (Exception e) {
			Log.e("ApngStreamDecoder", "Error Decoding Image: ", e);
		}

		// Glide receives null for any failure inside the try block.
		return null;
	}

	@Override
	public String getId() {
		// The same fixed key is returned for every source type and size.
		return "ApngStreamDecoder";
	}

	protected abstract Drawable getDrawable(Context context, T source) throws PngException, FileNotFoundException;
}
