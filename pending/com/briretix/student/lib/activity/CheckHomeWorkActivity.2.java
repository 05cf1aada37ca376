package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AutoDismissDialog;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.UploadVideoDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.ZoomLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Homework-checking screen. Most of its work is driven by broadcasts handled in initBroadCast,
 * including the video upload chain that ends in sendCheckHomeWork.
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);
    /**
     * Static, so the value is shared by every instance and stays set after this activity finishes.
     */
    public static boolean label;
    /**
     * Static and overwritten by each call to getIntentData, so the most recently opened instance
     * decides the value.
     */
    public static boolean isMiniBook;
    LoadingDialog myDialog;
    UploadVideoDialog uploadVideoDialog;
    public Boolean isZyj;

    ArrayList<VideoImageView> videoImageList = new ArrayList<VideoImageView>();
    public ArrayList<Integer> pidList = new ArrayList<Integer>();
    ArrayList<String> imagePathName = new ArrayList<String>();
    public int currentPage = 1;
    String zyId, pizhuFileId, pizhuUrl;
    long pgDuration = 0l;
    private String functionLabel;
    private RelativeLayout rlUpload;
    public TextView ai_pigai;

    public ZoomLayout zoomDrawLayout;
    public ImageLayer imageLayer;
    WebViewWrapper webView;
    CheckWorkAdapter mCheckWorkAdapter;
    BroadcastReceiver receiver;

    View view;
    public boolean revisionLabel = false;
    private boolean isAnimating = false;
    private boolean isChecking = false;

    private RelativeLayout rlScrollView;
    private RelativeLayout rl_aiScan;

    private TextView tvMiniTip;

    private JSONObject jsonVideoLocalPath;
    private RelativeLayout rlNoRevise;
    private List<VideoImageView> list_send = new ArrayList<VideoImageView>();
    /**
     * Position in list_send of the video being uploaded. It is -1 until a token reply sets it to
     * 0.
     */
    private int index_send = -1;
    private boolean isCreated = true;  //创建小作本
    private String miniDirectory;      //小作本的文件夹
    private String miniBookGroupId = "";    //小作本的groupId
    private String miniBookName = "";    //小作本的name
    private long miniCreateTime = 0l;   //小作本的创建时间
    private int imageIndex = -1;       //图片的下标
    public int grade = -1;
    /**
     * These three statics are overwritten on every picked mp3, so they always hold the last audio
     * that was inserted.
     */
    public static String fileId = "";
    public static String location = "";
    public static String locationPath = "";
    private List<String> listVideoIds;

    public void initBroadCast() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The result ends the screen on every path: dialogs are dismissed, initPaint runs,
                // then finish.
                if ("zy_pigai_succ".equals(action)) {
                    // Ids collected during the upload chain are dropped once a result arrives.
                    listVideoIds = null;
                    String data = intent.getStringExtra("pigai");
                    // Payloads "2207" and "2205" only show a toast. Any other payload, including
                    // null, is rebroadcast unchanged as "pizhu_succ".
                    if (data != null && data.equals("2207")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.check_tips), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();
                    } else if (data != null && data.equals("2205")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.cannot_check), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();
                    } else {
                        System.currentTimeMillis();
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        mContext.sendBroadcast(new Intent("pizhu_succ").putExtra("data", intent.getStringExtra("pigai")));
                        initPaint();
                        finish();
                    }
                } else if ("upload_newzy_upime".equals(action)) {
                    String zyUpime = intent.getStringExtra("zyUpime");
                    parseZyUpime(zyUpime);
                } else if ("zoom_to_origin".equals(action)) {
                    // Resets the drawing layer to scale 1 with animation.
                    zoomDrawLayout.zoomTo(1, true);
                } else if ("checked_collection".equals(action)) {
                    CommonFileEntity entity = (CommonFileEntity) intent
                            .getSerializableExtra("collection");
                    saveLocalFile(entity);
                    String str = entity.getName();
                    // Only all-lower or all-upper case extensions match, so a name like "a.Mp4"
                    // falls through to addCollectionVideo.
                    if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                        label = false;
                        addQuoteVideo(entity);
                    } else if (str.endsWith(".mp3") || str.endsWith(".MP3")) {
                        // Audio items are sized from half the layer width converted to dp. For
                        // example, a 1200px layer gives 600px, which is then converted to dp.
                        // Videos instead use two-thirds of the width in px.
                        int w = imageLayer.getWidth();
                        fileId = entity.getMyId();
                        location = entity.getLocation();
                        locationPath = entity.getLocationPath();
                        w = Res.px2dp(getApplicationContext(), w / 2);
                        int duration = appLike.getMP3Duration(fileId);
                        List<Integer> lt = getLeftTop(false, w);
                        int left = lt.get(0);
                        int top = lt.get(1);
                        addQuoteAudioImage(left, top, location, fileId, locationPath, duration);
                    } else {
                        addCollectionVideo(entity);
                    }
                } else if ("ai_pigai_get_fail".equals(action)) {
                    AutoDismissDialog ad = new AutoDismissDialog(CheckHomeWorkActivity.this.mContext, R.style.customDialog, R.layout.layout_unrecognize);
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                    // Clearing both flags lets the AI scan be started again after a failure.
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    isChecking = false;
                } else if ("ai_pigai_get_success".equals(action)) {
                    isChecking = false;
                    ai_pigai.setText(R.string.close_ai);
                    setClose();
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    String data = intent.getStringExtra("data");
                    parseData(data);
                } else if ("reflect_fail".equals(action)) {
                } else if ("reflect_success".equals(action)) {
                    AutoDismissDialog ad = new AutoDismissDialog(CheckHomeWorkActivity.this.mContext, R.style.customDialog, R.layout.dialog_reflect);
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                    String data = intent.getStringExtra("data");
                    JSONObject msg = null;
                    try {
                        msg = new JSONObject(data);
                    } catch (Exception e) {

                        e.toString();
                    }

                    // The label and the parsed message are passed as two single-quoted string
                    // arguments to the page callback.
                    webView.evaluateJavascript(String.format("window.__record_callback('%s','%s');", nc_label, msg.toString()), null);
                } else if ("get_token_success".equals(action)) {
                    AppLike.writetoken = intent.getStringExtra("token");
                    AppLike.sign = intent.getStringExtra("sign");
                    AppLike.polyvState = intent.getStringExtra("state");
                    try {
                        // Every token reply restarts the chain at the first queued video.
                        index_send = 0;
                        VideoImageView model = list_send.get(index_send);
                        File video_file = new File(model.getPath());
                        JSONObject json = new JSONObject();
                        json.put("title", "");
                        json.put("tag", "");
                        json.put("desc", "");
                        DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, json.toString(), video_file, AppLike.sign);

                    } catch (Exception e1) {

                    }

                } else if ("send_video_success".equals(action)) {
                    if (uploadVideoDialog != null) {
                        // Progress shows index_send+1 against list_send.size()+1. For example,
                        // after the first of 2 videos it shows 1 and 3.
                        uploadVideoDialog.setTip(String.format(CheckHomeWorkActivity.this.getResources().getString(R.string.uploadTip), (index_send + 1), list_send.size() + 1));
                    }

                    String data = intent.getStringExtra("sendSuccess");
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data);
                        JSONObject json = obj.getJSONObject("obj");


                        String loc = json.optString("location", "");
                        String loc_path = json.optString("locationPath", "");
                        String name = json.optString("name", "");
                        String myId = json.optString("_id", "");
                        // Falls back to the "myId" key when "_id" is absent or empty.
                        if (myId.equals("")) {
                            myId = json.optString("myId", "");
                        }

                        // Only non-empty ids are collected. The list is created lazily and cleared
                        // when the result broadcast arrives.
                        if (!TextUtils.isEmpty(myId)) {
                            if (listVideoIds == null) {
                                listVideoIds = new ArrayList<>();
                            }
                            listVideoIds.add(myId);
                        }

                        CmdsUtils cmdsUtil = null;
                        cmdsUtil = cmdsUtil.getInstance();

                        VideoImageView model = list_send.get(index_send);
                        model.setFileId(myId);
                        // indexPoint and cmdsList are parallel lists: the sign's position in one
                        // selects the command entry in the other. A missing sign gives -1, the get
                        // below throws, and the catch leaves that entry unchanged.
                        int index = cmdsUtil.indexPoint.indexOf(model.getSign());
                        ArrayList<String> temp = cmdsUtil.cmdsList.get(index);
                        // Element 4 becomes a JSON-like array string. For loc "a", name "v.mp4",
                        // time 12, id "x" and path "p" it is ["a","v.mp4",12,"x","p"]. Values are
                        // inserted as-is, without escaping.
                        String s = "[\"" + loc + "\",\"" + name + "\"," + model.getTime() + ",\"" + myId + "\",\"" + loc_path + "\"]";
                        temp.set(4, s);

                        cmdsUtil.cmdsList.set(index, temp);

                    } catch (Exception e) {

                    }


                    // Each success moves to the next queued video. Only after the last one is the
                    // homework sent. Any mode other than "POLYV" first asks for an upload address,
                    // and the "get_ali_success" reply then uploads list_send[index_send].
                    if (index_send < list_send.size() - 1) {
                        index_send++;

                        if (!appLike.getUploadMode().equals("POLYV")) {
                            getAliAddress();
                        } else {
                            VideoImageView model = list_send.get(index_send);
                            uploadVideo(model.getPath());
                        }
                    } else {
                        sendCheckHomeWork();
                    }

                } else if ("file get info".equals(action)) {
                    // A missing status reads as -1 and so falls into the play branch, as does any
                    // value other than 0 or 2.
                    int status = intent.getIntExtra("status", -1);
                    String fileId = intent.getStringExtra("fileId");
                    if (status == 0) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.examining_video), Toast.LENGTH_SHORT).show();
                    } else if (status == 2) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.refuse_video), Toast.LENGTH_SHORT).show();
                    } else {
                        FunctionUtil.playUpime(zyId, fileId, CheckHomeWorkActivity.this);
                    }
                } else if ("get_ali_success".equals(action)) {
                    String address = intent.getStringExtra("uploadAddress");
                    String auth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");

                    VideoImageView model = list_send.get(index_send);


                    aliUpload(address, auth, videoId, model.getPath());
                } else if ("send_homework_fail".equals(action)) {
                    // Nulling the dialogs makes later null checks skip dismissing them a second
                    // time.
                    if (myDialog != null) {
                        myDialog.dismiss();
                        myDialog = null;
                    }
                    if (uploadVideoDialog != null) {
                        uploadVideoDialog.dismiss();
                        uploadVideoDialog = null;
                    }
                    networkFailedDialog();


                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload_newzy_upime");
        filter.addAction("zy_pigai_succ");
        filter.addAction("zoom_to_origin");
        filter.addAction("checked_collection");
        filter.addAction("ai_pigai_get_fail");
        filter.addAction("ai_pigai_get_success");
        filter.addAction("reflect_fail");
        filter.addAction("reflect_success");
        filter.addAction("get_token_success");
        filter.addAction("send_video_success");
        filter.addAction("file get info");
        filter.addAction("get_ali_success");
        filter.addAction("send_homework_fail");

        // Only senders holding the named permission reach this receiver. With a null scheduler,
        // onReceive runs on the main thread.
        registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }

    public void saveLocalFile(CommonFileEntity entity) {
        FileUtil util = FileUtil.getInstance();
        util.saveLocalFile(this, entity, appLike);
    }

    private void addQuoteVideo(CommonFileEntity entity) {
        int width = imageLayer.getWidth();
        // Integer division runs before the multiply: 1000 gives 1000/3*2 = 666.
        width = width / 3 * 2;
        List<Integer> lt = getLeftTop(true, width);
        int left = lt.get(0);
        int top = lt.get(1);
        addQuoteVideoImage(left, top, entity);
    }

    public void addCollectionVideo(CommonFileEntity entity) {
        int duration = (int) entity.getDuration();
        String fileId = entity.getMyId();
        String location = entity.getLocation();
        String locationPath = entity.getLocationPath();
        int width = imageLayer.getWidth();
        width = width / 3 * 2;
        List<Integer> lt = getLeftTop(true, width);
        int left = lt.get(0);
        int top = lt.get(1);
        addVideoImage(left, top, duration, fileId, location, locationPath);
    }


    /**
     * currentPage is 1-based, so pidList must be non-empty and currentPage within
     * 1..pidList.size(). Counts the videos whose page id matches the current page.
     */
    public int getPageVideo() {
        int num = 0;
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                num++;
            }
        }
        return num;
    }

    public void parseZyUpime(String zyUpime) {
        try {
            JSONObject json = new JSONObject(zyUpime);
            // optInt returns 0 for a missing "code", so a reply without it is handled as success.
            int code = json.optInt("code");
            if (code != 0) {
                ToastUtil.showShort(this, getString(R.string.insert_upime_error));
            } else {
                JSONObject obj = json.optJSONObject("obj");
                String fileId = obj.optString("_id");
                int duration = obj.optInt("duration");
                String location = obj.optString("location");
                String locationPath = obj.optString("locationPath");
                int width = imageLayer.getWidth();
                width = width / 3 * 2;
                List<Integer> lt = getLeftTop(true, width);
                int left = lt.get(0);
                int top = lt.get(1);
                addVideoImage(left, top, duration, fileId, location, locationPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    JSONArray imageOSSPathList;
    String pigaiCb;
    String plistPath;
    private String nc_label;

    public String evaluate_comment;
    public int evaluate_label2;
    public int evaluate_score;

    private int zyStatus;
    private int studentId;

    /**
     * The mini-book branch reads info.plist from miniDirectory. Otherwise, settings and the plist
     * path come from the intent extras.
     */
    public void getIntentData() {
        // Click handlers are set up before either branch changes the views.
        initClickInterface();
        Intent intent = getIntent();
        isMiniBook = intent.getBooleanExtra("miniBook_label", false);
        if (isMiniBook) {
            isCreated = intent.getBooleanExtra("miniBook_created", false);
            miniBookName = intent.getStringExtra("miniBook_name");
            miniCreateTime = intent.getLongExtra("minibook_create_time", 0l);
            miniBookGroupId = intent.getStringExtra("miniBook_groupId");
            // The plist path is taken from miniDirectory at this moment. Any later change to
            // miniDirectory is not seen here.
            plistPath = miniDirectory;
            hideAIOperation();
            findViewById(R.id.rl_accuracy).setVisibility(View.GONE);
            //给作本增加一个tip和点击事件
            mCheckWorkAdapter.setMiniBook(true);
            tvMiniTip = (TextView) findViewById(R.id.tvMiniTip);
            rlUpload = (RelativeLayout) findViewById(R.id.rlUpload);
            rlUpload.setOnClickListener(view -> uploadTextbooks());
            rlUpload.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lr = (RelativeLayout.LayoutParams) rlScrollView.getLayoutParams();
            // Leaves 46dp under the scroll area for the upload bar made visible above.
            lr.bottomMargin = Res.dp2px(this, 46);
            rlScrollView.setLayoutParams(lr);
            if (!isCreated) {
                // 修改已有的小作本
                imageIndex = intent.getIntExtra("miniBook_image_index", -1);
                initVideoStatus();
                ArrayList<String> imageName, imagePaths;
                imageName = (ArrayList<String>) intent.getSerializableExtra("miniBook_image_name");
                imagePaths = (ArrayList<String>) intent.getSerializableExtra("miniBook_image_path");
                dealMiniBookInfoPlist(FunctionUtil.readInfoPlist(plistPath + "/info.plist"));
                initMap(pidList);
                initMapAnswer(pidList);
                // Requires the "miniBook_image_path" extra to be present when editing an existing
                // book.
                if (0 != imagePaths.size()) {
                    initModifyMiniBook(imagePaths, imageName);
                }

            }
            // With no images yet, the tip is shown and clicks are disabled. A newly created book
            // opens the upload flow at once.
            if (imagePathName.size() == 0) {
                tvMiniTip.setVisibility(View.VISIBLE);
                setCanClick(false);
                if (isCreated) {
                    uploadTextbooks();
                }
            }

        } else {
            String imagePath = intent.getStringExtra("image_path_list");
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    // On a parse error the stack trace is printed and imageOSSPathList keeps its
                    // previous value.
                    imageOSSPathList = new JSONArray(imagePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pigaiCb = intent.getStringExtra("pigai_cb");
            zyId = intent.getStringExtra("zyId");
            plistPath = intent.getStringExtra("plist_path");
            pizhuFileId = intent.getStringExtra("pizhu_file_id");
            pizhuUrl = intent.getStringExtra("pizhu_url");
            isZyj = intent.getBooleanExtra("is_zyj", false);
            if (isZyj) {
                rlNoRevise.setVisibility(View.GONE);
            }
            pgDuration = intent.getLongExtra("pg_duration", 0l);
            evaluate_label2 = intent.getIntExtra("evaluate_label", 0);
            // grade starts as the evaluation label, and 0 when the extra is absent.
            grade = evaluate_label2;
            evaluate_score = intent.getIntExtra("evaluate_score", 0);
            evaluate_comment = intent.getStringExtra("evaluate_comment");
            zyStatus = intent.getIntExtra("zy_status", 12);
            studentId = intent.getIntExtra("student_id", 0);
            functionLabel = getIntent().getStringExtra("answer_pizhu_label");
            if (isAnswerPizhu()) {
                try {
                    // On failure only a debug line is logged and jsonVideoLocalPath keeps its
                    // previous value.
                    jsonVideoLocalPath = new JSONObject(getIntent().getStringExtra("answer_pizhu_videopath"));
                } catch (Exception e) {
                    logger.debug("获取本地视频路径失败");
                }
                hideAIOperation();
                findViewById(R.id.rl_accuracy).setVisibility(View.GONE);
            }
            initVideoStatus();
            revisionLabel = zyStatus >= 99;
            // initMap and initMapAnswer run after the plist is read, using pidList as it stands
            // then.
            dealInfoPlist(FunctionUtil.readInfoPlist(plistPath + "/info.plist"));
            initMap(pidList);
            initMapAnswer(pidList);
        }

    }
}
