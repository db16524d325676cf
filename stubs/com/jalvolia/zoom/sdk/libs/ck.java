// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON stream writer (as Gson's JsonWriter), over the served one.
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class ck {
    final JsonWriter writer;

    public ck(Writer out) {
        this.writer = new JsonWriter(out);
    }

    // nullValue
    public final void ʻ() throws IOException {
        writer.nullValue();
    }

    // beginObject
    public final void ˎ() throws IOException {
        writer.beginObject();
    }

    // endObject
    public final void ˋ() throws IOException {
        writer.endObject();
    }

    public final void ॱ(String value) throws IOException {
        writer.value(value);
    }

    public final void ॱ(Boolean value) throws IOException {
        writer.value(value);
    }

    public final void ॱ(Number value) throws IOException {
        writer.value(value);
    }

    final void name(String name) throws IOException {
        writer.name(name);
    }
}
