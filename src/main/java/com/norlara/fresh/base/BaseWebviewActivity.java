package com.norlara.fresh.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlara.fresh.R;
import com.norlara.fresh.utils.LogUtil;

/**
 * Shows the page of getUrl() in the WebView with id web_view. Subclasses may replace mClient in
 * initView; it is attached in initData, just before the page is loaded, so initData (and
 * onRefreshNet through it) reloads the page.
 */
public abstract class BaseWebviewActivity extends BaseErrorActivity {
    protected WebView mWebView;
    protected MySelfWebClient mClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected void initView() {
        super.initView();
        mClient = new MySelfWebClient();
    }

    @Override
    protected void initData() {
        // Looked up here, since a subclass may skip super.initView().
        if (mWebView == null) {
            mWebView = (WebView) findViewById(R.id.web_view);
        }
        if (mClient == null) {
            mClient = new MySelfWebClient();
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mClient);
        mWebView.loadUrl(getUrl());
    }

    protected class MySelfWebClient extends WebViewClient {
        public MySelfWebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e("网页加载失败=====>>" + errorCode + " " + description);
            // The error views exist only when super.initView() ran.
            if (layout_error != null) {
                onErrorNet();
            }
        }
    }

    protected abstract String getUrl();
}
