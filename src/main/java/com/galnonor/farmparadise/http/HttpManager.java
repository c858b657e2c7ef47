package com.galnonor.farmparadise.http;

import android.text.TextUtils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One-time HTTP setup. The API base URL is the system property farmparadise.server, else the
 * string resource server_base_url. Requests to the API carry the saved login token in the
 * "token" header.
 */
public class HttpManager {
    private static volatile HttpManager instance;
    private static String apiBase;

    private HttpManager() {
        String base = System.getProperty("farmparadise.server");
        if (TextUtils.isEmpty(base)) {
            base = MyApplication.getInstance().getString(R.string.server_base_url);
        }
        apiBase = base.endsWith("/") ? base : base + "/";
        final HttpUrl api = HttpUrl.get(apiBase);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = LoginUserManager.getInstance().getToken();
                        if (!TextUtils.isEmpty(token) && request.url().host().equals(api.host())
                                && request.url().port() == api.port()) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        HttpUtils.init(client, apiBase);
    }

    /**
     * Base of WeChat's sign-in web API: the system property farmparadise.wxapi, else the API server
     * (the server replacement answers WeChat's paths too).
     */
    public static String wxApi() {
        instance();
        return System.getProperty("farmparadise.wxapi", apiBase);
    }

    public static HttpManager instance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }
}
