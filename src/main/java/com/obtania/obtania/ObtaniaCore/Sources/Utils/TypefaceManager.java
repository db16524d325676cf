/*
 * Loads font files from the app's assets on first request and caches each Typeface by an integer
 * id, so each font is read once per process. obtainTypeface checks the cache first. On a miss it
 * calls createTypeface, which maps the id to a file under fonts/ and rejects unknown ids.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceManager {
    /**
     * Cache keyed by the ids below; entries are never removed, and 20 is only the initial
     * capacity.
     */
    private static final SparseArray<Typeface> typefaceSparseArray = new SparseArray<>(20);

    /**
     * The ids are not contiguous. They serve only as cache keys and switch cases, and callers pass
     * these constants.
     */
    public static final int LATO_BLACK                  = 0;
    public static final int LATO_BOLD                   = 1;
    public static final int LATO_LIGHT                  = 2;
    public static final int LATO_MEDIUM                 = 3;
    public static final int LATO_REGULAR                = 4;
    public static final int IMPACT                      = 150;
    public static final int MONOFONTO                   = 100;
    public static final int MAVEN_PRO_LIGHT_300         = 50;
    public static final int LARSSEIT                    = 200;
    public static final int LARSSEIT_LIGHT              = 201;
    public static final int LARSSEIT_BOLD               = 202;

    /**
     * The context is used only on a cache miss. An unknown id throws IllegalArgumentException
     * before anything is cached, so a later call with the same id throws again.
     */
    public static Typeface obtainTypeface(Context context, int typefaceValueId) throws IllegalArgumentException {
        Typeface typeface = typefaceSparseArray.get(typefaceValueId);
        if (typeface == null) {
            typeface = createTypeface(context, typefaceValueId);
            typefaceSparseArray.put(typefaceValueId, typeface);
        }
        return typeface;
    }

    private static Typeface createTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface;
        switch (typefaceValue) {
            case LATO_LIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_light.ttf");
                break;
            case LATO_BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_bold.ttf");
                break;
            case LATO_MEDIUM:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_medium.ttf");
                break;
            case LATO_BLACK:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_black.ttf");
                break;
            case IMPACT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
                break;
            case LATO_REGULAR:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular.ttf");
                break;
            case MONOFONTO:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/monofonto.ttf");
                break;
            case MAVEN_PRO_LIGHT_300:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/maven_pro_light_300.otf");
                break;
            case LARSSEIT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/larsseit.otf");
                break;
            case LARSSEIT_LIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/larsseit_light.otf");
                break;

            case LARSSEIT_BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/larsseit_bold.otf");
                break;
            // Any id without a case here is rejected, so a new constant also needs a case naming
            // its font file.
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        return typeface;
    }
}
