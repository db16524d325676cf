/*
 * Converts SessionManager.SessionResponse values to and from a stream by handing the work to the
 * response's own readFrom and writeTo, passing along the gson, typeToken and typeFactory given at
 * construction. Null is dealt with on both paths before any SessionResponse is created or cast.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.ah;
import com.jalvolia.zoom.sdk.libs.av;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cd;
import com.jalvolia.zoom.sdk.libs.ck;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cr;
import com.jalvolia.zoom.sdk.libs.cv;

import java.io.IOException;

public final class CodeTypeAdapter2 extends av implements cv {
    private ah gson;
    private co typeToken;
    private cr typeFactory;

    public CodeTypeAdapter2(ah gson, co typeToken, cr typeFactory) {
        this.gson = gson;
        this.typeToken = typeToken;
        this.typeFactory = typeFactory;
    }

    @Override
    public final Object ˋ(cc reader) throws IOException {
        if (reader.ᐝ() == cd.NULL) {
            reader.ˊॱ();
            return null;
        }

        // A fresh response is built for each read, so state parsed in one call never carries into
        // the next.
        SessionManager.SessionResponse code = new SessionManager.SessionResponse();
        code.readFrom(gson, reader, typeToken);
        return code;
    }

    @Override
    public final void ॱ(ck writer, Object value) throws IOException {
        if (value == null) {
            writer.ʻ();
            return;
        }

        // A value that is not a SessionResponse throws ClassCastException here.
        SessionManager.SessionResponse code = (SessionManager.SessionResponse)value;
        code.writeTo(gson, writer, typeFactory);
    }
}
