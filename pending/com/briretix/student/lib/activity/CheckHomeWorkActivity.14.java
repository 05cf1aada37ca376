package com.briretix.student.lib.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.minibook.ImagePath;
import com.briretix.student.lib.minibook.MiniBookCommandUtil;
import com.briretix.student.lib.minibook.MiniBookOperationDialog;
import com.briretix.student.lib.minibook.OperationResultTipDialog;
import com.briretix.student.lib.minibook.UploadMiniBook;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.HomeworkUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.student.lib.util.SpUtils;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AudioImageView;
import com.briretix.student.lib.view.DeleteView;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.UploadVideoDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.ZoomLayout;
import com.briretix.student.lib.view.progressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    public ZoomLayout zoomDrawLayout;
    public ImageLayer imageLayer;
    View view;

    CheckWorkAdapter mCheckWorkAdapter;

    int pageSize;

    /**
     * This is static, so the mode is shared by every instance of this activity.
     */
    public static boolean isMiniBook;

    private RecyclerView scrollView_contain;

    Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);

    public ArrayList<DrawingView> drawViewList = new ArrayList<>();//可绘制画布
    public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
    public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
    ArrayList<VideoImageView> videoImageList = new ArrayList<>();//视频封面
    ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();

    public ArrayList<Integer> pidList = new ArrayList<>();

    ArrayList<String> imagePathName = new ArrayList<>();
    ArrayList<RotateWH> layoutParamList = new ArrayList<>();
    ArrayList<Boolean> isAddSign = new ArrayList<>();
    JSONArray changePic = new JSONArray();

    ArrayList<String> imagePathList = new ArrayList<>();//处理后路径
    public int currentPage = 1;
    UploadVideoDialog uploadVideoDialog;
    private RecordVideo mRecordVideo;
    private String supportCode = "8.1";
    private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

    private boolean isCanClick = true;

    private boolean isCreated = true;
    private String miniBookGroupId = "";
    private String miniBookName = "";
    private int imageIndex = -1;
    private boolean isNotJump = true;
    private String miniDirectory;
    private String originalImageDir;

    LoadingDialog myDialog;
    private boolean isFirst;
    private TextView tvMiniTip;

    /**
     * 加载微课书图片，生成对应画布
     *
     * @param imagePaths 图片路径
     * @param imageNames 图片名称
     */
    private void initModifyMiniBook(final List<String> imagePaths, final List<String> imageNames) {
        int pageCount = imagePaths.size();
        // The saved tag selection is reset to the first tag whenever pages are loaded.
        SpUtils.saveIntValue("current_select_tag_index", 0);
        final List<DrawingView> list = new ArrayList<>();//添加到新列表中

        final List<Integer> lis1 = new ArrayList<>();
        final List<Integer> lis2 = new ArrayList<>();
        final List<Boolean> lis3 = new ArrayList<>();

        // Decoding runs synchronously on the calling thread between show and dismiss, so the
        // dialog only covers this loop.
        myDialog = progressDialog.getMyDialog(this, R.string.loading, true);
        myDialog.show();

        // A page whose bitmap fails to decode gets no canvas, width, height or sign flag; the loop
        // only shows a toast and moves on. Page paths and names are still appended in full below.
        for (int i = 0; i < pageCount; i ++) {
            DrawingView drawingView = new DrawingView(CheckHomeWorkActivity.this);
            Bitmap image = BitmapFactory.decodeFile(imagePaths.get(i));
            if (image == null) {
                logger.debug("初始化图片时bitmap为null");
                ToastUtil.showShort(mContext, "未找到对应图片，建议退出重进");
                continue;
            }
            int mHeight = image.getHeight();
            int mWidth = image.getWidth();
            lis1.add(mWidth);
            lis2.add(mHeight);

            drawingView.setLayoutParams(dealWidthRation(image));
            drawingView.setImagePath(imagePaths.get(i));
            list.add(drawingView);
            lis3.add(false);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }

        // The temporary lists are appended only after every page is decoded, so the shared lists
        // never hold a half-built batch.
        imagePathList.addAll(imagePaths);
        imagePathName.addAll(imageNames);
        list_width.addAll(lis1);
        list_height.addAll(lis2);
        drawViewList.addAll(list);
        isAddSign.addAll(lis3);

        mCheckWorkAdapter.setData(imagePathList);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(layout);
        imageLayer.setX(100);
        pageSize = drawViewList.size();
        initPageSize();
        if (null != tvMiniTip)
            tvMiniTip.setVisibility(View.GONE);
        setCanClick(true);
        mCheckWorkAdapter.setmSelectPosition(currentPage - 1);

        //有指定页时跳转到该页，否则初始化画布
        if (imageIndex > 0 && isNotJump) {
            setChecked(R.id_2.paint_bt);
            currentPage = imageIndex;
            mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
            toPage(currentPage);
            scrollView_contain.getLayoutManager().scrollToPosition(currentPage - 1);
            isNotJump = false;
        } else {
            initCanvas();
        }
    }

    /**
     * 处理图片，处理完成后初始化路径
     *
     * @param picPath
     */
    private void processFile(String picPath) {
        // finish is ignored. A null or empty result list leaves the paths unchanged and initPath
        // is not called.
        FileProcess.processImage(this, picPath, originalImageDir, new ImagePath() {
            @Override
            public void finish() {
            }

            @Override
            public void imagePath(List<String> modelList) {
                if (modelList == null || modelList.size() == 0) {
                    return;
                }
                initPath(modelList);

            }
        });
    }

    private List<Integer> list_width = new ArrayList<>();
    private List<Integer> list_height = new ArrayList<>();

    public Map<Integer, List<MyText>> map = new HashMap<>();
    public Map<Integer, List<MyText>> mapTag = new HashMap<>();

    private int currentIndex = 0;
    private int currentAudioIndex = 0;

    /**
     * index must be below the page count; an index at or past the end, or an empty book, returns
     * with nothing changed. The pid is read before any list is trimmed because commands, tags,
     * videos and audio are all keyed by pid, not by position.
     */
    public void deleteImage(int index) {
        int pageSize = imagePathName.size();
        if (pageSize == 0) return;
        if (index >= pageSize) return;
        int temPid = pidList.get(index);
        Log.e("当前ID", pidList.toString() + "   删除 " + temPid);
        File frontFile = new File(imagePathList.get(index));//要删除的文件
        if (frontFile.exists()) {
            frontFile.delete();
        }

        CmdsUtils.getInstance().deletePageCmds(temPid);
        imagePathList.remove(index);
        imagePathName.remove(index);
        list_width.remove(index);
        list_height.remove(index);

        drawViewList.remove(index);
        isAddSign.remove(index);
        pidList.remove(index);

        // layoutParamList can be shorter than the page lists, so it is trimmed only when it holds
        // this index.
        if (layoutParamList.size() > index) {
            logger.debug("layoutParamList移除 " + layoutParamList.size() + "  " + index);
            layoutParamList.remove(index);
        } else {
            logger.debug("layoutParamList移除 数组越界异常" + layoutParamList.size() + "  " + index);
        }
        Log.e("当前ID", "删除 cc" + pidList.toString() + "   删除 " + temPid + " ");
        if (map.containsKey(temPid)) {
            map.remove(temPid);
        }
        if (mapTag.containsKey(temPid)) {
            mapTag.remove(temPid);
        }
        deletePageAllVideo(temPid);
        deletePageAllAudio(temPid);

        // When the deleted page was the last one, currentPage now points one past the end and
        // steps back. For example, with 3 pages on page 3, deleting leaves size 2 and currentPage
        // 3 == 2 + 1, so it becomes 2. Deleting any other page keeps the same number, which now
        // shows the following page.
        int size = imagePathList.size();
        if (size == 0) {
            tvMiniTip.setVisibility(View.VISIBLE);
            currentPage = 1;
        } else if (currentPage == (size + 1)) {//最后一页
            currentPage = currentPage - 1;
        }


        mCheckWorkAdapter.setData(imagePathList);
        if (size > 0) {
            mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
            toPage(currentPage);
            setCanClick(true);
        } else {
            // With no pages left the layer is cleared, undo is disabled and clicks are blocked
            // until pages are added again.
            imageLayer.removeAllViews();
            setIsCanUndo(false);
            isFirst = true;
            setChecked(-1);
            setCanClick(false);
        }
    }

    /**
     * videoImageList and videoDeleteImageList are parallel, so entry i of each is removed
     * together. i is decremented after a removal so the element that shifts into slot i is still
     * checked. currentIndex drops by one per removed video and never goes below 0.
     */
    private void deletePageAllVideo(int pid) {
        for (int i = 0; i < videoImageList.size(); i++) {
            VideoImageView image = videoImageList.get(i);
            DeleteView delete = videoDeleteImageList.get(i);
            if (image.getPageId() == pid) {
                imageLayer.removeView(image);
                imageLayer.removeView(delete);
                videoImageList.remove(image);
                videoDeleteImageList.remove(delete);
                mRecordVideo.cancleCompress(image.getPath());
                deleteVideoIds(image.getFileId());
                if (currentIndex > 0) {
                    currentIndex--;
                }
                i--;
            }
        }
    }

    /**
     * audioImageList and deleteAudioList are parallel and are trimmed at the same index. Playback
     * is stopped before the file under it is deleted.
     */
    public void deletePageAllAudio(int pid) {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).pageId == pid) {
                //移除时正在播放则停止
                if (audioImageList.get(i).isPlaying) {
                    stopPlayingAudio();
                }
                audioImageList.get(i).file.delete();//audio删除
                imageLayer.removeView(audioImageList.get(i));
                imageLayer.removeView(deleteAudioList.get(i));
                audioImageList.remove(i);
                deleteAudioList.remove(i);
            }
            if (currentAudioIndex > 0) {
                currentAudioIndex--;
            }
        }
    }

    public void deleteImageDialog(int position) {
        MiniBookOperationDialog imgDialog = new MiniBookOperationDialog(this, R.style.customDialog, "delete_label", position);
        if (clickInterface != null) {
            imgDialog.setOnClickListener(clickInterface);
        }
        imgDialog.show();
    }

    public void exitDialog() {
        MiniBookOperationDialog exitDialog = new MiniBookOperationDialog(this, R.style.customDialog, "exit_label");
        if (clickInterface != null) {
            exitDialog.setOnClickListener(clickInterface);
        }
        exitDialog.show();
    }

    /**
     * Outside a newly created mini book, there is unsaved data when any canvas holds a stroke.
     * When creating a mini book, having any page at all decides, whatever the strokes say.
     */
    private boolean hasData() {
        boolean isNeedExit = false;
        if (drawViewList.size() != 0) {
            for (DrawingView view : drawViewList) {
                if (view.drawPathList.size() != 0) {
                    isNeedExit = true;
                    break;
                }
            }
        }
        if (isMiniBook && isCreated) {
            isNeedExit = imagePathList.size() != 0;
        }
        return isNeedExit;
    }

    private void exitProcess() {
        // Pending compression is stopped before the close broadcast and finish.
        if (mRecordVideo != null) mRecordVideo.closeAllCompress();
        sendBroadcast(new Intent("close_check_homework"));
        initPaint();
        finish();
    }

    private void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    /**
     * true: 不可点击
     *
     * @return
     */
    private boolean forbiddenClick() {
        // Clicks are only ever blocked in mini book mode.
        return isMiniBook && !isCanClick;
    }

    private List<String> listVideoIds;//本次应关联的视频fileIds
    private MiniBookOperationDialog.ClickInterface clickInterface;


    /**
     * 生成微课书命令，写入文件后上传
     *
     * @param savePath 命令文件保存路径
     */
    public void miniBookWriteCmds(String savePath) {
        try {
            JSONObject jsonObject = new JSONObject();

            // The version field is written only when video is enabled, so readers without it see
            // no version.
            if (supportVideo) {
                jsonObject.put("version", supportCode);
            }

            JSONArray imageCommand = MiniBookCommandUtil.getImageCommand(pidList, imagePathList);
            jsonObject.put("cmds", imageCommand);
            jsonObject.put("module", "rcmds");
            jsonObject.put("rcmds", new JSONArray());
            JSONArray cmdsArray = jsonObject.optJSONArray("rcmds");
            // rcmds order is: per-page image commands, then recorded commands, then 302, 220 and
            // 303, then older 207 commands.
            JSONArray modelCmds = MiniBookCommandUtil.getImageCommand201(pidList, imagePathList, list_width, list_height);
            if (modelCmds.length() > 0) {
                for (int i = 0; i < modelCmds.length(); i++) {
                    JSONArray jsonArray = (JSONArray) modelCmds.get(i);
                    if (jsonArray != null) {
                        cmdsArray.put(jsonArray);
                    }
                }
            }

            ArrayList<Object> cmdsList = CmdsUtils.getInstance().cmdsList;

            for (int i = 0; i < cmdsList.size(); i++) {
                // Entries containing "oss" are stored as JSON text. All others are
                // ArrayList<String>, whose toString bracket form is parsed back into a JSON array.
                if (cmdsList.get(i).toString().contains("oss")) {
                    JSONArray list = new JSONArray(cmdsList.get(i).toString());
                    cmdsArray.put(list);
                } else {
                    ArrayList<String> list = (ArrayList<String>) cmdsList.get(i);
                    cmdsArray.put(new JSONArray(list.toString()));
                }
            }

            get302Command(cmdsArray);
            get220Command(cmdsArray, 220);
            get303Command(cmdsArray);

            //如果CMD207已存在,不再添加更改前的CMD207
            List<Integer> picPageList = new ArrayList<>();
            for (int i = 0; i < cmdsArray.length(); i++) {
                JSONArray array = new JSONArray(cmdsArray.get(i).toString());
                if (array.length() >= 2 && array.getInt(1) == 207) {
                    picPageList.add(array.getInt(2));
                }
            }

            for (int i = 0; i < changePic.length(); i++) {
                JSONArray array = new JSONArray(changePic.get(i).toString());
                if (array.optInt(1) == 207 && !picPageList.contains(array.optInt(2))) {
                    cmdsArray.put(array);
                }
            }


            logger.debug("微课书命令  " + jsonObject.toString());
            // The gzipped JSON is written to savePath before uploading, so the upload reads a
            // complete file.
            byte[] gzip = FunctionUtil.getGZIP(jsonObject);
            File file = new File(savePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(gzip);
            outputStream.close();


            List<String> refFile = new ArrayList<>();
            if (listVideoIds != null && listVideoIds.size() != 0) {

                refFile.addAll(listVideoIds);
            }

            // The first page serves as the image; with no pages an empty string is passed.
            String imageUrl = "";
            if (imagePathList.size() != 0) {
                imageUrl = imagePathList.get(0);
            }

            UploadMiniBook.uploadMiniBook(imageUrl, miniDirectory, miniBookName, miniBookGroupId, refFile, isCreated, new DataService.UploadMiniBookResult() {
                @Override
                public void fail() {
                    sendMiniBookFail();
                }

                @Override
                public void succeed(int type, String groupId) {
                    // Video files are linked only after the upload succeeds. An edited book uses
                    // its existing group id, while a new one uses the id returned by the upload.
                    if (refFile.size() != 0) {
                        DataService.getService().relativeVideoFile(!isCreated ? miniBookGroupId : groupId, type, refFile, new DataService.RelativeVideoFileResult() {
                            @Override
                            public void fail() {
                                sendMiniBookFail();
                            }

                            @Override
                            public void succeed() {
                                sendMiniBookSucceed();
                            }
                        });
                    } else {
                        sendMiniBookSucceed();
                    }
                }
            });
        } catch (Exception e) {
            dialogDismiss();
            ToastUtil.showNetErrorShort(this);
            e.printStackTrace();
        }
    }

    private void dialogDismiss() {
        if (uploadVideoDialog != null) {
            uploadVideoDialog.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }

    }

    private void sendMiniBookFail() {
        // Upload callbacks may arrive off the main thread, so the dialog work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                FunctionUtil.showMiniBookDialog(CheckHomeWorkActivity.this, false, isCreated ? R.string.minibook_new_failed : R.string.group_invite_save_fail, new OperationResultTipDialog.DismissProcess() {
                    @Override
                    public void process() {

                    }
                });
            }
        });
    }

    private void sendMiniBookSucceed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                // The local copy is removed only after the upload succeeds. The screen finishes
                // and a refresh broadcast is sent only once the result dialog is dismissed.
                FileUtil.deleteFile(new File(miniDirectory));//本地微课书删除

                FunctionUtil.showMiniBookDialog(CheckHomeWorkActivity.this, true, isCreated ? R.string.minibook_new_succeed : R.string.group_invite_save_succ, new OperationResultTipDialog.DismissProcess() {
                    @Override
                    public void process() {
                        sendBroadcast(new Intent("notity_minibook_refresh"));
                        finish();
                    }
                });

            }
        });
    }

    //LEFT TOP:左上角位置
    private List<Integer> getLeftTop(boolean offSetMode, int defaultX) {
        // With no stored position, defaultX and the offset y are used. Otherwise index 0 is x,
        // index 1 is y, and an optional index 2 is a width the bubble is placed to the right of.
        int realY = processYOffSet(offSetMode);
        int realX = defaultX;
        List<Integer> positionList = getPositionList();
        if (positionList == null || positionList.size() == 0) {
            Log.e("气泡位置", "getLeftTop 老模式");
        } else {
            Log.e("气泡位置", "getLeftTop 新模式");

            if (positionList.size() > 2) {
                realX = positionList.get(0) + positionList.get(2);
            } else {
                realX = positionList.get(0);
            }

            // Ten pixels of gap between the anchor and the bubble.
            realX = realX + 10;

            // The bubble is raised 10dp on pad or 5dp otherwise when a width is present, and 30dp
            // or 15dp when it is not.
            realY = positionList.get(1) - (positionList.size() > 2 ? Res.dp2px(this, (AppLike.getAppLike().isPad() ? 
                    10 : 5)) : Res.dp2px(this, (AppLike.getAppLike().isPad() ? 
                    30 : 15)));
            List<Integer> xyList = HomeworkUtil.getXY(this, realX, realY);
            realX = xyList.get(0);
            realY = xyList.get(1);
        }

        List<Integer> positionTopList = new ArrayList<>();
        positionTopList.add(realX);
        positionTopList.add(realY);
        return positionTopList;
    }

    public int getPointMaxHeight() {
        Log.e("气泡位置", "getMaxHeight   限制高度：" + zoomDrawLayout.getHeight());
        return zoomDrawLayout.getHeight();
    }

    /**
     * This gives the bottom edge of the zoom layout in screen coordinates: a height of 800 at top
     * 120 returns 920.
     */
    public int getImageMaxHeight() {
        List location = ScreenUtil.getLocationInScreen(zoomDrawLayout);
        Log.e("气泡位置", getRatio() + "  getImageMaxHeight   总共：" + (zoomDrawLayout.getHeight() + ((Integer) location.get(1))));
        return zoomDrawLayout.getHeight() + ((Integer) location.get(1));
    }

    //气泡位置限制在当前画布范围内
    public List<Integer> getBubbleXY(int x, int y) {
        Log.e("气泡边界", x + "  " + y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int bubbleWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 140 : 70);
        int bubbleHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 60 : 30);
        int currentWidth = getCurrentWidth();
        int currentHeight = getCurrentHeight();
        // The bubble is pushed back inside the canvas. With a 1000px canvas and a 140px bubble, x
        // = 950 becomes 860. If the canvas is narrower than the bubble, the result is negative,
        // because the clamp to 0 ran earlier.
        if (x + bubbleWidth > currentWidth) {
            x = currentWidth - bubbleWidth;
        }
        if (y + bubbleHeight > currentHeight) {
            y = currentHeight - bubbleHeight;
        }
        Log.e("气泡边界11", x + "  " + y);
        List<Integer> xyList = new ArrayList<>();
        xyList.add(x);
        xyList.add(y);
        return xyList;
    }

    //对错标记位置限制在当前画布范围内
    public List<Integer> getRightWrongXY(int x, int y) {
        Log.e("对错边界", x + "  " + y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int markWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int markHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int currentWidth = getCurrentWidth();
        int currentHeight = getCurrentHeight();
        // Same clamping as for bubbles, using a square mark of 45dp on pad or 25dp otherwise.
        if (x + markWidth > currentWidth) {
            x = currentWidth - markWidth;
        }
        if (y + markHeight > currentHeight) {
            y = currentHeight - markHeight;
        }
        Log.e("对错边界11", x + "  " + y);
        List<Integer> xyList = new ArrayList<>();
        xyList.add(x);
        xyList.add(y);
        return xyList;
    }

    public interface DeleteTagCallback {
        void deleteTagSuccess();

        void deleteTagFailed();
    }

    /**
     * Holds two width and height pairs per page, stored in layoutParamList.
     */
    class RotateWH {
        int oWidth;
        int oHeight;
        int rWidth;
        int rHeight;

        public RotateWH(int oWidth, int oHeight, int rWidth, int rHeight) {
            this.oWidth = oWidth;
            this.oHeight = oHeight;
            this.rWidth = rWidth;
            this.rHeight = rHeight;
        }
    }
}
