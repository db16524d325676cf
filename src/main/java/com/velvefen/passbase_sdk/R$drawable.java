/*
 * Holds int identifiers of drawable resources, each a positive key for Resources or
 * ContextCompat.getDrawable. None is zero, so each stays distinct from Resources.ID_NULL, the
 * value that means no resource. Values rise in declaration order but not by one each time, so no
 * identifier may be derived from another by an offset.
 */
package com.velvefen.passbase_sdk;

public final class R$drawable {
  public static final int aic_back_dark = 2131230842;
  
  public static final int aic_back_zoom = 2131230843;
  
  public static final int aic_mb_card_back = 2131230854;
  
  public static final int aic_mb_card_front = 2131230855;
  
  /**
   * This off/on pair sits at adjacent values, 2131230857 and 2131230858, yet cn and de lie 50
   * apart, so each drawable must be selected by its own constant.
   */
  public static final int aic_micribl_flash_off = 2131230857;
  
  public static final int aic_micribl_flash_on = 2131230858;
  
  public static final int aic_progress_bar = 2131230867;
  
  public static final int aic_progress_bar_dark = 2131230868;
  
  public static final int cn = 2131231011;
  
  public static final int de = 2131231061;
  
  public static final int dk = 2131231068;
  
  public static final int es = 2131231080;
  
  public static final int fr = 2131231102;
  
  public static final int it = 2131231434;
  
  public static final int jp = 2131231440;
  
  public static final int kr = 2131231448;
  
  public static final int lt = 2131231464;
  
  public static final int lv = 2131231466;
  
  public static final int mb_reticle_default = 2131231495;
  
  public static final int mb_reticle_error = 2131231496;
  
  public static final int nl = 2131231545;
  
  public static final int pl = 2131231582;
  
  public static final int pt = 2131231596;
  
  public static final int ru = 2131231647;
  
  public static final int us = 2131231837;
}
