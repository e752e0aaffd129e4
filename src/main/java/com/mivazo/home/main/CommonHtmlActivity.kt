/*
 * Shows either a remote page or an HTML fragment from the launch extras in a WebView under a
 * toolbar. init copies the title, HTML and URL extras into fields, then initView sets up the
 * toolbar and WebView and loads content: a URL starting with http is loaded, otherwise the HTML is
 * wrapped by buildHtml. Page start and finish callbacks show and hide a loading dialog, and
 * loadingShown lets onDestroy dismiss it. The toolbar arrow and the back key both step back
 * through WebView history before closing.
 */
package com.mivazo.home.main

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mivazo.home.R
import com.mivazo.home.base.BaseActivity
import com.mivazo.home.widget.CompatWebView
import com.mivazo.home.widget.dialog.RequestDialog
import util2.StringUtil
import java.lang.reflect.Method

/**
 * 通用富文本界面
 */
class CommonHtmlActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var customTitle: TextView
    private lateinit var webView: CompatWebView
    private var loadingDialog: RequestDialog? = null
    /**
     * True from when showLoadingDialog shows the dialog until a page finishes, and onDestroy
     * checks it before dismissing.
     */
    private var loadingShown = false
    //标题
    private var title = ""
    //html内容
    private var contextHtml = ""
    //跳转地址
    private var jumpUrl = ""


    override fun getLayout(): Int {
        return R.layout.activity_common_html
    }

    /**
     * Missing keys fall back to empty strings, so with no extras initView renders the placeholder
     * text.
     */
    override fun init() {
        if (intent != null) {
            intent.extras?.let {
                title = it.getString("title", "")
                contextHtml = it.getString("contextHtml", "")
                jumpUrl = it.getString("jumpUrl", "")
            }
        } else {
            finish()
        }
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        toolbar = findViewById(R.id.toolbar)
        customTitle = findViewById(R.id.customTitle)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        if (!TextUtils.isEmpty(title)) {
            customTitle.text = title
        }
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            goBackOrFinish()
        })
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.blockNetworkImage = false
        webView.settings.domStorageEnabled = true//允许JS使用localStorage
        webView.settings.defaultTextEncodingName = "UTF-8"                                              //設置默認為utf-8
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE                //兼容模式加载混合内容（https页面中的部分http资源）
        // WebView content debugging is enabled only when the app is built debuggable, and any
        // exception from the reflective lookup or call is swallowed so loading continues.
        try {
            //通过反射开启WebView调试
            val cls = Class.forName("android.webkit.WebView")
            val setter: Method? = cls.getMethod("setWebContentsDebuggingEnabled", Boolean::class.javaPrimitiveType)
            if (setter != null) {
                setter.setAccessible(true)
                setter.invoke(null, (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            }
        } catch (e: Exception) {

        }
        webView.webChromeClient = object : WebChromeClient() {
            @SuppressLint("SourceLockedOrientationActivity")
            override fun onHideCustomView() {
                // Returns to portrait when full-screen content closes, undoing the landscape
                // switch made in onShowCustomView.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                super.onHideCustomView()
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Cleared before dismissing so onDestroy does not dismiss the dialog a second
                // time.
                loadingShown = false
                loadingDialog?.dismiss()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }
        }
        // The http prefix check accepts both http and https addresses, and any other value,
        // including an empty one, falls back to the HTML extra.
        if (!StringUtil.isEmpty(jumpUrl) &&  jumpUrl.startsWith("http")) {
            webView.loadUrl(jumpUrl)
        } else {
            var html = if (TextUtils.isEmpty(contextHtml)) "暂无详细内容！" else contextHtml
            html = buildHtml(html)
            // With a null base URL, relative links and image paths in the HTML have no host to
            // resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html;charset=utf-8", "utf-8", null)
        }
    }

    /**
     * 组装html文档，使文字图片能够自适应屏幕
     */
    private fun buildHtml(html: String): String {
        var content = html
        // Fixed sizes are replaced, so width="640" height="480" becomes width="100%"
        // height="auto", and only double-quoted plain numbers match.
        content = content.replace("width=\"\\d+\"".toRegex(), "width=\"100%\"")
        content = content.replace("height=\"\\d+\"".toRegex(), "height=\"auto\"")
        // ${'$'} emits a literal dollar sign, so the script declares a JS variable named $img and
        // on load sets every img element to full width with automatic height, including images the
        // regexes above did not change.
        return """
            <html> 
            <head> <meta charset="utf-8"></head><body>$content<script type='text/javascript'> 
window.onload = function()
{var ${'$'}img = document.getElementsByTagName('img');for(var p in  ${'$'}img){${'$'}img[p].style.width = '100%'; ${'$'}img[p].style.height ='auto'}}</script></body> 
            </html>
            """.trimIndent()
    }

    private fun goBackOrFinish() {
        // With no history left the activity closes, otherwise the WebView goes back one page.
        if (!webView.canGoBack()) {
            finish()
        } else {
            webView.goBack()
        }
    }

    private fun showLoadingDialog() {
        // Every page start, redirects included, reaches here, and a dialog that is already visible
        // is kept instead of stacking another.
        if (loadingDialog?.isShowing == true) {
            return
        } else if (isFinishing || isDestroyed) {
            return
        }
        loadingDialog = RequestDialog(this, false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        loadingShown = true
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still open because the page never finished before the
        // activity was destroyed.
        if (loadingShown) {
            loadingDialog?.dismiss()
        }
    }
}
