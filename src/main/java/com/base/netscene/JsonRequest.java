/*
 * Sends one HTTP request per execute call and turns the text reply into an object of a
 * caller-chosen class with Gson. The constructor only stores the context, body, URL and method.
 * execute builds a fresh client, and the method string picks the path: PROMPT_POST sends the body
 * as JSON, and any other value sends it as parameters on a GET. Both paths end in the ApiCallback,
 * either with the parsed object or with a status code, a throwable and the raw text.
 */
package com.base.netscene;

import android.content.Context;

import com.base.utils.FkLog;
import com.base.utils.PrefsManager;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.net.request.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class JsonRequest<T> {

    /**
     * execute compares against this with equals, so any other value, null included, selects the
     * GET branch.
     */
    public static final String PROMPT_POST = "method_post";
    public static final String PROMPT_GET = "method_get";

    private String url = null;
    private String method = null;
    private BaseRequest body = null;
    private Context context;

    public JsonRequest(final Context context, final BaseRequest body, String uri, String method) {
        this.body = body;
        this.url = uri;
        this.method = method;
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void execute(final Class<T> t, final ApiCallback<T> callback) {
        AsyncHttpClient client = new AsyncHttpClient();

        // The timeout is in milliseconds, so 20000 allows 20 seconds. It applies only to this
        // request, since each execute builds its own client.
        client.setTimeout(20000);

        // These two headers are attached only on this class's requests; PlainJsonRequest sends
        // none.
        client.addHeader("client_name", GiftConfig.configPrefix);
        client.addHeader("client_version", PrefsManager.getVersionName());

        if (PROMPT_POST.equals(method)) {
            // Stays null when there is no body, or when encoding fails and only the stack trace is
            // printed; in either case post receives null.
            StringEntity se = null;
            if (body != null) {
                try {
                    // toJson2 supplies the JSON text, and the entity is tagged application/json in
                    // UTF-8 to match the content type passed to post.
                    se = new StringEntity(body.toJson2(), "application/json", "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            FkLog.debug("Post " + url + ", params: " + se);

            client.post(context, url, se, "application/json", new TextHttpResponseHandler("utf-8") {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // Gson ignores fields missing from T and leaves absent ones at their
                        // defaults. Gson also returns null for an empty body, so onSuccess can
                        // receive null.
                        T serverView = new Gson().fromJson(responseString, t);
                        FkLog.debug("Post " + url + " succeeded: " + serverView);
                        callback.onSuccess(serverView);
                    } catch (JsonSyntaxException e) {
                        // A parse failure is reported with the status of the successful reply: a
                        // 200 carrying malformed text gives onFailure(200, e, text).
                        callback.onFailure(statusCode, e, responseString);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    FkLog.debug("Post " + url + " failed: " + responseString);
                    callback.onFailure(statusCode, throwable, responseString);
                }
            });
        } else {
            RequestParams rq = null;
            if (body != null) {
                // For GET the same BaseRequest is flattened into request parameters rather than
                // JSON, so one body type can feed either branch.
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
