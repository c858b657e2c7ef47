/*
 * Builds and sends POST requests through one shared OkHttp client, turning the collected
 * parameters into a JSON, form or multipart body. Each with() call makes a fresh builder whose
 * fluent setters fill in path, mode and params. buildRequest resolves the URL and attaches the
 * context as the tag. execute() then blocks for the raw body, while enqueue() parses it with Gson
 * and posts the outcome to the main thread. init must run before any relative url() request is
 * built, and cancelTag matches calls by that same tag.
 */
package com.valrorex.lawyer.baselibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valrorex.lawyer.moudlelibrary.http.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request builder over OkHttp: with(ctx) [url|urlForAll] [doPost|post|doJsonPost+setJson]
 * [addParam(s)] then enqueue(callback) or postSync().execute(). Requests are POSTs; params go as
 * a form, or multipart when a value is a File or a list of Files. The context is the request tag.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * init replaces this client, so the default only serves requests built before init.
     */
    private static OkHttpClient client = new OkHttpClient();
    private static HttpUrl baseUrl;

    private final Object tag;
    private String path;
    private String absoluteUrl;
    private boolean json;
    private String jsonBody;
    /**
     * The map is insertion-ordered, so form fields and parts go out in the order they were added.
     * Adding a key again replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    private HttpUtils(Context context) {
        tag = context;
    }

    /**
     * Set once by the app: the client (with its interceptors) and the base URL that url(path) is
     * resolved against.
     */
    public static void init(OkHttpClient okHttpClient, String apiBaseUrl) {
        client = okHttpClient;
        // HttpUrl.get throws IllegalArgumentException for text that is not an http or https URL.
        baseUrl = HttpUrl.get(apiBaseUrl);
    }

    public static HttpUtils with(Context context) {
        return new HttpUtils(context);
    }

    public HttpUtils url(String path) {
        this.path = path;
        return this;
    }

    /**
     * When set, this takes precedence over url(path), and baseUrl is ignored.
     */
    public HttpUtils urlForAll(String url) {
        this.absoluteUrl = url;
        return this;
    }

    public HttpUtils doPost() {
        json = false;
        return this;
    }

    public HttpUtils post() {
        return doPost();
    }

    /**
     * This only sets form mode, like doPost; the call blocks only when execute() is used.
     */
    public HttpUtils postSync() {
        return doPost();
    }

    /**
     * The body is jsonBody when set, otherwise the params serialized by Gson. Calling doPost
     * afterwards switches back to a form.
     */
    public HttpUtils doJsonPost() {
        json = true;
        return this;
    }

    public HttpUtils setJson(String json) {
        this.jsonBody = json;
        return this;
    }

    public HttpUtils addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HttpUtils addParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    private Request buildRequest() {
        HttpUrl url;
        if (absoluteUrl != null) {
            url = HttpUrl.get(absoluteUrl);
        } else {
            if (baseUrl == null) {
                throw new IllegalStateException("API base URL not set (HttpManager.instance())");
            }
            // Resolution follows URL rules: with base path "/api/", "user/info" becomes
            // "/api/user/info", while "/user/info" drops "/api/". With a base path of "/api" and
            // no trailing slash, "api" is dropped too.
            url = baseUrl.resolve(path == null ? "" : path);
            if (url == null) {
                throw new IllegalArgumentException("bad path: " + path);
            }
        }
        // The tag lets cancelTag find this call later. Every request is a POST, even with no
        // params, in which case the body is an empty form.
        return new Request.Builder().url(url).tag(tag).post(body()).build();
    }

    private RequestBody body() {
        if (json) {
            return RequestBody.create(JSON, jsonBody != null ? jsonBody : GSON.toJson(params));
        }
        boolean multipart = false;
        for (Object v : params.values()) {
            // One File value, or one collection holding at least one File, makes the whole body
            // multipart.
            multipart |= v instanceof File || (v instanceof Collection && hasFile((Collection<?>) v));
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Null values are skipped and other values go through String.valueOf, so a
                    // list without files becomes text such as "[a, b]".
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // A collection with files becomes one part per item under the same key, with nulls
            // skipped. A collection without files stays a single text part.
            if (v instanceof Collection && hasFile((Collection<?>) v)) {
                for (Object item : (Collection<?>) v) {
                    addPart(mb, e.getKey(), item);
                }
            } else {
                addPart(mb, e.getKey(), v);
            }
        }
        return mb.build();
    }

    private static boolean hasFile(Collection<?> c) {
        for (Object o : c) {
            if (o instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static void addPart(MultipartBody.Builder mb, String key, Object v) {
        if (v instanceof File) {
            File f = (File) v;
            // The content type is guessed from the extension, so "a.jpg" gives image/jpeg; an
            // unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(f.getName());
            mb.addFormDataPart(key, f.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
        } else if (v != null) {
            mb.addFormDataPart(key, String.valueOf(v));
        }
    }

    /**
     * Blocking request; returns the response body, or "" when the request fails.
     */
    public String execute() {
        // The call runs on the calling thread, which Android forbids for network on the main
        // thread. try-with-resources closes the response after body.string().
        try (Response response = client.newCall(buildRequest()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body gives "", the same result as an IOException.
            return response.isSuccessful() && body != null ? body.string() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Asynchronous request; the body is parsed with Gson into the callback's type argument and
     * the result is delivered on the main thread (nothing is delivered once the call is
     * cancelled).
     */
    public <T> void enqueue(final HttpCallback<T> callback) {
        final Call call;
        try {
            // buildRequest throws for a missing base URL or a bad path. That error goes to onError
            // on the main thread instead of reaching the caller.
            call = client.newCall(buildRequest());
        } catch (RuntimeException e) {
            deliverError(null, callback, e);
            return;
        }
        // The type is resolved once, before sending, from the callback's generic superclass.
        final Type type = resultType(callback);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(c, callback, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status is turned into an exception, so it takes the same error
                        // path as a parse failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = GSON.fromJson(body.string(), type);
                    // Gson returns null for an empty body, and that is reported as an error
                    // instead of being passed to onSuccess.
                    if (result == null) {
                        throw new IOException("empty response");
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked on the main thread at delivery time, so a
                            // call cancelled after its response arrived still gets no callback.
                            if (!c.isCanceled()) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(c, callback, e);
                } finally {
                    // The response is closed on every path, after body.string() has read it.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Call call, final HttpCallback<?> callback, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A null call means the request was never built, so there is no cancellation to
                // check and the error is always delivered.
                if (call == null || !call.isCanceled()) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * First type argument found walking up from the callback's class, e.g. Foo for
     * new CommonHttpCallback&lt;Foo&gt;(){}.
     */
    private static Type resultType(Object callback) {
        // Only generic superclasses are read, not implemented interfaces: class A extends B<Foo>
        // yields Foo. A TypeVariable argument, as in a class that is still generic, is skipped and
        // the walk moves one level up.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        // This is the fallback when no concrete argument is found; Gson then produces maps, lists,
        // strings and doubles.
        return Object.class;
    }

    /**
     * Cancels the queued and running requests made with this tag (the context given to with()).
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are checked, since a call may still be waiting in the
        // dispatcher or already in flight. equals on the tag matches the exact context given to
        // with().
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
