/*
 * Integer resource ids for the messages shown when Sceneform or ARCore is unavailable or an AR
 * session cannot be created.
 */
package com.obtania.glb;

public final class R$string {

  public static final int sceneform_failed_to_create_ar_session = 0x7f120a8d;

  public static final int sceneform_unavailable_apk_too_old = 0x7f120a8e;

  public static final int sceneform_unavailable_arcore_not_installed = 0x7f120a8f;

  public static final int sceneform_unavailable_device_not_compatible = 0x7f120a90;

  public static final int sceneform_unavailable_sdk_too_old = 0x7f120a91;
}
