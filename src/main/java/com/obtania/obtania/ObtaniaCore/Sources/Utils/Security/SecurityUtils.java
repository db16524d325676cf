/*
 * Encrypts and decrypts strings with AES in CBC mode, using one key that PBKDF2 with HMAC-SHA1
 * derives once from a string resource; the static encrypt and decrypt methods share a lazily
 * created instance. Encryption Base64-encodes the UTF-8 input, enciphers it and returns the
 * ciphertext plus the cipher-generated IV as SecretData. Decryption reverses these steps using the
 * stored IV. Each failure is printed and becomes a null result.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.Security;

import android.util.Base64;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.R;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    private SecretKeySpec key;
    private static SecurityUtils instance;

    /**
     * If key derivation throws, the key stays null, and every later encrypt or decrypt call then
     * returns null.
     */
    public SecurityUtils() {
        try {

            // Key generation
            String seed = ObtaniaApplication.getStaticContext().getString(R.string.SECRET_IV_SEED);
            char[] chars = seed.toCharArray();
            byte[] salt = "SALT_PLACEHOLDER".getBytes();
            // Asks for 65536 iterations and a 256-bit output, which becomes a 32-byte AES key.
            PBEKeySpec key = new PBEKeySpec(chars, salt, 65536, 256);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey _temp = factory.generateSecret(key);
            this.key = new SecretKeySpec(_temp.getEncoded(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SecretData encryptData(String input) {
        if(key == null || input == null) return null;

        try {

            // Cipher initialisation
            byte[] encodedBytes = Base64.encode(input.getBytes("UTF-8"), Base64.DEFAULT);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is supplied, so the cipher picks one itself; it must be read back and stored
            // with the ciphertext, or the data cannot be decrypted.
            c.init(Cipher.ENCRYPT_MODE, this.key);

            // Encrypto
            byte[] dataEnc = c.doFinal(encodedBytes);
            byte[] iv = c.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
            return new SecretData(dataEnc, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private String decryptData(SecretData data) {
        if(key == null) return null;

        try {

            // Cipher initialisation
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV must be the one returned with this ciphertext; a null argument throws inside
            // the try and yields null.
            c.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data.getIv()));

            // Decrypto
            byte[] dataDec = c.doFinal(data.getData());
            // Undoes the Base64 step that encryption applied before enciphering.
            byte[] output = Base64.decode(dataDec, Base64.DEFAULT);
            return new String(output, Charset.forName("UTF8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the shared instance on first use, and every later call reuses that instance and its
     * key.
     */
    private static SecurityUtils getInstance() {
        if (instance == null)
            instance = new SecurityUtils();
        return instance;
    }

    public static SecretData encrypt(String input) {
        return getInstance().encryptData(input);
    }

    public static String decrypt(SecretData data) {
        return getInstance().decryptData(data);
    }

}
