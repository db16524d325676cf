/*
 * Decoder for input streams that passes the stream straight to PngAndroid.readDrawable and leaves
 * closing it to whoever opened it.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.ellerton.japng.error.PngException;

public class ApngStreamDecoder extends ApngDecoder<InputStream> {
	public ApngStreamDecoder(Context context) {
		super(context);
	}

	@Override
	protected Drawable getDrawable(Context context, InputStream source) throws PngException, FileNotFoundException {
		// readDrawable reads this stream to its end.
		return PngAndroid.readDrawable(context, source);
	}
}
