/*
 * Holds int identifiers of color resources; each is a lookup key that Resources or
 * ContextCompat.getColor turns into a color, not an ARGB value to paint with directly.
 */
package com.velvefen.passbase_sdk;

public final class R$color {
  public static final int action_btn_back = 2131099675;
  
  public static final int action_btn_back_disable = 2131099676;
  
  public static final int background = 2131099700;
  
  public static final int mb_mrz_point_color = 2131099975;
  
  public static final int text_add = 2131100130;
  
  public static final int text_input = 2131100132;
  
  public static final int text_main = 2131100133;
}
