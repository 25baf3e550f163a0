/*
 * Shows the page given by the "url" extra in a full-screen WebView under an empty title bar.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;

/**
 * 网页：标题栏和打开 url 的 WebView
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolBar((TitleBar) findViewById(R.id.title), "", "");
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is enabled so that pages relying on scripts still work.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
