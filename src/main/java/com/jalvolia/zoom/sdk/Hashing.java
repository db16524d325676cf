/*
 * Computes SHA-256 digests and HMAC-SHA256 tags and returns them as raw bytes or uppercase hex.
 * The string helpers encode their input as UTF-8 and pass it to sha256 or hmacSha256, which join
 * their byte arguments with concatBytes before hashing.
 */
package com.jalvolia.zoom.sdk;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Hashing {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Sums the lengths first so the result is allocated once, then copies each array in argument
     * order. With no arguments it returns an empty array.
     */
    private static byte[] concatBytes(byte[]... bArr) {
        int i = 0;
        for (byte[] length : bArr) {
            i += length.length;
        }
        byte[] bArr2 = new byte[i];
        int i2 = 0;
        for (byte[] bArr3 : bArr) {
            System.arraycopy(bArr3, 0, bArr2, i2, bArr3.length);
            i2 += bArr3.length;
        }
        return bArr2;
    }

    static byte[] sha256Bytes(String str) throws Exception {
        return sha256(str.getBytes("UTF-8"));
    }

    static String sha256Hex(String str) throws Exception {
        return toHex(sha256(str.getBytes("UTF-8")));
    }

    static byte[] hmacBytes(byte[] bArr, String str) throws Exception {
        return hmacSha256(bArr, str.getBytes("UTF-8"));
    }

    static String hmacHex(byte[] bArr, String str) throws Exception {
        return toHex(hmacSha256(bArr, str.getBytes("UTF-8")));
    }

    /**
     * The key bytes are used directly as the HMAC key. A new Mac instance is created on each call.
     */
    private static byte[] hmacSha256(byte[] bArr, byte[]... bArr2) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "HmacSHA256");
        Mac instance = Mac.getInstance("HmacSHA256");
        instance.init(secretKeySpec);
        return instance.doFinal(concatBytes(bArr2));
    }

    static byte[] sha256(byte[]... bArr) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(concatBytes(bArr));
    }

    static String toHex(byte[] bArr) {
        // Each byte becomes two characters, high nibble first. Masking with 255 maps -1 to 255,
        // which prints as FF.
        char[] cArr = new char[(bArr.length << 1)];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i] & 255;
            int i3 = i << 1;
            char[] cArr2 = HEX_DIGITS;
            cArr[i3] = cArr2[i2 >>> 4];
            cArr[i3 + 1] = cArr2[i2 & 15];
        }
        return new String(cArr);
    }
}
