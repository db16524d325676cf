/*
 * Converts SessionManager.SessionResponse.ResponseStatus objects through the in and out arguments,
 * leaving the field work to the bean. When in.ᐝ() reports cd.NULL it returns null, and a null
 * value goes to out.ʻ(). The constructor stores three collaborators. ˋ passes gson and typeToken
 * to readFrom, and ॱ passes gson and delegateFactory to writeTo, so each direction uses only two
 * of them.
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
 * Reads and writes Code.Entry values as JSON.
 */
public final class CodeTypeAdapter extends av implements cv {
    @SuppressWarnings("all")
    private ah gson;

    @SuppressWarnings("all")
    private co typeToken;

    @SuppressWarnings("all")
    private cr delegateFactory;

    @SuppressWarnings("all")
    public CodeTypeAdapter(ah jsonMapper, co typeToken, cr delegateFactory) {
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

        // Each call builds and fills a new ResponseStatus, so separate reads never share an
        // instance.
        final SessionManager.SessionResponse.ResponseStatus bean = new SessionManager.SessionResponse.ResponseStatus();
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

        // Any non-null value that is not a ResponseStatus makes this cast throw
        // ClassCastException.
        SessionManager.SessionResponse.ResponseStatus bean = (SessionManager.SessionResponse.ResponseStatus) value;
        bean.writeTo(gson, out, delegateFactory);
    }
}
