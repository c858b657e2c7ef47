/*
 * Displays the page named by the "url" Intent extra in a WebView, under a title taken from the
 * "title" extra. A loading dialog is shown before loading starts and is dismissed when a page
 * finishes or a load error is reported. Back steps through the WebView history before it leaves.
 * The lifecycle methods pause, resume and finally destroy the WebView, and each first checks
 * whether it is already null.
 */
package com.galnonor.farmparadise.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.view.LoadProgressDialog;

public class WebActivity extends AppCompatActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        TitleLayout titleLayout = findViewById(R.id.title_bar);
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        // Local and final so that the WebViewClient callbacks below can dismiss it.
        final LoadProgressDialog mProgressDialog = new LoadProgressDialog(this, "加载中");
        mProgressDialog.show();
        webView = findViewById(R.id.web);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // 开启 DOM storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        // 支持缩放，默认为true
        webSettings.setSupportZoom(true);
        // 内容排成单列以适应webview的宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // 设置缓存：优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressDialog.dismiss();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads each requested link in this same WebView.
                view.loadUrl(request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // onReceivedError also reports failed subresources, so the dialog can close before
                // the main page has finished.
                mProgressDialog.dismiss();
            }
        };
        webView.setWebViewClient(webViewClient);
        String url=getIntent().getStringExtra("url");
        Log.e("test","url-->"+url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // While history exists, back goes to the previous page; only on the first page does it
        // close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null == webView){
            return;
        }
        // resumeTimers acts on every WebView in the process and undoes the pauseTimers call from
        // onPause.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null == webView){
            return;
        }
        // 暂停 JS 定时器
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are removed before destroy, and the field is nulled so that the null guards in
        // the other methods see it gone.
        if(null == webView){
            return;
        }
        // 停止加载当前页面
        webView.stopLoading();
        // 移除子视图
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
