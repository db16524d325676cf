/*
 * Holds int identifiers of layout resources, each passed to setContentView or
 * LayoutInflater.inflate to build a view tree. The view ids in R$id can be found only inside a
 * tree built from a layout that declares them. Values rise with the names, from 2131558429 to
 * 2131559024.
 */
package com.velvefen.passbase_sdk;

public final class R$layout {
  public static final int action_button_passbase = 2131558429;
  
  public static final int activity_animation = 2131558431;
  
  public static final int activity_choose_country_passbase = 2131558435;
  
  public static final int activity_close_confirmation = 2131558436;
  
  public static final int activity_congrats_done = 2131558438;
  
  public static final int activity_enter_email_passbase = 2131558440;
  
  public static final int activity_liveness_manual = 2131558444;
  
  public static final int activity_microbl = 2131558446;
  
  public static final int activity_microbl_custom = 2131558447;
  
  public static final int activity_prepare_your_verifacation = 2131558449;
  
  public static final int activity_re_auth_email_passbase = 2131558453;
  
  public static final int activity_re_auth_error_email_passbase = 2131558454;
  
  public static final int activity_re_auth_error_passbase = 2131558455;
  
  public static final int activity_scan_front_document_passbase = 2131558458;
  
  public static final int activity_securely_data_transfer_passbase = 2131558459;
  
  public static final int activity_select_document_passbase = 2131558460;
  
  public static final int activity_something_wrong_passbase = 2131558462;
  
  public static final int activity_start_screen_passbase = 2131558463;
  
  public static final int activity_take_selfie_video_passbase = 2131558464;
  
  public static final int country_item_218_countries_item = 2131558532;
  
  public static final int country_item_passbase = 2131558533;
  
  public static final int document_item_passbase = 2131558585;
  
  /**
   * 2131558591 is a layout id, distinct from the face_detect_ view ids in R$id (2131362424
   * onward); inflating needs this value, while finding a child view needs those.
   */
  public static final int face_detect_view = 2131558591;
  
  public static final int include_upload_animation = 2131558749;
  
  /**
   * The last and largest layout value, 2131559024, still lies below R$raw's first, 2131820555.
   * Each class here keeps its values in a range apart from the others, so a layout constant never
   * equals a raw, string, drawable or id constant declared in this set.
   */
  public static final int passbase_button_passbase = 2131559024;
}
