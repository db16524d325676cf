package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.jalvolia.zoom.sdk.libs.CharCipherUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Runtime cryptography utilities supporting hybrid (RSA + symmetric) data encryption.
// The sequence and counter fields are scrambling state that several branches depend on.

final class HybridCrypto {
    private static String embeddedKey;
    private static HybridCrypto.RsaEncryptor encryptor;
    private static int sequence = 1;
    private static int counter;
    private static char[] encodedChars;

    static {
        initChars();
        embeddedKey = decodeString(new int[]{}, null, true).intern();
        try {
            encryptor = new HybridCrypto.RsaEncryptor(embeddedKey);
        } catch (Exception exception) {
            encryptor = null;
        }
        if (encryptor != null) {
            int step = counter + 33;
            sequence = step % 128;
            if (step % 2 == 0) {
                // Scrambling trap: this path always throws
                int trap = 73 / 0;
            }
        }
    }

    // Strips two fixed substrings from the key text and installs it as the RSA public key.

    static synchronized boolean initRsa(String key) {
        String key2;
        key2 = key.replace(decodeString(new int[]{}, "", false).intern(), "");
        key2 = key2.replace(decodeString(new int[]{}, "", true).intern(), "");
        try {
            encryptor = new HybridCrypto.RsaEncryptor(key2);
        } catch (Exception exception) {
            encryptor = null;
            return false;
        }
        int step = sequence + 59;
        counter = step % 128;
        return true;
    }

    static synchronized boolean hasKey() {
        int step = counter + 47;
        sequence = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (encryptor == null) {
            counter = (sequence + 101) % 128;
            return false;
        }
        counter = (sequence + 111) % 128;
        return true;
    }

    private static String decodeString(int[] spec, String flags, boolean reverse) {
        byte[] flagBytes;
        if (flags != null) {
            int step = counter + 55;
            sequence = step % 128;
            try {
                flagBytes = flags.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        } else {
            flagBytes = null;
        }
        int offset = spec[0];
        int length = spec[1];
        int delta = spec[2];
        int rotation = spec[3];
        char[] chars = new char[length];
        System.arraycopy(encodedChars, offset, chars, 0, length);
        if (flagBytes != null) {
            int step = counter + 101;
            sequence = step % 128;
            char[] decoded = new char[length];
            char previous = step % 2 == 0 ? '\u0001' : '\0';
            for (int i = 0; i < length; i++) {
                if (flagBytes[i] == 1) {
                    decoded[i] = (char) (((chars[i] << 1) + 1) - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            System.arraycopy(copy, 0, chars, length - rotation, rotation);
            System.arraycopy(copy, rotation, chars, 0, length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            int i = 0;
            while (i < length) {
                reversed[i] = chars[(length - i) - 1];
                i++;
            }
            chars = reversed;
        }
        if (delta > 0) {
            for (int i = 0; i < length; i++) {
                int step = counter + 1;
                sequence = step % 128;
                chars[i] = (char) (chars[i] - spec[2]);
            }
        }
        return new String(chars);
    }

    private static byte[] concat(byte[]... parts) {
        int step = counter + 41;
        sequence = step % 128;

        // Allocate buffer:
        int len = 0;
        for (byte[] part : parts) {
            len += part.length;
        }
        byte[] r = new byte[len];

        step = counter + 93;
        sequence = step % 128;

        // Append one by one; returns complete byte string:
        int offset = 0;
        int index = 0;
        while (index < parts.length) {
            step = sequence + 97;
            counter = step % 128;
            byte[] append = parts[index];
            if (step % 2 == 0) {
                System.arraycopy(append, 0, r, offset, append.length);
                offset = offset + append.length;
                index++;
            } else {
                // Scrambling trap: the copy range is out of bounds and throws
                System.arraycopy(append, 1, r, offset, append.length);
                offset %= append.length;
                index += 61;
            }
        }
        return r;
    }

    // Hybrid encrypt a message with the loaded RSA public key as a byte array.

    static synchronized byte[] hybridEncrypt(byte[] msgBuf) {
        byte[] r;
        int step = counter + 13;
        sequence = step % 128;
        try {
            if (step % 2 == 0) {
                // Scrambling trap: this path always throws
                int trap = 91 / 0;
            }
            if (encryptor != null) {
                // Generate a random key for the symmetric layer:
                byte[] rndKey = AesKeyCipher.randomKey();
                SymmetricEncryptor symmetric = new SymmetricEncryptor(rndKey);
                byte[] byteMessage = symmetric.encrypt(msgBuf);
                decodeString(new int[]{}, "", true).intern();

                byte[] header = new byte[]{(byte) 4, (byte) 1};
                // Derive a key from a fixed field:
                byte[] reservedField = HybridCrypto.decodeString(new int[]{}, "", true).intern().getBytes();
                byte[] hmacKey = Hashing.hmacBytes(reservedField, CaptureSettings.hashKey);

                // The random key plus the first 32 bytes of the symmetric output go through the RSA layer:
                byte[] reservedFieldContent = concat(rndKey, Arrays.copyOfRange(byteMessage, 0, 32));

                AesKeyCipher hmacCipher = new AesKeyCipher(hmacKey);
                byte[] encryptedContent = hmacCipher.encrypt(reservedFieldContent);
                byte[] encryptedReservedField = HybridCrypto.encryptor.encrypt(encryptedContent);

                r = concat(header, encryptedReservedField, Arrays.copyOfRange(byteMessage, 32, byteMessage.length));
            } else {
                throw new SdkException2(decodeString(new int[]{}, "", true).intern());
            }
        } catch (Exception e) {
            ErrorReporter.reportThrowable(e);
            return null;
        }
        step = sequence + 75;
        counter = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return r;
    }

    // Loads an encryption key from a file located in assets directory

    static synchronized void loadKeyFromAssets(Context context) {
        int step = counter + 45;
        sequence = step % 128;
        if (step % 2 == 0) {
            // Scrambling trap: this path always throws
            int trap = 88 / 0;
        }
        if (encryptor != null) {
            step = sequence + 109;
            counter = step % 128;
            if (step % 2 == 0) {
                return;
            }
            throw new NullPointerException();
        }
        InputStream is;
        try {
            is = context.getAssets().open(decodeString(new int[]{}, "", true).intern());
        } catch (IOException e) {
            return;
        }
        step = counter + 19;
        sequence = step % 128;
        InputStreamReader reader = new InputStreamReader(is);
        boolean keyRead = false;
        try {
            StringBuilder r = new StringBuilder();
            Reader b = new BufferedReader(reader);
            while (true) {
                int n = b.read();
                if (n == -1) {
                    initRsa(r.toString());
                    break;
                }
                r.append((char) n);
            }
            keyRead = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!keyRead) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!keyRead) {
            return;
        }
        if (is != null) {
            step = counter + 1;
            sequence = step % 128;
            try {
                is.close();
                if (step % 2 == 0) {
                    throw new NullPointerException();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void initChars() {
        encodedChars = new char[]{};
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class RsaEncryptor extends CryptoUtil {
        private static long xorKey = -3750948732970206834L;
        private static int counter;
        private static int index = 1;
        private static char[] chars = {};
        private RSAPublicKey publicKey;

        RsaEncryptor(String keyString) throws Exception {
            byte[] k = Base64.decode(keyString, 0);
            publicKey = (RSAPublicKey) KeyFactory.getInstance(decodeString(3, 0, '\u9b68').intern()).generatePublic(new X509EncodedKeySpec(k));
        }

        private static String decodeString(int length, int offset, char key) {
            int step = counter + 19;
            index = step % 128;
            char[] decoded = new char[length];
            int i = 0;
            while (i < length) {
                step = counter + 125;
                index = step % 128;
                decoded[i] = (char) ((int) ((chars[offset + i] ^ (((long) i) * xorKey)) ^ ((long) key)));
                i++;
            }
            return new String(decoded);
        }

        public final byte[] encrypt(byte[] data) {
            int step = index + 45;
            counter = step % 128;
            try {
                if (step % 2 != 0) {
                    Cipher cipher = Cipher.getInstance(decodeString(116, 5, '\u0000').intern());
                    cipher.init(1, this.publicKey);
                    return CryptoUtil.cipherDoFinal(cipher, data);
                } else {
                    Cipher cipher = Cipher.getInstance(decodeString(37, 3, '\u0000').intern());
                    cipher.init(1, this.publicKey);
                    return CryptoUtil.cipherDoFinal(cipher, data);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
    }

    // Symmetric encryption with a random IV for the bulk of the data.

    static final class SymmetricEncryptor extends CryptoUtil {
        private static int index = 1;
        private static char separator = '\u0004';
        private static int counter;
        private static char[] charTable = {};

        private SecretKeySpec keySpec;

        SymmetricEncryptor(byte[] secretKey) {
            this.keySpec = new SecretKeySpec(secretKey, decodeString((byte) 46, "", 3).intern());
        }

        // Returns the IV followed by the encrypted bytes of the input.

        public final byte[] encrypt(byte[] messageBody) throws Exception {
            byte[] ivBytes = CryptoUtil.generateKey(128);
            IvParameterSpec ivParam = new IvParameterSpec(ivBytes);

            Cipher cipher;
            if (Build.VERSION.SDK_INT >= 23) {
                int step = index + 95;
                counter = step % 128;
                cipher = Cipher.getInstance((step % 2 != 0
                        ? decodeString((byte) 35, "", 94)
                        : decodeString((byte) 96, "", 17)).intern());
            } else {
                cipher = Cipher.getInstance(decodeString((byte) 96, "", 17).intern(), decodeString((byte) 36, "", 2).intern());
            }

            cipher.init(1, this.keySpec, ivParam);
            byte[] messageBytes = CryptoUtil.cipherDoFinal(cipher, messageBody);

            byte[] ivPlusContent = new byte[(messageBytes.length + ivBytes.length)];
            System.arraycopy(ivBytes, 0, ivPlusContent, 0, ivBytes.length);

            System.arraycopy(messageBytes, 0, ivPlusContent, ivBytes.length, messageBytes.length);

            return ivPlusContent;
        }

        private static String decodeString(byte key, String stringValue, int byteSize) {
            char[] charArray = (char[]) (stringValue != null ? stringValue.toCharArray() : stringValue);
            char[] mainCharArray = charTable;
            char specialChar = separator;
            char[] finalCharArray = new char[byteSize];
            if (byteSize % 2 != 0) {
                byteSize--;
                finalCharArray[byteSize] = (char) (charArray[byteSize] - key);
            }
            if (byteSize > 1) {
                int step = counter + 3;
                index = step % 128;

                for (int i = 0; i < byteSize; i += 2) {
                    step = index + 103;
                    counter = step % 128;
                    char c, c2;
                    if (step % 2 != 0) {
                        c = charArray[i];
                        c2 = charArray[i % 1];
                        if (c == c2) {
                            finalCharArray[i] = (char) (c - key);
                            finalCharArray[i + 1] = (char) (c2 - key);
                            continue;
                        }
                    } else {
                        c = charArray[i];
                        c2 = charArray[i + 1];
                        if (c == c2) {
                            finalCharArray[i] = (char) (c - key);
                            finalCharArray[i + 1] = (char) (c2 - key);
                            continue;
                        }
                    }

                    int num1 = CharCipherUtil.rowOf(c, specialChar);
                    int num2 = CharCipherUtil.colOf(c, specialChar);
                    int num3 = CharCipherUtil.rowOf(c2, specialChar);
                    int num4 = CharCipherUtil.colOf(c2, specialChar);
                    if (num2 == num4) {
                        step = index + 5;
                        counter = step % 128;
                        int shifted1 = CharCipherUtil.shift(num1, specialChar);
                        int shifted2 = CharCipherUtil.shift(num3, specialChar);
                        int temp1 = CharCipherUtil.shift(shifted1, num2, specialChar);
                        int temp2 = CharCipherUtil.shift(shifted2, num4, specialChar);
                        finalCharArray[i] = mainCharArray[temp1];
                        finalCharArray[i + 1] = mainCharArray[temp2];
                    } else if (num1 != num3) {
                        int temp3 = CharCipherUtil.shift(num1, num4, specialChar);
                        int temp4 = CharCipherUtil.shift(num3, num2, specialChar);
                        finalCharArray[i] = mainCharArray[temp3];
                        finalCharArray[i + 1] = mainCharArray[temp4];
                        step = index + 111;
                        counter = step % 128;
                    } else {
                        step = counter + 85;
                        index = step % 128;
                        int shifted1 = CharCipherUtil.shift(num2, specialChar);
                        int shifted2 = CharCipherUtil.shift(num4, specialChar);
                        int temp5 = CharCipherUtil.shift(num1, shifted1, specialChar);
                        int temp6 = CharCipherUtil.shift(num3, shifted2, specialChar);
                        finalCharArray[i] = mainCharArray[temp5];
                        finalCharArray[i + 1] = mainCharArray[temp6];
                    }
                }
            }
            return new String(finalCharArray);
        }
    }
}
