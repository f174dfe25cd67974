/*
 * Sends a string body as UTF-8 JSON and turns the reply into a Boolean. Volley calls
 * parseNetworkResponse on a worker thread, which decodes the bytes with the charset from the
 * response headers and passes the result to deliverResponse, which hands it to the listener.
 */
package com.lorvetro.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A Volley request that sends a JSON body and reads the reply text as a boolean: "true" gives
 * true, anything else false.
 */
public class BooleanRequest extends Request<Boolean> {

    private final Response.Listener<Boolean> mListener;
    private final String mRequestBody;

    public BooleanRequest(int method, String url, String requestBody, Response.Listener<Boolean> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset named in the Content-Type header; the header parser uses
            // its own default when none is given.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data, Charset.forName("UTF-8"));
        }
        // The text is trimmed and compared without regard to case, so " TRUE\n" gives true while
        // "1" or an empty body gives false. Cache headers are taken from the response so Volley
        // can cache the reply.
        return Response.success("true".equalsIgnoreCase(text.trim()), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response) {
        // A null listener is allowed; the parsed value is then dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body makes Volley send no body.
        return mRequestBody == null ? null : mRequestBody.getBytes(Charset.forName("UTF-8"));
    }
}
