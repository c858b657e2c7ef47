package com.valrorex.lawyer.moudlelibrary.http;

/**
 * Result of an HttpUtils request, delivered on the main thread. The response body is parsed into
 * the first type argument of the (anonymous) subclass.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    public void onError(Exception e) {
    }
}
