/*
 * Holds the Android view id constant for the AR fragment.
 */
package com.obtania.glb;

public final class R$id {

  public static final int arFragment = 0x7f0a00b0;
}
