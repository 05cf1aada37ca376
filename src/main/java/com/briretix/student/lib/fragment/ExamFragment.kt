/*
 * Shows an exam web page, whose address comes from the "extra_exam_path" argument, inside a
 * WebViewWrapper and links that page to native code. onCreateView sets up picture handling, the
 * handler, the keyboard height and the broadcast receiver, and only then the web view. The page is
 * attached and loaded later, when the wrapper reports onCompleted. Broadcasts from other
 * components become handler messages or direct JavaScript calls on the page, and video uploads
 * pass state between broadcasts through uploadVideoParams and uploadVideo_cb. Lifecycle methods
 * point StudyCenterActivity.myListener at this fragment only while it is resumed and shown, and
 * they tell the page when the app enters the foreground or background.
 */
package com.briretix.student.lib.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.StudyCenterActivity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.WebViewWrapper

import java.io.File

import net.soulwolf.image.picturelib.PictureProcess

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ExamFragment : SinglePageFragment(), StudyCenterActivity.MyListener {

    var view: RelativeLayout? = null
    /**
     * Built in initReceiver and registered through mContext. onDestroyView unregisters it only
     * when it is non-null.
     */
    var recv: BroadcastReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.less_fragment_new_layout, container, false)
        // mContext must be assigned before initReceiver, because the receiver is registered
        // through it.
        mContext = activity
        mPictureProcess = PictureProcess(this)
        mPictureProcess.setOrientation(1)
        handler = WeakHandler(this)
        getKeyBoardHeight()
        initReceiver()
        // The web view is created last, although receiver branches call webView. A broadcast is
        // only delivered to the main thread after this method returns.
        initWebView(view)
        return view
    }

    fun initWebView(view: View) {
        // This is null when the fragment has no arguments, and "" when the key is missing.
        val url = arguments?.getString("extra_exam_path", "")
        webView = WebViewWrapper()
        webView.setListener(object : WebViewWrapper.Listener() {
            override fun onCompleted() {
                super.onCompleted()
                // -1 is MATCH_PARENT, so the web view fills the container in both dimensions.
                view.findViewById<RelativeLayout>(R.id.less_layout_new).addView(webView.webView, -1, -1)
                webView.setWebContentsDebuggingEnabled(true)
                webView.setJavaScriptEnabled(true)
                webView.setProperty()
                webView.loadUrl(url)
                Log.e("加载测验路径", url)
                // The same fragment is exposed to JavaScript under two names, so every
                // @JavascriptInterface method, such as navigationBack, can be reached through
                // either name.
                webView.addJavascriptInterface(this@ExamFragment, "upimeNative_")
                webView.addJavascriptInterface(this@ExamFragment, "p403") //添加一个对象给 JS 可用
            }

            override fun onPageFinished() {
                super.onPageFinished()
            }
        })
        // This starts the wrapper's setup. The page is added and loaded only in the onCompleted
        // callback registered above.
        webView.init(activity)
    }


    override fun onResume() {
        // The page is told it is in the foreground before super runs. onPause sends the background
        // call after super.
        webView.evaluateJavascript("window.applicationEnterForeground();", null)
        StudyCenterActivity.myListener = this@ExamFragment
        super.onResume()
    }

    override fun onPause() {
        StudyCenterActivity.myListener = null
        super.onPause()
        webView.evaluateJavascript("window.applicationEnterBackground();", null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment stops receiving activity callbacks, and it registers again when shown.
        StudyCenterActivity.myListener = if (hidden) null else this@ExamFragment
    }

    override fun onBackPressed(): Boolean {
        if (webView != null) {
            webView.destroy()
        }
        // Returns the negation of inmain to the caller, after the web view has been torn down.
        return !inmain
    }

    fun initReceiver() {
        recv = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                when (action) {
                    "action show news ZY" -> webView.evaluateJavascript("window.updateZY();", null)
                    "zy_submit_succ", "zy_submit_fail" -> {
                        // Submit success and submit failure both post code 4, which carries the
                        // finish_editor extra.
                        val message = Message()
                        message.what = 4
                        message.obj = intent.getStringExtra("finish_editor")
                        handler.sendMessage(message)
                    }
                    "publish_answer_succ" -> {
                        val message = Message()
                        message.what = 7
                        message.obj = intent.getStringExtra("answer")
                        handler.sendMessage(message)
                    }
                    "pizhu_succ" -> {
                        val data = intent.getStringExtra("data")
                        val message = Message()
                        message.what = 5
                        message.obj = data
                        handler.sendMessage(message)
                    }
                    "close_check_homework" -> closeCheck()
                    "assign_newzy_upime" -> {
                        val homework = intent.getStringExtra("zyUpime")
                        parseUpimeData(homework)
                    }
                    "share_picture_success" -> {
                        val message = Message()
                        message.what = 11
                        handler.sendMessage(message)
                    }
                    "get_token_success" -> {
                        // The tokens are stored in AppLike statics before the pending-upload
                        // check, so they are kept even when no upload is waiting.
                        AppLike.writetoken = intent.getStringExtra("token")
                        AppLike.sign = intent.getStringExtra("sign")
                        AppLike.polyvState = intent.getStringExtra("state")
                        try {
                            // With no pending upload parameters, onReceive returns here after
                            // saving the tokens.
                            if (uploadVideoParams == "") {
                                return
                            }
                            // The parameters are parsed as a JSON array of path and callback id.
                            // For example, ["/a.mp4","cb1"] gives the path "/a.mp4" and sets
                            // uploadVideo_cb to "cb1".
                            val array = JSONArray(uploadVideoParams)
                            val path = array.optString(0)
                            uploadVideo_cb = array.optString(1)
                            val f = File(path)
                            val config = JSONObject()
                            config.put("title", "")
                            config.put("tag", "")
                            config.put("desc", "")
                            DataService.getService().sendVideoToPolyv(appLike.token, AppLike.writetoken, config.toString(), f, AppLike.sign)
                        } catch (e: Exception) {
                            Log.e("xxxxx", e.toString())
                        }
                    }
                    "send_video_success" -> {
                        val sendSuccess = intent.getStringExtra("sendSuccess")
                        Log.e("xxxxxxx", "$uploadVideo_cb---$sendSuccess")
                        // The callback id is quoted, but sendSuccess is inserted raw as a
                        // JavaScript literal. For example, "cb1" with true produces
                        // window.__record_callback("cb1",true);.
                        webView.evaluateJavascript("javascript:window.__record_callback(\"$uploadVideo_cb\"," + sendSuccess + ");", null);
                    }
                    "get_ali_success" -> {
                        val aliUpload_uploadAddress = intent.getStringExtra("uploadAddress")
                        val aliUpload_uploadAuth = intent.getStringExtra("uploadAuth")
                        val upload_videoId = intent.getStringExtra("videoId")
                        aliUpload(aliUpload_uploadAddress, aliUpload_uploadAuth, upload_videoId)
                    }
                }
            }
        }

        //设置要接收的广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("action show news ZY") //添加接收标签
        intentFilter.addAction("zy_submit_succ")
        intentFilter.addAction("zy_submit_fail")
        intentFilter.addAction("publish_answer_succ")
        intentFilter.addAction("close_check_homework")
        intentFilter.addAction("pizhu_succ")
        intentFilter.addAction("assign_newzy_upime")
        intentFilter.addAction("share_picture_success")
        intentFilter.addAction("checked_collection")
        intentFilter.addAction("get_token_success")
        intentFilter.addAction("send_video_success")
        intentFilter.addAction("get_ali_success")
        // The permission argument means only senders holding AppLike's permissionToken can deliver
        // these broadcasts. The null scheduler runs onReceive on the main thread.
        mContext.registerReceiver(recv, intentFilter, AppLike.getAppLike().permissionToken, null)
    }

    fun closeCheck() {
        // Reports "back" to the page callback whose id is held in pigaiCb.
        webView.evaluateJavascript("javascript:window.__record_callback(\"$pigaiCb\",\"back\");", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the PictureProcess created in onCreateView, so picture
        // requests started through it receive their results.
        mPictureProcess.onProcessResult(requestCode, resultCode, data) // 图片处理的结果接收回调
    }

    fun parseUpimeData(data: String?) {
        try {
            val response = JSONObject(data)
            // code defaults to -1 when it is absent, so only an explicit 0 counts as success.
            // Malformed JSON ends up in the catch below.
            val code = response.optInt("code", -1)
            if (code == 0) {
                val obj = response.optJSONObject("obj")
                val message = Message()
                message.what = 10
                // The obj object is re-serialized as a string and posted with code 10.
                message.obj = obj.toString()
                handler.sendMessage(message)
            } else {
                ToastUtil.showNetErrorShort(mContext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // Unregisters before super so the receiver cannot outlive this view.
        if (recv != null) mContext.unregisterReceiver(recv)
        StudyCenterActivity.myListener = null
        super.onDestroyView()
    }

    @JavascriptInterface
    override fun navigationBack(params: String?) {
        // JavaScript interface calls arrive on a non-UI thread, so destroying the web view and
        // finishing the activity are posted to the UI thread.
        activity?.runOnUiThread {
            if (webView != null)
                webView.destroy()
            activity?.finish()
        }
    }
}
