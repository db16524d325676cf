/*
 * Int resource IDs for property animators, which AnimatorInflater.loadAnimator(context, id) turns
 * into Animator objects.
 */
package com.microblink.library;

public final class R$animator {
    public static final int mb_card_flip_blinkid_1 = 2130837523;
    public static final int mb_card_flip_blinkid_2 = 2130837524;
}
