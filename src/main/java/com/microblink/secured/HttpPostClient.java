/*
 * Sends one HTTPS request per instance and reads its reply. create only parses the URL, and the
 * connection is opened lazily on first use with the method and a TLS socket factory set. writeForm
 * or writeJson sets the content type, opens a buffered output stream and writes the encoded body.
 * getResponseCode closes that stream once before it reads the status, and readResponse reads the
 * body as UTF-8. Header and timeout settings act on the same connection, so they must come before
 * the body is written.
 */
package com.microblink.secured;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPostClient {

    @SuppressWarnings("SpellCheckingInspection")
    private static final String UTF_8 = "UTF-8";

    private final URL url;
    private final String method;


    /**
     * Created by the first getConnection call and reused by every later call, so all settings and
     * streams belong to one connection.
     */
    private HttpsURLConnection connection = null;

    /**
     * Buffered wrapper around the connection's output stream, created once by ensureOutputStream;
     * it stays null until a body is written.
     */
    private OutputStream outputStream = null;

    // Close output stream only once for a connection
    private boolean outputClosed = false;

    private HttpPostClient(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Turns on output and wraps the connection's stream in an 8192-byte buffer the first time;
     * later calls keep that stream, so repeated writes append to one body.
     */
    private void ensureOutputStream() throws HttpClientException {

        if (outputStream == null) {
            try {
                HttpsURLConnection connection = getConnection();

                connection.setDoOutput(true);
                outputStream = new BufferedOutputStream(getConnection().getOutputStream(), 8192);
            } catch (Exception e) {
                throw new HttpClientException(e);
            }
        }
    }

    /**
     * Returns the name unchanged when the platform supports that charset, otherwise falls back to
     * UTF-8.
     */
    private static String safeCharset(String name) {
        try {
            Charset.forName(name);
            return name;
        } catch (UnsupportedCharsetException uce) {
            return UTF_8;
        }
    }

    /**
     * No network work happens here; a malformed URL is wrapped in HttpClientException.
     */
    public static HttpPostClient create(String url) throws HttpClientException {
        try {
            return new HttpPostClient(new URL(url), "POST");
        } catch (Exception e) {
            throw new HttpClientException(e);
        }
    }

    public final void writeForm(Map<String, String> data) throws HttpClientException {
        setContentType("application/x-www-form-urlencoded", safeCharset(UTF_8));

        ensureOutputStream();
        if (outputStream == null) {
            throw new HttpClientException(new NullPointerException(
                    "outputStream == null")
            );
        }


        // Pairs are joined as key=value with & between them, and each part is URL-encoded as
        // UTF-8, so {a: "x y"} becomes a=x+y; order follows the map's iteration order.
        boolean first = true;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                if (!first) {
                    outputStream.write("&".getBytes(UTF_8));
                }

                outputStream.write(URLEncoder.encode(entry.getKey(), UTF_8)
                        .getBytes(UTF_8));
                outputStream.write("=".getBytes(UTF_8));
                outputStream.write(URLEncoder.encode(entry.getValue(), UTF_8)
                        .getBytes(UTF_8));
                first = false;
            } catch (Exception e) {
                throw new HttpClientException(e);
            }
        }
    }

    public final void setConnectTimeout2() throws HttpClientException {
        // Two seconds, given in milliseconds; it only affects connecting, so it must be set before
        // the connection is made.
        getConnection().setConnectTimeout(2000);
    }

    public final int getResponseCode() throws HttpClientException {

        // Closing the body stream finishes the request before the status is read, and the flag
        // stops repeated calls from closing it again.
        if (!outputClosed) {
            outputClosed = true;
            try {
                outputStream.close();
            } catch (Exception ignored) {
                throw new HttpClientException(ignored);
            }
        }

        try {
            return getConnection().getResponseCode();
        } catch (Exception ignored) {
            throw new HttpClientException(ignored);
        }
    }

    public final String readResponse() throws HttpClientException {
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(
                            getConnection().getInputStream(),
                            UTF_8
                    )
            );
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is trimmed and appended with no separator, so the lines " {" and "}"
                // become "{}".
                response.append(line.trim());
            }
        } catch (IOException e) {
            throw new HttpClientException(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                // Also closes the connection's input stream; close errors are ignored so they do
                // not replace the result.
                getConnection().getInputStream().close();
            } catch (IOException ignored) {
            }
        }

        return response.toString();
    }

    public final void writeJson(Map<String, String> data) throws HttpClientException {
        setContentType("application/json", UTF_8);
        getConnection().setRequestProperty("Accept", "application/json");

        // Every value goes in as a string, so "5" is sent as "5" and not as the number 5.
        JSONObject headerJsonObj = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                headerJsonObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            throw new HttpClientException(e);
        }

        ensureOutputStream();
        if (outputStream == null) {
            throw new HttpClientException(new NullPointerException(
                    "outputStream == null"));
        }

        try {
            // The whole object is serialised once and written as UTF-8 bytes in a single call.
            byte[] bytes = headerJsonObj.toString().getBytes(UTF_8);
            outputStream.write(bytes, 0, bytes.length);
        } catch (Exception e) {
            throw new HttpClientException(e);
        }
    }

    private void setContentType(String type, String charset) throws HttpClientException {
        // For example, this gives "application/json; charset=UTF-8".
        String charsetData = "; charset=" + charset;
        getConnection().setRequestProperty("Content-Type", type + charsetData);
    }

    private HttpsURLConnection getConnection() throws HttpClientException {
        if (connection == null) {
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod(method);

                // A TLS context initialised with nulls uses the platform's default key managers,
                // trust managers and random source.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, null);
                connection.setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                throw new HttpClientException(e);
            }
        }
        return connection;
    }

    /**
     * Wraps any failure from setup, I/O or JSON, so callers handle a single checked type.
     */
    public final static class HttpClientException extends Exception {
        public HttpClientException(Exception e) {
            super(e);
        }
    }
}
