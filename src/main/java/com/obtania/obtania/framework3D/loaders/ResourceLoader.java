/*
 * Reads app resources for the renderer: a raw resource as one string, through an instance that
 * holds a Context, and a drawable as an unscaled Bitmap, through a static method that takes the
 * Context on each call.
 */
package com.obtania.obtania.framework3D.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the framework's resources: shader sources from res/raw and texture bitmaps.
 */
public class ResourceLoader {

    private final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * The whole text of a raw resource, lines joined with '\n'.
     */
    public String getRawTextFile(int resId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resId);
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the reader, and with it the raw stream, even when a read
        // throws; the reader decodes with the platform's default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line terminator, so '\n' is appended after every line, the
                // last one too: "a\r\nb" comes back as "a\nb\n".
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Decodes a drawable into a bitmap at its own size (no density scaling), for a texture.
     */
    public static Bitmap loadTexture(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, decodeResource scales by the ratio of the drawable folder's density to the
        // screen's, so the texture could come back at another pixel size.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }
}
