/*
 * Holds standalone helpers for colors, bitmaps and null checks. Hex color strings are parsed into
 * ARGB ints with a fallback color. A color int can be formatted back as hex. Views and drawables
 * are rendered into bitmaps. There are also small null-aware checks for equality and empty
 * collections.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Collection;

public class ObtaniaUtils
{
	public static int parseColor(String string)
	{
		return parseColor(string, Color.BLACK);
	}

	public static int parseColor(String string, int defaultColorIfFailedToParse)
	{
		return parseColor(string, defaultColorIfFailedToParse, null);
	}

	/**
	 * Accepts 3, 4, 6 or 8 hex digits, with or without '#'. Alpha comes last in the input and is
	 * moved to the top byte of the result. Null or empty input and unsupported lengths return the
	 * default without logging; a parse failure is logged first.
	 */
	public static int parseColor(String string, int defaultColorIfFailedToParse, String errorMessage)
	{
		if (ObtaniaStringUtils.isNullOrEmpty(string))
		{
			return defaultColorIfFailedToParse;
		}

		if (!string.startsWith("#"))
		{
			string = "#" + string;
		}

		// Length including the leading '#'
		int len = string.length();
		try
		{
			// Long.decode reads a leading '#' as a hex prefix, and non-hex text throws into the
			// catch below.
			int intval = Long.decode(string).intValue();
			switch (len)
			{
				case 7:
					// #RRGGBB, fully opaque
					return 0xff000000 | (intval & 0xffffff);
				case 4:
					int red = (intval & 0xf00) >> 8;
					// Each 4-bit digit is scaled to 0..255, so "#f80" gives 255, 136 and 0, which
					// is 0xFFFF8800.
					red = red * 255 / 15;
					int gre = (intval & 0x0f0) >> 4;
					gre = gre * 255 / 15;
					int blu = (intval & 0x00f);
					blu = blu * 255 / 15;
					return 0xff000000 | (red << 16) | (gre << 8) | blu;

				case 9:
					// #RRGGBBAA
					return ((intval & 0xff) << 24) | (intval >>> 8);
				case 5:
					red = (intval & 0xf000) >> 12;
					red = red * 255 / 15;
					gre = (intval & 0x0f00) >> 8;
					gre = gre * 255 / 15;
					blu = (intval & 0x00f0) >> 4;
					blu = blu * 255 / 15;
					int alp = (intval & 0x000f);
					// For "#f80c" the alpha digit 12 scales to 204.
					alp = alp * 255 / 15;
					return alp << 24 | red << 16 | gre << 8 | blu;
				default:
					return defaultColorIfFailedToParse;
			}
		}
		catch (Exception e)
		{
			if (errorMessage == null)
			{
				errorMessage = e.toString();
			}

			ObtaniaLog.log(errorMessage);
		}

		return defaultColorIfFailedToParse;
	}

	public static String hexColor(int intColor)
	{
		// Only the RGB bytes are kept, so 0x80FF8800 prints as "#FF8800".
		return String.format("#%06X", (0xFFFFFF & intColor));
	}

	public static Bitmap screenShot(View view)
	{
		// Uses the measured size, so the view must already have been measured; a width or height
		// of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public static <T> boolean hasSameData(T a, T b)
	{
		// Two nulls count as equal and one null as unequal; otherwise equals decides.
		return (a == null) == (b == null) && (a == null || a.equals(b));
	}

	public static Bitmap getImage(Drawable d)
	{
		if (d == null)
		{
			return null;
		}
		else if (d instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) d).getBitmap();
		}
		else if (d instanceof GlideBitmapDrawable)
		{
			return ((GlideBitmapDrawable) d).getBitmap();
		}
		else if(d instanceof GifDrawable) 
		{
			return ((GifDrawable) d).getFirstFrame();
		}
		else if (d instanceof AnimationDrawable)
		{
			AnimationDrawable ad = (AnimationDrawable) d;
			// Only the first frame of an animation is used, unwrapped by the same rules.
			return getImage(ad.getFrame(0));
		}
		else
		{
			// Any other drawable is drawn at its intrinsic size, which must be positive for
			// createBitmap. Its bounds are changed only for this draw and then restored.
			Bitmap resizedImage = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resizedImage);
			Rect oldBounds = d.copyBounds();
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
			d.setBounds(oldBounds);
			return resizedImage;
		}
	}

	public static boolean collectionIsNullOrEmpty(Collection<?> collection)
	{
		return collection == null || collection.isEmpty();
	}
}
