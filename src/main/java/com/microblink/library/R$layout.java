/*
 * Layout resource IDs. LayoutInflater.inflate(id, parent, attach) or Activity.setContentView(id)
 * builds a view tree from each, and views inside that tree can then be looked up by R$id values.
 */
package com.microblink.library;

public final class R$layout {
    public static final int mb_activity_scan = 2131558963;
    public static final int mb_camera_permission_overlay = 2131558964;
    public static final int mb_camera_splash = 2131558965;
    public static final int mb_default_camera_overlay = 2131558966;
    public static final int mb_overlay_blink_id = 2131558968;
    public static final int mb_snackbar_content = 2131558969;
    public static final int mb_verification_document_camera_overlay = 2131558971;
}
