/*
 * Sends a Volley request and splits the outcome into two callbacks. Volley calls
 * parseNetworkResponse on a worker thread to turn the raw bytes into text, then hands that text to
 * deliverResponse for the Response.Listener. Any VolleyError goes to CodeErrorListener instead,
 * which maps it with errorCode to one int for the IntCallback.
 */
package com.pribelio.usereasyhin.utils;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request whose answer is the body as text (UTF-8 unless the response names a charset).
 * A failure reaches the IntCallback as one of the codes ErrorMessages knows: 1000 no connection,
 * 1001 other network failure, 1002 timeout, 1003 server error, 1004 anything else.
 */
public class JsonRequest extends Request<String> {

    public interface IntCallback {
        void onError(int errorCode);
    }

    public static final int ERROR_NO_CONNECTION = 1000;
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_TIMEOUT = 1002;
    public static final int ERROR_SERVER = 1003;
    public static final int ERROR_OTHER = 1004;

    private final Response.Listener<String> listener;

    public JsonRequest(int method, String url, Response.Listener<String> listener, final IntCallback errorCallback) {
        // The error callback is wrapped here so Volley only ever sees a standard ErrorListener; a
        // null callback is allowed and makes errors go nowhere.
        super(method, url, new CodeErrorListener(errorCallback));
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // parseCharset takes the charset from the Content-Type header and falls back to
            // "UTF-8" when the header names none; if the named charset is unknown, the catch below
            // decodes with the platform default.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // parseCacheHeaders builds the cache entry from the response headers, so Volley's cache
        // keeps the body under the server's caching rules.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener a successful body is simply dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The order of the tests matters: in Volley NoConnectionError is a subclass of NetworkError,
     * so testing NetworkError first would report a lost connection as 1001. Errors of any other
     * kind, such as ParseError or AuthFailureError, end at 1004.
     */
    static int errorCode(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return ERROR_NO_CONNECTION;
        } else if (error instanceof NetworkError) {
            return ERROR_NETWORK;
        } else if (error instanceof TimeoutError) {
            return ERROR_TIMEOUT;
        } else if (error instanceof ServerError) {
            return ERROR_SERVER;
        }
        return ERROR_OTHER;
    }

    private static final class CodeErrorListener implements Response.ErrorListener {
        private final IntCallback callback;

        CodeErrorListener(IntCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null) {
                callback.onError(errorCode(error));
            }
        }
    }
}
