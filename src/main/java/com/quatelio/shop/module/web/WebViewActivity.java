/*
 * Shows a page in a WebView from the "url" and "title" extras. initView turns on JavaScript and
 * DOM storage and sets a plain WebViewClient, and initData then loads the url. Back steps through
 * the page's history before leaving the screen, and onDestroy destroys the view.
 */
package com.quatelio.shop.module.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.order.EmptyStatePresenter;
import app.order.PlaceholderView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;

import inject.InjectPresenter;

/**
 * A web page inside the app: extras "url" (the page) and "title" (the title bar's text). Links
 * open in the same view; back goes back in the page's history first.
 */
@Route(path = "/web/view")
public class WebViewActivity extends BaseBarActivity implements PlaceholderView {

    @InjectPresenter
    public EmptyStatePresenter presenter = new EmptyStatePresenter(this);

    private WebView webView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("title"));
        webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Loading in initData runs after initView has set the client and the settings.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, freeing its resources together with the
        // screen.
        webView.destroy();
        super.onDestroy();
    }
}
