/*
 * Converts between non-negative ints and strings over a 62-character alphabet of digits, upper
 * case then lower case letters, with the most significant digit first.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

/**
 * Base 62 allows for short encoding.
 */
public class Base62 {
    public static String encode(int value) {
        StringBuilder stringBuilder = new StringBuilder(3);
        String BASE62_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        // Zero or negative input skips the loop and yields an empty string; 125 appends "1" (125 %
        // 62), then "2" (125 / 62 = 2).
        while (value > 0) {
            int index = value % 62;
            stringBuilder.append(BASE62_CHARS.substring(index, index + 1));
            value = value / 62;
        }

        // Digits were appended least significant first, so reversing gives "21" for 125.
        return stringBuilder.reverse().toString();
    }

    public static int decode(String string) {
        int result = 0;
        String BASE62_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        for (int i = 0; i < string.length(); i++) {
            // Horner's rule: "21" gives 0*62+2 = 2, then 2*62+1 = 125; a character outside the
            // alphabet adds -1.
            result = result * 62 + BASE62_CHARS.indexOf(string.substring(i, i + 1));
        }
        return result;
    }
}
