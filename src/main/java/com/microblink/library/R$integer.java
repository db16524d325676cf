/*
 * Integer resource ID, read as an int with Resources.getInteger(R$integer.mb_default_shape_type).
 */
package com.microblink.library;

public final class R$integer {
    public static final int mb_default_shape_type = 2131427358;
}
