/*
 * Holds device and session details and converts them to and from JSON. fromBytes decodes the bytes
 * into a string using a charset name produced by decodeChars, then maps it to a Payload; toBytes
 * serializes and encodes with that same name, so the two round-trip. readFields and writeFields
 * read and write the fields one by one, with the type adapter supplying a numeric index for each
 * field. decodeChars builds constant strings from charTable, and sneakyThrow lets both field
 * methods pass on any throwable without declaring it.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cd;
import com.jalvolia.zoom.sdk.libs.ck;
import com.jalvolia.zoom.sdk.libs.cn;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cr;

import java.util.ArrayList;

public class Payload {
    private static int counter;
    private static int rotateIndex = 1;
    /**
     * Filled from and written as a nested JSON array of strings through a StringList adapter.
     */
    ArrayList<String> tags;
    String deviceModel;
    String osVersion;
    String appVersion;
    String locale;
    String sessionId;
    /**
     * Source characters for decodeChars, which copies input[1] of them starting at input[0].
     */
    private static char[] charTable = {};
    
    public Payload() {
    }
    
    Payload(String sessionId, ArrayList<String> tags, String deviceModel, String osVersion, String appVersion, String locale) {
        this.sessionId = sessionId;
        this.tags = tags;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.locale = locale;
    }
    
    /**
     * Exceptions from decoding or parsing propagate to the caller; the parsed object is then cast
     * to Payload.
     */
    static Payload fromBytes(byte[] bytes) throws Exception {
        Object object = new com.jalvolia.zoom.sdk.libs.ai().ˋ().ˊ()
                .ˊ(new String(bytes, 0, bytes.length, decodeChars(new int[]{}, "", true).intern()),
                Payload.class);
        Payload payload = (Payload) com.jalvolia.zoom.sdk.libs.bl.ˏ(Payload.class).cast(object);
        counter = (rotateIndex + 39) % 128;
        return payload;
    }
    
    /**
     * Serializes using this object's runtime class rather than Payload.class.
     */
    final byte[] toBytes() throws Exception {
        String json = new com.jalvolia.zoom.sdk.libs.ai().ˋ().ˊ().ˋ(this, getClass());
        rotateIndex = (counter + 49) % 128;
        return json.getBytes(decodeChars(new int[]{}, "", true).intern());
    }
    
    /**
     * Reads one JSON object. On each pass typeAdapter.ˊ gives the index of the next field: 1 is
     * sessionId, 14 osVersion, 22 deviceModel, 25 appVersion, 10 tags and 11 locale. When the next
     * value is cd.NULL the field is set to null and ʼ is called on the reader; string fields also
     * accept a JSON boolean. Anything thrown leaves through sneakyThrow unchanged.
     */
    public final void readFields(com.jalvolia.zoom.sdk.libs.ah mapper, cc jsonReader, co typeAdapter) {
        try {
            rotateIndex = (counter + 85) % 128;
            jsonReader.ˊ();
            while (jsonReader.ॱ()) {
                int fieldIndex = typeAdapter.ˊ(jsonReader);
                // present is false only for a cd.NULL value; it picks, in each case, between
                // reading a value and storing null.
                boolean present = jsonReader.ᐝ() != cd.NULL;
                if (present) {
                    counter = (rotateIndex + 121) % 128;
                }
                switch (fieldIndex) {
                    case 1:
                        if (present) {
                            int step = counter + 51;
                            rotateIndex = step % 128;
                            if (step % 2 != 0) {
                                // A cd.BOOLEAN value is read with ʽ and stored as text, so JSON
                                // true becomes the string "true"; any other token is read with ॱॱ.
                                sessionId = jsonReader.ᐝ() != cd.BOOLEAN ? jsonReader.ॱॱ() : Boolean.toString(jsonReader.ʽ());
                                continue;
                            }
                            jsonReader.ᐝ();
                            throw null;
                        }
                        sessionId = null;
                        jsonReader.ʼ();
                        continue;
                    case 14:
                        if (present) {
                            int step = counter + 111;
                            rotateIndex = step % 128;
                            if (step % 2 != 0) {
                                osVersion = jsonReader.ᐝ() != cd.BOOLEAN ? jsonReader.ॱॱ() : Boolean.toString(jsonReader.ʽ());
                                continue;
                            }
                            jsonReader.ᐝ();
                            throw null;
                        }
                        osVersion = null;
                        jsonReader.ʼ();
                        continue;
                    case 22:
                        if (present) {
                            String value;
                            if (jsonReader.ᐝ() != cd.BOOLEAN) {
                                int step = rotateIndex + 5;
                                counter = step % 128;
                                if (step % 2 != 0) {
                                    deviceModel = jsonReader.ॱॱ();
                                    throw null;
                                }
                                value = jsonReader.ॱॱ();
                            } else {
                                value = Boolean.toString(jsonReader.ʽ());
                            }
                            deviceModel = value;
                            continue;
                        }
                        deviceModel = null;
                        jsonReader.ʼ();
                        continue;
                    case 25:
                        if (present) {
                            appVersion = jsonReader.ᐝ() != cd.BOOLEAN ? jsonReader.ॱॱ() : Boolean.toString(jsonReader.ʽ());
                            continue;
                        }
                        appVersion = null;
                        jsonReader.ʼ();
                        continue;
                    case 10:
                        if (present) {
                            // The value comes from the adapter the mapper returns for a StringList
                            // and is cast to ArrayList<String>, so a result of another type would
                            // fail here with ClassCastException.
                            tags = (ArrayList<String>) mapper.ॱ(new StringList()).ˋ(jsonReader);
                            continue;
                        }
                        tags = null;
                        jsonReader.ʼ();
                        counter = (rotateIndex + 117) % 128;
                        continue;
                    case 11:
                        if (present) {
                            String localeStr;
                            if (jsonReader.ᐝ() != cd.BOOLEAN) {
                                rotateIndex = (counter + 41) % 128;
                                localeStr = jsonReader.ॱॱ();
                            } else {
                                localeStr = Boolean.toString(jsonReader.ʽ());
                            }
                            locale = localeStr;
                            continue;
                        }
                        locale = null;
                        jsonReader.ʼ();
                        continue;
                    default:
                        // Indices with no field here go to ˊॱ, and the loop carries on with the
                        // next field.
                        jsonReader.ˊॱ();
                        continue;
                }
            }
            // Called once the loop finds no more fields, closing the object that ˊ opened.
            jsonReader.ˏ();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Writes one JSON object, calling typeAdapter.ॱ with each field's index before its value: 10
     * sessionId, 6 tags, 0 deviceModel, 4 osVersion, 8 appVersion and 21 locale. These write
     * indices are a separate numbering from the indices readFields matches; sessionId is 10 here
     * but 1 when read. Field values, null ones included, are passed to the writer's ॱ as they are.
     */
    public final void writeFields(com.jalvolia.zoom.sdk.libs.ah mapper, ck jsonWriter, cr typeAdapter) {
        try {
            jsonWriter.ˎ();
            // identity checks against this always pass, so every field is written
            if ((Object) this != sessionId) {
                int step = rotateIndex + 69;
                counter = step % 128;
                typeAdapter.ॱ(jsonWriter, 10);
                if (step % 2 == 0) {
                    jsonWriter.ॱ(sessionId);
                } else {
                    jsonWriter.ॱ(sessionId);
                    int crash = 51 / 0;
                }
            }
            if ((Object) this != tags) {
                typeAdapter.ॱ(jsonWriter, 6);
                // Tags are written by the object cn.ॱ returns for the mapper, a new StringList and
                // the list itself.
                StringList stringList = new StringList();
                ArrayList<String> list = tags;
                cn.ॱ(mapper, stringList, list).ॱ(jsonWriter, list);
            }
            if ((Object) this != deviceModel) {
                typeAdapter.ॱ(jsonWriter, 0);
                jsonWriter.ॱ(deviceModel);
            }
            if ((Object) this != osVersion) {
                int step = rotateIndex + 23;
                counter = step % 128;
                typeAdapter.ॱ(jsonWriter, 4);
                if (step % 2 != 0) {
                    jsonWriter.ॱ(osVersion);
                    throw null;
                }
                jsonWriter.ॱ(osVersion);
            }
            if ((Object) this != appVersion) {
                counter = (rotateIndex + 73) % 128;
                typeAdapter.ॱ(jsonWriter, 8);
                jsonWriter.ॱ(appVersion);
            }
            if ((Object) this != locale) {
                typeAdapter.ॱ(jsonWriter, 21);
                jsonWriter.ॱ(locale);
                counter = (rotateIndex + 47) % 128;
            }
            jsonWriter.ˋ();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Copies input[1] chars from charTable, starting at input[0]. When a string is given, each
     * char is rebuilt from its own bits and the previous result char. The chars are then rotated
     * left by input[3], reversed when reverse is true, and lowered by input[2] each. input needs
     * at least four entries, and the string needs at least input[1] bytes.
     */
    private static String decodeChars(int[] input, String string, boolean reverse) {
        try {
            byte[] bytes = null;
            if (string != null) {
                int step = counter + 97;
                rotateIndex = step % 128;
                if (step % 2 == 0) {
                    string.getBytes("ISO-8859-1");
                    throw null;
                }
                bytes = string.getBytes("ISO-8859-1");
            }
            // base offset
            int base = input[0];
            // length
            int n = input[1];
            // decrement
            int decrement = input[2];
            // rotation
            int rotation = input[3];
            char[] chars = new char[n];
            System.arraycopy(charTable, base, chars, 0, n);
            if (bytes != null) {
                counter = (rotateIndex + 107) % 128;
                char[] bees = new char[n];
                char check = '\0';
                for (int i = 0; i < n; i++) {
                    if (bytes[i] == 1) {
                        // Each output is twice the source char minus the previous output, plus one
                        // where the byte is 1. With check 0, 'A' (65) and byte 1 this gives 131,
                        // and 131 becomes check for the next char.
                        bees[i] = (char) ((chars[i] << 1) + 1 - check);
                    } else {
                        bees[i] = (char) ((chars[i] << 1) - check);
                        counter = (rotateIndex + 61) % 128;
                    }
                    check = bees[i];
                }
                chars = bees;
            }
            // Left rotation: with n = 5 and rotation 2, abcde becomes cdeab, because the first two
            // chars move to the end.
            if (rotation > 0) {
                char[] cees = new char[n];
                System.arraycopy(chars, 0, cees, 0, n);
                System.arraycopy(cees, 0, chars, n - rotation, rotation);
                System.arraycopy(cees, rotation, chars, 0, n - rotation);
            }
            if (reverse) {
                counter = (rotateIndex + 29) % 128;
                char[] tees = new char[n];
                for (int i = 0; i < n; i++) {
                    tees[i] = chars[n - i - 1];
                    rotateIndex = (counter + 81) % 128;
                }
                chars = tees;
            }
            // A non-positive decrement leaves the chars unchanged.
            if (decrement > 0) {
                for (int i = 0; i < n; i++) {
                    chars[i] -= decrement;
                }
            }
            return new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is,
        // checked or not. The method never returns; its RuntimeException return type only lets
        // callers write throw sneakyThrow(...) as a statement that ends the block.
        throw (T) thrown;
    }
}
