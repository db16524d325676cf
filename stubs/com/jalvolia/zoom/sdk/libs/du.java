// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The HTTP client (as OkHttpClient), over the served one.
package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class du {
    final OkHttpClient client;

    private du(OkHttpClient client) {
        this.client = client;
    }

    // newCall
    public final A ˋ(dq request) {
        return new A(client.newCall(request.request));
    }

    // The client's dispatcher.
    public final D ͺ() {
        return new D(client);
    }

    public static final class A {
        private final Call call;

        A(Call call) {
            this.call = call;
        }

        // enqueue
        public final void ˏ(final cz callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.ˋ();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    // The whole body is read into text and the response is closed before the
                    // callback runs, so the callback gets only that text and the code. OkHttp's
                    // onResponse instead hands over the open response for the callback to read and
                    // close.
                    String text = body != null ? body.string() : null;
                    response.close();
                    callback.ˋ(new dz(response.code(), text != null ? new dy(text) : null));
                }
            });
        }
    }

    public static final class D {
        private final OkHttpClient client;

        D(OkHttpClient client) {
            this.client = client;
        }

        // cancelAll
        public final void ˎ() {
            client.dispatcher().cancelAll();
        }
    }

    public static final class B {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public B() {
        }

        // sslSocketFactory
        public final B ˊ(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(socketFactory, trustManager);
            return this;
        }

        // build
        public final du ˎ() {
            return new du(builder.build());
        }
    }
}
