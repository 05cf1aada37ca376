/*
 * Runs a mini-lesson recording session in the StyleUpime library, then sends the finished lesson
 * to the server through a chain of asynchronous steps. launchUpimeMiniCourse configures and opens
 * the recorder. When the library reports onFinished, the lesson info is stored, the board is
 * closed, and getSign, getUploadToken, sendToOss and uploadMini run in that order, each started
 * from the success path of the one before. Any failing step calls onSendFailed, which dismisses
 * the progress dialog and shows a toast. The dialog exists only after getSign creates it, and the
 * progress, failure and final steps all share it.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.briretix.upime.IMiniLessonListener2;
import cn.briretix.upime.IUploadListener;
import cn.briretix.upime.LessonInfo;
import cn.briretix.upime.MiniLessonConfig;
import cn.briretix.upime.OSSParams;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeConfig;
import cn.briretix.upime.UpimeObject;
import cn.briretix.upime.UploadMLParams;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetSignReq;
import com.briretix.student.lib.api.request.UploadTokenReq;
import com.briretix.student.lib.api.response.TokenResp;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.progressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class InsertMiniLessonUtil {
    private Activity activity;
    /**
     * Guards the one-time insertion of imagePath into the board; it is never reset, so a second
     * launch on the same instance inserts no image.
     */
    private boolean hasSet = false;
    /**
     * Passed unchanged to uploadZyUpimeOSS in the final step.
     */
    private boolean isAssignUpime;
    /**
     * Passed to buildBaseQuery next to the validBegin read from the sign request.
     */
    private static final int VALIDTIME = 3600;
    /**
     * Set by launchUpimeMiniCourse and sent as the lesson's name in uploadMini.
     */
    private String myFileName;
    public static boolean isNewMini = false;
    private LoadingDialog uploadingDialog;
    /**
     * Lesson info from onFinished; uploadMini takes the path from this field, while duration and
     * size come from the lesson info the upload returns.
     */
    private LessonInfo lessonInfo;
    public InsertMiniLessonUtil(Activity activity, boolean isAssignUpime){
        this.activity = activity;
        this.isAssignUpime = isAssignUpime;
    }

    /**
     * imagePath, when not empty, is inserted as an object once the board is ready; draftPath is
     * created as a directory if it is missing before the launch.
     */
    public void launchUpimeMiniCourse(String draftPath, String fileName, int recordType, String imagePath) {
        try{
            myFileName = fileName;
            StyleUpime upime = AppLike.getAppLike().getStyleUpime();
            MiniLessonConfig upimeConfig = new MiniLessonConfig();
            upimeConfig.draftPath = draftPath;
            upimeConfig.skinId = AppLike.getAppLike().getLessonSkinId();
            int fileShowType = getFileOpenType();
            AppLike.getAppLike().setFileShowType(fileShowType);
            upimeConfig.setOpenFileMode(fileShowType);
            upimeConfig.setSupportUndo(true);
            upimeConfig.setTeachToolTypes(UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.getValue());
            upimeConfig.setSupportDraft(false);
            upimeConfig.setKeyForColor("minilesson_"+AppLike.getAppLike().getLoginName());
            upimeConfig.recordType=recordType;
            upimeConfig.setEnableInteractPpt(true);
            //非学生端, 可以上传本地文件
            boolean isSupportLocalFile = !AppLike.getAppLike().isStudent();
            upimeConfig.setSupportLocalFile(isSupportLocalFile);
            File file =new File(draftPath);
            if (!file.exists())  {//判断文件是否存在
                file.mkdirs();//创建文件夹
            }
            upime.launchMiniLesson(upimeConfig, new IMiniLessonListener2() {
                @Override
                public void onMiniLessonReady(UpimeBoard board) {
                    AppLike.getAppLike().setCurrentUpimeBoard(board);
                    // hasSet keeps the image from being inserted again if the library reports
                    // readiness more than once.
                    if(!TextUtils.isEmpty(imagePath)&&!hasSet){
                        hasSet = true;
                        UpimeObject  upimeObject = new UpimeObject();
                        upimeObject.info = imagePath;
                        upimeObject.title = new File(imagePath).getName();
                        upimeObject.type= 2;
                        if(AppLike.getAppLike().getCurrentUpimeBoard()!=null)
                            AppLike.getAppLike().getCurrentUpimeBoard().insertObject(upimeObject);
                    }
                }

                @Override
                public void onDraftSaved(LessonInfo lessonInfo) {

                }

                @Override
                public void onFinished(LessonInfo lessonInfo) {
                    // Stored before the chain starts because uploadMini reads the path from this
                    // field rather than from the upload's result.
                    InsertMiniLessonUtil.this.lessonInfo = lessonInfo;
                    // The board is closed before the send chain begins.
                    AppLike.getAppLike().getCurrentUpimeBoard().exit("close");
                    getSign(upime,lessonInfo);
                }

                @Override
                public void onClosed() {
                }

                @Override
                public void onContentChange() {

                }

                @Override
                public void onSkinChanged(int newSkinId) {
                    AppLike.getAppLike().storeLessonSkinId(newSkinId);
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Maps the organisation's boolean file-open setting to 1 for true or 0 for false, the value
     * given to setOpenFileMode.
     */
    private static int getFileOpenType(){
        return AppLike.getAppLike().getOrgSettingResp().getFileOpenType()? 1 : 0;
    }
    //获取sign
    private void getSign(StyleUpime upime,LessonInfo mLessonInfo) {
        // The dialog is created here and reused by showProgress, onSendFailed and uploadMini until
        // the chain ends.
        uploadingDialog = progressDialog.getMyDialog(activity, R.string.sending, true);
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
        GetSignReq req = new GetSignReq();
        req.build(2,mLessonInfo.recordId);
        RetrofitHelper.getService().getSign(AppLike.getAppLike().getToken(), req)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                            // A code of 0 means success; validBegin is read back from the
                            // request's signParams, so the later query carries the same value the
                            // sign was requested with.
                            if (resp.getCode() == 0) {
                                //获取了sign , 再获取上传的TOKEN
                                getUploadToken(upime,mLessonInfo,resp.sign, (Integer)req.signParams.get("validBegin"));
                            } else {
                                onSendFailed();
                            }
                        },
                        e -> {
                            onSendFailed();
                        });
    }

    //获取上传的token
    private void getUploadToken(StyleUpime upime,LessonInfo mLessonInfo,String sign,int validBegin) {
        UploadTokenReq req = new UploadTokenReq();
        req.id = "temp";
        RetrofitHelper.getService().getUploadToken(req)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                            // On code 0 the whole TokenResp is passed on: its stsToken fields
                            // build the OSS parameters, and uploadPath and uploadToken are reused
                            // in uploadMini.
                            if (resp.getCode() == 0) {
                                //拿到token, 发送文件到OSS, 开始上传
                                sendToOss(upime,sign,resp,"briretix",mLessonInfo,validBegin);
                            } else {
                                onSendFailed();
                            }
                        },
                        e -> {
                            onSendFailed();
                        });
    }

    //发送文件到oss
    private void sendToOss(StyleUpime upime, String sign, TokenResp resp, String module, LessonInfo mLessonInfo,int validBegin){
        UploadMLParams  uploadMLParams= new UploadMLParams();
        // The library uploads the local lesson file at this path; recordId ties the upload to the
        // same record the sign was requested for.
        uploadMLParams.localPath = mLessonInfo.path;
        Log.e("微课上传路径",uploadMLParams.localPath);
        uploadMLParams.recordId = mLessonInfo.recordId;
        uploadMLParams.buildBaseQuery(mLessonInfo.recordId, module, validBegin,VALIDTIME,sign);
        OSSParams ossParams = new OSSParams(resp.stsToken.accessKeyId,
                resp.stsToken.accessKeySecret,
                resp.stsToken.stsToken,
                resp.stsToken.region,
                resp.stsToken.bucket,
                resp.stsToken.uploadPath,
                resp.stsToken.provider,
                resp.stsToken.domain,
                resp.stsToken.accelerateDomain);//oss secret
        uploadMLParams.ossParams = ossParams;
        upime.uploadMiniLesson(uploadMLParams, new IUploadListener() {
            @Override
            public void onUploadProgress(String recordId, int progress) {
                Log.e("微课上传", progress+"");
                showProgress(progress);
            }

            @Override
            public void onUploadFinished(String recordId, int errorCode, LessonInfo lessonInfo) {
                // Success is judged by a non-null lessonInfo, not by errorCode; progress is set to
                // 100 before the final step.
                if (lessonInfo != null) {
                    Log.e("微课上传", "成功" + lessonInfo.toString());
                    showProgress(100);
                    uploadMini(resp,lessonInfo);//上传微课
                } else {
                    Log.e("微课上传", "失败" + errorCode);
                    //上传失败
                    onSendFailed();
                }
            }

        });

    }

    /**
     * Reached from Rx main-thread consumers and from the upload listener, so dialog and toast work
     * is posted with runOnUiThread; the dialog is dismissed only if showing.
     */
    private void onSendFailed() {
        if(activity!=null){
            activity.runOnUiThread(()->{
                if(uploadingDialog!=null&&uploadingDialog.isShowing())
                    uploadingDialog.dismiss();
                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Shows the percentage in the shared dialog, so 42 appears as "42%"; does nothing before
     * getSign creates the dialog.
     */
    private void showProgress(int progress) {
        if(activity!=null){
            activity.runOnUiThread(()->{
                if(uploadingDialog!=null)
                    uploadingDialog.showLoadingHint(progress + "%");
            });
        }
    }

    private void uploadMini(TokenResp resp,LessonInfo lessonInfo){
        // The last path segment must be numeric: a path ending in "/12345" gives the id 12345, and
        // any other ending makes Long.parseLong throw NumberFormatException.
        String[] paths = this.lessonInfo.path.split("/");
        if(uploadingDialog!=null&&uploadingDialog.isShowing())
            uploadingDialog.dismiss();
        // duration is sent after integer division by 1000, so 65400 becomes 65.
        DataService.getService().uploadZyUpimeOSS(AppLike.getAppLike().getToken(),lessonInfo.duration/1000,lessonInfo.size,myFileName,Long.parseLong(paths[paths.length-1]),false,
                resp.stsToken.uploadPath,"",isAssignUpime,resp.uploadToken);
    }
}
