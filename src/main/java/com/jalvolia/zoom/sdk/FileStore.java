/*
 * Measures how the host AutoSizeTextView's text lays out at a candidate size, and separately reads
 * and writes files, some through AesKeyCipher. test sets the size on the view's own TextPaint
 * copy, writes the measured extent into the view's textBounds and compares it with the available
 * rectangle, returning -1 when it fits and 1 otherwise. The static readers share readStream, which
 * returns the whole contents of an open stream. The encrypted variants build a cipher from the
 * given key and decrypt what was read, or encrypt before writing through a FileOutputStream.
 */
package com.jalvolia.zoom.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class FileStore implements AutoSizeTextView.SizeTester {
    private AutoSizeTextView view;

    FileStore(AutoSizeTextView view) {
        this.view = view;
    }

    static byte[] readInternalFile(Context c, String name) throws Exception {
        FileInputStream in = c.openFileInput(name);

        byte[] data;
        try {
            data = readStream(in);
        } finally {
            in.close();
        }

        return data;
    }

    private static byte[] readFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);

        byte[] data;
        try {
            data = readStream(in);
        } finally {
            in.close();
        }

        return data;
    }

    @Override
    @TargetApi(16)
    public final int test(int size, RectF availableSpace) {
        this.view.textPaint.setTextSize((float)size);
        String text = this.view.getText().toString();
        // Single line is judged by the view's own maxLines field; then height is the font's line
        // spacing and width the unwrapped text width.
        boolean singleLine = this.view.getMaxLines() == 1;
        if (singleLine) {
            this.view.textBounds.bottom = this.view.textPaint.getFontSpacing();
            this.view.textBounds.right = this.view.textPaint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, this.view.textPaint, this.view.availableWidth, Layout.Alignment.ALIGN_NORMAL, this.view.lineSpacingMultiplier, this.view.lineSpacingExtra, true);
            // More lines than allowed counts as too large, whatever the height.
            if (this.view.getMaxLines() != 1 && layout.getLineCount() > this.view.getMaxLines()) {
                return 1;
            }

            this.view.textBounds.bottom = (float)layout.getHeight();
            int maxWidth = -1;

            for(int i = 0; i < layout.getLineCount(); ++i) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int)layout.getLineWidth(i);
                }
            }

            this.view.textBounds.right = (float)maxWidth;
        }

        // Bounds are moved to the origin to line up with availableSpace, whose left and top stay
        // 0; RectF.contains is false for an empty rectangle, so a zero-size view rejects every
        // size.
        this.view.textBounds.offsetTo(0.0F, 0.0F);
        return availableSpace.contains(this.view.textBounds) ? -1 : 1;
    }

    private static byte[] readStream(FileInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer is sized to the whole file, so one read usually fills it; an empty file gives
        // a zero-length buffer and an empty result.
        byte[] buffer = new byte[(int)in.getChannel().size()];

        while(in.available() > 0) {
            int read = in.read(buffer);
            out.write(buffer, 0, read);
        }

        byte[] data = out.toByteArray();
        return data;
    }

    static byte[] readDecryptedFile(Context context, String filename, byte[] fileStoreKey) throws Exception {
        byte[] encrypted = readInternalFile(context, filename);
        AesKeyCipher keyCipher = new AesKeyCipher(fileStoreKey);
        return keyCipher.decrypt(encrypted);
    }

    static void writeEncrypted(File output, byte[] fileStoreKey, byte[] data) throws Exception {
        AesKeyCipher keyCipher = new AesKeyCipher(fileStoreKey);
        byte[] encrypted = keyCipher.encrypt(data);
        OutputStream out = new FileOutputStream(output);

        try {
            out.write(encrypted);
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            out.close();
        }

    }

    static byte[] decryptFile(File f, byte[] fileStoreKey) throws Exception {
        byte[] encrypted = readFile(f);
        AesKeyCipher keyCipher = new AesKeyCipher(fileStoreKey);
        return keyCipher.decrypt(encrypted);
    }
}
