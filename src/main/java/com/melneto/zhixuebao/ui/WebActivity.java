/*
 * Loads the page from the url extra into a WebView and replaces the app-name title with the name
 * extra when one is given.
 */
package com.melneto.zhixuebao.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.base.BaseActivity;

/**
 * 网页：显示"url"指向的页面，标题为"name"
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        // 页面内的链接在本界面打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // A missing or empty name keeps the default title.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            setActionBarTitle(name);
        }
        String url = getIntent().getStringExtra("url");
        // Without a url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * No clickable views are registered, so there is nothing to handle.
     */
    @Override
    public void onClick(View v) {
    }
}
