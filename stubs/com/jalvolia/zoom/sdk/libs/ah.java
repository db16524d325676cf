// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The JSON mapper (as Gson), over the served Gson.
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

public class ah {
    final Gson gson = new Gson();

    public ah() {
    }

    // A JSON tree as text.
    public final String ˊ(aj element) {
        return gson.toJson(element.element);
    }

    public final String ˋ(Object value, Type type) {
        return gson.toJson(value, type);
    }

    public final Object ˊ(String json, Type type) {
        return gson.fromJson(json, type);
    }

    // Writes the value into a tree.
    public final void ˊ(Object value, Type type, bq treeWriter) {
        JsonElement tree = gson.toJsonTree(value, type);
        treeWriter.result = aj.wrap(tree);
    }

    // The adapter of a type.
    public final av ॱ(final cg<?> typeToken) {
        return new av() {
            @Override
            public Object ˋ(cc reader) throws IOException {
                return gson.getAdapter(com.google.gson.reflect.TypeToken.get(typeToken.type)).read(reader.reader);
            }

            @Override
            public void ॱ(ck writer, Object value) throws IOException {
                writer.writer.jsonValue(gson.toJson(value, typeToken.type));
            }
        };
    }

    final Object parse(String json, Type type) throws IOException {
        return gson.fromJson(new StringReader(json), type);
    }
}
