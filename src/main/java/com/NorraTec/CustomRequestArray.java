/*
 * Sends a form-encoded POST and turns the reply body into a JSONArray for the listener given to
 * the constructor. Volley calls getParams to build the body, then parseNetworkResponse off the
 * main thread to decode the bytes, then deliverResponse with the parsed array. Any failure goes to
 * the error listener instead.
 */
package com.NorraTec;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST that sends its params as a form and parses the reply as a JSON array.
 */
public class CustomRequestArray extends Request<JSONArray> {
    private final Response.Listener<JSONArray> listener;
    private final Map<String, String> params;

    public CustomRequestArray(String url, Map<String, String> params,
                              Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; when none is named, Volley's parser
            // falls back to ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Attaching the parsed cache headers lets the queue cache the array under the server's
            // own rules.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A bad charset and a body that is not a JSON array both end as a ParseError, so the
            // listener only ever receives a parsed array.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }
}
