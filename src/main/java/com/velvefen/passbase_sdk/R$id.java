/*
 * Holds the int identifiers that tag views in layouts, grouped by a shared name prefix, for
 * lookups such as findViewById. A lookup only succeeds within a view tree that contains a view
 * with that identifier; otherwise findViewById returns null, so the identifier alone does not
 * prove the view exists on the current screen. Every field is a static final int compile-time
 * constant, so Java copies its value into each class that reads it, and a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.velvefen.passbase_sdk;

public final class R$id {
  /**
   * The five face_detect_ entries hold consecutive values, 2131362424 to 2131362428, but groups
   * further down have holes, so code should not walk a group by adding 1 to a starting id.
   */
  public static final int face_detect_background = 2131362424;
  
  public static final int face_detect_face = 2131362425;
  
  public static final int face_detect_target = 2131362426;
  
  public static final int face_detect_target_progress = 2131362427;
  
  public static final int face_detect_timeout_progress = 2131362428;
  
  /**
   * Jumps from 2131362428 to 2131362499, 71 higher than the entry above, so alphabetical
   * neighbours in this class are not numeric neighbours.
   */
  public static final int fragment_scan_corners = 2131362499;
  
  public static final int hint_text = 2131362598;
  
  /**
   * The four passbase_action_btn_ ids run from 2131363072 to 2131363075 and are distinct from the
   * passbase_button_ ids at 2131363081 to 2131363085, so a view tagged with one set is not found
   * by a lookup with the other.
   */
  public static final int passbase_action_btn_background = 2131363072;
  
  public static final int passbase_action_btn_parent = 2131363073;
  
  public static final int passbase_action_btn_progress = 2131363074;
  
  public static final int passbase_action_btn_text = 2131363075;
  
  public static final int passbase_adapter_doc_border = 2131363076;
  
  public static final int passbase_adapter_doc_image = 2131363077;
  
  public static final int passbase_adapter_doc_name = 2131363078;
  
  /**
   * At 2131363080 it skips 2131363079, a number no field in this class holds, so a value computed
   * by offset from passbase_adapter_doc_name (2131363078) would match nothing declared here.
   */
  public static final int passbase_animation_screen_preview_animation = 2131363080;
  
  public static final int passbase_button_background = 2131363081;
  
  public static final int passbase_button_load = 2131363082;
  
  public static final int passbase_button_logo_img = 2131363083;
  
  public static final int passbase_button_logo_txt = 2131363084;
  
  public static final int passbase_button_text = 2131363085;
  
  /**
   * The nine choose_country ids span 2131363086 to 2131363097, twelve numbers, with 2131363093,
   * 2131363095 and 2131363096 left out; the field count of a group therefore does not give its
   * numeric span.
   */
  public static final int passbase_choose_country_action = 2131363086;
  
  public static final int passbase_choose_country_back = 2131363087;
  
  public static final int passbase_choose_country_finish = 2131363088;
  
  public static final int passbase_choose_country_parent = 2131363089;
  
  public static final int passbase_choose_country_parent_list = 2131363090;
  
  public static final int passbase_choose_country_progress = 2131363091;
  
  public static final int passbase_choose_country_scroll = 2131363092;
  
  public static final int passbase_choose_country_selector_parent = 2131363094;
  
  public static final int passbase_choose_country_title = 2131363097;
  
  /**
   * Screen groups repeat suffixes such as _action and _title, but each full name has its own
   * value, so looking up passbase_close_confirmation_title in a tree that holds only other groups'
   * ids yields null.
   */
  public static final int passbase_close_confirmation_action = 2131363098;
  
  /**
   * Two above passbase_close_confirmation_action (2131363098 to 2131363100); because both are
   * static final constants, they can serve as case labels when a click handler switches on the
   * clicked view's id.
   */
  public static final int passbase_close_confirmation_no = 2131363100;
  
  public static final int passbase_close_confirmation_parent = 2131363101;
  
  public static final int passbase_close_confirmation_title = 2131363104;
  
  /**
   * The seven passbase_congrats_done_ ids are consecutive, 2131363105 to 2131363111, with no
   * holes.
   */
  public static final int passbase_congrats_done_action = 2131363105;
  
  public static final int passbase_congrats_done_animation = 2131363106;
  
  public static final int passbase_congrats_done_parent = 2131363107;
  
  public static final int passbase_congrats_done_progress = 2131363108;
  
  public static final int passbase_congrats_done_text1 = 2131363109;
  
  public static final int passbase_congrats_done_text2 = 2131363110;
  
  public static final int passbase_congrats_done_title = 2131363111;
  
  public static final int passbase_country_item_218_text = 2131363112;
  
  public static final int passbase_country_item_icon = 2131363113;
  
  public static final int passbase_country_item_text = 2131363114;
  
  public static final int passbase_detect_center_image = 2131363115;
  
  /**
   * passbase_enter_email_ and passbase_include_email_ each have _action, _back, _email and _title
   * fields with different values (2131363120 versus 2131363133 for _action), so code reading one
   * screen's email field must use that screen's constant.
   */
  public static final int passbase_enter_email_action = 2131363120;
  
  public static final int passbase_enter_email_back = 2131363121;
  
  public static final int passbase_enter_email_email = 2131363122;
  
  public static final int passbase_enter_email_finish = 2131363124;
  
  public static final int passbase_enter_email_parent = 2131363125;
  
  public static final int passbase_enter_email_progress = 2131363126;
  
  public static final int passbase_enter_email_title = 2131363129;
  
  public static final int passbase_fragment_upload_text = 2131363132;
  
  public static final int passbase_include_email_action = 2131363133;
  
  public static final int passbase_include_email_back = 2131363134;
  
  public static final int passbase_include_email_email = 2131363135;
  
  public static final int passbase_include_email_parent = 2131363137;
  
  public static final int passbase_include_email_title = 2131363140;
  
  /**
   * The item_select_lang group holds 2131363141 and then 2131363143 to 2131363147, leaving out
   * 2131363142.
   */
  public static final int passbase_item_select_lang_icon = 2131363141;
  
  public static final int passbase_item_select_lang_open_arrow = 2131363143;
  
  public static final int passbase_item_select_lang_parent = 2131363144;
  
  public static final int passbase_item_select_lang_parent_list = 2131363145;
  
  public static final int passbase_item_select_lang_scroll = 2131363146;
  
  public static final int passbase_item_select_lang_txt = 2131363147;
  
  public static final int passbase_manual_liveness_back = 2131363148;
  
  public static final int passbase_manual_liveness_exit = 2131363149;
  
  public static final int passbase_manual_liveness_face_detect_view = 2131363150;
  
  public static final int passbase_manual_liveness_surface = 2131363152;
  
  public static final int passbase_manual_liveness_title = 2131363153;
  
  /**
   * The nine passbase_microbl_ ids run without a hole from 2131363154 to 2131363162.
   */
  public static final int passbase_microbl_anim = 2131363154;
  
  public static final int passbase_microbl_anim_add = 2131363155;
  
  public static final int passbase_microbl_back = 2131363156;
  
  public static final int passbase_microbl_bg_img = 2131363157;
  
  public static final int passbase_microbl_flash = 2131363158;
  
  public static final int passbase_microbl_help = 2131363159;
  
  public static final int passbase_microbl_hint = 2131363160;
  
  public static final int passbase_microbl_scan_btn = 2131363161;
  
  public static final int passbase_microbl_scan_layout = 2131363162;
  
  /**
   * The eight prepare_verification ids are spread over 2131363167 to 2131363183, seventeen
   * numbers, so the ids of one prefix can leave wide gaps between themselves.
   */
  public static final int passbase_prepare_verification_action = 2131363167;
  
  public static final int passbase_prepare_verification_back = 2131363168;
  
  public static final int passbase_prepare_verification_check = 2131363169;
  
  public static final int passbase_prepare_verification_check_text = 2131363171;
  
  public static final int passbase_prepare_verification_finish = 2131363172;
  
  public static final int passbase_prepare_verification_parent = 2131363176;
  
  public static final int passbase_prepare_verification_progress = 2131363177;
  
  public static final int passbase_prepare_verification_title = 2131363183;
  
  public static final int passbase_reauth_error_action = 2131363184;
  
  public static final int passbase_reauth_error_finish = 2131363185;
  
  public static final int passbase_reauth_error_parent = 2131363187;
  
  public static final int passbase_reauth_error_title = 2131363190;
  
  /**
   * The preemail group has its own _action and _finish values (2131363191, 2131363192), separate
   * from the reauth_error pair at 2131363184 and 2131363185 just above.
   */
  public static final int passbase_reauth_preemail_error_action = 2131363191;
  
  public static final int passbase_reauth_preemail_error_finish = 2131363192;
  
  public static final int passbase_reauth_preemail_error_no = 2131363194;
  
  public static final int passbase_reauth_preemail_error_parent = 2131363195;
  
  public static final int passbase_reauth_preemail_error_text1 = 2131363196;
  
  public static final int passbase_scan_front_document_action = 2131363208;
  
  public static final int passbase_scan_front_document_animation = 2131363209;
  
  public static final int passbase_scan_front_document_back = 2131363210;
  
  public static final int passbase_scan_front_document_finish = 2131363211;
  
  public static final int passbase_scan_front_document_parent = 2131363212;
  
  public static final int passbase_scan_front_document_progress = 2131363213;
  
  public static final int passbase_scan_front_document_text1 = 2131363214;
  
  public static final int passbase_scan_front_document_title = 2131363216;
  
  /**
   * With 24 fields between 2131363217 and 2131363244, this is the largest prefix group here. Its
   * image2 to image6 and img_1 to img_5 runs are separate consecutive blocks, so the digit in a
   * name does not give the same offset in both: image2 is 2131363221 while img_2 is 2131363227.
   */
  public static final int passbase_securely_data_transfer_action = 2131363217;
  
  public static final int passbase_securely_data_transfer_back = 2131363218;
  
  public static final int passbase_securely_data_transfer_finish = 2131363220;
  
  public static final int passbase_securely_data_transfer_image2 = 2131363221;
  
  public static final int passbase_securely_data_transfer_image3 = 2131363222;
  
  public static final int passbase_securely_data_transfer_image4 = 2131363223;
  
  public static final int passbase_securely_data_transfer_image5 = 2131363224;
  
  public static final int passbase_securely_data_transfer_image6 = 2131363225;
  
  public static final int passbase_securely_data_transfer_img_1 = 2131363226;
  
  public static final int passbase_securely_data_transfer_img_2 = 2131363227;
  
  public static final int passbase_securely_data_transfer_img_3 = 2131363228;
  
  public static final int passbase_securely_data_transfer_img_4 = 2131363229;
  
  public static final int passbase_securely_data_transfer_img_5 = 2131363230;
  
  public static final int passbase_securely_data_transfer_parent = 2131363231;
  
  public static final int passbase_securely_data_transfer_progress = 2131363232;
  
  public static final int passbase_securely_data_transfer_text2 = 2131363234;
  
  public static final int passbase_securely_data_transfer_text3 = 2131363235;
  
  public static final int passbase_securely_data_transfer_text6 = 2131363238;
  
  /**
   * tip1 to tip5 take consecutive values, 2131363239 to 2131363243, directly after text6 at
   * 2131363238.
   */
  public static final int passbase_securely_data_transfer_tip1 = 2131363239;
  
  public static final int passbase_securely_data_transfer_tip2 = 2131363240;
  
  public static final int passbase_securely_data_transfer_tip3 = 2131363241;
  
  public static final int passbase_securely_data_transfer_tip4 = 2131363242;
  
  public static final int passbase_securely_data_transfer_tip5 = 2131363243;
  
  public static final int passbase_securely_data_transfer_title = 2131363244;
  
  public static final int passbase_select_document_action = 2131363245;
  
  public static final int passbase_select_document_back = 2131363246;
  
  public static final int passbase_select_document_finish = 2131363247;
  
  public static final int passbase_select_document_icon = 2131363248;
  
  public static final int passbase_select_document_open_arrow = 2131363249;
  
  public static final int passbase_select_document_parent = 2131363250;
  
  public static final int passbase_select_document_progress = 2131363251;
  
  /**
   * selector_parent, table, table_in_scroll and table_scroll take 2131363252 to 2131363255, then
   * title jumps to 2131363258.
   */
  public static final int passbase_select_document_selector_parent = 2131363252;
  
  public static final int passbase_select_document_table = 2131363253;
  
  public static final int passbase_select_document_table_in_scroll = 2131363254;
  
  public static final int passbase_select_document_table_scroll = 2131363255;
  
  public static final int passbase_select_document_title = 2131363258;
  
  public static final int passbase_select_document_txt = 2131363259;
  
  public static final int passbase_select_document_type = 2131363260;
  
  public static final int passbase_something_wrong_action = 2131363261;
  
  public static final int passbase_something_wrong_parent = 2131363263;
  
  public static final int passbase_something_wrong_text1 = 2131363264;
  
  public static final int passbase_something_wrong_text2 = 2131363265;
  
  public static final int passbase_something_wrong_title = 2131363266;
  
  public static final int passbase_start_screen_action = 2131363267;
  
  public static final int passbase_start_screen_finish = 2131363269;
  
  public static final int passbase_start_screen_parent = 2131363270;
  
  public static final int passbase_start_screen_progress = 2131363271;
  
  public static final int passbase_start_screen_text1 = 2131363272;
  
  public static final int passbase_start_screen_text2 = 2131363273;
  
  public static final int passbase_start_screen_title = 2131363274;
  
  public static final int passbase_take_selfie_video_action = 2131363275;
  
  public static final int passbase_take_selfie_video_back = 2131363277;
  
  public static final int passbase_take_selfie_video_finish = 2131363278;
  
  public static final int passbase_take_selfie_video_parent = 2131363279;
  
  public static final int passbase_take_selfie_video_progress = 2131363280;
  
  public static final int passbase_take_selfie_video_reauth_overlay = 2131363281;
  
  public static final int passbase_take_selfie_video_title = 2131363284;
  
  /**
   * recognizerView is 190 above passbase_take_selfie_video_title (2131363284 to 2131363474), and
   * viewfinderMarginTop at 2131364040 is the largest value in this class, so ids are not confined
   * to a small block per prefix.
   */
  public static final int recognizerView = 2131363474;
  
  public static final int rootRecognizerView = 2131363552;
  
  /**
   * Declared among the view ids rather than in R$dimen, so it is a lookup key for an element, not
   * a size in pixels.
   */
  public static final int viewfinderMarginTop = 2131364040;
}
