/*
 * Holds the int identifiers of the animation resources, to be handed to Android animation loaders;
 * values rise in declaration order but skip numbers, e.g. fade_out to slide_back_in jumps by 19.
 */
package com.velvefen.passbase_sdk;

public final class R$anim {
  public static final int fade_in = 2130771996;
  
  public static final int fade_out = 2130771997;
  
  public static final int slide_back_in = 2130772016;
  
  public static final int slide_back_out = 2130772017;
  
  public static final int slide_down = 2130772018;
  
  public static final int slide_in = 2130772019;
  
  public static final int slide_out = 2130772023;
}
