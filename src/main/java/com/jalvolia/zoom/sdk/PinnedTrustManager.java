/*
 * Makes a trust manager that accepts a server only if its certificate chain passes the platform's
 * default trust managers and the hash of the leaf certificate's public key equals one of a fixed
 * set of pinned hashes. The static initializer sets the shared key first and then decodes the pin
 * strings, because decodeString reads that key. Each instance turns those strings into raw hash
 * bytes and gets its own digest. Client certificates are always rejected, and instances come only
 * from create().
 */
package com.jalvolia.zoom.sdk;

import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The pinned trust manager does what a regular trust manager does, which is
 * verifying the server's certificate chain, and then verifies that the hash of
 * the server's public key matches one of the hashes pinned into the app.
 */
final class PinnedTrustManager implements X509TrustManager {

    /**
     * Decoded once for the class. Each entry is Base64 text that the constructor turns into raw
     * bytes in pinHashes.
     */
    private static final String[] encodedPins;
    /**
     * One digest per trust manager, reused on every server check.
     */
    private final MessageDigest digest;
    private ArrayList<byte[]> pinHashes = new ArrayList<>();
    /**
     * Mixed into every decoded character, so it must be set before the first decodeString call.
     */
    private static long xorKey;
    private static int tempState = 1;
    private static int decodeState;

    static {
        // Must run before the decodeString calls below; otherwise xorKey would still be zero while
        // decoding.
        initXorKey();
        encodedPins = new String[]{decodeString("").intern(), decodeString("").intern()};
        int state = decodeState + 119;
        tempState = state % 128;
        int parity = state % 2;
    }

    private PinnedTrustManager() throws NoSuchAlgorithmException {
        for (String hash : encodedPins) {
            // Base64.decode throws IllegalArgumentException on malformed text, which would abort
            // construction.
            pinHashes.add(Base64.decode(hash, Base64.DEFAULT));
        }
        // The digest algorithm name is itself decoded. An unknown name throws
        // NoSuchAlgorithmException out through create().
        this.digest = MessageDigest.getInstance(decodeString("").intern());
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String str) {
        Object source = str;
        int state = tempState + 77;
        int next = state % 128;
        decodeState = next;
        int parity = state % 2;
        int j = 1;
        if ((parity != 0 ? 1 : 0) == 0) {
            if ((str != null ? 47 : 75) == 47) {
                next += 85;
                tempState = next % 128;
                int nextParity = next % 2;
                source = str.toCharArray();
            }
            final char[] chars = (char[]) source;
            // The first character is a key character and is not part of the output, so the result
            // is one character shorter than the input.
            final char topChar = chars[0];

            final char[] result = new char[chars.length - 1];
            while (j < chars.length) {
                int loopState = decodeState + 121;
                tempState = loopState % 128;
                if ((loopState % 2 == 0 ? 22 : 54) != 54) {
                    result[j * 0] = (char) (int) ((chars[j] | j - topChar) & xorKey);
                    j += 38;
                    continue;
                }
                // Character j maps to slot j-1 as chars[j] XOR (j*topChar) XOR xorKey, and the
                // cast keeps only the low 16 bits; for j=1 that is chars[1] ^ topChar ^ xorKey.
                result[j - 1] = (char) (int) (chars[j] ^ j * topChar ^ xorKey);
                j++;
            }
            return new String(result);
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    static X509TrustManager create() throws NoSuchAlgorithmException {
        X509TrustManager created = new PinnedTrustManager();
        int state = tempState + 5;
        decodeState = state % 128;
        int parity = state % 2;
        return created;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client certificate authentication is never accepted.
        String s = decodeString("").intern();
        throw new CertificateException(s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        byte[] chainHash;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(decodeString("").intern());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers())
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
        } catch (Exception e) {
            // Any failure, including the factory lookup, becomes a CertificateException, so
            // callers see a single exception type.
            throw new CertificateException(e.toString());
        }

        int state = decodeState + 125;
        tempState = state % 128;
        if ((state % 2 == 0 ? 16 : 30) != 30)
            chainHash = digest.digest(chain[0].getPublicKey().getEncoded());
        else {
            // Only the leaf certificate, chain[0], is pinned; its encoded public key is hashed and
            // the issuer keys are not checked.
            chainHash = digest.digest(chain[0].getPublicKey().getEncoded());
        }

        for (byte[] hash : pinHashes) {
            int loopState = tempState + 15;
            decodeState = loopState % 128;
            int loopParity = loopState % 2;
            // The first matching pin accepts the server.
            if (Arrays.equals(hash, chainHash)) {
                int matchState = decodeState + 59;
                tempState = matchState % 128;
                int matchParity = matchState % 2;
                return;
            }
        }

        // Reached only after the chain passed default validation but no pin matched.
        String s = decodeString("").intern();
        throw new CertificateException(s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        int state = decodeState;
        int next = state + 63;
        tempState = next % 128;
        X509Certificate[] x509CertificateArr = (next % 2 == 0 ? new X509Certificate[1] : new X509Certificate[0]);
        state += 77;
        tempState = state % 128;
        int i = (state % 2 == 0 ? 'P' : ',');
        if (i != 80)
            return x509CertificateArr;
        else {
            try {
                int abc = 25 / 0;
                return x509CertificateArr;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Sets the shared key that decodeString mixes into each character.
     */
    static void initXorKey() {
        xorKey = -1090944769133153905L;
    }
}
