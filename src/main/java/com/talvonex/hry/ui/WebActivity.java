/*
 * Shows one web page in a WebView, with a back button that closes the screen.
 */
package com.talvonex.hry.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * Shows the page of the "url" extra.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        WebView web = (WebView) findViewById(R.id.web);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        web.setWebViewClient(new WebViewClient());
        // The "url" extra comes from whoever started the screen and is loaded as given.
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
