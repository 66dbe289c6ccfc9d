/*
 * Each request offers two output forms: a JSON string or form RequestParams.
 */
package com.tellevio.main.net.request;

import com.loopj.android.http.RequestParams;

abstract public class BaseRequest {
    public abstract String toJson2();

    public abstract RequestParams toParams();
}
