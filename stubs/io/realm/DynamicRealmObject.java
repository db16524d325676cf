// Stand-in for Realm Java's io.realm.DynamicRealmObject: a row read and written by field name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject {

    final Map<String, Object> values = new HashMap<>();

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        values.put(fieldName, value);
    }

    public void setFloat(String fieldName, float value) {
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    public int getInt(String fieldName) {
        // Unset names throw NullPointerException here, unlike Realm, which throws
        // IllegalArgumentException for unknown fields.
        return ((Number) values.get(fieldName)).intValue();
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }
}
