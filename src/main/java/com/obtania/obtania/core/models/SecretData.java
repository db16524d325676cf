/*
 * Pairs a ciphertext with its IV and converts both to and from Base64 text with Base64.DEFAULT, so
 * they can be stored as strings and rebuilt for decryption.
 */
package com.obtania.obtania.core.models;

import android.util.Base64;

public class SecretData {

    private byte[] data;
    private byte[] iv;

    /**
     * Any exception while decoding either string makes this return null rather than throw.
     */
    public static SecretData fromEncodedStrings(String encodedData, String encodedIv) {
        try {
            byte[] data = Base64.decode(encodedData, Base64.DEFAULT);
            byte[] iv = Base64.decode(encodedIv, Base64.DEFAULT);
            return new SecretData(data, iv);
        } catch (Exception e) {
            return null;
        }
    }

    public SecretData(byte[] data, byte[] iv) {
        this.data = data;
        this.iv = iv;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Returns null when there is no data, instead of throwing.
     */
    public String getDataEncoded() {
        if (getData() == null)
            return null;

        return Base64.encodeToString(getData(), Base64.DEFAULT);
    }

    public byte[] getIv() {
        return iv;
    }

    public String getIvEncoded() {
        if (getIv() == null)
            return null;

        return Base64.encodeToString(getIv(), Base64.DEFAULT);
    }
}
