/*
 * Builds request builders for the SDK and, in encryptObject, a JSON body attached to one.
 * encryptObject serializes an object, or null, to JSON, encodes it in a charset chosen through the
 * static defaultKey, wraps the bytes with ds.ॱ and hands them to an authenticated createBuilder
 * result. createBuilder normalizes the path, sets fixed headers and, when asked, a session hash
 * header. Constant strings come from decodeString, which reads xorKey, so the static initializer
 * sets the key before any decoding.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cq;
import com.jalvolia.zoom.sdk.libs.dl;
import com.jalvolia.zoom.sdk.libs.dp;
import com.jalvolia.zoom.sdk.libs.dq;
import com.jalvolia.zoom.sdk.libs.ds;
import com.jalvolia.zoom.sdk.libs.eb;

import java.nio.charset.Charset;

final class Code {
    /**
     * Both stay within 0 to 127, since each update takes a non-negative sum modulo 128; several
     * methods here rewrite them.
     */
    private static int counter = 0;
    private static int rotateIndex = 1;
    private static final dl defaultKey;
    
    /**
     * Passes the chars and xorKey to cq.ˏ, then XORs each char from index 4 on with the char at i
     * % 4 and with (i - 4) times xorKey, keeping the low 16 bits; at i = 5 that is result[1] and
     * one xorKey. The first four chars serve only as the repeating key and are dropped from the
     * returned string.
     */
    private static String decodeString(String string) {
        rotateIndex = (counter + 115) % 128;
        char[] chars = string != null ? string.toCharArray() : null;
        char[] result = cq.ˏ(xorKey, chars);
        for (int i = 4; i < result.length; i++) {
            rotateIndex = (counter + 63) % 128;
            result[i] = (char) (result[i] ^ result[i % 4] ^ (i - 4) * xorKey);
        }
        String decodedString = new String(result, 4, result.length - 4);
        int step = rotateIndex + 119;
        counter = step % 128;
        if (step % 2 != 0) {
            // throws ArithmeticException when the step is odd
            int crash = 63 / 0;
            return decodedString;
        }
        return decodedString;
    }
    
    static final class CryptoException extends Exception {
        CryptoException(String message) {
            super(message);
        }
    }
    
    /**
     * A null object becomes the mapper's JSON null constant, so getClass is never called on null.
     * The charset starts as eb.ˎ and is replaced by the one defaultKey reports; if it reports
     * none, the key is rebuilt by dl.ˎ from its string form.
     */
    static dq encryptObject(String path, Object object) throws CryptoException {
        com.jalvolia.zoom.sdk.libs.ah mapper = new com.jalvolia.zoom.sdk.libs.ai().ˋ().ˊ();
        String json;
        if (object == null) {
            json = mapper.ˊ(com.jalvolia.zoom.sdk.libs.as.ˎ);
        } else {
            json = mapper.ˋ(object, object.getClass());
            rotateIndex = (counter + 5) % 128;
        }
        
        dl key = defaultKey;
        Charset charset = eb.ˎ;
        if (key != null) {
            counter = (rotateIndex + 93) % 128;
            Charset declaredCharset = key.ˏ(null);
            if (declaredCharset == null) {
                key = dl.ˎ(new StringBuilder().append(key).append("").toString());
                counter = (rotateIndex + 93) % 128;
            } else {
                charset = declaredCharset;
            }
        }
        
        ds body = ds.ॱ(key, json.getBytes(charset));
        return createBuilder(path, Boolean.TRUE).ˊ(body).ॱ();
    }
    
    /**
     * authenticated is unboxed, so it must not be null. A matching three- or four-character
     * prefix, compared ignoring case, is cut off before dp.ˊ parses the path, and a null result
     * raises IllegalArgumentException naming the path. In authenticated mode a missing session id,
     * or any failure while hashing, becomes CryptoException.
     */
    static dq.B createBuilder(String path, Boolean authenticated) throws CryptoException {
        dq.B builder = new dq.B();
        if (path == null) {
            throw new NullPointerException("");
        }
        if (path.regionMatches(true, 0, "", 0, 3)) {
            path = new StringBuilder("").append(path.substring(3)).toString();
            counter = (rotateIndex + 95) % 128;
        } else if (path.regionMatches(true, 0, "", 0, 4)) {
            path = new StringBuilder("").append(path.substring(4)).toString();
        }
        dp protocol = dp.ˊ(path);
        if (protocol == null) {
            throw new IllegalArgumentException("".concat(String.valueOf(path)));
        }
        dq.B headers = builder.ˋ(protocol)
                .ˋ(decodeString("").intern(), CaptureSettings.defaultValue)
                .ˋ(decodeString("").intern(), SessionManager.buildUserAgent(CaptureSettings.defaultValue))
                .ˋ(decodeString("").intern(), decodeString("").intern());
        if (authenticated.booleanValue()) {
            rotateIndex = (counter + 61) % 128;
            if (SessionManager.sessionId == null) {
                throw new CryptoException(decodeString("").intern());
            }
            try {
                String sessionHash = Hashing.sha256Hex(new StringBuilder()
                        .append(decodeString("").intern()).append(SessionManager.sessionId).toString()).toLowerCase();
                headers.ˋ(decodeString("").intern(), sessionHash);
            } catch (Exception e) {
                throw new CryptoException(decodeString("").intern());
            }
        }
        return headers;
    }
    
    /**
     * Delegates to createBuilder with authentication on.
     */
    static dq.B createSignedBuilder(String path) throws CryptoException {
        int step = counter + 23;
        rotateIndex = step % 128;
        if (step % 2 != 0) {
            return createBuilder(path, Boolean.TRUE);
        }
        createBuilder(path, Boolean.TRUE);
        throw null;
    }
    
    private static long xorKey;
    
    static void initKey() {
        xorKey = -168769991450540992L;
    }
    
    static {
        // initKey must run before the first decodeString call, because decoding reads xorKey;
        // defaultKey is then built once and shared by every encryptObject call.
        rotateIndex = 1;
        initKey();
        defaultKey = dl.ˎ(decodeString("").intern());
        rotateIndex = (counter + 121) % 128;
    }
}
