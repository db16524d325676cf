/*
 * Encrypts and decrypts strings with one AES key made lazily on first use. The key is derived by
 * PBKDF2 with HMAC-SHA1 from the flavor_secret string resource, with a fixed salt, 65536
 * iterations and 256 bits. Encryption Base64-encodes the UTF-8 text, then encrypts it with
 * AES/CBC/PKCS5Padding and returns the ciphertext with the cipher's IV as SecretData. Decryption
 * runs the same steps in reverse. Each failure prints a stack trace and yields null.
 */
package com.obtania.obtania.core.security;

import android.content.Context;
import android.util.Base64;

import com.obtania.core.R;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.models.SecretData;

import java.nio.charset.Charset;
import java.security.AlgorithmParameters;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    /**
     * Created on the first encrypt or decrypt call through getInstance.
     */
    private static SecurityUtils instance;

    public SecurityUtils() {
        try {
            Context context = ObtaniaApplication.getStaticContext();
            String flavorSecret = context.getString(R.string.flavor_secret);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(
                    flavorSecret.toCharArray(),
                    "PBKDF2_SALT_PLACEHOLDER".getBytes(),
                    65536, 256);
            SecretKey tmp = factory.generateSecret(spec);
            key = new SecretKeySpec(tmp.getEncoded(), "AES");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the derived 256-bit AES key, or null if derivation failed.
     */
    private SecretKeySpec key;

    public static String decrypt(SecretData data) {
        return getInstance().decryptData(data);
    }

    private String decryptData(SecretData data) {
        if (key == null)
            return null;

        try {

            Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dcipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data.getIv()));
            byte[] decrypted = dcipher.doFinal(data.getData());
            // The decrypted bytes are Base64 text, because encryptData encodes before it encrypts,
            // so they must be decoded to get back the UTF-8 bytes.
            byte[] decoded = Base64.decode(decrypted, Base64.DEFAULT);
            return new String(decoded, Charset.forName("UTF8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static SecretData encrypt(String s) {
        return getInstance().encryptData(s);
    }

    private SecretData encryptData(String s) {
        if (key == null || s == null)
            return null;

        try {

            byte[] data = s.getBytes("UTF-8");
            byte[] encoded = Base64.encode(data, Base64.DEFAULT);

            Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the cipher makes its own; it is read back below and must be kept
            // with the ciphertext for decryption.
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = ecipher.doFinal(encoded);

            AlgorithmParameters params = ecipher.getParameters();

            IvParameterSpec iv = params.getParameterSpec(IvParameterSpec.class);
            byte[] ivBytes = iv.getIV();

            return new SecretData(encrypted, ivBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static SecurityUtils getInstance() {
        if (instance == null)
            instance = new SecurityUtils();

        return instance;
    }
}
