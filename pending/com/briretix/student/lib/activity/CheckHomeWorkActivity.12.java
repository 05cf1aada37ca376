package com.briretix.student.lib.activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.minibook.MiniBookUtil;
import com.briretix.student.lib.model.Ai_AnswerBean;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.ReasonDialog;
import com.briretix.student.lib.view.SetTextDialog;
import com.briretix.student.lib.view.UploadVideoDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.progressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.soulwolf.image.picturelib.PictureProcess;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener  {
    LoadingDialog myDialog;
    /**
     * Pages are counted from 1.
     */
    public int currentPage = 1;
    public ImageLayer imageLayer;
    WebViewWrapper webView;
    private String nc_label;
    private int studentId;
    UploadVideoDialog uploadVideoDialog;
    private Animation animation;
    private PictureProcess mPictureProcess;
    private RecordVideo mRecordVideo;
    private RelativeLayout rlScrollView;
    Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);
    ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * -1 means no video upload has started.
     */
    private int index_send = -1;


    String tagText;
    /**
     * 存放每张图片的宽度
     */
    private List<Integer> list_width = new ArrayList<>();


    private RelativeLayout rl_answerContainer;
    private ImageView image_showdetail;



    private boolean dialog_label = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 153){
            if (resultCode ==RESULT_OK) {
                // 153 success opens the wrong-answer list for the same student.
                Intent intent=new Intent(this, ZyjWrongListActivity.class);
                intent.putExtra("student_id",studentId);
                startActivity(intent);
            }
        }
        else if (requestCode == 51){
            if (data!=null){
                tagText=data.getStringExtra("TAG");
            }
        }
        else if (requestCode == 100 && resultCode == RESULT_OK) {

            // Runs 500 ms later on the main looper. data is captured as final for the delayed
            // read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri uri = data.getData();
                    String path = MiniBookUtil.getPath(CheckHomeWorkActivity.this, uri);
                    boolean isCanOperation = FileProcess.canOperationFile(CheckHomeWorkActivity.this, path);
                    if (!TextUtils.isEmpty(path) && isCanOperation) {
                        processFile(path);
                    }

                }
            }, 500);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if(data == null){
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String path = data.getStringExtra("selected_datacenter_label");
                    if (!TextUtils.isEmpty(path)) {
                        boolean isCanOperation = FileProcess.canOperationFile(CheckHomeWorkActivity.this, path);
                        if (isCanOperation) {
                            processFile(path);
                        }
                    } else {
                        logger.debug("资料中心传过来的文件为空");
                    }
                }
            }, 500);
        }
        // Every result reaches both helpers whatever its request code, except a null-data 102
        // result, which returns early. Both helpers must ignore codes that are not theirs.
        mPictureProcess.onProcessResult(requestCode, resultCode, data);
        mRecordVideo.onActivtyResult(requestCode, data);
    }



    ImageView image_ai;

    private  void parseData(String data){
        // The page's entry is cleared before parsing, so empty data leaves the page with no answer
        // list.
        if(map_ai.get(currentPage)!=null){
            map_ai.remove(currentPage);
        }
        if(data.equals(""))
            return;
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.getJSONArray("regions");
            int size = array.length();
            if (size > 0) {
                if(appLike.isPad()){
                    image_showdetail.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < size; i++) {
                    Ai_AnswerBean bean = new Gson().fromJson(array.get(i).toString(), Ai_AnswerBean.class);
                    int rotate = getRotate();
                    float f = 500;
                    // Box coordinates arrive in a frame whose reference side is the page image's
                    // width (height when rotated 90 or 270) scaled down to 500. A 1500 px wide
                    // page gives scale 3, so an x of 600 becomes 200.
                    float scale = (rotate == 0 || rotate == 180) ? list_width.get(currentPage - 1) / f :
                            list_height.get(currentPage - 1) / f;
                    final AnswerView view = new AnswerView(this);
                    view.setmActivity(this);
                    String[] strings = bean.getBoundingBox().split(",");
                    view.setS0(Float.parseFloat(strings[0]) / scale);
                    view.setS1(Float.parseFloat(strings[1]) / scale);
                    view.setS2(Float.parseFloat(strings[2]) / scale);
                    view.setS3(Float.parseFloat(strings[3]) / scale);
                    view.setS4(Float.parseFloat(strings[4]) / scale);
                    view.setS5(Float.parseFloat(strings[5]) / scale);
                    view.setS6(Float.parseFloat(strings[6]) / scale);
                    view.setS7(Float.parseFloat(strings[7]) / scale);
                    view.setMyId(CmdsUtils.getRandomId());
                    view.setPid(pidList.get(currentPage - 1));
                    view.setBean(bean);
                    List<Ai_AnswerBean.Candidates> list = bean.getCandidates();
                    if (list != null && list.size() >= 1) {

                        Ai_AnswerBean.Candidates candidates = bean.getCandidates().get(0);
                        candidates.setErrorCode(bean.getErrorCode());
                        view.setResult(new Gson().toJson(candidates));
                        if (candidates.getAnswer().equals("")) {
                            view.setAnswer("?");
                        } else {
                            String s = candidates.getAnswer();

                            String pattern = "\\u9009.*([A-Z]+).*$";
                            Pattern r = Pattern.compile(pattern);
                            // 现在创建 matcher 对象
                            Matcher m = r.matcher(s);
                            if (m.find()) {
                                String[] aaa = s.split("\\u9009");
                                char[] s2 = aaa[aaa.length - 1].toCharArray();
                                StringBuilder sBuilder = new StringBuilder();

                                for (int j = 0; j < s2.length; j++) {
                                    if ('A' <= s2[j] && 'Z' >= s2[j]) {
                                        sBuilder.append(s2[j]);
                                        break;
                                    } else
                                        continue;
                                }
                                view.setAnswer(sBuilder.toString());

                            } else {
                                if (s.contains("<img")) {
                                    view.setAnswer(getResources().getString(R.string.goto_detail));
                                } else {
                                    // Keeps only the first line. The HTML is then stripped and
                                    // trimmed.
                                    s = s.replaceAll("<br\\s*/>", "<br>");
                                    s = s.replaceAll("<p><br\\s*/></p>", "");
                                    String[] sIm = s.split("<br>");
                                    s = sIm[0];
                                    s = Html.fromHtml(s).toString().trim();
                                    // An empty line, or one holding a backslash, '(', '$' or '[',
                                    // is shown as the go-to-detail text instead.
                                    if (TextUtils.isEmpty(s) || Pattern.compile("[\\\\($\\[]").matcher(s).find()) {
                                        s = getResources().getString(R.string.goto_detail);
                                    }
                                    // Bubble text is capped at 8 characters on pad and 4 on phone.
                                    if(appLike.isPad()){
                                        if (s.length() > 8) {
                                            s = s.substring(0, 8);
                                        }
                                    }
                                    else{
                                        if (s.length() > 4) {
                                            s = s.substring(0, 4);
                                        }
                                    }
                                    view.setAnswer(s);

                                }
                            }
                        }
                    } else {
                        // With no candidates, an empty Candidates still carries the region's error
                        // code into the result, and the bubble shows "?".
                        Ai_AnswerBean.Candidates candidates = new Ai_AnswerBean.Candidates();
                        candidates.setErrorCode(bean.getErrorCode());
                        view.setResult(new Gson().toJson(candidates));
                        view.setAnswer("?");
                    }

                    Log.i("xx",String.format("%s %s", view.getAnswer(), array.get(i).toString()));


                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The eight values are read as four x,y points. S0,S1 is the top-left, S2 is
                    // the right edge, and S3 to S5 spans the height.
                    int originLeft = (int) (view.getS0());
                    int originTop = (int) (view.getS1());
                    int answerWidth = (int) (view.getS2() - view.getS0());
                    int answerHeight = (int) (view.getS5());
                    int authorHeight = (int) (view.getS3());

                    // Maps the 500-unit frame back to on-screen pixels. With the page shown 1000
                    // px wide, times is 2.
                    float times = getCurrentWidth() / 500f;
                    // A zero spec is UNSPECIFIED, so the bubble reports its natural size before it
                    // has been laid out.
                    view.measure(0, 0);
                    int leftMargin;
                    int topMargin;
                    // Right-aligns the bubble with the box's right edge, working in 500 units and
                    // then scaling. Box left 100, width 200, bubble 60 px and times 2 give 300 -
                    // 30 = 270, then 540 px. The compound assignments truncate to int at each
                    // step.
                    leftMargin = originLeft + answerWidth;
                    leftMargin -= view.getMeasuredWidth() / times;
                    leftMargin *= times;
                    topMargin = (int) (originTop * times);

                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;

                    if(bean.getCandidates() != null && bean.getCandidates().size() > 0){
                        String cont = bean.getCandidates().get(0).getContent();
                        int log_left = layoutParams.leftMargin;
                        int log_top =layoutParams.topMargin;
                        Log.i("xx",String.format("cont:%s,left:%d,top:%d",cont,log_left,log_top));
                    }

                    view.setLeftMargin(layoutParams.leftMargin);
                    // Clamps the bubble so its bottom never goes past the page's current height.
                    if (topMargin + view.getMeasuredHeight() > getCurrentHeight()) {
                        topMargin = getCurrentHeight() - view.getMeasuredHeight();
                        view.setTopMargin(topMargin);
                        layoutParams.topMargin = topMargin;
                    } else {
                        view.setTopMargin(layoutParams.topMargin);
                    }
                    view.setLayoutParams(layoutParams);
                    imageLayer.addView(view);
                    if(map_ai.get(currentPage)!=null)
                        map_ai.get(currentPage).add(view);
                    else{
                        List<AnswerView> list_answer = new ArrayList<>();
                        list_answer.add(view);
                        map_ai.put(currentPage,list_answer);
                    }
                }
                FunctionUtil.sort(map_ai.get(currentPage));
            }

        }
        catch (Exception ex){

        }

    }


    private void translate() {
        animation = AnimationUtils.loadAnimation(this, R.anim.translate_scan);
        if (rl_aiScan.getVisibility() != View.VISIBLE) {
            rl_aiScan.setVisibility(View.VISIBLE);
        }
        rl_aiScan.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 扫描动画循环播放，直到停止
                if (isAnimating) {
                    translate();
                }


            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void send_request(String filepath, String label, int page) {
        DataService.getService().ai_pigai(filepath, label, page);
    }

    public ArrayList<Integer> pidList = new ArrayList<>();



    /**
     * 包含AnswerView Map
     */
    Map<Integer,List<AnswerView>> map_ai = new HashMap<>();
    /**
     * Requires a list for currentPage; a missing entry throws. The iterator's remove avoids
     * ConcurrentModificationException while deleting.
     */
    public void deleteAnswer(String myId) {
        List<AnswerView> list = map_ai.get(currentPage);
        Iterator<AnswerView> it = list.iterator();
        while (it.hasNext()) {
            AnswerView view = it.next();
            if (view.getMyId().equals(myId)) {
                it.remove();
                imageLayer.removeView(view);
            }
        }
        // When the last bubble goes, the button text and icon reset and the page entry is removed.
        if(list.size() == 0){
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            map_ai.remove(currentPage);
            if(appLike.isPad()){
                image_showdetail.setVisibility(View.GONE);
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
            }
        }else{
            if(appLike.isPad()){
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
                // isFirstLoading is false only once padAnswerInit has created the web view, so
                // showDetail has a page to call into.
                if(!isFirstLoading){
                    try{
                        AnswerView view = map_ai.get(currentPage).get(0);
                        JSONObject obj = new JSONObject(view.getResult());
                        showDetail(obj.toString());
                    }
                    catch (Exception ex){}
                }

            }
        }
    }

    private boolean isAnimating = false;
    public TextView ai_pigai;

    private List<VideoImageView> list_send = new ArrayList<>();
    private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();



    private RelativeLayout rl_aiScan;
    /**
     * Requires a list for currentPage. Only one overlay exists at a time, and the previous one is
     * removed first.
     */
    public void showTopicZone(String id) {
        List<AnswerView> list = map_ai.get(currentPage);
        for (AnswerView view : list) {
            if (view.getMyId().equals(id)) {
                if (this.view != null) {
                    imageLayer.removeView(this.view);
                }
                this.view = new View(this);
                // Alpha 34 of 255 gives a faint tint over the question area.
                this.view.setBackgroundColor(Color.argb(34, 3, 199, 119));

                float scale = getCurrentWidth() / 500f;
                int wid = (int) (view.getS2() - view.getS0());
                int hei = (int) (view.getS5() - view.getS3());
                int realWidth = Math.round(wid * scale);
                int realHeight = Math.round(hei * scale);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
                int left = (int) (view.getS0());
                int top = (int) (view.getS1());
                params.leftMargin = Math.round(left * scale);
                params.topMargin = Math.round(top * scale);
                this.view.setLayoutParams(params);
                imageLayer.addView(this.view);
            }
        }
    }

    private List<Integer> list_height = new ArrayList<>();
    /**
     * AnswerView遮罩层
     */
    View view;

    private String question="";
    private String reason="";
    private RelativeLayout rl_layoutAnswer;

    public void hideAllDeleteLabel() {
        List<AnswerView> list = map_ai.get(currentPage);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).hide();
        }
    }

    public void showDetailAnswer() {
        rl_layoutAnswer.setVisibility(View.VISIBLE);
        /**
         * 当图片数量大于1的时候
         */
        if(appLike.isPad()&&imagePathList.size() >1 && rlScrollView!=null){
            rlScrollView.setVisibility(View.GONE);
        }

    }
    /**
     * The overlay is hidden and the field cleared, but the view stays in imageLayer.
     */
    public void hideTopic() {
        if (view != null &&
                view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view = null;
        }
    }
    public boolean isFirstLoading = true;

    public String ss="";
    public void initWebView() {
        url = SingleUrlGetter.checkHomeworkUrl(appLike.isTeacher() ? "t" : "s");
        if (appLike.isPad()) {
            url = url + "&isAndroidPad=true";
        }

        webView = new WebViewWrapper();

        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                rl_answerContainer.addView(webView.getWebView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                // The same object is exposed to the page under two names.
                webView.addJavascriptInterface(CheckHomeWorkActivity.this, "upimeNative_");
                webView.addJavascriptInterface(CheckHomeWorkActivity.this, "p403");
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();

            }
        });
        webView.init(this);
    }
    String url ="";

    /**
     * Bridge calls arrive off the UI thread, so the WebView call is posted to it.
     */
    @JavascriptInterface
    public void pageReady(String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDetail(ss);
            }
        });
    }
    /**
     * ss is inserted raw as the JS argument, so it must be valid JS such as JSON object text. An
     * empty string calls analysisOCR with no argument.
     */
    public void showDetail(String ss){
        webView.evaluateJavascript(String.format("window.analysisOCR(%s);", ss),null);
    }

    /**
     * params is a JSON array: element 0 holds question and reasons, 1 says whether to ask for a
     * reason, and 2 is a label. Malformed input is ignored.
     */
    @JavascriptInterface
    public void feedback(String params) {
        try{
            JSONArray ar = new JSONArray(params);
            JSONObject object = new JSONObject(ar.get(0).toString());
            question = object.optString("question");
            reason = object.optString("reasons");
            dialog_label = ar.getBoolean(1);
            nc_label = ar.getString(2);
            if(dialog_label){
                showReasonWidow();
            }
            else{
                DataService.getService().sendRefelect(appLike.getToken(),question,reason);
            }
        }catch (Exception ex){}
    }


    public void showReasonWidow(){
        ReasonDialog dialog = new ReasonDialog(this);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {
            @Override
            public void onOk() {
                // Empty trimmed input keeps the dialog open with a toast. Otherwise the typed text
                // replaces the page's reason before sending.
                String content = dialog.edit_content.getText().toString().trim();
                if(content.equals("")){
                    Toast.makeText(CheckHomeWorkActivity.this,getResources().getString(R.string.null_tip),Toast.LENGTH_SHORT).show();
                }
                else{
                    dialog.dismiss();
                    reason = content;
                    DataService.getService().sendRefelect(appLike.getToken(),question,reason);
                }
            }
        });
        dialog.show();

    }

    public void resetBubble() {
        List<AnswerView> list = map_ai.get(currentPage);
        if (list != null && list.size() > 0) {
            for (AnswerView view : list) {
                view.recover();
            }
        }
    }
    public void hideAnswerDetail(){
        rl_layoutAnswer.setVisibility(View.GONE);
        hideTopic();
    }

    /**
     * Non-down events take the same path as Activity's default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On phone only, a press outside the answer panel closes it and its overlay.
            if (isShouldHideAnswerDetail(rl_layoutAnswer, ev) && !appLike.isPad()) {
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
            }

            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideAnswerDetail(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Coordinates are compared in window space. A touch exactly on an edge counts as
            // outside. A null view never asks for a hide.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * The first bubble is highlighted and opened. Only on the first call is its result kept in ss
     * and the web view built; pageReady later pushes ss.
     */
    public void padAnswerInit(){
        List<AnswerView> views = map_ai.get(currentPage);
        if (views != null && views.size() > 0) {
            AnswerView view = views.get(0);
            showTopicZone(view.getMyId());
            showDetailAnswer();
            if(isFirstLoading){
                try{
                    JSONObject obj = new JSONObject(view.getResult());
                    ss = obj.toString();
                }
                catch (Exception ex){}
                isFirstLoading = false;
                initWebView();
            }

        }
    }



    /**
     * 还原批改按钮
     */
    private void setClose() {
        if(appLike.isPad()){
            image_ai.setImageResource(R.drawable.image_closeai);
        }
    }

    private void setCheck() {
        if(appLike.isPad()){
            image_ai.setImageResource(R.drawable.image_aicheck);
        }
    }


    /**
     * Without video support, or with no videos recorded, only the progress dialog shows and the
     * homework is sent directly.
     */
    private void sendVideo() {
        int size = list_send.size();
        if(!supportVideo){
            myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this,R.string.sending_homework,false);
            myDialog.show();
        }else{
            // 当支持录视频并录了视频回来
            if(size == 0){
                myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this,R.string.sending_homework,false);
                myDialog.show();
            }else{
                if(uploadVideoDialog == null){
                    uploadVideoDialog = new UploadVideoDialog(CheckHomeWorkActivity.this);
                    Window dialogWindow = uploadVideoDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
                    dialogWindow.setAttributes(lp);
                    uploadVideoDialog.show();
                    // The total shown is one more than the number of videos, starting at 0.
                    uploadVideoDialog.setTip(String.format(getResources().getString(R.string.uploadTip), 0, list_send.size() + 1));
                }
            }
        }
        if(size == 0){
            sendCheckHomeWork();
        }else{
            // Uploads start from the first video. Mode "POLYV" uploads directly; any other mode
            // first asks for an Aliyun address.
            index_send = 0;
            VideoImageView videoImageView = list_send.get(index_send);
            if(!appLike.getUploadMode().equals("POLYV")){
                getAliAddress();
            }else{
                uploadVideo(videoImageView.getPath());
            }

        }

    }

    /**
     * With no write token yet, only a signature request is made and this file is not sent in this
     * call. Errors are ignored.
     */
    private void uploadVideo(String path){
        String writetoken = AppLike.writetoken;
        try {
            if (writetoken == null) {
                JSONObject obj = new JSONObject();
                obj.put("title", "");
                obj.put("tag", "");
                obj.put("desc", "");
                DataService.getService().getPolyvSign(appLike.getToken(), appLike.getCataId(), obj.toString());
            } else {
                File file = new File(path);
                JSONObject obj = new JSONObject();
                obj.put("title", "");
                obj.put("tag", "");
                obj.put("desc", "");
                DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, obj.toString(), file,
                        AppLike.sign);
            }
        } catch (Exception ex) {
        }
    }

    private void getAliAddress(){
        DataService.getService().getAliYunMessage(appLike.getToken(), "title", "video.mp4");
    }

}
