/*
 * Turns SessionManager.SessionConfig objects into output and back, leaving every field to the
 * bean's readFrom and writeTo. Null is handled first: reading returns null when in.ᐝ() reports
 * cd.NULL, and writing hands a null value to out.ʻ(). Reading uses the stored gson and typeToken,
 * and writing uses gson and delegateFactory. All three are set by the constructor and never
 * reassigned here.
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
 * Reads and writes SessionConfig values as JSON.
 */
public final class ConfigTypeAdapter extends av implements cv {
    @SuppressWarnings("all")
    private ah gson;

    @SuppressWarnings("all")
    private co typeToken;

    @SuppressWarnings("all")
    private cr delegateFactory;

    @SuppressWarnings("all")
    public ConfigTypeAdapter(ah jsonMapper, co typeToken, cr delegateFactory) {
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

        // Each read returns a new SessionConfig, so callers may keep or change it without
        // affecting later reads.
        final SessionManager.SessionConfig bean = new SessionManager.SessionConfig();
        bean.readFrom(gson, in, typeToken);
        return bean;
    }

    @SuppressWarnings("all")
    @Override
    public final void ॱ(ck out, Object value) throws IOException {

        if (value == null) {
            out.ʻ();
            return;
        }

        // A non-null value of any other type makes this cast throw ClassCastException.
        SessionManager.SessionConfig bean = (SessionManager.SessionConfig) value;
        bean.writeTo(gson, out, delegateFactory);
    }
}
