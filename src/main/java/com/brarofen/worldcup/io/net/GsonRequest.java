/*
 * Volley request that turns the response body into a Gson-mapped type and passes it to a listener.
 * Callers may chain query parameters, which getUrl appends each time Volley asks for the URL.
 * Parsing happens in parseNetworkResponse on a Volley worker thread, and deliverResponse then
 * hands the parsed object to the listener.
 */
package com.brarofen.worldcup.io.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class GsonRequest<T> extends Request<T> {

    private final Gson gson;
    /**
     * Full generic type, often from a TypeToken, so parameterised results such as
     * SyncResponse<Drama, Episode> keep their type arguments.
     */
    private final Type type;
    private final Listener<T> listener;

    private List<BasicNameValuePair> queryParams;

    public GsonRequest(int method, String url, Type type, Listener<T> listener,
                       ErrorListener errorListener, Gson gson) {
        super(method, url, errorListener);
        this.type = type;
        this.listener = listener;
        this.gson = gson;
    }

    /**
     * The list is created on first use, so a request with no parameters keeps its URL unchanged; a
     * repeated name adds a second pair, and returning this allows chaining.
     */
    public GsonRequest addQueryParameter(String name, String value) {
        if (queryParams == null) {
            queryParams = new ArrayList<BasicNameValuePair>();
        }

        queryParams.add(new BasicNameValuePair(name, value));
        return this;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();

        if (queryParams != null) {
            StringBuilder sb = new StringBuilder(url);
            String query = URLEncodedUtils.format(queryParams, "UTF-8");
            // A '?' is always added, so the base URL must not already contain a query; e.g. page=2
            // and maxResults=50 give base?page=2&maxResults=50.
            sb.append("?").append(query);
            url = sb.toString();
        }

        return url;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes with the charset named in the Content-Type header; an unsupported charset
            // and malformed JSON both become a ParseError for the error listener.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(gson.<T>fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
