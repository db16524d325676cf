// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The adapter that writes a value by its runtime type.
package com.jalvolia.zoom.sdk.libs;

import java.lang.reflect.Type;

public final class cn {
    private cn() {
    }

    public static av ˏ(ah mapper, Type declaredType, Object value) {
        @SuppressWarnings("unchecked")
        Class<Object> type = (Class<Object>) (value != null ? value.getClass() : (Class<?>) declaredType);
        return mapper.ॱ(cg.ˊ(type));
    }

    public static av ॱ(ah mapper, cg<?> typeToken, Object value) {
        return mapper.ॱ(typeToken);
    }
}
