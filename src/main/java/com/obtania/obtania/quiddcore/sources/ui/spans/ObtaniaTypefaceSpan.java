/*
 * A text span that draws and measures its text in a typeface chosen by id rather than by family
 * name. When the paint's current style asks for bold or italic and the typeface lacks it, the span
 * fakes that style.
 */
package com.obtania.obtania.quiddcore.sources.ui.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager;

public class ObtaniaTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public ObtaniaTypefaceSpan(int typefaceId) {
        super("regular");

        // The typeface is looked up once, through the application context, and reused on every
        // draw and measure pass.
        this.typeface = TypefaceManager.obtainTypeface(ObtaniaApplication.getStaticContext(), typefaceId);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();

        // These are the style bits the old paint wanted but the new typeface lacks. For example,
        // an old BOLD_ITALIC with a NORMAL typeface gives 3, so both bold and italic are faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Applying the same change to measuring keeps the measured widths matched to the drawn
        // glyphs.
        applyCustomTypeFace(paint, typeface);
    }

}
