/*
 * Holds font resource identifiers that ResourcesCompat.getFont resolves to a Typeface.
 */
package com.velvefen.passbase_sdk;

public final class R$font {
  public static final int arial = 2131296256;
  
  public static final int exo2_regular = 2131296257;
  
  public static final int lato_regular = 2131296278;
  
  public static final int libre_baskerville_regular = 2131296279;
  
  public static final int opensans_regular = 2131296282;
}
