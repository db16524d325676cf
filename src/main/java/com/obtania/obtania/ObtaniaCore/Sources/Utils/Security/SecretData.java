/*
 * Holds a ciphertext together with the IV it was encrypted under, and converts both to and from
 * Base64 text so they can be stored or passed as strings.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.Security;

import android.util.Base64;

public class SecretData {
    private byte[] data;
    private byte[] iv;

    public SecretData(byte[] data, byte[] iv) {
        this.data = data;
        this.iv = iv;
    }

    /**
     * Any exception during decoding, such as malformed Base64, makes this return null rather than
     * throw; the decoded arrays are not length-checked.
     */
    public static SecretData fromEncodedStrings(String dataEnc64, String ivEnc64) {
        try {
            byte[] data = Base64.decode(dataEnc64, Base64.DEFAULT);
            byte[] iv   = Base64.decode(ivEnc64, Base64.DEFAULT);
            return new SecretData(data, iv);
        } catch (Exception ex) {
            return null;
        }
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Returns null when no data is held, so callers must handle the missing value.
     */
    public String getDataEncoded() {
        if (getData() == null) return null;

        return Base64.encodeToString(getData(), Base64.DEFAULT);
    }

    public byte[] getIv() {
        return iv;
    }

    public String getIvEncoded() {
        if (getIv() == null) return null;

        return Base64.encodeToString(getIv(), Base64.DEFAULT);
    }
}
