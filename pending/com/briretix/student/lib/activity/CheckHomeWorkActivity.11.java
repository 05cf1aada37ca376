package com.briretix.student.lib.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.briretix.student.lib.R;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.HomeWorkPopWindow;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.SetTextDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView undo_bt_icon;
    private EditText et_score;

    public int evaluate_score;

    public ArrayList<Integer> pidList = new ArrayList<>();

    ArrayList<RotateWH> layoutParamList = new ArrayList<>();

    public int currentPage = 1;
    public boolean scoreLabel = false;
    public String ss_score="";
    private boolean jump = false;
    //功能
    public int currentFunction = 1;

    public Map<Integer, List<MyText>> map = new HashMap<>();// 文本
    public Map<Integer, List<MyText>> mapTag = new HashMap<>();// 标签
    Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
    public String ss = "";
    /**
     * Writes text boxes (pid_start 302, from map) or tags (220, from mapTag) as [0, pid_start, id,
     * pid, text, [left, top], [w, h], [r, g, b]], plus a font name for tags only. Dividing by
     * ratio = width / 500 maps pixels to a 500-unit-wide space. With width 1000px, ratio is 2 and
     * a 300px left becomes 150.
     */
    private void get220Command(JSONArray result,int pid_start) {
        if (layoutParamList.size() == 0) {
            return;
        }
        float width = getCurrentWidth();
        float ratio = width / 500.0f;
        Map<Integer, List<MyText>> textMaps = mapTag;
        if(pid_start == 220) {
            textMaps = mapTag;
        }else {
            textMaps = map;
        }
        Set<Integer> pageKey = textMaps.keySet();
        if(pageKey.size()==0){
            return;
        }
        for(Integer k1:pageKey){

            List<MyText> ll = textMaps.get(k1);
            if (ll.size() > 0) {
                for (int i = 0; i < ll.size(); i++) {
                    MyText myText = ll.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0);
                    array.put(pid_start);
                    // A non-numeric id throws NumberFormatException here, and nothing in this
                    // method catches it.
                    array.put(Integer.parseInt(myText.getMyId()));
                    array.put(myText.getPid());
                    array.put(myText.getTv().getText().toString());

                    JSONArray arrayLayoutLT = new JSONArray();
                    // Adds back the 23.5dp and 73.5dp shift that initTag subtracts when it places
                    // a view.
                    int left = myText.getLeft() + Res.dp2px(this,23.5f);
                    int top = myText.getTop() + Res.dp2px(this,73.5f);
                    arrayLayoutLT.put(left / ratio);
                    arrayLayoutLT.put(top / ratio);
                    array.put(arrayLayoutLT);

                    JSONArray arrayLayoutWH = new JSONArray();
                    int width1 = myText.getWidth();
                    int height = myText.getHeight();
                    arrayLayoutWH.put(width1 / ratio);
                    arrayLayoutWH.put(height / ratio);
                    array.put(arrayLayoutWH);

                    JSONArray arrayColor = new JSONArray();
                    arrayColor.put(Color.red(myText.getColor()));
                    arrayColor.put(Color.green(myText.getColor()));
                    arrayColor.put(Color.blue(myText.getColor()));
                    array.put(arrayColor);

                    if(pid_start == 220) {
                        array.put("zcoolhappyfont");
                    }
                    result.put(array);
                }
            }

        }

    }

    /**
     * Serializes every AnswerView as [0, 303, id, pid, label, resultJson, [s0..s7], [left, top],
     * [w, h]], with positions divided by ratio into a 500-unit-wide space.
     */
    private void get303Command(JSONArray result) {
        if (layoutParamList.size() == 0) {
            return;
        }


        float width = getCurrentWidth();
        float ratio = width / 500.0f;
        Map<Integer, List<AnswerView>> textMaps = map_ai;

        Set<Integer> pageKey = textMaps.keySet();
        if(pageKey.size()==0){
            return;
        }
        for(Integer k1:pageKey){
            getRotate();

            List<AnswerView> ll = textMaps.get(k1);
            if (ll.size() > 0) {
                for (int i = 0; i < ll.size(); i++) {
                    // Any entry that throws, such as a non-numeric id or a result that is not a
                    // JSON object, is skipped silently and the rest are still emitted.
                    try {
                        AnswerView myText = ll.get(i);
                        JSONArray array = new JSONArray();

                        array.put(0);
                        array.put(303);
                        array.put(Integer.parseInt(myText.getMyId()));
                        array.put(myText.getPid());
                        String label = myText.getAnswer();
                        // The localized label goes out as the fixed string, the reverse of the
                        // mapping in initAnswerView.
                        if(label.equals(getResources().getString(R.string.goto_detail))){
                            label = "查看详情";
                        }
                        array.put(label);

                        JSONObject json = new JSONObject(myText.getResult());
                        array.put(json);


                        JSONArray arrayScore = new JSONArray();
                        arrayScore.put(myText.getS0());
                        arrayScore.put(myText.getS1());
                        arrayScore.put(myText.getS2());
                        arrayScore.put(myText.getS3());
                        arrayScore.put(myText.getS4());
                        arrayScore.put(myText.getS5());
                        arrayScore.put(myText.getS6());
                        arrayScore.put(myText.getS7());
                        array.put(arrayScore);

                        JSONArray arrayLayoutLT = new JSONArray();
                        float left = myText.getLeftMargin() / ratio;
                        // Adds back the 9dp that initAnswerView subtracts from the top margin.
                        float top = myText.getTopMargin() / ratio + Res.dp2px(mContext,9) / ratio;
                        arrayLayoutLT.put(left);
                        arrayLayoutLT.put(top);

                        array.put(arrayLayoutLT);

                        JSONArray arrayLayoutWH = new JSONArray();
                        // Box size is a fixed estimate that is not scaled by ratio: 20 plus 14 per
                        // character, height 24. A 3-character answer gives 62 x 24.
                        int width1 = 20+myText.tv_answer.getText().toString().length() * 14;
                        int height = 24;
                        arrayLayoutWH.put(width1);
                        arrayLayoutWH.put(height);
                        array.put(arrayLayoutWH);


                        result.put(array);
                    }
                    catch (Exception ex){

                    }
                }
            }

        }

    }



    /**
     * The score is sent as [0, 305, score]. An empty field becomes 101, and both 101 and
     * scoreLabel map to -1. "85" gives [0, 305, 85]. Non-numeric text makes parseInt throw.
     */
    private void get305Command(JSONArray result) {
        int score_t;
        if (jump) {
            score_t = evaluate_score;
        } else {

            String ss = "";
            // On a pad the score comes from ss_score and is trimmed. On a phone the EditText value
            // is used untrimmed, so surrounding spaces make parseInt throw.
            if (appLike.isPad()) {
                ss = ss_score;
                ss = ss.trim();
            }else {
                ss = et_score.getText().toString();
            }
            if (!ss.equals("")) {
                score_t = Integer.parseInt(ss);
            }else {
                score_t = 101;
            }
            if (scoreLabel) {
                score_t = -1;
            }
        }
        JSONArray array = new JSONArray();
        array.put(0);
        array.put(305);
        if (score_t != -1 && score_t != 101) {
            array.put(score_t);
        }else {
            array.put(-1);
        }
        result.put(array);
    }

    public void setIsCanUndo(boolean b) {
        if (b) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
            if (recordPopWindow != null)
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg_green);
        }else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
            if (recordPopWindow != null)
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg2);
        }
    }


    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    public void hideKeyboard() {

        // Only hides when the keyboard appears visible and the window has a token.
        if (isSoftShowing()) {
            View view = getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }


    public void showTextWidow(String content,final String id){
        final SetTextDialog dialog = new SetTextDialog(this,content);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {
            @Override
            public void onOk() {
                String ss = dialog.edit_content.getText().toString().trim();
                // Blank input after trim shows a toast and leaves the dialog open.
                if (ss.equals("")) {
                    Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.null_tip), Toast.LENGTH_SHORT).show();
                }else {
                    setText(id,ss);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void setText(String id,String content){
        // Assumes map has a list for the current page's pid, as initMap creates. currentPage is
        // 1-based.
        List<MyText> ll = this.map.get(pidList.get(currentPage-1));
        for(MyText myText:ll){
            if (myText.getMyId().equals(id)) {
                myText.setTextContent(content);
            }
        }
    }

    /**
     * The id is looked up in both text and tag lists of the current page, since it may belong to
     * either.
     */
    public void deleteTextOrTag(String id){

        List<MyText> ll = map.get(pidList.get(currentPage-1));
        deleteTextOrTag(ll,id);
        ll = mapTag.get(pidList.get(currentPage-1));
        deleteTextOrTag(ll,id);
    }

    public void deleteTextOrTag(List<MyText> ll,String id){
        if (ll == null) {
            return;
        }
        // The Iterator allows removal while traversing. Every item with the id is removed from
        // both the list and the layer.
        Iterator<MyText> it = ll.iterator();
        while (it.hasNext()) {
            MyText myText = it.next();
            if (myText.getMyId().equals(id)) {
                it.remove();
                imageLayer.removeView(myText);
            }
        }
    }

    public void disableTextBoxOrTag(){
        // Returns early when currentPage is past the end of pidList.
        if (pidList.size() <= currentPage - 1){
            return ;
        }
        List<MyText> ll = mapTag.get(pidList.get(currentPage-1));
        disableTextOrTag(ll);

        ll = map.get(pidList.get(currentPage-1));
        disableTextOrTag(ll);

    }

    private void disableTextOrTag(List<MyText> ll){
        if (ll == null || ll.size() <= 0) return;
        for(MyText myText:ll){
            if (myText.getCanEdited()) {
                myText.setCanEdited(false);
                myText.setGone();
                myText.disableActive();
            }
        }
    }

    /**
     * Function 2 uses text boxes and 6 uses tags; any other function returns false. Returns true
     * when at least one item was still editable, after closing all of them.
     */
    public boolean canAddTextBoxOrTag(){
        boolean bb = false;

        List<MyText> ll = null;
        switch (currentFunction){
            case 2:
                ll = map.get(pidList.get(currentPage-1));
                break;
            case 6:
                ll = mapTag.get(pidList.get(currentPage-1));
                break;
        }
        if (ll == null || ll.size() <= 0) return bb;
        for(MyText myText:ll){
            if (myText.getCanEdited()) {
                myText.setCanEdited(false);
                myText.setGone();
                myText.disableActive();
                bb=true;
            }
        }
        return bb;
    }

    private void initMap(List<Integer> pids){

        int c = pids.size();
        if (c == 0)return ;
        for(int i=0;i<c;i++){
            int pid1 = pids.get(i);
            map.put(pid1,new ArrayList<MyText>());
            mapTag.put(pid1,new ArrayList<MyText>());

        }
    }

    /**
     * Keys here are 1-based page positions (1 for the first pid in the list), not pids as in
     * initMap; initAnswerView looks lists up with index_p+1 to match.
     */
    private void initMapAnswer(List<Integer> pids){

        int c = pids.size();
        if (c == 0)return ;
        for(int i=0;i<c;i++){
            List<AnswerView> ll = new ArrayList<AnswerView>();
            map_ai.put(i+1,ll);
        }
    }

    /**
     * Reads the layout that get220Command writes. Any malformed entry, or a pid with no list in
     * the maps, throws and is skipped.
     */
    private void initTag(JSONArray object, int pid){

        float width = getCurrentWidth();

        float ratio = width / 500f;
        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            String text = object.getString(4);
            JSONArray temp = (JSONArray) object.get(5);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            temp = (JSONArray) object.get(6);
            double width1 = temp.getDouble(0);
            double height = temp.getDouble(1);

            temp = (JSONArray) object.get(7);
            int color = Color.rgb(temp.getInt(0), temp.getInt(1), temp.getInt(2));

            MyText tv = new MyText(this,pid==220?MyText.TextType.TAG:MyText.TextType.TEXT);
            tv.setPid(pid1);
            tv.setMyId(indexPage + "");
            tv.setCurrentWH(getCurrentWH());

            tv.setGone();

            tv.setCanEdited(false);

            tv.setActivity(this);
            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Stored coordinates are in 500-unit space, so they are scaled by ratio, then shifted
            // by the offsets that get220Command adds back.
            ll1.leftMargin = (int) (left*ratio-Res.dp2px(this,23.5f));
            ll1.topMargin = (int) (top*ratio - Res.dp2px(this,73.5f));
            tv.setLayoutParams(ll1);
            tv.setTextColor(color);
            if(pid == 220) {
                tv.setfontStyle(object.getString(8));
                tv.setTextSize(18);
                tv.tag_tv_tagView.setText(text);
                // For tags this fixed colour is applied after the stored colour.
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));

                RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams)tv.tag_parent.getLayoutParams();
                ll2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ll2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.tag_parent.setLayoutParams(ll2);
            }

            //根据文本的pid,添加到container中，
            int index_p = pidList.indexOf(pid1);
            // Only 220 and 302 are stored. Any other pid is kept in no map, yet it still reaches
            // the layer when on the first page.
            if(pid == 220) {
                mapTag.get(pid1).add(tv);
            }else {
                if(pid == 302){
                    map.get(pid1).add(tv);
                }

            }
            // Only views for the first pid in pidList are attached to the layer. Views for other
            // pages stay in the maps only.
            if (index_p == 0)
                imageLayer.addView(tv);
        }catch (Exception ex){

        }
    }

    private void initTextBox(JSONArray object){
        float width = getCurrentWidth();
        float ratio = width / 500f;
        // ratio2 is the width in dp over 500. At 500dp it is 1, so line spacing adds 8.
        double ratio2 = Res.px2dp2(this, getCurrentWidth())/500f;

        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            String text = object.getString(4);
            JSONArray temp = (JSONArray) object.get(5);
            int textSize = temp.getInt(0);
            temp = (JSONArray) object.get(6);
            int color = Color.rgb(temp.getInt(0), temp.getInt(1), temp.getInt(2));
            temp = (JSONArray) object.get(7);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            temp = (JSONArray) object.get(8);
            double width1 = temp.getDouble(0);
            double height = temp.getDouble(1);

            MyText tv = new MyText(this,MyText.TextType.TEXT);
            tv.setPid(pid1);
            tv.setMyId(indexPage + "");

            tv.tv.setLineSpacing((float) (ratio2 * 8.0), 1.0f);

            tv.setTextColor(color);
            tv.tv.setText(text);
            tv.tv.setTextColor(color);
            tv.setCurrentWH(getCurrentWH());

            tv.setGone();

            tv.setCanEdited(false);

            tv.setActivity(this);
            Log.e("xxxxxx","字体--"+ratio2+","+(float)(textSize*ratio2));
            tv.setTextSize(textSize);
            tv.setFontSize(textSize);

            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll1.leftMargin = (int) (left*ratio);
            // Text boxes are shifted up 10dp, and their frame is padded by 10dp in each dimension.
            ll1.topMargin = (int) (top*ratio - Res.dp2px(this,10));
            tv.setLayoutParams(ll1);

            ll1 = (RelativeLayout.LayoutParams)tv.text_parent.getLayoutParams();
            ll1.width = (int)(width1*ratio + Res.dp2px(this,10));
            ll1.height = (int)(height*ratio   + Res.dp2px(this,10));
            tv.text_parent.setLayoutParams(ll1);

            //根据文本的pid,添加到container中。
            int index_p = pidList.indexOf(pid1);
            map.get(pid1).add(tv);
            if (index_p == 0)
                imageLayer.addView(tv);
        }catch (Exception ex){

        }
    }


    /**
     * Entries whose pid differs from the given pid are ignored.
     */
    private void initAnswerView(JSONArray object, int pid){
        float width = getCurrentWidth();
        float ratio = width / 500f;
        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            if (pid1 != pid) return;

            //这一页pid的排序
            int index_p = pidList.indexOf(pid);

            String answer = object.getString(4);
            String result = object.getString(5);
            JSONArray temp = (JSONArray) object.get(6);
            double s0 = temp.getDouble(0);
            double s1 = temp.getDouble(1);
            double s2 = temp.getDouble(2);
            double s3 = temp.getDouble(3);
            double s4 = temp.getDouble(4);
            double s5 = temp.getDouble(5);
            double s6 = temp.getDouble(6);
            double s7 = temp.getDouble(7);

            temp = (JSONArray) object.get(7);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            AnswerView avm = new AnswerView(this);
            avm.setmActivity(this);
            avm.setPid(pid1);
            avm.setMyId(indexPage + "");
            if(answer.equals("查看详情")) {
                avm.setAnswer(getResources().getString(R.string.goto_detail));
            }else{
                avm.setAnswer(answer);
            }
            avm.setResult(result);
            avm.setS0((float)s0);
            avm.setS1((float)s1);
            avm.setS2((float)s2);
            avm.setS3((float)s3);
            avm.setS4((float)s4);
            avm.setS5((float)s5);
            avm.setS6((float)s6);
            avm.setS7((float)s7);

            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll1.leftMargin = (int) (left*ratio - Res.dp2px(mContext,28));
            ll1.topMargin = (int) (top*ratio)  - Res.dp2px(mContext,9);

            // The computed margins are kept on the view so get303Command can convert them back.
            avm.setLeftMargin(ll1.leftMargin);
            avm.setTopMargin(ll1.topMargin);
            avm.setLayoutParams(ll1);

            // A result that is not a JSON object throws here, before the view is added anywhere.
            ss = new JSONObject(avm.getResult()).toString();
            initWebView();
            //根据文本的pid,添加到container中。
            map_ai.get(index_p+1).add(avm);
            // The list is re-sorted after every add.
            FunctionUtil.sort(map_ai.get(index_p+1));

            if (index_p == 0)
                imageLayer.addView(avm);


        }catch (Exception ex){
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 666 is the code used in request(). Recording restarts with a fresh random id only when
        // the permission is granted; a denial does nothing.
        switch (requestCode) {
            case 666:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startRecordMp3Again(CmdsUtils.getRandomId());
                }
                break;
            default:
                break;
        }
    }
    private void request(){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO}, 666);
    }
    public ImageLayer imageLayer;
    HomeWorkPopWindow recordPopWindow;
    View view;

}
