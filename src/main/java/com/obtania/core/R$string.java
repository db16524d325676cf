/*
 * Holds one Android string resource identifier constant for this package.
 */
package com.obtania.core;

public final class R$string {

  public static final int flavor_secret = 0x7f12074a;
}
