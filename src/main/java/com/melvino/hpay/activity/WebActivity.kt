/*
 * Shows a web page in a ProgressWebView, taking the title and address from the launching intent's
 * "title" and "url" extras. initWeb runs before loadUrl so the settings and the custom
 * WebViewClient apply to the first load. The top-bar back button walks the web history and closes
 * the activity only when there is none, while the close icon always closes it. The inner client
 * keeps http and https links in the view, hands other schemes to the system, cancels on SSL errors
 * and re-enables images once a page finishes.
 */
package com.melvino.hpay.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melvino.hpay.R
import com.melvino.hpay.app.BaseActivity
import com.melvino.hpay.utils.ProgressWebView
import com.lidroid.xutils.util.LogUtils

class WebActivity : BaseActivity() {

    override fun initLayout(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        initWeb()

        try {
            // Failures while reading the extras or starting the load are printed, and the rest of
            // init still runs.
            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("url")

            findViewById<TextView>(R.id.top_title).text = title
            findViewById<ProgressWebView>(R.id.web).loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.top_left).text = "返回"

        findViewById<LinearLayout>(R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<ProgressWebView>(R.id.web).canGoBack()) {
                    findViewById<ProgressWebView>(R.id.web).goBack()
                } else {
                    finish()
                }
            }
        })

        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        val settings = findViewById<ProgressWebView>(R.id.web).settings
        // clearCache(false) drops only the in-memory resource cache and keeps the files on disk.
        findViewById<ProgressWebView>(R.id.web).clearCache(false)
        try {

            settings.databaseEnabled = true
            // App cache and database share one directory under the app's cache dir.
            settings.setAppCachePath(applicationContext.cacheDir.absolutePath + "/webcache")
            settings.databasePath = applicationContext.cacheDir.absolutePath + "/webcache"
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            // Network images stay blocked until onPageFinished lifts the block, so text can render
            // first.
            settings.blockNetworkImage = true

            //支持HTTP与HTTPS

            findViewById<ProgressWebView>(R.id.web).webViewClient = BasicWebViewClientEx()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * System back closes the activity directly, without stepping through web history as the
     * top-bar back button does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }
    private inner class BasicWebViewClientEx : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // Non-web schemes such as tel: or mailto: go to whatever app handles ACTION_VIEW. If
            // no app does, the exception is printed and the link is still consumed.
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            // Web links load in this same view; returning true keeps the WebView from loading them
            // a second time itself.
            view.loadUrl(url)

            return true
        }


        /**
         * Any certificate error cancels the load rather than going on with it.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }

        /**
         * Runs after each page load and lifts the image block set in initWeb, then logs the page
         * title.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val settings = view!!.settings
            settings.blockNetworkImage = false

            try {
                LogUtils.d(view.title)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
