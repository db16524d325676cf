/*
 * Static helpers for generating symmetric key bytes and for running a prepared Cipher. generateKey
 * takes the algorithm name from decodeString, initialises a KeyGenerator with the requested size
 * and a fresh SecureRandom, and returns the encoded key. The two cipher helpers call doFinal and
 * turn any failure into an ErrorReporter report plus a null result, so callers must check for
 * null. The class is abstract with a protected constructor, so its members are reached statically
 * or through a subclass.
 */
package com.jalvolia.zoom.sdk;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

abstract class CryptoUtil {
    private static char[] charTable = {'=', 's', 'j'};

    protected CryptoUtil() {
    }

    protected static byte[] generateKey(int keySizeInBits) throws Exception {
        SecureRandom random = new SecureRandom();

        byte[] encoded;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(decodeString(new int[]{0, 3, 39, 0}, "\0\0\0", true).intern());
            keyGenerator.init(keySizeInBits, random);
            encoded = keyGenerator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown as a plain Exception carrying only the message
            // passed through DimensionUtils.safeMessage, and the original cause is dropped.
            throw new Exception(DimensionUtils.safeMessage(e.getMessage()));
        }

        return encoded;
    }

    /**
     * A failed doFinal gives null rather than an exception, and the failure is reported first.
     */
    protected static byte[] cipherDoFinal(Cipher cipher, byte[] input) throws Exception {
        byte[] output;
        try {
            output = cipher.doFinal(input);
        } catch (Exception e) {
            ErrorReporter.reportThrowable(e);
            return null;
        }

        return output;
    }

    /**
     * Behaves the same as cipherDoFinal: it returns doFinal's output, or null after reporting the
     * failure.
     */
    protected static byte[] runCipher(Cipher cipher, byte[] input) throws Exception {
        try {
            return cipher.doFinal(input);
        } catch (Exception e) {
            ErrorReporter.reportThrowable(e);
            return null;
        }
    }

    // Rebuilds an encoded string from the character table: params holds offset, length, shift and rotation.
    private static String decodeString(int[] params, String mask, boolean reverse) throws UnsupportedEncodingException {
        byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        // Copies length chars starting at offset, so offset plus length past the table's end
        // throws ArrayIndexOutOfBoundsException.
        System.arraycopy(charTable, offset, chars, 0, length);
        if (maskBytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            // Each output char is twice the table char, plus one where the mask byte is 1, minus
            // the previous output char, so every step depends on the one before. With made-up
            // values 10, mask 1 and previous 5, that is 20 + 1 - 5 = 16. The mask must hold at
            // least length bytes.
            for (int i = 0; i < length; i++) {
                if (maskBytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab. A
        // rotation larger than length makes remaining negative, and arraycopy then throws.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int remaining = length - rotation;
            System.arraycopy(copy, 0, chars, remaining, rotation);
            System.arraycopy(copy, rotation, chars, 0, remaining);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        // Every char is lowered by the shift, and a shift of zero or less leaves them unchanged.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= params[2];
            }
        }
        return new String(chars);
    }
}
