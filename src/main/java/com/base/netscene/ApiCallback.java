package com.base.netscene;

public interface ApiCallback<T> {

    void onSuccess(T result);

    /**
     * statusCode is the HTTP status (the gift server's error codes 600-614 arrive here).
     */
    void onFailure(int statusCode, Throwable error, String content);
}
