/*
 * Fills the screen with a WebView built in code, with default settings, and loads the url extra;
 * with no extra the page stays blank.
 */
package com.miribex.control.kidgy.common.ui

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the "url" extra of a com.miribex.control.kidgy.ACTION_WEB_VIEW intent (the web-view push).
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
