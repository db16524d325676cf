// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A type token (as Gson's TypeToken): a subclass names its type as its superclass's type argument.
package com.jalvolia.zoom.sdk.libs;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class cg<T> {
    final Type type;

    protected cg() {
        Type superclass = getClass().getGenericSuperclass();
        // A subclass that names no type argument gets Object here, while Gson's TypeToken throws.
        this.type = superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    private cg(Type type) {
        this.type = type;
    }

    public static <T> cg<T> ˊ(Class<T> type) {
        return new cg<T>(type);
    }
}
