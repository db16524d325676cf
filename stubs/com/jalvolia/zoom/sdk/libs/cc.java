// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON stream reader (as Gson's JsonReader), over the served one.
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class cc {
    final JsonReader reader;

    public cc(Reader in) {
        this.reader = new JsonReader(in);
    }

    // peek
    public final cd ᐝ() throws IOException {
        return cd.valueOf(reader.peek().name());
    }

    // nextNull
    public final void ˊॱ() throws IOException {
        reader.nextNull();
    }

    // beginObject
    public final void ˊ() throws IOException {
        reader.beginObject();
    }

    // endObject
    public final void ˏ() throws IOException {
        reader.endObject();
    }

    // hasNext
    public final boolean ॱ() throws IOException {
        return reader.hasNext();
    }

    // nextString
    public final String ॱॱ() throws IOException {
        return reader.nextString();
    }

    // nextBoolean
    public final boolean ʽ() throws IOException {
        return reader.nextBoolean();
    }

    // nextName
    final String nextName() throws IOException {
        return reader.nextName();
    }

    // skipValue
    public final void ʼ() throws IOException {
        reader.skipValue();
    }
}
