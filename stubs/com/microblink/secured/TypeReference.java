// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a type for camera vendor keys.
package com.microblink.secured;

import java.lang.reflect.Type;

final class TypeReference<T> {
    private final Type type;

    private TypeReference(Type type) {
        this.type = type;
    }

    static <T> TypeReference<T> of(Class<T> type) {
        return new TypeReference<>(type);
    }

    Type getType() {
        return type;
    }
}
