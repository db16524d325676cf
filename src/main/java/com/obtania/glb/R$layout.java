/*
 * Holds the Android layout resource id for the AR activity.
 */
package com.obtania.glb;

public final class R$layout {

  public static final int ar_activity = 0x7f0d0054;
}
