/*
 * Creates shareable links for a recorded class and loads organisation share details, exposing the
 * results through LiveData and optional callbacks. A QR code picture can first be uploaded to
 * object storage with temporary credentials fetched from the class service; the resulting URL is
 * kept in qrCodeUrl. getShareInfo then sends the class record's details, the unlock settings and
 * that URL to the service. So call uploadQrCodePicture and wait for its callback before
 * getShareInfo if the share should carry the QR code.
 */
package com.briretix.student.lib.liveclass.history.share

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.UploadTokenReq
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.liveclass.api.OrgShareInfo
import com.briretix.student.lib.liveclass.api.ShareInfo
import com.briretix.student.lib.liveclass.history.getCoverUrl
import com.briretix.student.lib.model.HistoryClassEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClassShareViewModel : BaseViewModel() {
    private val shareInfo = MutableLiveData<ShareInfo>()
    fun shareInfo(): LiveData<ShareInfo> = shareInfo

    val orgShareInfoLiveData = MutableLiveData<OrgShareInfo>()

    /**
     * Only set after a successful upload returns a non-null URL, and only read by getShareInfo,
     * which adds it to the request as qrCode.
     */
    var qrCodeUrl: String? = null

    /**
     * Holds one of the companion UnlockType constants and is sent as a string. Any value other
     * than UnlockTypeDefault turns on the watch duration check in getShareInfo.
     */
    var unlockType: Int = UnlockTypeDefault

    companion object {
        const val TAG = "ClassShare"
        const val UnlockTypeDefault = 0
        const val UnlockTypeMobile = 1
        const val UnlockTypeWechat = 2
    }

    fun uploadQrCodePicture(picture: String, onFinish: ((String?) -> Unit)? = null) {
        viewModelScope.launch {
            var path = picture
            // Paths ending in "temp" are first copied to a sibling file named qrcode-<current
            // millis>.jpg, and that copy is uploaded instead.
            if (picture.endsWith("temp")) {
                val file = File(picture)
                val destFile = File(file.parentFile, "qrcode-${System.currentTimeMillis()}.jpg")
                file.copyTo(destFile)
                path = destFile.absolutePath
            }
            val uploadRequest = UploadTokenReq()
            // The upload token is always requested with the id "public".
            uploadRequest.id = "public"
            try {
                val classService = RetrofitHelper.getClassService()
                val uploadTokenRes = classService.uploadToken(uploadRequest)
                val stsToken = uploadTokenRes.stsToken
                val endPoint = stsToken.getHost()
                val stsClient = StsClient(
                    stsToken.accessKeyId,
                    stsToken.accessKeySecret,
                    stsToken.stsToken,
                    stsToken.uploadPath,
                    stsToken.bucket,
                    endPoint,
                    stsToken.provider,
                    stsToken.expire
                )
                // The upload runs off the main thread, while the callback is moved back to Main.
                // If putObject returns null, onFinish is not called.
                withContext(Dispatchers.Default) {
                    qrCodeUrl = stsClient.putObject(path)
                    qrCodeUrl?.let {
                        withContext(Dispatchers.Main) {
                            onFinish?.invoke(it)
                        }
                    }
                }
            } catch (e: Exception) {
                // On any failure, the error is only logged and onFinish is not invoked, so callers
                // get no signal of the failure.
                Log.e(TAG, "uploadQrCodePicture: ", e)
            }
        }
    }

    fun getShareInfo(
        record: HistoryClassEntity.RsBean,
        title: String,
        desc: String,
        checkDuration: Boolean = true,
        watchDuration: Int = 1,
        watchSeconds: Int = 0,
        onFinish: ((share: ShareInfo) -> Unit)? = null,
        onDurationInvalid: (() -> Unit)? = null
    ) {
        // checkDuration 是否限制时长
        // watchDuration：从第几分钟开始观看
        // watchSeconds：从watchDuration分钟的第几秒开始看q
        // 例如：watchDuration == 2, watchSeconds == 5，从第二分钟第5秒开始看

        if (checkDuration && unlockType != UnlockTypeDefault) {
            // For example, watchDuration 2 and watchSeconds 5 give 125. If record.duration is
            // below 125, onDurationInvalid fires and no request is sent.
            val duration = watchDuration * 60 + watchSeconds
            if (duration > record.duration) {
                // 失败回调
                onDurationInvalid?.invoke()
                return
            }
        }

        viewModelScope.launch {
            try {
                val params = mutableMapOf<String, String>()
                params["desc"] = desc
                params["type"] = "3"
                params["fileId"] = record.fileId
                params["title"] = title
                params["cover"] = record.getCoverUrl()
                params["unlockType"] = unlockType.toString()
                params["watchDuration"] = watchDuration.toString()
                params["watchSeconds"] = watchSeconds.toString()
                // A QR code is attached only when an earlier upload set qrCodeUrl.
                qrCodeUrl?.let {
                    params["qrCode"] = it
                }
                Log.d(TAG, "getShareInfo: request: ")
                val classService = RetrofitHelper.getClassService()
                val share = classService.newShare(params)
                Log.d(TAG, "getShareInfo: response: url is ${share.url}")
                // postValue updates observers asynchronously, while onFinish receives the same
                // ShareInfo directly on the main thread.
                shareInfo.postValue(share)
                withContext(Dispatchers.Main) {
                    onFinish?.invoke(share)
                }
            } catch (e: Exception) {
                Log.e(TAG, "getShareInfo: ", e)
            }
        }
    }

    fun loadOrgShareInfo() {
        viewModelScope.launch {
            try {
                val shareInfo = RetrofitHelper.getClassService().getOrgShareInfo()
                orgShareInfoLiveData.postValue(shareInfo)
            } catch (e: Exception) {
                // Failures are logged at warning level, and orgShareInfoLiveData keeps its
                // previous value.
                Log.w(TAG, "loadOrgShareInfo: ", e)
            }
        }
    }
}
