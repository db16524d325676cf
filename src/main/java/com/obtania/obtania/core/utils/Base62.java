/*
 * Converts ints to and from base 62, using the digits, then uppercase, then lowercase letters,
 * with the most significant digit first.
 */
package com.obtania.obtania.core.utils;

public class Base62 {

    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static String encode(int n) {
        StringBuilder sb = new StringBuilder(3);

        // Zero or a negative n gives an empty string; 125 gives remainders 1 then 2, which reverse
        // to "21".
        while (n > 0) {
            int rem = n % 62;
            sb.append(CHARS.substring(rem, rem + 1));
            n = n / 62;
        }

        return sb.reverse().toString();
    }

    public static int decode(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            int c = CHARS.indexOf(s.substring(i, i + 1));
            // A character outside CHARS gives -1 and corrupts the result.
            n = n * 62 + c;
        }

        return n;
    }
}
