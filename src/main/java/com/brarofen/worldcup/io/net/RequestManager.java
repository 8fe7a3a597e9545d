/*
 * Builds the calls to the calendar service, each as a GsonRequest that maps the JSON reply into a
 * bean or response class. The asynchronous calls share one Volley queue and one Gson instance and
 * carry a caller-supplied tag, so cancelAll can drop them as a group. The sync call performs its
 * request on the calling thread and invokes its listener there.
 */
package com.brarofen.worldcup.io.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brarofen.base.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.bean.Drama;
import com.brarofen.worldcup.bean.Episode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class RequestManager {

    /**
     * The host can be overridden through a JVM system property; each endpoint path below is joined
     * to URI_DOMAIN with a slash.
     */
    private static final String URI_HOST = System.getProperty("worldcup.api.base", "http://calendar-api.example/");
    private static final String URI_PATH = "api/v2";
    private static final String URI_DOMAIN = URI_HOST + URI_PATH;

    /**
     * Templates containing %s take an id through String.format; e.g. URI_DRAMA with id d1 gives
     * worldcup/drama/d1.
     */
    private static final String URI_SYNC = "worldcup/calendar/sync/%s";
    private static final String URI_DRAMA = "worldcup/drama/%s";
    private static final String URI_CALENDAR_LIST = "worldcup/calendar/list";
    private static final String URI_SEARCH = "worldcup/search";
    private static final String URI_SUPPORT_LIST = "worldcup/team/list";
    private static final String URI_SUPPORT = "worldcup/team/support/%s";

    /**
     * Page size, sent as maxResults by the list and search calls.
     */
    private static final int MAX_RESULT = 50;

    /**
     * Created when the class initialises, so GlobalConfig.getAppContext() must already return a
     * context the first time RequestManager is used.
     */
    private static final RequestQueue REQUEST_QUEUE = Volley.newRequestQueue(GlobalConfig.getAppContext());
    private static final Gson GSON = new Gson();

    private RequestManager() {
    }

    /**
     * Reaches only requests added to REQUEST_QUEUE, so a sync call cannot be cancelled this way.
     */
    public static void cancelAll(Object tag) {
        REQUEST_QUEUE.cancelAll(tag);
    }

    // Runs the request synchronously on the calling thread instead of queueing it.
    public static void sync(Calendar calendar,
                            Listener<SyncResponse<Drama, Episode>> listener,
                            ErrorListener errorListener) {
        // The query is written straight into the URL rather than through addQueryParameter; e.g.
        // id c1, version 3 and updateTime 1000 give
        // .../worldcup/calendar/sync/c1?version=3&updateTime=1000. %d throws unless version and
        // update time are integral.
        String uri = String.format(URI_DOMAIN + "/" + URI_SYNC + "?version=%d&updateTime=%d",
                calendar.getCalendarId(), calendar.getVersion(), calendar.getUpdateTime());
        // The anonymous TypeToken subclass keeps Drama and Episode as type arguments, which
        // erasure would otherwise lose.
        Type type = new TypeToken<SyncResponse<Drama, Episode>>(){}.getType();
        GsonRequest<SyncResponse<Drama, Episode>> request = new GsonRequest<SyncResponse<Drama, Episode>>(
                Request.Method.GET, uri, type, listener,
                errorListener, GSON);
        // A separate BasicNetwork over HttpURLConnection skips the shared queue, so the request's
        // own parse and delivery methods never run and no cache is used.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        try {
            // Blocks until the server answers, so on Android this must run off the main thread;
            // failures such as timeouts or error status codes arrive as VolleyError.
            NetworkResponse response = network.performRequest(request);
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            SyncResponse<Drama, Episode> syncResponse = new Gson().fromJson(json, type);
            listener.onResponse(syncResponse);
        } catch (VolleyError volleyError) {
            errorListener.onErrorResponse(volleyError);
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON errors are wrapped in VolleyError, so the error listener always
            // receives one error type.
            errorListener.onErrorResponse(new VolleyError(e));
        } catch (JsonSyntaxException e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public static void fetchCalendarList(int page,
                                         Listener<CalendarListResponse> listener,
                                         ErrorListener errorListener,
                                         Object tag) {
        Type type = new TypeToken<CalendarListResponse>(){}.getType();
        GsonRequest<CalendarListResponse> request = new GsonRequest<CalendarListResponse>(Request.Method.GET,
                URI_DOMAIN + "/" + URI_CALENDAR_LIST, type, listener,
                errorListener, GSON);
        // Whatever page number is passed is sent unchanged, alongside the fixed page size.
        request.addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("maxResults", String.valueOf(MAX_RESULT));
        // The tag lets cancelAll(tag) remove the request before its listener fires; the other
        // queued calls are tagged the same way.
        request.setTag(tag);

        // Returns at once; Volley later calls the listener or the error listener, by default on
        // the main thread.
        REQUEST_QUEUE.add(request);
    }

    public static void searchCalendar(String query,
                                      int page,
                                      Listener<CalendarListResponse> listener,
                                      ErrorListener errorListener,
                                      Object tag) {
        Type type = new TypeToken<CalendarListResponse>(){}.getType();
        GsonRequest<CalendarListResponse> request = new GsonRequest<CalendarListResponse>(Request.Method.GET,
                URI_DOMAIN + "/" + URI_SEARCH, type, listener,
                errorListener, GSON);
        // The search text goes in word and is form-encoded by getUrl, e.g. world cup becomes
        // word=world+cup.
        request.addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("maxResults", String.valueOf(MAX_RESULT))
                .addQueryParameter("word", query);
        request.setTag(tag);

        REQUEST_QUEUE.add(request);
    }

    public static void fetchDrama(String dramaId,
                                  Listener<Drama> listener,
                                  ErrorListener errorListener,
                                  Object tag) {
        // dramaId fills the path segment as given, because String.format does no URL encoding.
        String uri = String.format(URI_DOMAIN + "/" + URI_DRAMA, dramaId);
        Type type = new TypeToken<Drama>(){}.getType();
        GsonRequest<Drama> request = new GsonRequest<Drama>(Request.Method.GET, uri, type,
                listener, errorListener, GSON);
        request.setTag(tag);

        REQUEST_QUEUE.add(request);
    }

    public static void fetchSupportList(Listener<WCSupportResponse[]> listener,
                                        ErrorListener errorListener,
                                        Object tag) {
        // The reply is parsed as a bare JSON array of WCSupportResponse.
        Type type = new TypeToken<WCSupportResponse[]>(){}.getType();
        GsonRequest<WCSupportResponse[]> request = new GsonRequest<WCSupportResponse[]>(Request.Method.GET,
                URI_DOMAIN + "/" + URI_SUPPORT_LIST,
                type, listener, errorListener, GSON);
        request.setTag(tag);

        REQUEST_QUEUE.add(request);
    }

    public static void support(String teamId,
                               Listener<SupportResponse> listener,
                               ErrorListener errorListener,
                               Object tag) {
        String uri = String.format(URI_DOMAIN + "/" + URI_SUPPORT, teamId);
        Type type = new TypeToken<SupportResponse>(){}.getType();
        // POST with no parameters or body; the team is identified only by the path segment.
        GsonRequest<SupportResponse> request = new GsonRequest<SupportResponse>(Request.Method.POST,
                uri, type, listener, errorListener, GSON);
        request.setTag(tag);

        REQUEST_QUEUE.add(request);
    }

}
