/*
 * Launches RecorderVideoActivity for a result, then compresses each returned clip, one file at a
 * time. The launching execute overloads store mActivity and mCallback. onActivtyResult turns the
 * returned path into a VideoFile, reports onSuccess and queues it. compress takes the next entry
 * under this object's lock and marks it as current. It runs VideoCompress on an io thread and
 * delivers progress to the callback on the main thread. Its finally block clears the current file
 * and calls compress again to drain the queue.
 */
package com.briretix.student.lib.record

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.briretix.student.lib.record.compress.VideoCompress

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.LinkedList

import org.apache.log4j.Logger

class RecordVideo {

    /**
     * Files waiting for compression, in arrival order; execute, compress and closeAllCompress
     * touch it inside synchronized(this).
     */
    var mCompressVideosQueue= LinkedList<VideoFile>()

    var mCallback: Callback? = null
    var mActivity: Activity? = null
    /**
     * Sent to the recorder as RECORD_EXTEA_MAX_LENGTH; the unit is decided by the recorder
     * fragment.
     */
    var mMaxLength: Int=5

    var mCurVideoFile: VideoFile?=null
    var needCompress: Boolean=false

    var logger = Logger.getLogger(RecordVideo::class.java)


    fun maxLength(length: Int): RecordVideo {
        this.mMaxLength = length
        return this

    }

    fun needCompress(): RecordVideo {
        this.needCompress = true
        return this
    }

    fun addCallback(callback: Callback): RecordVideo {
        this.mCallback = callback
        return this
    }

    fun execute(activity: Activity,videoFile: VideoFile){
        synchronized(this@RecordVideo) {
            // contains uses data class equality on srcPath, destPath and progress, so re-adding an
            // identical entry is ignored.
            if (!mCompressVideosQueue.contains(videoFile)) {
                mCompressVideosQueue.add(videoFile)
            }
        }
        compress(activity)
    }


    fun createVideoFile(path:String): VideoFile {
        // mActivity is set only by the launching execute overloads, so calling this first throws
        // on !!.
        val destPath = FileUtil.getVideoFilePath(mActivity!!)
        return VideoFile(path, destPath,0)
    }

    //开始转码
    private fun compress(activity: Activity){
        var compressFile: VideoFile? = null
        synchronized(this@RecordVideo) {
            // Only one compression runs at a time; a file queued meanwhile is picked up by the
            // recursive call in finally.
            if(mCurVideoFile!=null){//当前正在转码
                return
            }
            // Cancelled entries are skipped, so the files queued behind them still get their turn.
            do { compressFile=mCompressVideosQueue.poll() } while (compressFile?.cancle==true)
            if(compressFile==null || compressFile?.cancle==true ){//没有要转码的视频，或者当前被取消
                return;
            }
            mCurVideoFile=compressFile//记录当前正在转码的视频
        }

        Observable.create<VideoFile> {observableEmitter ->
            try {
                compressFile!!.run {
                    logger.info("compress start ${this.srcPath}")
                    // Blocks the io thread until compression ends, and returns whether it
                    // succeeded.
                    val result=VideoCompress.copressVideoLowSync(srcPath, destPath,
                        object : VideoCompress.CompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess() {
                            }

                            override fun onFail() {
                            }

                            // report intermediate compression progress
                            override fun onProgress(percent: Float) {
                                // The fraction is truncated, so 42.7 is reported as 42.
                                compressFile!!.progress = percent.toInt()
                                observableEmitter.onNext(compressFile!!)
                            }
                        }
                    )
                    logger.error("转化result:$result")
                    // The final emission marks the outcome: progress 100 for success, -1 for
                    // failure.
                    if(result){
                        this.progress=100
                        observableEmitter.onNext(compressFile!!)
                        observableEmitter.onComplete()
                    }else{
                        this.progress=-1
                        observableEmitter.onNext(compressFile!!)
                        observableEmitter.onComplete()
                    }
                }
            }catch (e:Exception){
                // Rethrown from the create block, so RxJava routes it to onError after finally has
                // already started the next file.
                throw e
            }finally {
                // Runs on the io thread after success, failure or exception, so one bad file does
                // not stop the queue.
                mCurVideoFile=null
                compress(activity)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VideoFile>{
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(t: VideoFile?) {
                    logger.info("compress onNext:${t!!.progress}")
                    mCallback?.onCompress(t)
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    logger.info("compress onError")
                    // Reports an exception the same way as a failed result, as progress -1.
                    compressFile?.let {
                        it.progress = -1
                        mCallback?.onCompress(it)
                    }


                }

                override fun onComplete() {
                    logger.info("compress onComplete")
                }

            })
    }

    fun execute(activity: Activity, callback: Callback) {
        this.mActivity = activity
        this.mCallback = callback
        val intent = Intent(activity, RecorderVideoActivity::class.java)
        intent.putExtra(RECORD_EXTEA_MAX_LENGTH, mMaxLength)
        activity.startActivityForResult(intent, RECORD_REQUEST_CODE)
    }

    fun execute(fragment: Fragment, callback: Callback) {
        val activity=fragment.activity!!
        this.mActivity = activity
        this.mCallback = callback
        val intent = Intent(activity, RecorderVideoActivity::class.java)
        intent.putExtra(RECORD_EXTEA_MAX_LENGTH, mMaxLength)
        fragment.startActivityForResult(intent, RECORD_REQUEST_CODE)
    }



    /**
     * The host must forward its own onActivityResult here; resultCode is not checked, and nothing
     * happens without a callback or a returned path.
     */
    fun onActivtyResult(requestCode:Int,data:Intent?){
        if(requestCode== RECORD_REQUEST_CODE
            && data!=null
            && mCallback != null
        ){
            val srcPath=data.getStringExtra(RECORD_EXTEA_PATH)
            if(srcPath!=null){
                val videoFile=createVideoFile(srcPath)
                mCallback?.onSuccess(videoFile)
                // Compresses into the path made by createVideoFile, which onSuccess already
                // exposed to the caller.
                execute(mActivity!!,videoFile)
            }
        }
    }


    /**
     * onCompress can fire many times per file: once per progress step, then once with 100 or -1.
     */
    interface Callback {
        fun onSuccess(videoFile: VideoFile)
        fun onCompress(videoFile: VideoFile)
        fun onCompressMultiSucess(paths: MutableList<VideoFile>?)
    }

    //是否有待压缩的任务
    fun hasCompressTask():Boolean{
        return mCurVideoFile!=null || mCompressVideosQueue.size != 0
    }


    //关闭所有压缩
    fun closeAllCompress() {
        synchronized(this@RecordVideo) {
            // Only flags the running file; clearing the queue means compress finds nothing left
            // after it.
            mCurVideoFile?.cancle = true
            mCompressVideosQueue.forEach {
                it.cancle=true
            }
            mCompressVideosQueue.clear()
        }
    }

    /**
     * Matches on destPath; flagged queued entries stay in the queue and are skipped by the poll
     * loop in compress.
     */
    fun cancleCompress(path: String) {
        mCurVideoFile?.run {
            if (TextUtils.equals(path, destPath)) {
                this.cancle = true
            }
        }
        mCompressVideosQueue.forEach {
            if (TextUtils.equals(path, it.destPath)) {
                it.cancle = true
            }
        }
    }
}
