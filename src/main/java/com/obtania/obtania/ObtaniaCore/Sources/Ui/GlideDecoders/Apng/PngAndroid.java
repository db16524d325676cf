/*
 * Reads PNG or APNG bytes into Android drawables. readDrawable buffers the whole input in memory
 * and parses it with the japng chunk reader, which feeds an Argb8888Processor built around
 * PngViewBuilder. On any parse exception it retries the same bytes with the platform decoder via
 * readDrawableNative. toBitmap turns a japng ARGB bitmap into an Android Bitmap.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.ellerton.japng.argb8888.Argb8888Bitmap;
import net.ellerton.japng.argb8888.Argb8888Processor;
import net.ellerton.japng.error.PngException;
import net.ellerton.japng.reader.DefaultPngChunkReader;
import net.ellerton.japng.reader.PngReadHelper;

public class PngAndroid
{

	/**
	 * Convert an {@link Argb8888Bitmap} into an Android {@link Bitmap} for drawing or decoding.
	 *
	 * @return an Android {@link Bitmap} for drawing or decoding
	 */
	public static Bitmap toBitmap(Argb8888Bitmap bitmap) {
		// Offset 0 and a stride equal to width expect the pixel array to hold rows packed back to
		// back, width*height entries in all.
		return Bitmap.createBitmap(bitmap.getPixelArray(), 0, bitmap.width, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
	}

	private static void copyInputToOutput( InputStream in, OutputStream out ) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, so the source is consumed to its end.
		byte[] buffer = new byte[ 1024 ];
		int read;
		while( ( read = in.read( buffer ) ) != -1 ) {
			out.write( buffer, 0, read );
		}
	}

	public static Drawable readDrawable(Context context, InputStream in) throws PngException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			copyInputToOutput( in, bos );
		} catch( IOException e ) {
			// A failed copy is only printed; parsing then goes on with whatever bytes were
			// buffered before the error.
			e.printStackTrace();
		}
		try {

			final Argb8888Processor argb8888Processor = new Argb8888Processor( new PngViewBuilder(context) );
			final DefaultPngChunkReader<Drawable> defaultPngChunkReader = new DefaultPngChunkReader<>( argb8888Processor );
			return (Drawable) PngReadHelper.read( new ByteArrayInputStream( bos.toByteArray() ), defaultPngChunkReader );
		} catch( Exception e ) {
			// The fallback gets a new stream over the same buffer, so it sees every byte even
			// though the parser already read from the first stream.
			e.printStackTrace();
			// Fall back to the platform decoder
			return readDrawableNative(new ByteArrayInputStream( bos.toByteArray() ));
		}
	}

	private static Drawable readDrawableNative(InputStream in) {
		try {
			// On a freshly built ByteArrayInputStream, reset returns to position 0, where the
			// stream already is.
			in.reset();
		} catch( IOException e ) {
			e.printStackTrace();
		}
		return BitmapDrawable.createFromStream(in, "ObtaniaBitmapNative");
	}
}
