/*
 * Saves edits to a history class record: an optional new cover image and a description. When a
 * local cover is given, the view model first gets an upload token from the class service. It then
 * uploads the image through an StsClient built from that token, and sends the resulting cover
 * path, the token and the description in a single updateFile call. The locally picked cover is
 * kept in LiveData for the UI through updateLocalCover.
 */
package com.briretix.student.lib.liveclass.history.edit

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.UploadTokenReq
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.liveclass.api.UpdateFileReq
import com.briretix.student.lib.liveclass.history.share.StsClient
import com.briretix.student.lib.liveclass.history.share.getHost
import com.briretix.student.lib.model.HistoryClassEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClassEditViewModel: BaseViewModel() {
    companion object {
        private const val TAG = "ClassEditViewModel"
    }
    /**
     * Written with postValue, so a picture can be reported from any thread; only the latest value
     * posted before dispatch is delivered.
     */
    private val mutableLocalCover = MutableLiveData<String>()

    val localCoverLiveData: LiveData<String>
        get() = mutableLocalCover

    fun finishEditing(
        record: HistoryClassEntity.RsBean,
        desc: String,
        localCover: String?,
        onFinish: (() -> Unit)?
    ) {
        viewModelScope.launch {
            var coverUrl: String? = null
            var token: String? = null
            if (localCover != null) {
                // Upload the new local cover; a "temp" file is first copied to a named jpg
                val localCoverPath =
                    if (localCover.endsWith("temp")) {
                        // The timestamp in the name keeps repeated edits from colliding with an
                        // earlier copy in the same folder.
                        val dest = File(File(localCover).parentFile, "cover-${System.currentTimeMillis()}.jpg")
                        File(localCover).copyTo(dest)
                        dest.absolutePath
                    } else localCover
                try {
                    val uploadReq = UploadTokenReq()
                    uploadReq.id = "temp"
                    val uploadToken = RetrofitHelper.getClassService().uploadToken(uploadReq)
                    token = uploadToken.uploadToken
                    val stsToken = uploadToken.stsToken

                    val stsClient = StsClient(stsToken.accessKeyId, stsToken.accessKeySecret, stsToken.stsToken, stsToken.uploadPath,
                        stsToken.bucket, stsToken.getHost(), stsToken.provider, stsToken.expire)
                    // The upload runs off the main thread; its returned string is later parsed as
                    // a URI.
                    coverUrl = withContext(Dispatchers.Default) {
                        stsClient.putObject(localCoverPath)
                    }
                } catch (e: Exception) {
                    Log.e("ClassShare", "uploadQrCodePicture: ", e)
                }
                // A picked cover that could not be uploaded saves nothing: the dialog stays open.
                if (coverUrl == null || token == null) return@launch
            }
            // Only the path part of the uploaded URL is stored, with the scheme and host dropped.
            // With no cover picked, both values are null and the cover sent is null.
            val coverPath = if (coverUrl != null && token != null) Uri.parse(coverUrl).path else null
            // The update also runs when no cover was picked, so the description is saved with a
            // null cover.
            try {
                // The token is null here unless a cover was uploaded.
                RetrofitHelper.getClassService().updateFile(UpdateFileReq(record.fileId, token, cover = coverPath, desc = desc))
            } catch (e: Exception) {
                Log.e(TAG, "finishEditing: updateFile error", e)
                // On failure, onFinish is never called, so the caller sees no completion.
                return@launch
            }
            // onFinish runs on the main thread once the update succeeds.
            withContext(Dispatchers.Main) {
                onFinish?.invoke()
            }
        }
    }

    fun updateLocalCover(picture: String) {
        // postValue lets an image picker callback report the chosen file from a background thread.
        mutableLocalCover.postValue(picture)
    }
}
