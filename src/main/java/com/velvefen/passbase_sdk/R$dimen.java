/*
 * Holds dimension resource identifiers that Resources resolves to pixel sizes for the display.
 */
package com.velvefen.passbase_sdk;

public final class R$dimen {
  public static final int buttonTextSizeZoom = 2131165286;
  
  public static final int headerTextSizeZoom = 2131165414;
  
  public static final int subtextTextSizeZoom = 2131165721;
}
