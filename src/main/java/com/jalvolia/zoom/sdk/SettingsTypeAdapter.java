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
 * Reads and writes Payload values as JSON.
 */
public final class SettingsTypeAdapter extends TypeAdapter implements BeanAdapter {
    @SuppressWarnings("all")
    private JsonMapper gson;

    @SuppressWarnings("all")
    private FieldReader typeToken;

    @SuppressWarnings("all")
    private FieldWriter delegateFactory;

    @SuppressWarnings("all")
    public SettingsTypeAdapter(JsonMapper jsonMapper, FieldReader typeToken, FieldWriter delegateFactory) {
        this.gson = jsonMapper;
        this.typeToken = typeToken;
        this.delegateFactory = delegateFactory;

    }

    @SuppressWarnings("all")
    @Override
    public final Object read(JsonReader in) throws IOException {
        // The null token must be consumed so the reader advances past it before null is returned.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Payload.readFields receives the mapper and field reader supplied at construction and
        // reads the fields itself.
        final Payload bean = new Payload();
        bean.readFields(gson, in, typeToken);
        return bean;
    }

    @SuppressWarnings("all")
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {

        // A null Payload becomes a JSON null, which read turns back into null.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Passing anything other than a Payload throws ClassCastException.
        Payload bean = (Payload) value;
        bean.writeFields(gson, out, delegateFactory);
    }
}
