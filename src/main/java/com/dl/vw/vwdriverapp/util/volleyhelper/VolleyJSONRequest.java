/*
 * A Volley request that sends a JSON string the caller builds and returns the raw response text.
 * The body goes out as UTF-8 under a JSON content type. The response is decoded with the charset
 * the server names, or UTF-8 otherwise, and the result goes to the listener together with cache
 * headers parsed from the response. Decoding cannot fail the request, so errors reach the error
 * listener only through Volley's own status handling.
 */
package com.dl.vw.vwdriverapp.util.volleyhelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request that sends an optional JSON body and hands the answer's body to the listener as a
 * String. headers, when given, replace Volley's default (none); callers may also override
 * getHeaders.
 */
public class VolleyJSONRequest extends Request<String> {

    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";

    private final String mJsonBody;
    private final Map<String, String> mHeaders;
    private final Response.Listener<String> mListener;

    public VolleyJSONRequest(int method, String url, String jsonBody, Map<String, String> headers,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Only the error listener goes to Volley; the success listener is kept here because
        // delivering the parsed string is this class's job.
        super(method, url, errorListener);
        mJsonBody = jsonBody;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Returned for every request, even one with no body, because it does not depend on
        // mJsonBody.
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends no bytes. Otherwise the string is encoded as UTF-8 to match the
        // charset in the content type; LoginActivity's payload goes out this way.
        return mJsonBody == null ? null : mJsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset reads the charset parameter of Content-Type, defaulting to UTF-8 when
            // none is given; for example, "text/plain; charset=ISO-8859-1" decodes as Latin-1.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Reached when the server names a charset the JVM does not know; the bytes are then
            // read as UTF-8 instead of failing the request.
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        // Cache headers are parsed from the response so Volley's cache can honour them.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley delivers on the main thread by default, so the listener may update views
        // directly.
        mListener.onResponse(response);
    }
}
