/*
 * Sends one HTTP request per execute call, as JsonRequest does, but adds no client headers and
 * always turns the body into request parameters via toParams, never JSON. PROMPT_POST selects a
 * POST and any other method string a GET. Both paths parse the reply text into the requested class
 * with Gson and report through the ApiCallback. A new client is built for each call, so nothing is
 * shared between requests.
 */
package com.base.netscene;

import android.content.Context;

import com.base.utils.FkLog;
import com.tellevio.main.net.request.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class PlainJsonRequest<T> {

    /**
     * Only the POST constant exists here. A caller passing JsonRequest.PROMPT_GET still reaches
     * the GET branch, simply because that value differs from this one.
     */
    public static final String PROMPT_POST = "method_post";

    private String url = null;
    private String method = null;
    private BaseRequest body = null;
    private Context context;

    public PlainJsonRequest(final Context context, final BaseRequest body, String uri, String method) {
        this.body = body;
        this.url = uri;
        this.method = method;
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void execute(final Class<T> t, final ApiCallback<T> callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        // This is 20000 ms, the same 20-second timeout JsonRequest uses.
        client.setTimeout(20000);

        if (PROMPT_POST.equals(method)) {
            RequestParams rq = null;
            if (body != null) {
                rq = body.toParams();
            }
            FkLog.debug("Post " + url + ", params: " + rq);

            // Unlike the GET handler, this handler is built without a charset argument, and post
            // is called without the context.
            client.post(url, rq, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    FkLog.debug("Post " + url + " failed: " + responseString);
                    callback.onFailure(statusCode, throwable, responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        FkLog.debug("Post " + url + " succeeded: " + responseString);
                        // A reply that is not valid JSON surfaces as onFailure with the reply's
                        // own status code, for example 200; Gson returns null for an empty body,
                        // which onSuccess then receives.
                        T serverView = new Gson().fromJson(responseString, t);
                        callback.onSuccess(serverView);
                    } catch (JsonSyntaxException e) {
                        FkLog.warn(e.getMessage());
                        callback.onFailure(statusCode, e, responseString);
                    }
                }
            });
        } else {
            RequestParams rq = null;
            if (body != null) {
                // On the GET path the same toParams conversion supplies the query parameters, so
                // both branches encode the body identically.
                rq = body.toParams();
            }
            FkLog.debug("Get " + url + ", params: " + rq);
            client.get(url, rq, new TextHttpResponseHandler("utf-8") {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        FkLog.debug("Get " + url + " succeeded: " + responseString);
                        T serverView = new Gson().fromJson(responseString, t);
                        callback.onSuccess(serverView);
                    } catch (JsonSyntaxException e) {
                        FkLog.warn(e.getMessage());
                        callback.onFailure(statusCode, e, responseString);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    FkLog.debug("Get " + url + " failed: " + responseString);
                    callback.onFailure(statusCode, throwable, responseString);
                }
            });
        }
    }
}
