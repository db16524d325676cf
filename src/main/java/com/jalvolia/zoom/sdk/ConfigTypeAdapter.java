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
 * Reads and writes SessionConfig values as JSON.
 */
public final class ConfigTypeAdapter extends TypeAdapter implements BeanAdapter {
    @SuppressWarnings("all")
    private JsonMapper gson;

    @SuppressWarnings("all")
    private FieldReader typeToken;

    @SuppressWarnings("all")
    private FieldWriter delegateFactory;

    @SuppressWarnings("all")
    public ConfigTypeAdapter(JsonMapper jsonMapper, FieldReader typeToken, FieldWriter delegateFactory) {
        this.gson = jsonMapper;
        this.typeToken = typeToken;
        this.delegateFactory = delegateFactory;

    }

    @SuppressWarnings("all")
    @Override
    public final Object read(JsonReader in) throws IOException {
        // A JSON null is consumed before returning, which leaves the reader positioned after the
        // value; returning without nextNull would leave the token in the stream.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Parsing of the fields is left to SessionConfig.readFrom, which receives the mapper and
        // the field reader given to the constructor.
        final SessionManager.SessionConfig bean = new SessionManager.SessionConfig();
        bean.readFrom(gson, in, typeToken);
        return bean;
    }

    @SuppressWarnings("all")
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {

        // A null value is written as a JSON null, so write and read round-trip null.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Any value that is not a SessionConfig fails here with a ClassCastException.
        SessionManager.SessionConfig bean = (SessionManager.SessionConfig) value;
        bean.writeTo(gson, out, delegateFactory);
    }
}
