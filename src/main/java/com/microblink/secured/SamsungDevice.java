/*
 * Reports whether the device's brand or its manufacturer equals "Samsung" ignoring case; if either
 * value is null, the result is false.
 */
package com.microblink.secured;

import android.os.Build;

public final class SamsungDevice {

    public static boolean isSamsung() {
        String brand = Build.BRAND;
        if (brand == null) { return false;}

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {return false;}

        return brand.compareToIgnoreCase("Samsung") == 0
                || manufacturer.compareToIgnoreCase("Samsung") == 0;
    }
}
