package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.ZySendToOSSUtil;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.EraserSizeLayout;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.PaintColorSizeLayout_Teacher;
import com.briretix.student.lib.view.TextColorSizeLayoutTeacher;
import com.briretix.student.lib.view.UploadVideoDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.util.ZIP;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener{
    JSONArray rcmdsInfoPlist;

    String plistPath;

    CmdsUtils mCmdUtilds;
    UploadVideoDialog uploadVideoDialog;
    public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();
    ArrayList<VideoImageView> videoImageList = new ArrayList<VideoImageView>();
    public ArrayList<Integer> pidList = new ArrayList<Integer>();
    ArrayList<String> imagePathName = new ArrayList<String>();
    ArrayList<RotateWH> layoutParamList = new ArrayList<RotateWH>();
    JSONArray changePic = new JSONArray();
    public int currentPage = 1;
    long pgDuration = 0;
    int bitStatus = 0;
    private boolean enableRevise = false; //是否允许再批阅
    public boolean revisionLabel = false; //本次批阅是否允许再批阅
    public boolean scoreLabel = false;//暂不打分标签
    public String ss_score = "";

    public String ss_something = "";
    String tagText; //当前选择的标签文字

    private String supportCode = "8.1";

    private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

    private TextColorSizeLayoutTeacher text_layout;
    private NavigButton micBt;
    private NavigButton mic_icon;

    public EraserSizeLayout eraserSizeLayout;
    public ImageLayer imageLayer;
    private List<String> listVideoIds;

    String pizhuFileId;
    String zyId;
    public int currentFunction = 1; //1画笔,2文字
    private boolean jump = false;
    public int grade = -1; //评判
    LoadingDialog myDialog;
    String pizhuUrl;
    String coverPath = "";
    int time = 0;
    int score;
    public Boolean isZyj;
    long aPgDuration = 0; //本次作业页面耗时
    public int evaluate_score;
    public String evaluate_comment;
    public int evaluate_label2;
    public static boolean label = false;
    public static boolean canUseMyMini = false;
    public int rightNum;
    public int wrongNum;
    public int paintColor = Color.rgb(251, 40, 2);
    public int paintStrokeWidth = 2;
    public Map<Integer, List<MyText>> map = new HashMap<Integer, List<MyText>>();
    public Map<Integer, List<MyText>> mapTag = new HashMap<Integer, List<MyText>>();
    BroadcastReceiver receiver;

    public void zipFile(String folderPath, String zipPath){
        try {
            ZIP.ZipFolder(folderPath, zipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void evaluateImageInit(){
        image_hard.setImageResource(R.drawable.hard_normal);
        image_pass.setImageResource(R.drawable.pass_normal);
        image_good.setImageResource(R.drawable.good_normal);
        image_better.setImageResource(R.drawable.better_normal);
        image_best.setImageResource(R.drawable.best_normal);
    }

    /**
     * grade -1 means no grade is chosen. The score box resets to 60.
     */
    private void clearEvaluate(){
        grade = -1;
        evaluateImageInit();
        et_saySomething.setText("");
        et_score.setText("60");
    }


    private EditText et_saySomething;
    private EditText et_score;

    private ImageView image_hard;
    private ImageView image_pass;
    private ImageView image_best;
    private ImageView image_good;
    private ImageView image_better;


    /**
     * mPaint is static and shared, so this changes the colour for every DrawingView.
     */
    public void setPaintColor(int color){
        paintColor = color;
        DrawingView.mPaint.setColor(paintColor);
        view_paint.setBackgroundColor(color);
    }

    public void setPaintWidth(int width){
        paintStrokeWidth = width;
        DrawingView.mPaint.setStrokeWidth(paintStrokeWidth);
    }

    public void setEraserSize(int size){
        DrawingView.mEraserPaint.setStrokeWidth(size);
    }

    /**
     * This returns early until the static paints exist. Otherwise it restores the defaults: red
     * (251, 40, 2), stroke 2, eraser 25 and mode 1.
     */
    public void initPaint(){
        if( DrawingView.mPaint == null || DrawingView.mEraserPaint == null )return;
        DrawingView.mPaint.setColor(Color.rgb(251, 40, 2));
        view_paint.setBackgroundColor(Color.rgb(251, 40, 2));
        DrawingView.mPaint.setStrokeWidth(2);
        DrawingView.mEraserPaint.setStrokeWidth(25);
        DrawingView.mMode = 1;
    }

    private void setMode(int mode){
        DrawingView.mMode = mode;
    }

    View view_paint;
    public PaintColorSizeLayout_Teacher paint_layout;

    View view_text;
    public void setTextColor(int color){
        if( view_text != null )
            view_text.setBackgroundColor(color);
    }

    public void setPaintLayoutGone(){
        if( paint_layout != null && paint_layout.getVisibility() == View.VISIBLE )
            paint_layout.setVisibility(View.GONE);
    }

    public void setTextLayoutGone(){
        if( this.text_layout != null && this.text_layout.getVisibility() == View.VISIBLE )
            text_layout.setVisibility(View.GONE);
    }

    /**
     * The type selects the panel to keep open: 0 keeps the eraser panel, 1 the text panel, 2 the
     * paint panel. All other panels are hidden.
     */
    public void hideAll(int type){
        resetBubble();

        if( type != 0 ){
            if( eraserSizeLayout != null && eraserSizeLayout.getVisibility() == View.VISIBLE )
                eraserSizeLayout.setVisibility(View.GONE);
        }

        if( type != 1 ){
            if( text_layout != null && text_layout.getVisibility() == View.VISIBLE )
                text_layout.setVisibility(View.GONE);
        }

        if( type != 2 ){
            if( paint_layout != null && paint_layout.getVisibility() == View.VISIBLE )
                paint_layout.setVisibility(View.GONE);
        }

    }

    public void addText(int margin_left, int margin_top){
        // Any text box or tag still being edited is closed before a new one is created.
        disableTextBoxOrTag();

        String myId = CmdsUtils.getRandomId();
        MyText mytext = null;

        // Function 2 creates a free text box and function 6 creates a tag. A tag needs a selected
        // tag text first.
        if( currentFunction == 2 ) {
            mytext = new MyText(this, MyText.TextType.TEXT);
        }else if( currentFunction == 6 ){
            if( TextUtils.isEmpty(tagText)){
                MyToast.makeText(this, getResources().getString(R.string.tag_please_select), 1).show();
                return;
            }
            mytext = new MyText(this, MyText.TextType.TAG);
            mytext.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));
            setIsCanUndo(true);
        }


        mytext.setActivity(CheckHomeWorkActivity.this);
        mytext.setClickable(true);
        mytext.setMyId(myId);
        // currentPage is 1-based, so page 1 uses pidList index 0.
        mytext.setPid(pidList.get(currentPage - 1));

        mytext.setCanEdited(true);
        mytext.setxPosition(margin_left);
        mytext.setyPosition(margin_top);
        mytext.setCurrentWH(getCurrentWH());

        if( currentFunction == 2 ){
            // Text boxes and tags are kept in separate per-page maps keyed by page id.
            if( !map.containsKey(pidList.get(currentPage - 1)) ){
                List<MyText> list = new ArrayList<MyText>();
                map.put(pidList.get(currentPage - 1), list);
            }
            if( this.text_layout != null ){
                mytext.setTextColor(this.text_layout.getText_color());
                mytext.setTextSize(this.text_layout.getText_size());
            }

            map.get(pidList.get(currentPage - 1)).add(mytext);

            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin_left;
            lp.topMargin = margin_top;
            imageLayer.addView(mytext, lp);
        }else if( currentFunction == 6 ){
            if( !mapTag.containsKey(pidList.get(currentPage - 1)) ){
                List<MyText> list = new ArrayList<MyText>();
                mapTag.put(pidList.get(currentPage - 1), list);
            }

            mytext.setTextSize(18F);
            mytext.setTextContent(tagText);

            mapTag.get(pidList.get(currentPage - 1)).add(mytext);

            //测量标签尺寸,使其不超出当前页面
            mytext.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 30) - 1, View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 30) - 1, View.MeasureSpec.AT_MOST
                    )
            );
            int width = mytext.getMeasuredWidth();
            int height = mytext.getMeasuredHeight();


            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // This clamps the tag so its right edge stays inside the page width.
            if( margin_left > (getCurrentWidth() - width)){
                lp.leftMargin = getCurrentWidth() - width;
            }else{
                lp.leftMargin = margin_left;
            }

            // This clamps the bottom edge. Unclamped tags are placed 73.5 dp above the touch
            // point.
            if( margin_top > (getCurrentHeight() - height) ){
                lp.topMargin = getCurrentHeight() - height;
            }else{
                lp.topMargin = margin_top - Res.dp2px(this, 73.5f);
            }
            imageLayer.addView(mytext, lp);
        }


        // The view is registered in the current page's path list so it can be undone.
        drawViewList.get(currentPage-1).drawPathList.add( mytext );
        setIsCanUndo(true );
    }

    public void micSet(){
        // mic_icon is assumed to be set whenever micBt is.
        if( micBt != null ){
            micBt.setChecked(false);
            mic_icon.setChecked(false);
        }
    }


    private void get302Command(JSONArray rcmds){
        // Nothing is emitted when there are no layout params or no text boxes.
        if(layoutParamList.size() == 0 )return;
        // This maps view pixels onto a 500-unit-wide page. For a width of 1000 px the ratio is 2,
        // so a left of 300 px is stored as 150.
        float ratio = getCurrentWidth() / (float)500;
        Set<Integer> keys = map.keySet();
        if( keys.size() == 0 ) return;
        for(int key : keys ){
            List<MyText> list = map.get(key);
            if( list.size() > 0 ) {
                for (int i = 0; i < list.size(); i++) {
                    MyText text = list.get(i);
                    JSONArray rcmdArr = new JSONArray();
                    // Layout: [0, 302, id, pid, text, [fontSize], [r, g, b, 1], [x, y], [w, h]].
                    rcmdArr.put(0);
                    rcmdArr.put(302);
                    // The id is parsed as an int, so a non-numeric id throws and aborts writeCmds.
                    rcmdArr.put(Integer.parseInt(text.getMyId())); //主id-识别id
                    rcmdArr.put( text.getPid() );
                    rcmdArr.put( text.getTv().getText().toString() );
                    JSONArray ff = new JSONArray();
                    try{
                        ff.put( text.getFontSize() );
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    rcmdArr.put(ff);
                    JSONArray cc = new JSONArray();
                    cc.put(Color.red(text.getColor()));
                    cc.put(Color.green(text.getColor()));
                    cc.put(Color.blue(text.getColor()));
                    cc.put(1);
                    rcmdArr.put(cc);

                    JSONArray pos = new JSONArray();
                    int contentLeft = text.getLeft()  ;
                    // The stored top is 10 dp below the view top, and the stored size is 10 dp
                    // smaller than the view in each dimension.
                    int contentTop = text.getTop() + Res.dp2px(this, 10) ;
                    pos.put( contentLeft / ratio );
                    pos.put( contentTop / ratio );
                    rcmdArr.put( pos );

                    JSONArray size = new JSONArray();
                    int tvWidth = text.getWidth() - Res.dp2px(this, 10);
                    int tvHeight = text.getHeight() - Res.dp2px(this, 10);
                    size.put( tvWidth / ratio );
                    size.put( tvHeight / ratio );
                    rcmdArr.put( size );
                    rcmds.put(rcmdArr);
                }
            }
        }
    }

    public void writeCmds(String pl) {

        try{
            JSONObject json = new JSONObject(pl);
            // The version is raised to at least 8.0. When video is enabled it is then overwritten
            // with the string "8.1", so that value wins over any lower or higher number already in
            // the plist.
            if( Float.parseFloat(json.opt("version").toString()) < 8 ){
                json.put("version", 8.0);
            }

            if( supportVideo) {
                json.put("version", supportCode); //多视频批注
            }

            String myText;
            // When jump is set, score, comment and grade come from the evaluate_* fields instead
            // of the on-screen inputs.
            if( jump ){
                score = evaluate_score;
                myText = evaluate_comment;
            }else{
                String scoreText;
                if( appLike.isPad() ){
                    scoreText = ss_score.trim();
                }else{
                    scoreText = et_score.getText().toString().trim();
                }
                // -1 means no score: empty input or the "no score for now" label. Non-numeric text
                // makes parseInt throw, which ends in the network-error toast below.
                score = TextUtils.isEmpty(scoreText) ? -1 : Integer.parseInt(scoreText);
                if (scoreLabel) score = -1;
                myText = appLike.isPad()? ss_something : et_saySomething.getText().toString();
            }
            JSONObject comment = new JSONObject();
            comment.put("currentGrade", jump ? evaluate_label2 : grade);
            comment.put("currentScore", score);
            comment.put("currentComment", myText);
            json.put("commentInfo", comment);


            json.put("module", "rcmds");
            // "rcmds" is rebuilt from scratch in a fixed order: recorded commands, then the
            // remaining plist commands, then the 302, 220, 303 and 305 commands, and last any 207
            // page-image commands not yet present.
            json.put("rcmds", new JSONArray());

            JSONArray rcmds = json.optJSONArray("rcmds");
            CmdsUtils.getInstance().addRightAndWrong(rightNum, wrongNum);

            //遍历筛选,移除长度为4的301命令
            for(int i=0; i< rcmdsInfoPlist.length(); i++){
                JSONArray tempArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
                // Only 301 commands with exactly four elements are dropped from rcmdsInfoPlist.
                // Longer 301 commands are copied through below.
                if( tempArray.length() == 4 && (int)tempArray.get(1) == 301 ){
                    rcmdsInfoPlist = CmdsUtils.removeJson(i, rcmdsInfoPlist);
                }
            }
            ArrayList<Object> temp = CmdsUtils.getInstance().cmdsList;

            for(int i=0; i<temp.size(); i++){
                // Entries containing "oss" are stored as JSON text. All others are ArrayLists
                // whose toString() must parse as a JSON array, or the whole save fails into the
                // catch below.
                if( temp.get(i).toString().contains("oss")){
                    JSONArray tempArray = new JSONArray(temp.get(i).toString());
                    rcmds.put( tempArray );
                }else{
                    ArrayList<Object> cmdArray = (ArrayList<Object>) temp.get(i);
                    JSONArray array = new JSONArray(cmdArray.toString());
                    rcmds.put( array );
                }
            }

            for(int i=0; i<rcmdsInfoPlist.length(); i++){
                rcmds.put( new JSONArray(rcmdsInfoPlist.get(i).toString()));
            }

            get302Command(rcmds);
            get220Command(rcmds, 220 );
            get303Command(rcmds);
            get305Command(rcmds);

            //追加换页图片命令(207)中尚未包含的
            ArrayList<Integer> list = new ArrayList<Integer>();
            // This collects the image id at index 2 of every 207 command already in rcmds.
            // Commands shorter than two elements are skipped so getInt(1) cannot throw.
            for (int i=0; i<rcmds.length(); i++) { //获取最新图片id
                JSONArray cmd = new JSONArray(rcmds.get(i).toString());
                if (cmd.length() < 2) continue;
                int cmdId = cmd.getInt(1);
                if ( cmdId == 207) list.add(cmd.getInt(2));
            }
            for (int i=0; i<changePic.length(); i++) {
                JSONArray cmd = new JSONArray(changePic.get(i).toString());
                // A changePic 207 command is added only if its image id is not already among the
                // existing 207 commands.
                if (cmd.optInt(1) == 207 && !list.contains(cmd.optInt(2)))
                    rcmds.put(cmd);
            }

            // In answer-annotation mode the JSON and local video paths go back to the caller as
            // the result. Nothing is written, zipped or uploaded.
            if( isAnswerPizhu() ){
                if( myDialog != null && myDialog.isShowing() ) myDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("answer_pizhu_label", json.toString());
                intent.putExtra("answer_pizhu_videopath", getAllLocalVideoPath());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }



            File f = new File(plistPath + "/info.plist");
            FileOutputStream out = new FileOutputStream(f);
            out.write(json.toString().getBytes());
            out.close();

            String briretix_folder = getFilesDir() + "";
            // The archive gets a random name with the .briretix extension under files/12138.
            String zipPath = briretix_folder + "/12138/"+ CmdsUtils.getRandomId() + ".briretix";
            // A zip failure is only logged, so the upload below still runs with zipPath.
            zipFile(plistPath, zipPath);
            String refFiles = getRefFiles();
            if( imagePathName.size() > 0 )
                coverPath = "rcmds/" + imagePathName.get(0);
            if( pgDuration > 0 )
                aPgDuration = (new Date().getTime() - pgDuration)/1000; //本次所用时间

            time = FunctionUtil.getDuration(rcmds.toString());

            // "zaipigai" selects the re-review calls. Otherwise the first-review calls are used.
            // In both branches isZyj sends the zip through DataService, and the other case uploads
            // the plist folder first and reports only on success.
            if( !pizhuUrl.equals("zaipigai")){
                if (isZyj) {
                    DataService.getService().checkHomeWork(appLike.getToken(), zipPath, zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, pizhuUrl, bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds);
                } else {
                    ZySendToOSSUtil.pizhuProcess(plistPath, appLike.getToken(), zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/pigai", bitStatus , refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, new ZySendToOSSUtil.SendSucceed(){
                        @Override
                        public void succeed(String id, String newcoverPath) {
                            DataService.getService().checkHomeWork2(appLike.getToken(), id, zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/pigai", bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, newcoverPath);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            }else{
                int lable2 = jump?evaluate_label2:grade;
                if( isZyj ){
                    // The re-review calls pass the raw grade and the jump-aware lable2 as separate
                    // arguments.
                    DataService.getService().revisionHomeWork(appLike.getToken(), zipPath, zyId, grade,wrongNum,rightNum, pizhuFileId, pizhuUrl, bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText,lable2, enableRevise, revisionLabel, listVideoIds);
                }else{
                    ZySendToOSSUtil.pizhuProcess(plistPath, appLike.getToken(), zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/zaipigai", bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, new ZySendToOSSUtil.SendSucceed(){
                        @Override
                        public void succeed(String id, String newCoverPath) {
                            DataService.getService().revisionHomeWork2(appLike.getToken(), id, zyId, grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/zaipigai",bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, lable2, enableRevise, revisionLabel, listVideoIds, newCoverPath);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            }
        }catch( Exception e ){
            if(uploadVideoDialog!=null){
                uploadVideoDialog.dismiss();
            }
            if(myDialog!=null){
                myDialog.dismiss();
            }
            ToastUtil.showNetErrorShort(this);
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // These flags are static and outlive the activity, so they are reset here.
        label = false;
        canUseMyMini = false;
        if( receiver != null )
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Returns a JSON array of the file ids of the video images. With no videos it returns "[]".
     */
    public String getRefFiles(){
        JSONArray refArray = new JSONArray();
        for(int i=0; i<videoImageList.size(); i++){
            refArray.put( videoImageList.get(i).getFileId() );
        }
        return refArray.toString();
    }

}
