/*
 * String resource IDs for user-facing text, read with Context.getString(id) or
 * Resources.getText(id), which return the entry for the device's current locale. Because each
 * field is an int, passing one where text is expected selects overloads that take a resource ID,
 * such as TextView.setText(int), instead of setText(CharSequence). Like the other fields here,
 * these are compile-time constants that referencing classes copy in.
 */
package com.microblink.library;

public final class R$string {
    public static final int mb_blinkid_back_instructions_barcode = 2131888348;
    public static final int mb_blinkid_camera_flip_document = 2131888349;
    public static final int mb_blinkid_camera_high = 2131888350;
    public static final int mb_blinkid_camera_near = 2131888351;
    public static final int mb_blinkid_document_too_close_to_edge = 2131888352;
    public static final int mb_blinkid_front_instructions = 2131888353;
    public static final int mb_camera_not_allowed = 2131888354;
    public static final int mb_camera_not_ready = 2131888355;
    public static final int mb_custom_ui_forbidden = 2131888357;
    /**
     * Message, retry-button label and title of one dialog are three separate entries, so each can
     * be translated or overridden on its own.
     */
    public static final int mb_data_not_match_msg = 2131888358;
    public static final int mb_data_not_match_retry_button = 2131888359;
    public static final int mb_data_not_match_title = 2131888360;
    public static final int mb_dismiss_error_dialog = 2131888361;
    public static final int mb_enable_permission_help = 2131888363;
    public static final int mb_enable_permission_help_instant_app = 2131888364;
    public static final int mb_error_initializing = 2131888365;
    public static final int mb_feature_unsupported_android_version = 2131888366;
    public static final int mb_feature_unsupported_autofocus = 2131888367;
    public static final int mb_feature_unsupported_device = 2131888368;
    public static final int mb_flashlight_warning_message = 2131888369;
    public static final int mb_invalid_license = 2131888371;
    public static final int mb_licence_check_device_offline = 2131888372;
    public static final int mb_licence_check_failed = 2131888373;
    public static final int mb_licence_locked = 2131888374;
    /**
     * The timeout dialog's message and title are separate IDs and are not adjacent values, so
     * neither can be derived from the other by adding one.
     */
    public static final int mb_recognition_timeout_dialog_message = 2131888375;
    public static final int mb_recognition_timeout_dialog_title = 2131888377;
    public static final int mb_splash_msg_id_back = 2131888378;
    public static final int mb_splash_msg_id_front = 2131888379;
    public static final int mb_tooltip_back_id = 2131888380;
    public static final int mb_tooltip_front_id = 2131888381;
    public static final int mb_tooltip_glare = 2131888382;
    public static final int mb_unsupported_document_message = 2131888383;
    public static final int mb_unsupported_document_title = 2131888384;
    public static final int mb_warning_title = 2131888385;
}
