package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.BeanAdapter;
import com.jalvolia.zoom.sdk.libs.FieldReader;
import com.jalvolia.zoom.sdk.libs.FieldWriter;
import com.jalvolia.zoom.sdk.libs.JsonMapper;
import com.jalvolia.zoom.sdk.libs.JsonReader;
import com.jalvolia.zoom.sdk.libs.JsonToken;
import com.jalvolia.zoom.sdk.libs.JsonWriter;
import com.jalvolia.zoom.sdk.libs.TypeAdapter;

import java.io.IOException;

/**
 * Reads and writes Code.Entry values as JSON.
 */
public final class CodeTypeAdapter extends TypeAdapter implements BeanAdapter {
    @SuppressWarnings("all")
    private JsonMapper gson;

    @SuppressWarnings("all")
    private FieldReader typeToken;

    @SuppressWarnings("all")
    private FieldWriter delegateFactory;

    @SuppressWarnings("all")
    public CodeTypeAdapter(JsonMapper jsonMapper, FieldReader typeToken, FieldWriter delegateFactory) {
        this.gson = jsonMapper;
        this.typeToken = typeToken;
        this.delegateFactory = delegateFactory;

    }

    @SuppressWarnings("all")
    @Override
    public final Object read(JsonReader in) throws IOException {
        // The NULL token is consumed before returning so the reader is left after the value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Code.Entry.readFrom receives the mapper and field reader supplied to the constructor and
        // reads the fields itself.
        final SessionManager.Code.Entry bean = new SessionManager.Code.Entry();
        bean.readFrom(gson, in, typeToken);
        return bean;
    }

    @SuppressWarnings("all")
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {

        // A null entry is written as JSON null, and read maps that back to null.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Any value that is not a Code.Entry causes a ClassCastException.
        SessionManager.Code.Entry bean = (SessionManager.Code.Entry) value;
        bean.writeTo(gson, out, delegateFactory);
    }
}
