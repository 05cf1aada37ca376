package com.briretix.student.lib.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.view.AudioImageView;
import com.briretix.student.lib.view.DeleteView;
import com.briretix.student.lib.view.DragView;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.HomeWorkPopWindow;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.ImageViewSign;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.util.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances. It picks the save route in sendCheckHomeWork.
     */
    public static boolean isMiniBook;

    public ArrayList<DrawingView> drawViewList = new ArrayList<>();//每一页的画板
    public NavigButton paintBg, errorSignBg, rightSignBg;
    private NavigButton eraserBg, textBg, tagBt;
    public ImageLayer imageLayer;
    RelativeLayout bottomLayout;
    View view;

    NavigButton paintIcon, eraserIcon, textIcon, errorSignIcon, rightSignIcon;
    private NavigButton tagIcon;

    ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
    private RecordVideo mRecordVideo;

    TextView accuracyText, errorCountText;

    HomeWorkPopWindow sealPopWindow, recordPopWindow;

    CmdsUtils mCmdUtilds;
    private String miniDirectory;
    String plistPath;

    private boolean isAllPassed = true;//本作业是否全对

    public int rightNum, wrongNum;
    long start;

    private int[] int_distance;

    /**
     * 1-based, so list lookups use currentPage - 1.
     */
    public int currentPage = 1;
    public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
    public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
    ArrayList<VideoImageView> videoImageList = new ArrayList<>();
    ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();
    public ArrayList<Integer> pidList = new ArrayList<>();//每一页的页面id

    int currentSelectId = -1;
    private int currentIndex = 0;
    private int currentAudioIndex = 0;

    public VideoImageView addLocalVideoImage(int x, int y, String path, String location, String locationPath, int time, String fileId, String resultVideoId) {
        dismissDeleteIcon();
        String videoId = CmdsUtils.getRandomId();
        VideoImageView videoImage = new VideoImageView(this);
        videoImage.setSign(videoId);
        videoImage.setxPosition(x);
        videoImage.setyPosition(y);
        // currentPage is 1-based, so pidList needs an entry for every page up to it.
        videoImage.setPageId(pidList.get(currentPage - 1));
        videoImage.setPath(path);
        videoImage.setFileId(fileId);
        // For an answer annotation, a local copy found for resultVideoId replaces path. An empty
        // lookup keeps the given path.
        if (isAnswerPizhu()) {
            String localPath = getVideoLocalPath(resultVideoId);
            if (!TextUtils.isEmpty(localPath)) {
                videoImage.setPath(localPath);
            }
        }

        mCmdUtilds.saveLocalVideoCmds(x, y, getCurrentWidth() / 500f, videoId + ".mp4", videoId, pidList.get(currentPage - 1),
                location, locationPath, time, fileId);

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(videoImage, 13).build();
        videoImage.setTime(time);
        // time is split into minutes and remainder. For example, 125 shows as 2'5" and 45 shows as
        // 45". The remainder is not zero-padded.
        int zhongTime = time / 60;
        if (zhongTime > 0) {
            videoImage.setVideoText(zhongTime + "'" + time % 60 + "\"");
        } else {
            videoImage.setVideoText(time + "\"");
        }

        // Status is applied to new videos only when this homework is not all correct.
        if (!isAllPassed) {//设置所有的状态
            setVideoImageStatus(videoImage);
        }
        // videoImageList and videoDeleteImageList are appended one for one here, and deleteVideo
        // depends on that pairing.
        videoImageList.add(videoImage);
        initArray();
        if (!appLike.isPad()) {
            // The delete icon sits to the right of the video by a dp distance converted to pixels.
            // Index 0 is used on phones and index 1 on pads.
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[0]) + x, y, videoId);
        } else {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[1]) + x, y, videoId);
        }
        return videoImage;
    }

    /**
     * Same placement as addLocalVideoImage, but driven by a CommonFileEntity. No status is applied
     * and nothing is returned.
     */
    public void addQuoteVideoImage(int x, int y, CommonFileEntity videoEntity) {
        dismissDeleteIcon();
        String videoId = CmdsUtils.getRandomId();
        VideoImageView videoImage = new VideoImageView(this);
        videoImage.setSign(videoId);
        videoImage.setxPosition(x);
        videoImage.setyPosition(y);
        videoImage.setPageId(pidList.get(currentPage - 1));
        videoImage.setFileId(videoEntity.getMyId());
        // The duration is cast to int, so any fraction is dropped.
        int time = (int) videoEntity.getDuration();
        mCmdUtilds.saveLocalVideoCmds(x, y, getCurrentWidth() / 500f, videoId + ".mp4", videoId, pidList.get(currentPage - 1), videoEntity.getLocation(),
                videoEntity.getLocationPath(), time, videoEntity.getMyId());

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(videoImage, 13).build();
        videoImage.setTime(time);
        int zhongTime = time / 60;
        if (zhongTime > 0) {
            videoImage.setVideoText(zhongTime + "'" + time % 60 + "\"");
        } else {
            videoImage.setVideoText(time + "\"");
        }
        videoImageList.add(videoImage);
        initArray();
        if (!appLike.isPad()) {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[0]) + x, y, videoId);
        } else {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[1]) + x, y, videoId);
        }
    }


    public void addDeleteVideoImage(int x, int y, String sign) {
        DeleteView deleteVideoImage = new DeleteView(this);
        deleteVideoImage.setSign(sign);
        deleteVideoImage.setxPosition(x);
        deleteVideoImage.setyPosition(y);
        deleteVideoImage.setPageId(pidList.get(currentPage - 1));
        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setView(deleteVideoImage, 14).build();
        videoDeleteImageList.add(deleteVideoImage);
    }

    /**
     * Returns the first delete icon with a matching sign, or null if none matches.
     */
    public DeleteView getDeleteAudio(String id) {
        for (int i = 0; i < deleteAudioList.size(); i++) {
            if (deleteAudioList.get(i).getSign().equals(id)) {
                return deleteAudioList.get(i);
            }

        }
        return null;
    }

    public DeleteView getDeleteVideo(String sign) {
        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView deleteVideoView = videoDeleteImageList.get(i);
            if (deleteVideoView.getSign().equals(sign)) {
                return deleteVideoView;
            }
        }
        return null;
    }

    public MediaPlayer mediaPlayer;

    MP3Recorder mp3Recorder;

    public void deleteVideo(String id) {
        for (int i = 0; i < videoImageList.size(); i++) {
            VideoImageView videoImage = videoImageList.get(i);
            // Video views and their delete icons are paired by position, which holds only while
            // both lists grow and shrink together.
            DeleteView deleteVideoImage = videoDeleteImageList.get(i);
            if (videoImage.getSign().equals(id)) {
                imageLayer.removeView(videoImage);
                imageLayer.removeView(deleteVideoImage);
                videoImageList.remove(videoImage);
                videoDeleteImageList.remove(deleteVideoImage);
                mRecordVideo.cancleCompress(videoImage.getPath());
                deleteVideoIds(videoImage.getFileId());
            }
        }
        // The cmds for this id are deleted even when no view matched it.
        mCmdUtilds.deleteCmds(id);
        if (currentIndex > 0) {
            currentIndex--;
        }
    }

    public void deleteAudio(String id) {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).sign.equals(id)) {
                // Playback is stopped before the audio file is deleted.
                if (audioImageList.get(i).isPlaying) {
                    stopPlayingAudio();
                }
                audioImageList.get(i).file.delete();
                imageLayer.removeView(audioImageList.get(i));
                // The audio view and its delete icon share the same index, so both are removed at
                // i.
                imageLayer.removeView(deleteAudioList.get(i));
                audioImageList.remove(i);
                deleteAudioList.remove(i);
            }
        }
        mCmdUtilds.deleteCmds(id);
        if (currentAudioIndex > 0) {
            currentAudioIndex--;
        }
    }

    /**
     * Hides every visible delete icon on signs, audio and video.
     */
    public void dismissDeleteIcon() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            if (imageViewSign.deleteIconVisible) {
                imageViewSign.dismissDeleteIcon();
            }
        }

        for (int i = 0; i < deleteAudioList.size(); i++) {
            DeleteView deleteView = deleteAudioList.get(i);
            if (deleteView.deleteIsVisible) {
                deleteView.dismissDeleteIcon();
            }
        }

        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView deleteVideo = videoDeleteImageList.get(i);
            if (deleteVideo.deleteIsVisible) {
                deleteVideo.dismissDeleteIcon();
            }
        }

    }

    /**
     * Type 206 with index 0 counts as right and index 1 as wrong. Other types change no counts but
     * still refresh the display.
     */
    public void refreshAccuracy(ImageViewSign imageViewSign) {
        if (imageViewSign.getType() == 206 && imageViewSign.getIndex() == 0) {
            rightNum--;
        } else if (imageViewSign.getType() == 206 && imageViewSign.getIndex() == 1) {
            wrongNum--;
        }
        dealAccuracy();
    }

    public void dealAccuracy() {
        // With no marks at all both fields show "--", so the rate is never computed as 0/0.
        if (wrongNum == 0 && rightNum == 0) {
            errorCountText.setText("--");
            accuracyText.setText("--");
        } else if (rightNum == 0) {
            errorCountText.setText(String.valueOf(wrongNum));
            accuracyText.setText("0%");
        } else {
            // Floating division keeps the fraction before rounding: 3 right and 1 wrong gives
            // 75.0, shown as "75%"; 2 right and 1 wrong gives 66.67, shown as "67%".
            long rate = Math.round(rightNum * 100.0 / (rightNum + wrongNum));
            accuracyText.setText(rate + "%");
            errorCountText.setText(wrongNum + "");
        }
    }

    /**
     * Toggles the seal popup. The dismiss listener clears the field, so closing it by any route
     * lets the next call open it again.
     */
    public void checkSeal() {
        if (sealPopWindow != null) {
            dismissPopWindow();
        } else {
            sealPopWindow = HomeWorkPopWindow.getInstance();
            sealPopWindow.showPopWindwo(this, bottomLayout, 1);
            sealPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sealPopWindow = null;
                }
            });
        }
    }

    /**
     * Removes every sign whose type is not 206 from all pages. Its view is taken off imageLayer
     * only when it is on the current page, but its list entry and its cmds are removed either way.
     */
    public void checkHasSeal() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            // 对错标记(206)保留，其余印章删除
            if (imageViewSign.getType() != 206) {
                if (imageViewSign.getPid() == pidList.get(currentPage - 1)) {
                    imageLayer.removeView(imageViewSign);
                    imageSignList.remove(i);
                } else {
                    imageSignList.remove(i);
                }
                mCmdUtilds.deleteCmds(imageViewSign.getmyId());
            }
        }
    }

    /**
     * Each tool button ends up checked only if it is the one tapped and was unchecked before.
     * Tapping the active tool again unchecks it, and every other tool is cleared.
     */
    public void setChecked(int currentId) {
        dismissDeleteIcon();
        dismissPopWindow();
        currentSelectId = currentId;

        paintBg.setChecked(!paintBg.getChecked() && currentId == com.briretix.student.lib.R.id_2.paint_bt);
        eraserBg.setChecked(!eraserBg.getChecked() && currentId == com.briretix.student.lib.R.id_2.eraser_bt);
        textBg.setChecked(!textBg.getChecked() && currentId == com.briretix.student.lib.R.id_2.text_bt);
        tagBt.setChecked(!tagBt.getChecked() && currentId == com.briretix.student.lib.R.id_2.tag);
        errorSignBg.setChecked(!errorSignBg.getChecked() && currentId == com.briretix.student.lib.R.id_2.error_bt);
        rightSignBg.setChecked(!rightSignBg.getChecked() && currentId == com.briretix.student.lib.R.id_2.right_bt);

        disableTextBoxOrTag();
        // The sign layer takes touches only while right, error, text or tag is the tapped tool and
        // is now checked.
        boolean isSignOperate = (currentId == com.briretix.student.lib.R.id_2.right_bt || currentId == com.briretix.student.lib.R.id_2.error_bt
                || currentId == com.briretix.student.lib.R.id_2.text_bt
                || currentId == com.briretix.student.lib.R.id_2.tag) && (rightSignBg.getChecked() || errorSignBg.getChecked() || textBg.getChecked() || tagBt.getChecked());
        imageLayer.setCanTouch(isSignOperate);

        // Drawing is enabled only while paint or eraser is the tapped tool and is now checked.
        boolean isCanPaint = (currentId == com.briretix.student.lib.R.id_2.paint_bt && paintBg.getChecked()) ||
                (currentId == com.briretix.student.lib.R.id_2.eraser_bt && eraserBg.getChecked());
        // Guards the case where the current page has no DrawingView yet.
        if (drawViewList.size() > currentPage - 1) {
            drawViewList.get(currentPage - 1).setPaintAble(isCanPaint);
        }
        paintIcon.setChecked(paintBg.getChecked());
        errorSignIcon.setChecked(errorSignBg.getChecked());
        rightSignIcon.setChecked(rightSignBg.getChecked());
        eraserIcon.setChecked(eraserBg.getChecked());
        textIcon.setChecked(textBg.getChecked());
        tagIcon.setChecked(tagBt.getChecked());

        paintBg.view.setActivated(false);
        eraserBg.view.setActivated(false);
        textBg.view.setActivated(false);
        tagBt.view.setActivated(false);
        errorSignBg.view.setActivated(false);
        rightSignBg.view.setActivated(false);
        paintIcon.view.setActivated(false);
        errorSignIcon.view.setActivated(false);
        rightSignIcon.view.setActivated(false);
        eraserIcon.view.setActivated(false);
        textIcon.view.setActivated(false);
        tagIcon.view.setActivated(false);
    }

    /**
     * Toggles the record popup. It is anchored to rightSignBg on pads and to bottomLayout on
     * phones.
     */
    public void showRecordPop() {
        if (recordPopWindow != null) {
            dismissPopWindow();
        } else {
            recordPopWindow = HomeWorkPopWindow.getInstance();
            if (appLike.isPad()) {
                recordPopWindow.showPopWindwo(this, rightSignBg, 0);
            } else {
                recordPopWindow.showPopWindwo(this, bottomLayout, 0);
            }

            // The undo icon turns green only when the current page has drawn paths.
            if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
                recordPopWindow.undo_bt.setImageResource(com.briretix.student.lib.R.drawable.undo_bg_green);
            } else {
                recordPopWindow.undo_bt.setImageResource(com.briretix.student.lib.R.drawable.undo_bg2);
            }

            recordPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup mid-recording stops the recorder and keeps what was
                    // recorded through addDismissAudio.
                    if (mp3Recorder != null && mp3Recorder.isRecording()) {
                        mp3Recorder.stop();
                        recordPopWindow.addDismissAudio();
                    }
                    recordPopWindow = null;
                    if (HomeWorkPopWindow.timeCount != null) {
                        HomeWorkPopWindow.timeCount.cancel();
                    }
                }
            });
        }
    }

    public void dismissPopWindow() {
        if (sealPopWindow != null) {
            sealPopWindow.popupWindow.dismiss();
            sealPopWindow = null;
        }
        if (recordPopWindow != null) {
            recordPopWindow.popupWindow.dismiss();
            recordPopWindow = null;
        }
    }

    /**
     * Without audio permission this only requests it, and recording does not start in this call.
     */
    public void startRecordMp3(String name) {
        if (Permission.permissionAudio(this)) {
            startRecordMp3Again(name);
        } else {
            request();
        }
    }

    public void startRecordMp3Again(String name) {
        // playMp3 reads this same path when resultId is empty.
        String path = plistPath + "/rcmds/" + name + ".mp3";
        mp3Recorder = new MP3Recorder(new File(path));
        // A start failure is only printed. mp3Recorder still holds the new recorder.
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call only after startRecordMp3Again has set mp3Recorder, because it is null before that.
     */
    public void stopRecordMp3() {
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
    }

    public void playMp3(String resultId, String name, final AudioImageView audioImage) {
        // The previous player is stopped and released, and all audio animations are stopped,
        // before a new one is created.
        if (mediaPlayer != null) {
            stopAllAudio();
            audioImage.stopAnim();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        try {
            // An empty resultId means a local recording under rcmds. Otherwise resultId is used
            // directly as the data source.
            if (resultId.equals("")) {
                mediaPlayer.setDataSource(plistPath + "/rcmds/" + name + ".mp3");
            } else {
                mediaPlayer.setDataSource(resultId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioImage.startAnim();
        // Preparation is asynchronous, so playback begins in onPrepared.
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                audioImage.startAnim();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audioImage.stopAnim();
                // After completion the field is null, so the next tap on the same audio plays it
                // again from the start.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    String currentplayingName = "";

    public void playMp3Process(String resultId, String name, final AudioImageView audioImage) {

        // The same name with a live player toggles pause and resume. Anything else starts a new
        // playback and remembers its name.
        if (currentplayingName.equals(name) && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                audioImage.stopAnim();
            } else {
                mediaPlayer.start();
                audioImage.startAnim();
            }
        } else {
            playMp3(resultId, name, audioImage);
            currentplayingName = name;
        }

    }

    private void stopAllAudio() {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).isPlaying) {
                audioImageList.get(i).stopAnim();
            }
        }
    }

    ArrayList<String> imagePathList = new ArrayList<>();

    public void sendCheckHomeWork() {
        start = System.currentTimeMillis();
        // Each laid-out page is saved to the image path at the same index, so imagePathList needs
        // at least as many entries as drawViewList. Pages with width 0 are skipped.
        for (int i = 0; i < drawViewList.size(); i++) {//先保存图片到单个文件中
            String imageName = imagePathList.get(i);
            if (drawViewList.get(i).getWidth() > 0) {
                DrawingView drawingView = drawViewList.get(i);
                // The background is loaded only while its page is being saved.
                drawingView.loadBackground();
                ImageUtil.getInsatnce().viewSaveToImage(drawingView, imageName);
                drawingView.releaseBackground();
            }
        }

        // A minibook writes its cmds to a newly created info.plist in miniDirectory. Otherwise the
        // existing info.plist under plistPath is read and passed to writeCmds.
        if (isMiniBook) {
            String infoPath = miniDirectory + "/info.plist";
            FileProcess.createFile(miniDirectory, infoPath);
            miniBookWriteCmds(infoPath);
        } else {
            String infoStr = FunctionUtil.readInfoPlist(plistPath + "/info.plist");
            writeCmds(infoStr);
        }
    }
}
