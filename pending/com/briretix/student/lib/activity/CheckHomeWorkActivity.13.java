package com.briretix.student.lib.activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.BasicReq;
import com.briretix.student.lib.api.request.TeacherSetReq;
import com.briretix.student.lib.api.request.ZuoyeDetailReq;
import com.briretix.student.lib.api.request.ZyjOrgsettingReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.minibook.MiniBookFunction;
import com.briretix.student.lib.minibook.MiniBookUtil;
import com.briretix.student.lib.minibook.UploadMaterialDialog;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.CompressImageUtil;
import com.briretix.student.lib.util.ErrorCodeUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.student.lib.util.SpUtils;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.NetworkFailDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.ZoomLayout;
import com.briretix.student.lib.view.progressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import org.apache.log4j.Logger;
import org.json.JSONObject;

// 检查作业activity
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    public TextView ai_pigai;
    public ZoomLayout zoomDrawLayout;
    public ImageLayer imageLayer;
    public Boolean isZyj;

    private EditText et_score;
    ImageView image_ai;

    String zyId;
    CmdsUtils mCmdUtilds;
    public int currentPage = 1;
    private PictureProcess mPictureProcess;
    private String originalImageDir;
    private ImageView imageNotRevison;
    public boolean revisionLabel = false;
    public boolean workSetRevision = false;
    public boolean scoreLabel = false;
    private ImageView image_not_scoring;
    long start;
    LoadingDialog myDialog;
    Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);


    public void aliUpload(String aliAddress, String aliAuth, String videoId, String localPath) {
        // 上传方式
        final VODUploadClient uploader = new VODUploadClientImpl(mContext.getApplicationContext());
        uploader.init(
                new VODUploadCallback() {
                    @Override
                    public void onUploadSucceed(UploadFileInfo info) {
                        File f = new File(info.getFilePath());
                        // The name saved is the uploaded file's name, paired with the videoId
                        // given to aliUpload.
                        DataService.getService().saveAli(appLike.getToken(), f.getName(), videoId, 3);
                    }

                    @Override
                    public void onUploadFailed(UploadFileInfo info, String code, String message) {

                    }

                    @Override
                    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                    }

                    @Override
                    public void onUploadTokenExpired() {
                        //刷新上传凭证
                        uploadAuth = "此处需要设置重新刷新凭证之后的值";
                        uploader.resumeWithAuth(uploadAuth);
                    }

                    @Override
                    public void onUploadRetry(String code, String message) {

                    }

                    @Override
                    public void onUploadRetryResume() {

                    }

                    @Override
                    public void onUploadStarted(UploadFileInfo info) {
                        // Address and auth are set per file when its upload starts, using the
                        // values passed into aliUpload.
                        uploader.setUploadAuthAndAddress(info, aliAuth, aliAddress);
                    }
                }
        );
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        uploader.addFile(localPath, vodInfo);
        uploader.start();
    }

    // 返回的版本高于当前版本时提示升级并关闭页面
    private void upgrade(JSONObject object, String version) {
        // A response with no version reads as 0 and never triggers the upgrade. A version argument
        // that is not numeric makes parseFloat throw.
        if ((float) object.optDouble("version", 0) > Float.parseFloat(version)) {
            ToastUtil.showLong(getApplicationContext(), getResources().getString(R.string.upgrade_tip));
            finish();
        }
    }

    private void networkFailedDialog() {
        NetworkFailDialog myDialog = new NetworkFailDialog(mContext);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }


    public void addAudioCmd(String resPath, int start, int end, int pageIndex, String identify, String color, String type) {
        // currentPage is 1-based, hence the -1 when reading the page id. The scale factor is the
        // current width divided by 500.
        mCmdUtilds.saveAudioCmdsFromData(resPath, pidList.get(currentPage - 1), resPath + ".mp3", start, end, (float) getCurrentWidth() / 500, pageIndex, identify, color, type);
    }

    // 获取老师设置 检查作业界面 获取老师设置
    private void getTeacherSet() {
        RetrofitHelper.getService().getHomeworkSet(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            // The server's revise flag only presets the checkbox while zyStatus is
                            // below 12. workSetRevision always keeps the server value, and that is
                            // what setDefaultValue sends back.
                            if (zyStatus < 12) {
                                revisionLabel = r.revise;
                            }
                            workSetRevision = r.revise;
                            scoreLabel = r.score;
                            scoreState();
                            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                        },
                        e -> {
                            if (e instanceof ErrorResp) {
                                ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                            }
                            // On failure the controls are still drawn, using the current field
                            // values.
                            scoreState();
                            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                        });

    }


    // 获取作业详情，检查作业界面，请求判断作业是否进行过AI批改
    private void getZyDetail() {
        RetrofitHelper.getService().getZuoyeDetail(new ZuoyeDetailReq(zyId))//进入检查作业界面，判断作业是否进行AI批改
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            // A nonzero dingzhengTime means AI checking already ran, so the AI
                            // entry points are hidden. On error they stay visible.
                            if (r.zuoyes.dingzhengTime != 0) {// 如果返回的批注时间不为零，说明作业经过AI批改
                                hideAIOperation();
                            }
                        },
                        e -> {
                        });
    }

    // 隐藏ai操作按钮
    private void hideAIOperation() {
        ai_pigai.setVisibility(View.GONE);
        image_ai.setVisibility(View.GONE);
    }


    /**
     * When scoreLabel is true, the score box cannot take focus and is greyed. When false, it is
     * editable and black.
     */
    private void scoreState() {
        image_not_scoring.setImageResource(scoreLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        et_score.setFocusable(!scoreLabel);
        et_score.setFocusableInTouchMode(!scoreLabel);
        et_score.setTextColor(scoreLabel ? getResources().getColor(R.color.senddialog_text_grey) : getResources().getColor(R.color.senddialog_text_black));
    }

    private void getZyjOrgSetting() {//获取作业纸拍照机构设置
        // The user is checked first because the request reads the user's org name.
        if (appLike.getUser() == null) {
            logger.debug("getZyjOrgSetting parameter is null");
            ToastUtil.showNetErrorShort(this);
            return;
        }
        RetrofitHelper.getService().getZyjOrgSetting(appLike.getToken(), new ZyjOrgsettingReq(appLike.getUserOrgId(), appLike.getUser().getMyOrg().getName()))//获取作业纸拍照机构设置
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            // isZyj is a Boolean and is unboxed here, so it must be set before
                            // this response arrives.
                            tvAddToWrong.setVisibility((r.zyjWrongZy && isZyj) ? View.VISIBLE : View.GONE);
                        },
                        e -> ToastUtil.showNetErrorShort(CheckHomeWorkActivity.this));
    }

    private String videoStatus;
    private List<String> listVideoIds;
    private Map<String, Integer> videoStatus_map;

    /**
     * The extra is a JSON object mapping video id to status. Any status other than 1 clears
     * isAllPassed. The map and id list stay null when the extra is missing or empty. On a parse
     * error, entries read before it are kept.
     */
    private void initVideoStatus() {
        videoStatus = getIntent().getStringExtra("video_status");
        if (TextUtils.isEmpty(videoStatus)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(videoStatus);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) { // 遍历JSONObject
                String key = iterator.next();
                Integer status = jsonObject.getInt(key);
                if (status != 1) {
                    isAllPassed = false; // 当发现视频状态不为1时， 则不是所有 视频都通过审核
                }
                if (videoStatus_map == null) {
                    videoStatus_map = new HashMap<>();
                }
                videoStatus_map.put(key, status);
                if (listVideoIds == null) {
                    listVideoIds = new ArrayList<>();
                }
                listVideoIds.add(key);
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }
    }


    /**
     * Ids not present in either collection are ignored.
     */
    private void deleteVideoIds(String id) {
        if (null != listVideoIds && listVideoIds.size() != 0 && listVideoIds.contains(id)) {
            listVideoIds.remove(id);
        }
        if (null != videoStatus_map && videoStatus_map.size() != 0 && videoStatus_map.keySet().contains(id)) {
            videoStatus_map.remove(id);
        }
    }

    /**
     * Unboxes the map value, so call it only after videoIdIsContained returns true for the same
     * id.
     */
    private int getVideoStatus(String id) {
        return videoStatus_map.get(id);
    }

    private boolean videoIdIsContained(String id) {
        if (null == listVideoIds || listVideoIds.size() == 0) return false;
        return listVideoIds.contains(id);
    }

    // 设置视频的审核状态
    private void setVideoImageStatus(VideoImageView videoImageView) {
        String id = videoImageView.getFileId();
        // Videos with no status entry keep whatever state the view already has.
        if (videoIdIsContained(id)) {
            videoImageView.setExamineState(getVideoStatus(id));
        }
    }

    private boolean isAnswerPizhu() {
        return TextUtils.equals(functionLabel, "answer_pizhu_label");
    }


    //获取所有视频的本地路径
    private String getAllLocalVideoPath() {
        // Keys are each video's sign plus ".mp4", and values are local paths. If an entry fails,
        // the entries already added are still returned.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < list_send.size(); i++) {
                VideoImageView v = list_send.get(i);
                object.put(v.getSign() + ".mp4", v.getPath());
            }
        } catch (Exception e) {
            String toString = e.toString();
        }
        return object.toString();
    }

    private JSONObject jsonVideoLocalPath;
    private String functionLabel;

    //通过id获取本地视频的本地路径
    private String getVideoLocalPath(String id) {
        // Returns "" when no path map is loaded or the id has no entry.
        if (jsonVideoLocalPath == null)
            return "";
        try {
            return jsonVideoLocalPath.getString(id);
        } catch (Exception e) {
            logger.debug("获取视频的本地路径失败：" + e.toString());
            return "";
        }
    }

        /**
         * Sends the score and revision settings as currently held in the fields. Success needs no
         * handling, and errors go through the shared error-code handler.
         */
        public void setDefaultValue() {
            RetrofitHelper.getService().homeworkSetting(new TeacherSetReq(scoreLabel, workSetRevision))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(
                            o -> {
                            },
                            e -> {
                                if (e instanceof ErrorResp) {
                                    ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                                }
                            });
        }















    /**
     * 返回边界的宽、高，以及图片布局的宽、高
     */
    public List<Integer> getBoundary() {
        // Order is fixed: zoom layout width, zoom layout height, image layer width, image layer
        // height.
        List<Integer> list = new ArrayList<>();
        list.add(zoomDrawLayout.getWidth());
        list.add(zoomDrawLayout.getHeight());
        list.add(imageLayer.getWidth());
        list.add(imageLayer.getHeight());
        return list;
    }

    //获取canvas的偏移量 y轴（x方向上不考虑）(只涉及y轴，x轴上无影响)
    public float getYOffSet() {
        return zoomDrawLayout.getPanY();
    }


    private float currentYOffSet = 0;//当前canvas的偏移量 y轴
    private float currentYOffSetAudio = 0;

    // 处理纵方向先上的偏移量 ，向上偏移量时，毛笔y轴坐标需相应调整，才能上去
    // isTeacherMark 处理老师批注的偏移量
    public int processYOffSet(boolean isTeacherMark) {
        // Returns a y position for the next teacher mark (isTeacherMark true) or audio mark,
        // stacking them 105 apart from a base of px2dp(20). Each kind keeps its own slot counter
        // and the pan offset it was last computed at. If the base is b and the counter is 3, the
        // mark goes at b + 315, less the pan offset when that applies.
        int py = 0;
        float yoffset = getYOffSet();
        if (isTeacherMark) {
            // Any change in pan offset restarts the stack at slot 0. The increment at the end then
            // moves the counter to 1, so the next mark at the same offset lands one slot lower.
            if (currentYOffSet != yoffset) {//如果偏移量发生变化，从零开始，用于刷新后从初始位置上移
                currentYOffSet = yoffset; //偏移量改变时，重置，否则无法更新偏移量
                py = Res.px2dp(this, 20);
                currentIndex = 0;
            } else {
                py = Res.px2dp(this, 20) + 105 * currentIndex;
            }
        } else {
            // 注意老师批注和音频批注 处于刷新时 坐标相互影响
            if (currentYOffSetAudio != yoffset) {
                currentYOffSetAudio = yoffset;
                py = Res.px2dp(this, 20);
                currentAudioIndex = 0;
            } else {
                py = Res.px2dp(this, 20) + 105 * currentAudioIndex;
            }
        }
        // The pan offset is subtracted only when the image is taller than the screen minus 50dp.
        // Shorter images keep the unshifted position even if the layout reports a pan.
        float screenHeight = ScreenUtil.getScreenHeight(mContext) - Res.dp2px(mContext, 50);
        if (yoffset != 0 && imageLayer.getHeight() > screenHeight) // 图片高度大于屏幕高度需要考虑偏移量 没有偏移量一般是首次刚进
        {
            py -= yoffset;
        }

        if (py < 0) { // 防止下次设置时 从负值开始上移
            py = Res.px2dp(this, 20) + 105 * currentAudioIndex;//但是音频
        }
        // If the mark would run past the bottom of the image (py + 100 beyond its height), it
        // reuses the previous slot and the counter is not advanced. Later marks therefore stay on
        // that last slot.
        if (py + 100 > imageLayer.getHeight()) {// 由于上面出问题 重置序号 调整坐标
            // 再加偏移量 在之前的基础上小于一页，进行矫正
            py = (int) (Res.px2dp(this, 20) + 105 * (isTeacherMark ? currentIndex - 1 : currentAudioIndex - 1) - yoffset);
        } else {
            if (isTeacherMark) {
                currentIndex++;
            } else {
                currentAudioIndex++;
            }
        }
        return py;
    }


    private int currentIndex = 0;//处于第几个 老师批注 从0开始设置
    private int currentAudioIndex = 0;//处于第几条音频 从0开始设置

    /**
     * Clears both stacking counters and their remembered offsets, so the next marks start from the
     * top slot.
     */
    private void reset() {
        currentIndex = 0;
        currentYOffSet = 0;
        currentAudioIndex = 0;
        currentYOffSetAudio = 0;
    }

    private void uploadTextbooks() {
        UploadMaterialDialog uploadTextbookDialog = new UploadMaterialDialog(this);
        uploadTextbookDialog.show();
        uploadTextbookDialog.setMyFunction(new MiniBookFunction() {
            @Override
            public void localFile() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .request((permissions, all) -> {
                            if (all) {
                                MiniBookUtil.openSystemFileManager(CheckHomeWorkActivity.this, 100);
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void dataCenter() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .request((permissions, all) -> {
                            if (all) {
                                Intent intent = new Intent();
                                intent.setClass(CheckHomeWorkActivity.this, ResourceCenterActivity.class);
                                intent.putExtra("selected_datacenter_label", true);
                                startActivityForResult(intent, 102);
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void takePhoto() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .request((permissions, all) -> {
                            if (all) {
                                takePhotos();
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void takePhotos() {

        // 调用相机拍摄的文件放在根目录下只能通过uri来处理，没有对应的绝对路径
        // 为了方便处理，这里统一新建文件夹后再保存
        FileProcess.initDierctory(originalImageDir);
        mPictureProcess.setOrientation(0);
        mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
        mPictureProcess.setClip(true);
        mPictureProcess.setMaxPictureCount(1);

        mPictureProcess.execute(new OnPicturePickListener() {
            @Override
            public void onSuccess(List<String> list) {
                // Only a single picked file ending in ".temp" is compressed and added. Any other
                // result is ignored without notice.
                if (list.size() == 1) {
                    if (list.get(0).endsWith(".temp")) {

                        CompressImageUtil compressImageUtil = new CompressImageUtil();

                        compressImageUtil.compressImage(mContext, originalImageDir, list, true, filePath -> {

                            List<String> strings = new ArrayList<String>();
                            // Drops the first and last character of the string the compressor
                            // hands back before using it as a path.
                            strings.add(filePath.substring(1, filePath.length() - 1));

                            // 保存最终文件
                            initPath(strings);
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

        });

    }


    private void initPath(List<String> pathList) {
        List<String> imageNameList = new ArrayList<>();
        for (String path : pathList) {
            imageNameList.add(new File(path).getName());//选中图片的名称
        }
        processPath(pathList, imageNameList);
    }

    private void processPath(List<String> pathList, List<String> imageNameList) {
        int size = pathList.size();

        // Resets the saved tag selection to the first entry whenever pages are added.
        SpUtils.saveIntValue("current_select_tag_index", 0);

        List<DrawingView> tpdrawViewList = new ArrayList<>();
        List<Integer> tpwidthList = new ArrayList<>();
        List<Integer> thheightList = new ArrayList<>();
        List<Boolean> tpisAddSign = new ArrayList<>();
        List<Integer> tppidList = new ArrayList<>();

        // New page ids start above the current maximum so they never collide with existing pids.
        // With max 7 and three images, the ids are 8, 9 and 10. Because i also counts skipped
        // images, an undecodable one leaves a gap in the ids.
        int maxPid = FunctionUtil.getMaxValue(pidList);

        myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this, R.string.loading, true);
        myDialog.show();
        for (int i = 0; i < pathList.size(); i++) {
            DrawingView drawingView = new DrawingView(this);
            Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(i));
            // An image that fails to decode is skipped with a toast. Its path and name are still
            // in the incoming lists.
            if (bitmap == null) {
                logger.debug("初始化图片时bitmap为null");
                ToastUtil.showShort(mContext, "未找到对应图片，建议退出重进");
                continue;
            }
            tpwidthList.add(bitmap.getWidth());
            thheightList.add(bitmap.getHeight());

            drawingView.setLayoutParams(dealWidthRation(bitmap));
            drawingView.setImagePath(pathList.get(i));//设置传入笔迹图片的路径

            tpdrawViewList.add(drawingView);
            tpisAddSign.add(false);

            tppidList.add(maxPid + i + 1);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }
        // The page lists are index-aligned: entry k of each list describes page k + 1, so they
        // must always be changed together. An empty list means this is the first load, so
        // everything is appended.
        if (imagePathName.size() == 0) {
            imagePathList.addAll(pathList);
            imagePathName.addAll(imageNameList);
            list_width.addAll(tpwidthList);
            list_height.addAll(thheightList);
            drawViewList.addAll(tpdrawViewList);
            isAddSign.addAll(tpisAddSign);
            pidList.addAll(tppidList);
        } else {
            // currentPage is 1-based, so index currentPage is the slot right after the page being
            // viewed. With 4 pages and currentPage 2, the new pages become pages 3 onward, and the
            // increment below moves the view to the first inserted page.
            imagePathList.addAll(currentPage,pathList);//路径
            imagePathName.addAll(currentPage,imageNameList);//名字
            list_width.addAll(currentPage,tpwidthList);//宽
            list_height.addAll(currentPage,thheightList);//高
            drawViewList.addAll(currentPage,tpdrawViewList);//插入到当前页之后
            isAddSign.addAll(currentPage,tpisAddSign);
            pidList.addAll(currentPage,tppidList);
            currentPage++;
        }
        mCheckWorkAdapter.setData(imagePathList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(layoutParams);
        imageLayer.setX(100);
        pageSize = drawViewList.size();

        initPageSize();

        if (tvMiniTip != null) {
            tvMiniTip.setVisibility(View.GONE);
        }
        setCanClick(true);

        // The adapter's selection is 0-based, while currentPage is 1-based.
        mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
        // currentPage is still 1 only on the first load, which needs the canvas built. Otherwise
        // the view jumps to the newly inserted page.
        if (currentPage == 1) {
            initCanvas();
        } else {
            toPage(currentPage);
        }
    }

    public ArrayList<DrawingView> drawViewList = new ArrayList<>();
    public ArrayList<Integer> pidList = new ArrayList<>();
    /**
     * These lists are kept index-aligned with drawViewList, pidList, list_width and list_height.
     */
    ArrayList<String> imagePathName = new ArrayList<>();//图片名称集合
    ArrayList<String> imagePathList = new ArrayList<>();//图片路径集合

    ArrayList<Boolean> isAddSign = new ArrayList<>();//是否新增了笔迹集合

    private TextView tvAddToWrong;


    View view;
    CheckWorkAdapter mCheckWorkAdapter;
    int pageSize;
    private int zyStatus;


    private TextView tvMiniTip;

    private List<VideoImageView> list_send = new ArrayList<>();

    /**
     * Set to false by initVideoStatus as soon as any status other than 1 is read.
     */
    private boolean isAllPassed = true;// 初始状态下， 所有视频审核状态一直

    private List<Integer> list_width = new ArrayList<>();

    private List<Integer> list_height = new ArrayList<>();

    String uploadAuth = "";
}
