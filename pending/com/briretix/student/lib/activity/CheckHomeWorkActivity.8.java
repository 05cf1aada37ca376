package com.briretix.student.lib.activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.AudioImageView;
import com.briretix.student.lib.view.DeleteView;
import com.briretix.student.lib.view.DragView;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.HomeWorkPopWindow;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.ImageViewSign;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.ZoomLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    public ImageLayer imageLayer;
    public ArrayList<DrawingView> drawViewList = new ArrayList<>();
    public int currentPage = 1;
    /**
     * The tool codes are 0 rotate, 1 paint, 2 text, 3 eraser, 4 tick, 5 cross and 6 tag.
     */
    public int currentFunction = 1;
    public int grade = -1;
    public NavigButton paintBg;
    public NavigButton rightSignBg;
    public NavigButton errorSignBg;
    public ZoomLayout zoomDrawLayout;
    public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
    public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
    public ArrayList<Integer> pidList = new ArrayList<>();
    public int signLayoutWidth;
    public int signLayoutHeight;
    public int rightNum;
    public int wrongNum;
    public int evaluate_label2;
    static public float pointOffsetX;
    static public float pointOffsetY;
    CmdsUtils mCmdUtilds;
    NavigButton moreBg;
    PopupWindow pMore;
    ImageView prePage, nextPage;
    int pageSize;
    String plistPath;
    ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
    ArrayList<VideoImageView> videoImageList = new ArrayList<>();
    ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();
    View view;
    HomeWorkPopWindow recordPopWindow;
    int widthOffset, heightOffset;
    private int[] int_distance;
    private NavigButton textBg, tagBt, eraserBg;
    private boolean isFirst;
    private boolean isAllPassed = true;
    int currentSelectId = -1;

    public void changeNextPreImage() {
        // Page 1 is tested first, so with a single page the next arrow stays visible.
        if (currentPage == 1) {
            prePage.setVisibility(View.GONE);
            nextPage.setVisibility(View.VISIBLE);
        } else if (currentPage == pageSize) {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.GONE);
        } else {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.VISIBLE);
        }
    }

    public void setLayoutParams() {
        ViewGroup.LayoutParams layout = this.imageLayer.getLayoutParams();
        layout.width = getCurrentWidth();
        layout.height = getCurrentHeight();
        this.imageLayer.requestLayout();
    }

    /**
     * 不能触屏并且重新绘制各种ImageView  只重新绘制是当前页的
     */
    public void setUnTouchAble() {
        // The drawing view of the current page is added first, so the icons rebuilt after it lie
        // on top. currentPage is 1-based, which is why every list here is read at currentPage - 1.
        imageLayer.removeAllViews();

        imageLayer.addView(drawViewList.get(currentPage - 1));

        this.imageLayer.setCanTouch(false);

        drawImage();
        drawAudioImage();
        drawDeleteAudio();
        drawVideoImage();
        drawDeleteVedio();
        // If a tool button was selected, all six are cleared and only the selected one is checked
        // again.
        if (this.currentSelectId == R.id_2.paint_bt || this.currentSelectId == R.id_2.error_bt || this.currentSelectId == R.id_2.right_bt || this.currentSelectId == R.id_2.text_bt || this.currentSelectId == R.id_2.tag || this.currentSelectId == R.id_2.eraser_bt) {
            paintBg.setChecked(false);
            rightSignBg.setChecked(false);
            errorSignBg.setChecked(false);
            textBg.setChecked(false);
            eraserBg.setChecked(false);
            tagBt.setChecked(false);
            setChecked(currentSelectId);
        }
    }

    public void drawImage() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign image = imageSignList.get(i);
            if (image.getPid() == pidList.get(currentPage - 1).intValue()) {
                int left = image.getxPosition(), top = image.getyPosition();
                // Signs not flagged as moved still hold the raw x/y they were created with, and
                // those include the page offsets. The same offsets are subtracted here as at
                // creation. Positions of moved signs are used unchanged.
                if (!image.isMove()) {
                    left = left - widthOffset;
                    top = top - heightOffset;
                }
                int[] wh = getCurrentWH();
                // The clamp pulls the sign back by only half its layout size, so it can still hang
                // over the edge. For example, with a width of 800 and a signLayoutWidth of 100, a
                // left of 790 becomes 750.
                if ((left + signLayoutWidth) > wh[0]) {    //解决面板超出边界的问题
                    left = wh[0] - signLayoutWidth / 2;
                }
                if ((top + signLayoutHeight) > wh[1]) {
                    top = wh[1] - signLayoutHeight / 2;
                }

                DragView drag = new DragView.Builder()
                        .setActivity(this)
                        .setDefaultLeft(left)
                        .setDefaultTop(top)
                        .setNeedNearEdge(false)
                        .setView(image, 10)
                        .build();
            }
        }
    }

    public void drawAudioImage() {    //绘制当前也音频

        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).pageId == pidList.get(currentPage - 1).intValue()) {
                AudioImageView audio = audioImageList.get(i);
                DragView drag = new DragView.Builder()
                        .setActivity(this)
                        .setDefaultLeft(audio.xPosition)
                        .setDefaultTop(audio.yPosition)
                        .setMaxWH(getCurrentWidth(), getCurrentHeight())
                        .setView(audio, 11)
                        .build();
            }
        }
    }

    public void drawDeleteAudio() {    //绘制音频删除图标
        for (int i = 0; i < deleteAudioList.size(); i++) {
            DeleteView del = deleteAudioList.get(i);
            if (del.getPageId() == pidList.get(currentPage - 1).intValue()) {
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(del.getxPosition()).setDefaultTop(del.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(del, 12).build();
            }
        }
    }

    public void drawVideoImage() {    //绘制当前页视频图标
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                VideoImageView video = videoImageList.get(i);
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(video.getxPosition()).setDefaultTop(video.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(video, 13).build();
            }
        }
    }

    public void drawDeleteVedio() {    //绘制视频删除图标
        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView del = videoDeleteImageList.get(i);
            if (del.getPageId() == pidList.get(currentPage - 1).intValue()) {
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(del.getxPosition()).setDefaultTop(del.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(del, 14).build();
            }
        }
    }

    public void checkPaint() {
        dismissDeleteIcon();
        dismissPopWindow();
        // The paint button is only re-checked if it is not already checked.
        if (!paintBg.getChecked()) {
            setChecked(R.id_2.paint_bt);
        }
        setMode(1);

        currentFunction = 1;
        micSet();
        disableTextBoxOrTag();
    }

    public void checkEraser() {
        setChecked(R.id_2.eraser_bt);
        setMode(2);

        currentFunction = 3;
        micSet();
        disableTextBoxOrTag();
    }


    /**
     * Unlike the other tools, text mode leaves disableTextBoxOrTag uncalled.
     */
    public void checkText() {
        currentFunction = 2;
        dismissDeleteIcon();
        dismissPopWindow();
        if (!textBg.getChecked()) {
            setChecked(R.id_2.text_bt);
        }
        this.imageLayer.setActivity(this);
        micSet();

    }

    public void checkTag() {
        currentFunction = 6;
        dismissDeleteIcon();
        dismissPopWindow();
        if (!tagBt.getChecked()) {
            setChecked(R.id_2.tag);
        }
        imageLayer.setActivity(this);
        micSet();
        disableTextBoxOrTag();
    }

    public void checkRotate() {
        dismissDeleteIcon();
        if (drawViewList.size() == 0) {
            return;
        }
        // This guards against a currentPage beyond the loaded drawing views.
        if (drawViewList.size() > (currentPage - 1)) {

            float degress = drawViewList.get(currentPage - 1).getRotatex();
            // Each call rotates the page another 270 degrees, which is a quarter turn back,
            // wrapped into 0–359. For example 0 becomes 270, 270 becomes 180, and 90 becomes 0.
            // The layer is then re-sized so it follows getCurrentWidth/getCurrentHeight after the
            // turn.
            float result = (float) ((degress + 270) % 360);
            drawViewList.get(currentPage - 1).rotatex(result);
            setLayoutParams();

            drawViewList.get(currentPage - 1).invalidate();
            currentFunction = 0;

            disableTextBoxOrTag();
        }
    }

    public void checkMore() {
        dismissDeleteIcon();

        int[] location = new int[2];
        moreBg.getLocationInWindow(location);

        // On a pad, the menu opens 64dp to the right of the button and is raised by the button's
        // height. On a phone, only the x of the button is used.
        if (appLike.isPad()) {
            pMore.showAsDropDown(moreBg, Res.dp2px(this, 64), -moreBg.getHeight());
        } else {

            // While recordPopWindow exists, the bottom offset is 55dp instead of 1dp, so the menu
            // sits higher.
            if (recordPopWindow != null) {
                pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT, location[0], moreBg.getHeight() + Res.dp2px(this, 55));
            } else {
                pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT, location[0], moreBg.getHeight() + Res.dp2px(this, 1));
            }
        }
    }

    public void checkRightSign() {
        setChecked(R.id_2.right_bt);
        imageLayer.setSignType(0);
        imageLayer.bringToFront();
        imageLayer.setActivity(this);
        micSet();
        currentFunction = 4;
        disableTextBoxOrTag();
    }

    public void checkErrorSign() {
        setChecked(R.id_2.error_bt);
        imageLayer.setSignType(1);
        imageLayer.bringToFront();
        imageLayer.setActivity(this);
        micSet();
        currentFunction = 5;
        disableTextBoxOrTag();
    }

    /**
     * 添加印章
     *
     * @param (int signType)      印章类型
     * @param (boolean isNewSign) 是否是新印章
     */
    public void addSign(int x, int y, int signType, boolean isNewSign) {

        // When grading is off (evaluate_label2 is -1) and isFirst is set, grade seals (types 2–6)
        // are not added at all. Tick and cross signs are never skipped here.
        if (evaluate_label2 == -1) {    //等级制关闭
            if (signType >= 2 && signType <= 6) {    //如果添加的是等级制印章。 隐藏
                if (isFirst == true) {
                    return;
                }
            }
        }

        // Every type other than tick (0) and cross (1) goes through checkHasSeal before the new
        // seal is built.
        if (signType != 0 && signType != 1) {
            checkHasSeal();
        }

        final String myId = CmdsUtils.getRandomId();

        ImageViewSign image = new ImageViewSign(this);

        // Only newly placed ticks and crosses join the current page's drawPathList. Restored ones
        // do not.
        if ((signType == 0 || signType == 1) && isNewSign) {
            dismissDeleteIcon();
            drawViewList.get(currentPage - 1).drawPathList.add(image);
        }

        image.setClickable(true);

        setFileInfo(image, signType);

        image.setmyId(myId);

        image.setPid(pidList.get(currentPage - 1));

        // Positions are saved relative to a 500-unit-wide page. For example, a 1000 px wide page
        // gives a ratio of 2, so a heightOffset of 40 px is stored as a pointOffsetY of 20. These
        // offsets are static, so they are shared by every instance.
        float ratio = ((float) getCurrentWidth() / (float) 500);

        pointOffsetY = (heightOffset) / ratio;
        pointOffsetX = (widthOffset) / ratio;

        int drawLayoutWidth = imageLayer.getWidth();
        int drawLayoutHeight = imageLayer.getHeight();

        int signWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int signHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 80 : 50);

        Log.e("宽高对比", (x + signWidth) + "  " + (y + signHeight) + "  " + drawLayoutWidth + "  " + drawLayoutHeight);
        // This keeps the whole sign inside imageLayer. For example, with a layer width of 1000, a
        // sign width of 60 and an x of 970, x becomes 940. Only the right and bottom edges are
        // clamped.
        if (x + signWidth > drawLayoutWidth) {
            x = drawLayoutWidth - signWidth;
        }
        if (y + signHeight > drawLayoutHeight) {
            y = drawLayoutHeight - signHeight;
        }

        image.setxPosition(x);
        image.setyPosition(y);

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x - widthOffset)
                .setDefaultTop(y - heightOffset)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(image, 10)
                .build();


        mCmdUtilds.saveCmds(image, ratio);
        imageSignList.add(image);
        // The right/wrong counts change only for new signs, so restoring saved signs does not
        // count them twice.
        if (isNewSign) {
            addAccuracy(image);
        }
        if ((signType == 0 || signType == 1) && !isNewSign) {
            dismissDeleteIcon();
        }
        // Only ticks and crosses turn undo on.
        if (signType == 0 || signType == 1) {
            setIsCanUndo(true);
        }
        disableTextBoxOrTag();
    }

    /**
     * This works like addSign but keeps the caller's id. It also skips the grading-off check, the
     * edge clamp, the undo flag and disableTextBoxOrTag.
     */
    public void addSignInit(int x, int y, int signType, boolean isNewSign, String myId) {
        if (signType != 0 && signType != 1) {
            checkHasSeal();
        }
        ImageViewSign image = new ImageViewSign(this);
        if ((signType == 0 || signType == 1) && isNewSign) {
            dismissDeleteIcon();
            drawViewList.get(currentPage - 1).drawPathList.add(image);
        }

        image.setClickable(true);

        setFileInfo(image, signType);

        image.setmyId(myId);

        image.setPid(pidList.get(currentPage - 1));

        float ratio = ((float) getCurrentWidth() / (float) 500);

        pointOffsetY = (heightOffset) / ratio;
        pointOffsetX = (widthOffset) / ratio;

        image.setxPosition(x);
        image.setyPosition(y);

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x - widthOffset)
                .setDefaultTop(y - heightOffset)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(image, 10)
                .build();
        mCmdUtilds.saveCmds(image, ratio);
        imageSignList.add(image);
        if (isNewSign) {
            addAccuracy(image);
        }
        if ((signType == 0 || signType == 1) && !isNewSign) {
            dismissDeleteIcon();
        }
    }

    /**
     * 取得缩放的大小
     */
    public float getRatio() {
        return zoomDrawLayout.getRealZoom();
    }

    /**
     * 删掉印章
     *
     * @param str
     */
    public void deleteRightSign(String str) {
        // Only the first view with a matching id is removed. Its accuracy is refreshed after it
        // leaves the list.
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageview = imageSignList.get(i);
            if (imageview.getmyId().equals(str)) {
                imageLayer.removeView(imageview);
                imageSignList.remove(i);
                refreshAccuracy(imageview);
                break;
            }
        }
        // This runs even when no view matched the id.
        mCmdUtilds.deleteCmds(str);
    }

    /**
     * 计算正确率
     *
     * @param signType
     */
    public void addAccuracy(ImageViewSign signType) {
        // Only type 206 (tick/cross) signs count. Grade seals (type 300) never change the counts.
        if (signType.getIndex() == 1 && signType.getType() == 206) {
            wrongNum++;
        } else if (signType.getIndex() == 0 && signType.getType() == 206) {
            rightNum++;
        }
        dealAccuracy();
    }

    /**
     * Types 0–1 are tick/cross with type 206, and types 2–6 are grade seals with type 300 and
     * index 0–4. Only seals set the activity's grade field. Any other value leaves the image
     * without file info.
     */
    public void setFileInfo(ImageViewSign image, int signType) {
        if (signType == 0) {
            image.setFileName("pigajieguo_0.png");
            image.setIndex(0);
            image.setImageSrc(0);
            image.setType(206);
        } else if (signType == 1) {
            image.setFileName("pigajieguo_1.png");
            image.setType(206);
            image.setImageSrc(1);
            image.setIndex(1);
        } else if (signType == 2) {
            image.setSealImage(R.drawable.seal_hard);
            image.setFileName("grade_0.png");
            image.setIndex(0);
            grade = 0;
            image.setType(300);
        } else if (signType == 3) {
            image.setSealImage(R.drawable.seal_pass);
            image.setType(300);
            image.setIndex(1);
            image.setFileName("grade_1.png");
            grade = 1;
        } else if (signType == 4) {
            image.setSealImage(R.drawable.seal_not_bad);
            image.setIndex(2);
            image.setFileName("grade_2.png");
            image.setType(300);
            grade = 2;
        } else if (signType == 5) {
            image.setSealImage(R.drawable.seal_good);
            image.setIndex(3);
            image.setFileName("grade_3.png");
            image.setType(300);
            grade = 3;
        } else if (signType == 6) {
            image.setSealImage(R.drawable.seal_excellent);
            image.setIndex(4);
            image.setFileName("grade_4.png");
            image.setType(300);
            grade = 4;
        }
    }

    /**
     * This is loaded once. Index 0 is the delete-icon distance in dp on phones, and index 1 is the
     * distance on pads.
     */
    private void initArray() {
        if (int_distance == null) {
            int_distance = getResources().getIntArray(R.array.detete_icon_distance);
        }
    }

    public List<Integer> getPositionList() {
        return drawViewList.get(currentPage - 1).getPosition();
    }

    /**
     * The sign ties together the audio icon, its delete icon, its saved command and the file
     * plistPath/rcmds/<sign>.mp3.
     */
    public void addAuidoImage(int leftMargin, int topMargin, int playTime, String sign) {

        disableTextBoxOrTag();
        dismissDeleteIcon();
        AudioImageView audioImageView = new AudioImageView(this);
        audioImageView.setSign(sign);
        audioImageView.setPageId(this.pidList.get(this.currentPage - 1));
        audioImageView.setxPosition(leftMargin);
        audioImageView.setyPosition(topMargin);
        mCmdUtilds.saveAudioCmds(sign, this.pidList.get(this.currentPage - 1), sign + ".mp3", leftMargin, topMargin, getCurrentWidth() / (float) 500, playTime);
        DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(topMargin).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(audioImageView, 11).build();
        audioImageView.showDuration(playTime);
        audioImageView.setTime(playTime);
        audioImageView.setFile(new File(this.plistPath + "/rcmds/" + sign + ".mp3"));
        this.audioImageList.add(audioImageView);
        initArray();
        if (!this.appLike.isPad()) {
            // The delete icon sits to the right of the audio icon, at the same top.
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), topMargin, sign);
        } else {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), topMargin, sign);
        }
    }

    public void addQuoteAudioImage(int leftMargin, int topMargin, String location, String fileId, String locationPath, int playTime) {

        String sign = CmdsUtils.getRandomId();
        disableTextBoxOrTag();
        dismissDeleteIcon();
        AudioImageView audioImageView = new AudioImageView(this);
        audioImageView.setSign(sign);
        audioImageView.setPageId(this.pidList.get(this.currentPage - 1));
        int finalTopMargin = topMargin;

        int deleteHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 60 : 30);
        Res.dp2px(this, AppLike.getAppLike().isPad() ? 140 : 70);

        Log.e("距离和范围", topMargin + "  " + deleteHeight + "  " + getCurrentHeight());
        // The top is clamped so the delete-icon height still fits. For example, with a height of
        // 1000, a deleteHeight of 60 and a top of 970, the top becomes 940. Left is not clamped.
        if (topMargin + deleteHeight > getCurrentHeight()) {
            finalTopMargin = getCurrentHeight() - deleteHeight;
        }

        audioImageView.setxPosition(leftMargin);
        audioImageView.setyPosition(finalTopMargin);
        audioImageView.setLocation(location);
        audioImageView.setLocationPath(locationPath);
        audioImageView.setFileId(fileId);
        // A command is saved only when a duration is known. With a playTime of 0, the icon is
        // shown but not saved.
        if (playTime != 0) {    //如果音频已经下载
            audioImageView.showDuration(playTime);
            audioImageView.setTime(playTime);

            appLike.setMP3Duration(fileId, playTime);
            mCmdUtilds.saveAudioCmdsFromData(sign, this.pidList.get(this.currentPage - 1), sign + ".mp3", leftMargin, finalTopMargin, getCurrentWidth() / (float) 500, playTime, location, fileId, locationPath);
        }

        new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(finalTopMargin).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(audioImageView, 11).build();
        audioImageView.setFile(new File(this.plistPath + "/rcmds/" + sign + ".mp3"));

        this.audioImageList.add(audioImageView);

        audioImageView.getMP3Path();

        initArray();
        if (!appLike.isPad()) {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), finalTopMargin, sign);
        } else {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), finalTopMargin, sign);
        }
    }

    public void addDeleteAudioImage(int leftMar, int topMar, String sign) {    //添加删除音频图标
        DeleteView deleteView = new DeleteView(this);
        deleteView.setSign(sign);
        deleteView.setxPosition(leftMar);
        deleteView.setyPosition(topMar);
        deleteView.setPageId(pidList.get(currentPage - 1));

        // Delete icons are built without setMaxWH and without edge snapping.
        new DragView.Builder().setActivity(this).setDefaultLeft(leftMar).setDefaultTop(topMar).setNeedNearEdge(false).setView(deleteView, 12).build();

        deleteAudioList.add(deleteView);
    }

    public void addVideoImage(int leftMargin, int topMargin, int playTime, String mp4Path, String cmdPath, String videoPath) {
        dismissDeleteIcon();
        String sign = CmdsUtils.getRandomId();

        float ratio = ((float) getCurrentWidth() / (float) 500);

        VideoImageView videoImageView = new VideoImageView(this);
        videoImageView.setSign(sign);
        videoImageView.setxPosition(leftMargin);
        videoImageView.setyPosition(topMargin);
        videoImageView.setPageId(pidList.get(currentPage - 1));
        videoImageView.setFileId(mp4Path);
        // The command file name uses a second random id, not the icon's sign.
        mCmdUtilds.saveVideoCmds(leftMargin, topMargin, ratio, CmdsUtils.getRandomId() + ".upime", sign, pidList.get(currentPage - 1), mp4Path, cmdPath, videoPath, playTime);
        new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(topMargin).setNeedNearEdge(false).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(videoImageView, 13).build();

        videoImageView.setTime(playTime);
        // The label shows minutes and seconds without zero padding. For example, 125 s shows as
        // 2'5" and 45 s shows as 45".
        int minute = playTime / 60;
        if (minute > 0) {
            videoImageView.setVideoText(minute + "'" + playTime % 60 + "\"");
        } else {
            videoImageView.setVideoText(playTime + "\"");
        }

        videoImageList.add(videoImageView);
        initArray();
        if (!this.appLike.isPad()) {

            addDeleteVideoImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), topMargin, sign);
        } else {
            addDeleteVideoImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), topMargin, sign);
        }

        // Once isAllPassed is false, every new video icon gets its status set.
        if (!isAllPassed) {
            setVideoImageStatus(videoImageView);
        }
    }

    public VideoImageView addLocalVideo(String file) {
        int playTime = FunctionUtil.getVideoDuration(file);
        // The start position comes from getLeftTop with two thirds of the layer width. The
        // remaining fields are passed as empty strings.
        List<Integer> position = getLeftTop(true, (imageLayer.getWidth() / 3) * 2);
        VideoImageView view = addLocalVideoImage(position.get(0), position.get(1), file, "", "", playTime, "", "");
        return view;
    }

}
