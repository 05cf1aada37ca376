/*
 * Shows a dialog for sharing a recorded class. The user edits a title and description, picks an
 * unlock mode with a preview length, can upload a QR image, and sends a link to a WeChat chat, the
 * WeChat timeline or QQ. The record arrives through getInstance's arguments and is read back in
 * onCreate, and the views are bound in onViewCreated. The picture picker and the preferences
 * holding the saved QR URL are set up later, in onActivityCreated, and the upload button and
 * pickListener depend on both. Each share button goes through onShare, which asks
 * ClassShareViewModel for share info and hands the result to the matching sender, while LiveData
 * from the view model fills in the link text and the default description.
 */
package com.briretix.student.lib.liveclass.history.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.liveclass.api.ShareInfo
import com.briretix.student.lib.liveclass.history.getCoverUrl
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.view.ToastDialog
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent

import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.soulwolf.image.picturelib.PictureFrom
import net.soulwolf.image.picturelib.PictureProcess
import net.soulwolf.image.picturelib.listener.OnPicturePickListener

import okhttp3.Request

class ClassShareDialogFragment : AppCompatDialogFragment() {
    companion object {
        private const val TAG = "ClassShare"
        /**
         * Type codes passed to onShare. UNSHARE requests share info without sending it anywhere,
         * and the other three pick the target in onShare's success callback.
         */
        private const val UNSHARE = 0
        private const val QQ = 1
        private const val WECHAT = 2 //微信好友
        private const val PYQ = 3 //微信朋友圈

        /**
         * Stores the record as a Serializable under "record", the same key onCreate reads back, so
         * the fragment can be recreated from its arguments alone.
         */
        fun getInstance(record: HistoryClassEntity.RsBean): ClassShareDialogFragment {
            val fragment = ClassShareDialogFragment()
            val arguments = Bundle()
            arguments.putSerializable("record", record)
            fragment.arguments = arguments
            return fragment
        }
    }


    private lateinit var ivClose: ImageView

    private lateinit var etTitle: TextView

    private lateinit var etDesc: TextView

    private lateinit var rgUnlockGroup: RadioGroup
    private lateinit var rbUnLocked: RadioButton
    private lateinit var rbUnLockByPhone: RadioButton
    private lateinit var rbUnLockByWeChat: RadioButton

    private lateinit var previewLayout: View
    private lateinit var qrCodeLayout: View
    private lateinit var videoLinkLayout: View

    private lateinit var tvPreviewMinute: EditText
    private lateinit var tvPreviewSecond: EditText
    private lateinit var tvTotalDuration: TextView

    private lateinit var btnQrCodeUpload: View
    private lateinit var ivQrCode: ImageView
    private lateinit var tvClickToUpload: TextView
    private lateinit var ivEdit: ImageView

    private lateinit var tvVideoLink: TextView
    private lateinit var tvCopy: TextView

    private lateinit var tvWechat: TextView
    private lateinit var tvPyq: TextView
    private lateinit var tvQQ: TextView

    private lateinit var unlockLayout: View

    /**
     * Created on first use by shareToQQ and shareToWechat, then reused for later shares from this
     * dialog.
     */
    internal var tencent: Tencent? = null
    internal var wxapi: IWXAPI? = null
    /**
     * Stays null when the arguments lack a record, and every share path and the prefill in
     * onViewCreated then do nothing.
     */
    internal var record: HistoryClassEntity.RsBean? = null
    private lateinit var pictureProcess: PictureProcess
    /**
     * Assigned in onActivityCreated, so pickListener can only write to it after that point.
     */
    internal lateinit var sp: SharedPreferences

    /**
     * Scoped to this fragment through ViewModelProvider(this). It carries unlockType, qrCodeUrl
     * and the share info requests.
     */
    val classShareViewMode: ClassShareViewModel by lazy {
        ViewModelProvider(this).get(ClassShareViewModel::class.java)
    }

    /**
     * Shows the first picked image at once from its local path, then uploads it. The value the
     * upload returns is stored under "<loginName>_qrcode", the key onActivityCreated reads, so the
     * QR image reappears the next time this user opens the dialog. A null or empty pick list
     * changes nothing.
     */
    private val pickListener = object : OnPicturePickListener {
        override fun onSuccess(pictures: MutableList<String>?) {
            Log.d(TAG, "onSuccess: $pictures")
            if (pictures == null || pictures.isEmpty()) {
                return
            }
            val url = pictures[0]
            showQrImage(url)
            classShareViewMode.uploadQrCodePicture(url) {
                val loginName = AppLike.getAppLike().loginName
                sp.edit().putString("${loginName}_qrcode", it).apply()
            }
        }

        override fun onError(e: Exception?) {
            Log.e(TAG, "onError: ", e)
        }
    }

    /**
     * Swaps the upload prompt for the image and its edit icon. The image is loaded with Glide,
     * whether the URL is a local path or a stored remote one.
     */
    fun showQrImage(imageUrl: String) {
        ivQrCode.visibility = View.VISIBLE
        tvClickToUpload.visibility = View.GONE
        ivEdit.visibility = View.VISIBLE
        Glide.with(this)
            .load(imageUrl)
            .into(ivQrCode)
    }

    private fun hideQrImage() {
        tvClickToUpload.visibility = View.VISIBLE
        ivEdit.visibility = View.GONE
        ivQrCode.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing record is only logged here. Later steps check record for null rather than
        // failing.
        record = arguments?.getSerializable("record") as HistoryClassEntity.RsBean?
        if (record == null) {
            Log.e(TAG, "onCreate: record not found")
        }
    }

    override fun onResume() {
        super.onResume()

        // Applied on every resume, so the rounded background and the wrap-content size are set
        // again after the dialog comes back.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_8dp)
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_class_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.ivClose)
        etTitle = view.findViewById(R.id.etShareTitle)
        etDesc = view.findViewById(R.id.etShareDesc)

        rgUnlockGroup = view.findViewById(R.id.rgUnLockGroup)
        rbUnLocked = view.findViewById(R.id.rbUnLocked)
        rbUnLockByPhone = view.findViewById(R.id.rbUnLockByPhone)
        rbUnLockByWeChat = view.findViewById(R.id.rbUnLockByWeChat)

        previewLayout = view.findViewById(R.id.previewLayout)
        qrCodeLayout = view.findViewById(R.id.qrCodeLayout)
        videoLinkLayout = view.findViewById(R.id.videoLinkLayout)

        tvPreviewMinute = view.findViewById(R.id.tvPreviewMinute)
        tvPreviewSecond = view.findViewById(R.id.tvPreviewSecond)
        tvTotalDuration = view.findViewById(R.id.tvTotalDuration)

        btnQrCodeUpload = view.findViewById(R.id.btnQrCodeUpload)
        ivQrCode = view.findViewById(R.id.ivQrCode)
        tvClickToUpload = view.findViewById(R.id.tvClickToUpload)
        ivEdit = view.findViewById(R.id.ivEdit)

        tvVideoLink = view.findViewById(R.id.tvVideoLink)
        tvCopy = view.findViewById(R.id.tvCopy)

        tvWechat = view.findViewById(R.id.tvWechat)
        tvPyq = view.findViewById(R.id.tvPyq)
        tvQQ = view.findViewById(R.id.tvQQ)

        unlockLayout = view.findViewById(R.id.unlockLayout)

        ivClose.setOnClickListener { dismissAllowingStateLoss() }

        // Unlock mode 0 hides all three extra sections. Mode 1 shows only the preview length, and
        // mode 2 also shows the QR upload and the video link. The chosen number is kept in the
        // view model for the share requests.
        rgUnlockGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rbUnLocked -> {
                    previewLayout.visibility = View.GONE
                    qrCodeLayout.visibility = View.GONE
                    videoLinkLayout.visibility = View.GONE
                    classShareViewMode.unlockType = 0
                }
                R.id.rbUnLockByPhone -> {
                    previewLayout.visibility = View.VISIBLE
                    qrCodeLayout.visibility = View.GONE
                    videoLinkLayout.visibility = View.GONE
                    classShareViewMode.unlockType = 1
                }
                R.id.rbUnLockByWeChat -> {
                    previewLayout.visibility = View.VISIBLE
                    qrCodeLayout.visibility = View.VISIBLE
                    videoLinkLayout.visibility = View.VISIBLE
                    classShareViewMode.unlockType = 2
                }
            }
        }

        // Keeps the minutes field a non-empty number without leading zeros, because onShare parses
        // it with toInt. Calling setText here runs this watcher again, but the normalized text
        // matches no branch, so the loop stops after one extra pass. For example, "" becomes "0"
        // and "07" becomes "7".
        tvPreviewMinute.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var str = s.toString()
                var needUpdate = false
                when {
                    str.isEmpty() -> {
                        str = "0"
                        needUpdate = true
                    }
                    str.length > 1 && str.startsWith("0") -> {
                        str = str.toInt().toString()
                        needUpdate = true
                    }
                }
                if (needUpdate) {
                    tvPreviewMinute.setText(str)
                    tvPreviewMinute.setSelection(str.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Same as the minutes watcher, with a cap of 59. The leading-zero branch is checked first,
        // so "075" first becomes "75", and the re-triggered pass then caps it to "59".
        tvPreviewSecond.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var str = s.toString()
                var needUpdate = false
                when {
                    str.isEmpty() -> {
                        str = "0"
                        needUpdate = true
                    }
                    str.length > 1 && str.startsWith("0") -> {
                        str = str.toInt().toString()
                        needUpdate = true
                    }
                    str.toInt() > 59 -> {
                        str = "59"
                        needUpdate = true
                    }
                }
                if (needUpdate) {
                    tvPreviewSecond.setText(str)
                    tvPreviewSecond.setSelection(str.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Opens the gallery for one cropped image. Results come back through onActivityResult and
        // then pickListener.
        btnQrCodeUpload.setOnClickListener {
            pictureProcess.setPictureFrom(PictureFrom.GALLERY)
            pictureProcess.setClip(true)
            pictureProcess.setMaxPictureCount(1)
            pictureProcess.execute(pickListener)
        }

        tvCopy.setOnClickListener {
            copyVideoLink()
        }

        tvWechat.setOnClickListener { onShare(WECHAT) }
        tvPyq.setOnClickListener { onShare(PYQ) }
        tvQQ.setOnClickListener { onShare(QQ) }

        // The preview starts at 1 minute 0 seconds. Setting the text runs the watchers above,
        // which leave these values unchanged.
        tvPreviewMinute.setText("1")
        tvPreviewSecond.setText("0")
        record?.let {
            etTitle.setText(it.shortDesc)
            // Splits the record's duration in seconds for the total label. For example, a duration
            // of 125 gives 2 minutes and 5 seconds.
            val minutes = it.duration / 60
            val seconds = it.duration % 60
            tvTotalDuration.text = getString(R.string.lc_duration_total, minutes, seconds)
        }

        // The mobile flag gates the phone option and the WeChat flag gates the WeChat option. The
        // whole unlock section is hidden only when both flags are off.
        val qrCodeUnlockEnabled = AppLike.getAppLike().isShareLockMobileEnabled
        if (!qrCodeUnlockEnabled) {
            rbUnLockByPhone.visibility = View.GONE
        }

        val wechatUnlockEnabled = AppLike.getAppLike().isShareLockWxEnabled
        if (!wechatUnlockEnabled) {
            rbUnLockByWeChat.visibility = View.GONE
        }
        if (!qrCodeUnlockEnabled && !wechatUnlockEnabled) {
            unlockLayout.visibility = View.GONE
        } else {
            unlockLayout.visibility = View.VISIBLE
        }
        // Selects the unlocked option. If this changes the checked state, the listener above hides
        // the three sections and sets unlockType to 0.
        rbUnLocked.isChecked = true

        // Fills the link shown in the video link section, which tvCopy then copies.
        classShareViewMode.shareInfo().observe(viewLifecycleOwner) {
            tvVideoLink.text = it.url
        }

        // Makes an initial share info request with the share flag false. The success callback
        // matches no branch for UNSHARE, so nothing is sent anywhere.
        if (record != null) {
            onShare(UNSHARE)
        }
    }

    /**
     * Reads the current form and asks the view model for share info. The last argument, type !=
     * UNSHARE, separates a real share from the initial request. On success the result goes to QQ,
     * a WeChat chat, or the WeChat timeline (PYQ). On failure the invalid-duration message is
     * shown with info type 2.
     */
    private fun onShare(type: Int) {
        val title = etTitle.text.toString()
        val desc = etDesc.text.toString()
        // The watchers keep both fields non-empty and numeric, which this parse depends on.
        val previewMinutes = tvPreviewMinute.text.toString().toInt()
        val previewSeconds = tvPreviewSecond.text.toString().toInt()
        record?.let {
            classShareViewMode.getShareInfo(it, title, desc, type != UNSHARE, previewMinutes, previewSeconds, {
                when (type) {
                    QQ -> {
                        shareToQQ(title, desc, it)
                    }
                    WECHAT -> {
                        shareToWechat(title, desc, it)
                    }
                    PYQ -> {
                        shareToWechat(title, desc, it, true)
                    }
                }
            }, {
                showToastDialog(R.string.lc_watch_duration_invalid, 2)
            })
        }
    }

    /**
     * Copies whatever link text is currently displayed, using a null clip label, then shows the
     * copy message with info type 1.
     */
    private fun copyVideoLink() {
        val text = tvVideoLink.text
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = ClipData.newPlainText(null, text)
        clipboardManager?.setPrimaryClip(clipData)
        showToastDialog(R.string.lc_copy_success, 1)
    }


    /**
     * Sends a web page card to WeChat. isPyq chooses the timeline scene instead of a chat.
     */
    private fun shareToWechat(title: String, desc: String, shareInfo: ShareInfo, isPyq: Boolean = false) {
        // The limits are in UTF-8 bytes, not characters. A CJK character takes 3 bytes, so a title
        // of 171 such characters is 513 bytes and is rejected.
        val byteTitle = title.toByteArray(Charset.forName("UTF-8"))
        if (byteTitle.size > 512) {
            showToastDialog(R.string.share_title_too_long)
            return
        }
        val byte = desc.toByteArray(Charset.forName("UTF-8"))
        if (byte.size > 1024) {
            showToastDialog(R.string.share_descrioption_too_long)
            return
        }
        // The WeChat API object is created and registered with the app id once, then reused.
        if (wxapi == null) {
            val app_id = getString(R.string.wx_app_id)
            wxapi = WXAPIFactory.createWXAPI(context, app_id, true)
            wxapi?.registerApp(app_id)
        }
        // The work waits until the fragment is resumed. The cover download runs on
        // Dispatchers.Default because downloadImage blocks on the network.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Default) {
                val coverUrl = record?.getCoverUrl()
                // A missing cover URL or a failed download ends the share silently, with no
                // message to the user.
                coverUrl ?: return@withContext
                val bitmap = downloadImage(coverUrl)
                bitmap ?: return@withContext
                val webpage = WXWebpageObject()
                webpage.webpageUrl = shareInfo.url

                val msg = WXMediaMessage(webpage)
                msg.title = title
                msg.description = desc

                msg.setThumbImage(bitmap)

                val req = SendMessageToWX.Req()
                req.transaction = "acme share"
                req.message = msg
                req.scene = if (isPyq) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

                // Any result other than true, including a null wxapi, shows the install-WeChat
                // message, switching to Main first because showToastDialog touches views.
                val result = wxapi?.sendReq(req)
                if (result != true) {
                    withContext(Dispatchers.Main) {
                        showToastDialog(R.string.install_wechat_share)
                    }
                }
            }
        }

    }

    /**
     * Downloads the cover and draws it onto a 150x150 white thumbnail.
     */
    fun downloadImage(coverUrl: String): Bitmap? {
        // Blocks the calling thread on an OkHttp execute call, so callers run it off the main
        // thread. Any thrown exception, a non-200 status or a missing body leaves the result null.
        var bitmap: Bitmap? = null
        try {
            val service = DataService.getService()
            val client = service.httpClient
            val request = Request.Builder().get().url(coverUrl).build()
            client.newCall(request).execute().use { response ->
            if (response.code == 200) {
                val stream = response.body?.byteStream()
                if (stream != null) {
                    val source = BitmapFactory.decodeStream(stream)
                    stream.close()
                    // The source is drawn at its original size from the top-left corner with no
                    // scaling, so only its top-left 150x150 pixels end up in the thumbnail.
                    val thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_4444)
                    val canvas = Canvas(thumb)
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(source, 0f,0f, Paint())
                    // The source is freed once it has been copied onto the thumbnail, and only the
                    // thumbnail is returned.
                    source.recycle()
                    bitmap = thumb
                }
            }
            }
        } catch (e: Exception) {
            Log.e(TAG, "downloadImage: ", e)
        }
        return bitmap
    }

    /**
     * Requires an installed QQ client, then shares by image URL, so no download happens here,
     * unlike the WeChat path.
     */
    private fun shareToQQ(title: String, desc: String, shareInfo: ShareInfo) {
        if (!isQQAvailable()) {
            showToastDialog(R.string.install_qq_share)
            return
        }
        // The Tencent instance is created once from the QQ app id and reused.
        if (tencent == null) {
            val app_id = getString(R.string.qq_app_id)
            tencent = Tencent.createInstance(app_id, context)
        }
        lifecycleScope.launchWhenResumed {
            val coverUrl = record?.getCoverUrl()
            Log.d(TAG, "shareToQQ: $coverUrl")
            withContext(Dispatchers.Main) {
                // With an empty cover URL, nothing is shared and no message is shown.
                if (!TextUtils.isEmpty(coverUrl)) {
                    val bundle = Bundle()
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                    bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title)
                    bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc)
                    // The channel parameter is appended with "&" directly onto the share URL.
                    bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "${shareInfo.url}&td_channelid=qq")
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, coverUrl)
                    tencent?.shareToQQ(activity, bundle, null)
                }
            }
        }
    }

    /**
     * Scans the installed package list for either QQ package name. The second name is compared
     * ignoring case, and the first must match exactly.
     */
    private fun isQQAvailable(): Boolean {
        val packageManager = context?.packageManager
        val packages = packageManager?.getInstalledPackages(0)
        if (packages != null) {
            for (info in packages) {
                if ("com.tencent.mobileqq" == info.packageName || "com.tencent.minihd.qq".equals(info.packageName, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs after onViewCreated, so the QR views already exist when showQrImage or hideQrImage is
     * called here. Creates the picture picker in reverse landscape orientation, opens the
     * "classShare" preferences, and restores this user's saved QR URL into the view model and the
     * UI.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        pictureProcess = PictureProcess(this)
        pictureProcess.setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        sp = requireContext().getSharedPreferences("classShare", Context.MODE_PRIVATE)
        val loginName = AppLike.getAppLike().loginName
        val qrCodeUrl = sp.getString("${loginName}_qrcode", null)
        classShareViewMode.qrCodeUrl = qrCodeUrl
        if (qrCodeUrl != null) {
            showQrImage(qrCodeUrl)
        } else {
            hideQrImage()
        }

        // Prefills the description only when the organisation data has a non-null descBefore, so a
        // null value leaves the field unchanged.
        classShareViewMode.orgShareInfoLiveData.observe(viewLifecycleOwner) {
            if (it.descBefore != null) {
                etDesc.setText(it.descBefore)
            }
        }
        classShareViewMode.loadOrgShareInfo()
    }

    /**
     * Results for request codes 1104 and 1106 are forwarded to the picture picker only when they
     * succeed. Cancelled picks and other codes are just logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode $resultCode $data")
        when (requestCode) {
            1104,
            1106 -> {
                if (resultCode == Activity.RESULT_OK) {
                    pictureProcess.onProcessResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * A single dialog is created lazily and reused for every message.
     */
    private var toastDialog: ToastDialog? = null

    /**
     * infoType defaults to 0. The callers here pass 1 after a copy and 2 for an invalid duration.
     */
    private fun showToastDialog(@StringRes messageId: Int, infoType: Int = 0) {

        if (toastDialog == null) {
            toastDialog = ToastDialog(context)
        }
        toastDialog?.setMessage(messageId)
            ?.setInfoType(infoType)
            ?.show()
    }
}
