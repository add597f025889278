/*
 * Shows a hotel's panorama tour in a WebView. onCreate sets the title from the HotelName extra,
 * enables JavaScript and DOM storage, and keeps navigation inside the view. It also drives the
 * progress bar from load progress, then loads the MediaUrl extra. onDestroy destroys the web view.
 */
package com.b2b.mengtu.vr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.widget.WebViewProgressBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a VR panorama tour page (extra "MediaUrl"), titled with the extra "HotelName".
 */
@ContentView(R.layout.activity_vr)
public class VrActivity extends BaseActivity {
    @ViewInject(R.id.wv_vr)
    private WebView mWebView;
    @ViewInject(R.id.pb_vr)
    private WebViewProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopTitle(getIntent().getStringExtra("HotelName"));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden at 100 and shown again whenever a later load reports lower progress.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("MediaUrl"));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen closes.
        mWebView.destroy();
        super.onDestroy();
    }
}
