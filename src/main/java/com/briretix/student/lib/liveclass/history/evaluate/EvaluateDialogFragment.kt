/*
 * Shows an evaluation web page in a fixed-size dialog and passes results from the page's
 * JavaScript back to the fragment that opened it. onCreate reads the record, position and info
 * arguments. onViewCreated builds a WebViewWrapper, and its onCompleted callback attaches the
 * view, configures it, registers this fragment as a JavaScript bridge and loads the url argument.
 * The page then calls tokenError, navigationBack or onEvaluateResult. onDestroy clears the
 * wrapper's listener and destroys it.
 */
package com.briretix.student.lib.liveclass.history.evaluate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialogFragment

import com.briretix.student.lib.R
import com.briretix.student.lib.model.EvaluateBean
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.WebViewWrapper

import org.json.JSONArray

class EvaluateDialogFragment : AppCompatDialogFragment() {
    companion object{
        const val TAG = "EvaluateDialogFragment"
    }
    /**
     * Set in onViewCreated before initWebView runs, so it is ready when the wrapper's onCompleted
     * callback adds the web view to it.
     */
    private lateinit var container: FrameLayout

    var webView: WebViewWrapper? = null
    var url: String? = null

    var record: HistoryClassEntity.RsBean? = null
    /**
     * Stays -1 when the argument is missing, and is handed back unchanged in the result intent.
     */
    var position: Int = -1
    var info: EvaluateBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            record = it.getSerializable("record") as HistoryClassEntity.RsBean?
            position = it.getInt("position", -1)
            info = it.getSerializable("info") as EvaluateBean?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_evaluate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.container)
        initWebView()
    }

    private fun initWebView() {
        // Creates the wrapper at most once per fragment instance; it is released only in
        // onDestroy, not when the view is destroyed.
        if (webView != null) return
        // Falls back to an empty string when the "url" argument is absent, and is null when there
        // are no arguments at all.
        url = arguments?.getString("url", "")
        Log.d(TAG, "initWebView: $url ")
        webView = WebViewWrapper().apply {
            setListener(object : WebViewWrapper.Listener() {

                override fun onCompleted() {
                    super.onCompleted()
                    // the wrapper's own web view is attached to the dialog's container
                    container.addView(webView, -1, -1)
                    setProperty()
                    setWebContentsDebuggingEnabled(true)
                    setJavaScriptEnabled(true)
                    addJavascriptInterface(this@EvaluateDialogFragment, "upimeNative_")
                    addJavascriptInterface(this@EvaluateDialogFragment, "")
                    loadUrl(url)

                }

                override fun onPageFinished() {
                    super.onPageFinished()
                }
            })
            // The listener is set before init, so the wrapper can report onCompleted to it.
            init(activity)
        }
    }

    /**
     * Bridge methods are called from the page on the WebView's JavaScript thread, not the UI
     * thread. This one only broadcasts an intent with that action for receivers elsewhere in the
     * app.
     */
    @JavascriptInterface
    fun tokenError(params: String?) {
        Log.d(TAG, "tokenError: $params")
        context?.sendBroadcast(Intent("token error no tip"))
    }

    @JavascriptInterface
    fun navigationBack(params: String?) {
        Log.d(TAG, "navigationBack: $params")
        dismiss()
    }

    @JavascriptInterface
    fun onEvaluateResult(result: String?) {
        Log.d(TAG, "onEvaluateResult: $result")
        if (!result.isNullOrEmpty()) {
            // For example, "[\"1\"]" gives optString(0) == "1" and reports success, while "[0]"
            // does nothing. A string that is not a JSON array makes the JSONArray constructor
            // throw.
            if (TextUtils.equals(
                    JSONArray(result).optString(0), "1")) {
                // Calls the target fragment's onActivityResult directly, with isEvaluated set to
                // true; nothing happens when no target fragment is set.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                    putExtra("record", record)
                    putExtra("position", position)
                    putExtra("info", info)
                    putExtra("isEvaluated", true)
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        // The listener is cleared before the wrapper is destroyed, in onDestroy, to match the
        // create-once guard in initWebView.
        webView?.setListener(null)
        webView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView: ")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        // Runs on every resume: applies the rounded background and a fixed 420×482 dp size,
        // converted to pixels for the current context.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_8dp)
        dialog?.window?.setLayout(
            Res.dp2px(this.context, 420f),
            Res.dp2px(this.context, 482f)
        )
    }

}
