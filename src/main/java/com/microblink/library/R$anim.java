/*
 * Holds int resource IDs for view animations, each loadable with
 * AnimationUtils.loadAnimation(context, id).
 */
package com.microblink.library;

public final class R$anim {
    public static final int mb_hide_text = 2130772006;
    public static final int mb_show_text = 2130772007;
    public static final int mb_snackbar_in = 2130772008;
    public static final int mb_snackbar_out = 2130772009;
}
