/*
 * Maps Payload objects to and from the in and out arguments, delegating all fields to the bean's
 * readFields and writeFields. A cd.NULL from in.ᐝ() yields null, and a null value goes to out.ʻ().
 * The read path passes gson and typeToken, and the write path passes gson and delegateFactory,
 * each kept from the constructor.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cv;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cr;
import com.jalvolia.zoom.sdk.libs.ah;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cd;
import com.jalvolia.zoom.sdk.libs.ck;
import com.jalvolia.zoom.sdk.libs.av;

import java.io.IOException;

/**
 * Reads and writes Payload values as JSON.
 */
public final class SettingsTypeAdapter extends av implements cv {
    @SuppressWarnings("all")
    private ah gson;

    @SuppressWarnings("all")
    private co typeToken;

    @SuppressWarnings("all")
    private cr delegateFactory;

    @SuppressWarnings("all")
    public SettingsTypeAdapter(ah jsonMapper, co typeToken, cr delegateFactory) {
        this.gson = jsonMapper;
        this.typeToken = typeToken;
        this.delegateFactory = delegateFactory;

    }

    @SuppressWarnings("all")
    @Override
    public final Object ˋ(cc in) throws IOException {
        if (in.ᐝ() == cd.NULL) {
            in.ˊॱ();
            return null;
        }

        // A new Payload per call keeps separate reads from sharing state.
        final Payload bean = new Payload();
        bean.readFields(gson, in, typeToken);
        return bean;
    }

    @SuppressWarnings("all")
    @Override
    public final void ॱ(ck out, Object value) throws IOException {

        if (value == null) {
            out.ʻ();
            return;
        }

        // The cast throws ClassCastException for a non-null value that is not a Payload.
        Payload bean = (Payload) value;
        bean.writeFields(gson, out, delegateFactory);
    }
}
