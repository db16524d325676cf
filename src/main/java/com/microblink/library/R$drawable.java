/*
 * Holds a single drawable resource ID, resolved with ContextCompat.getDrawable(context,
 * R$drawable.mb_dot).
 */
package com.microblink.library;

public final class R$drawable {
    public static final int mb_dot = 2131231485;
}
