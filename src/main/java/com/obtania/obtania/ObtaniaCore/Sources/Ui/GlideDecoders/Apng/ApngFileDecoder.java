/*
 * Decoder for files: opens the file as a stream, hands it to PngAndroid.readDrawable, and closes
 * it whether reading succeeds or throws.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.ellerton.japng.error.PngException;

public class ApngFileDecoder extends ApngDecoder<File> {
	public ApngFileDecoder(Context context) {
		super(context);
	}

	@Override
	protected Drawable getDrawable(Context context, File source) throws PngException, FileNotFoundException {
		// The stream opened here is closed once the drawable has been read.
		FileInputStream stream = new FileInputStream(source);
		try {
			return PngAndroid.readDrawable(context, stream);
		} finally {
			// Close failures are swallowed so they cannot replace the decoded drawable or the
			// decoding exception.
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}
}
