/*
 * Shows a privacy text page in a WebView, with a back button that closes the screen. Callers start
 * it through showPrivacy, which stores the page type in the intent. initView reads the type back,
 * defaulting to USER_TYPE, and uses it to choose both the title and a page under the OEM server
 * address.
 */
package com.briretix.student.lib.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.briretix.student.lib.R
import com.briretix.util.BriretixProp

class PrivacyContentActivity : BaseActivity() {
    var mIvBack: ImageView? = null

    var mWebview: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_content)
        initView()
    }

    private fun initView() {
        mIvBack = findViewById(R.id.iv_back)
        mIvBack?.setOnClickListener { finish() }
        val tv_title: TextView = findViewById(R.id.tv_title)
        mWebview = findViewById(R.id.webview)

        val intExtra = intent.getIntExtra(EXTRA_TAG, USER_TYPE)

        var url = BriretixProp.getOem_server() + "?page_id=4077"
        // Only USER_TYPE gets the user privacy page. PRIVACY_TYPE or any other value goes to the
        // else branch and loads app/privacy.html.
        if (intExtra == USER_TYPE) {
            tv_title.text = getString(R.string.user_privacy_name)
        } else {
            tv_title.text = getString(R.string.privacy_name)
            url = BriretixProp.getOem_server() + "app/privacy.html"
        }
        mWebview?.loadUrl(url)
        // JavaScript is switched on just after the load request is made.
        mWebview!!.settings.javaScriptEnabled = true

    }

    companion object {
        val EXTRA_TAG = "EXTRA_TAG"
        val USER_TYPE = 1
        val PRIVACY_TYPE = 2

        /**
         * The type is put into the intent without a check; the expected values are USER_TYPE or
         * PRIVACY_TYPE.
         */
        fun showPrivacy(context: Context, type: Int) {
            val intent = Intent(context, PrivacyContentActivity::class.java)
            intent.putExtra(EXTRA_TAG, type)
            context.startActivity(intent)
        }
    }
}
