package com.briretix.student.lib.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.EraserSizeLayout;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.PaintColorSizeLayout_Teacher;
import com.briretix.student.lib.view.TextColorSizeLayoutTeacher;
import com.briretix.student.lib.view.ZoomLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lets a teacher mark homework pages. Each page has a DrawingView in drawViewList, and its id is
 * at the same index in pidList.
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    public static boolean isMiniBook;

    public ZoomLayout zoomDrawLayout;
    RelativeLayout tipKnow;
    private RelativeLayout rl_aiScan;
    /**
     * 保存试卷图片的控件
     */
    public ImageLayer imageLayer;
    /**
     * 前一页和后一页
     */
    ImageView prePage, nextPage;
    public int signLayoutHeight;
    int widthOffset;
    int heightOffset;
    public int signLayoutWidth;
    /**
     * 保存所有绘图的控件
     */
    public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();
    /**
     * 保存所有绘图控件的id
     */
    public ArrayList<Integer> pidList = new ArrayList<Integer>();

    public NavigButton paintBg, rightSignBg, errorSignBg;
    private NavigButton eraserBg;
    NavigButton moreBg;
    private NavigButton textBg;

    NavigButton rightSignIcon;
    /**
     * toolbar 图标
     */
    NavigButton paintIcon, eraserIcon, errorSignIcon, textIcon;

    NavigButton moreBgIcon;
    ImageView undoBg;
    private ImageView image_best, image_good, image_pass, image_hard, image_better, image_quote, image_showdetail;
    /**
     * toolbar布局
     */
    RelativeLayout bottomLayout, rl_evaluate;
    ArrayList<Boolean> isAddSign = new ArrayList<Boolean>();
    PopupWindow pMore;
    /**
     * 撤销按钮图标
     */
    private ImageView undo_bt_icon;
    // 触摸按下和抬起的坐标
    int down_x, down_y, up_y, up_x;
    private RelativeLayout view_hide;
    private ImageView image_not_scoring;
    /**
     * 错题数和正确率
     */
    TextView errorCountText, accuracyText;
    RelativeLayout rlGuide;
    LinearLayout llGuide;
    TextView sendHomeWork;
    /**
     * AI批改
     */
    public TextView ai_pigai;
    ImageView image_ai;
    private boolean isFirst;
    private RelativeLayout rl_layoutAnswer;
    private RelativeLayout rl_close, rlScrollView;
    private TextView tvAddToWrong;
    /**
     * 橡皮擦和文本布局
     */
    public EraserSizeLayout eraserSizeLayout;
    private TextColorSizeLayoutTeacher text_layout;
    public PaintColorSizeLayout_Teacher paint_layout;
    private NavigButton rotate_bt;
    private RecyclerView scrollView_contain;
    CheckWorkAdapter mCheckWorkAdapter;
    JSONArray rcmdsInfoPlist;
    /**
     * 画笔和文本选中后的颜色
     */
    View view_paint, view_text;
    /**
     * 文本编辑控件的父布局
     */
    private RelativeLayout textbox_parent;
    private EditText et_score, et_saySomething;
    private Button btn_jump, btn_commit;
    private RelativeLayout rl_answerContainer;
    private NavigButton tagBt, tagIcon;
    private ImageView imageNotRevison;
    private RelativeLayout rlNoRevise;
    private boolean enableRevise = false;
    public boolean revisionLabel = false;
    /**
     * Read once when the activity is constructed. Later changes to the setting are not seen.
     */
    private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

    public void initView() {
        tvAddToWrong = (TextView) findViewById(R.id.tvAdd);
        tvAddToWrong.setOnClickListener(this);

        rl_layoutAnswer = (RelativeLayout) findViewById(R.id.rl_layout_answer);
        image_showdetail = (ImageView) findViewById(R.id.image_showdetail);
        image_showdetail.setOnClickListener(this);

        view_hide = (RelativeLayout) findViewById(R.id.view_hide);
        view_hide.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Down coordinates are kept in fields until the matching ACTION_UP.
                        // ACTION_CANCEL is ignored.
                        down_x = (int) event.getX();// 获取x坐标

                        down_y = (int) event.getY();// 获取y坐标
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = (int) event.getX();
                        up_y = (int) event.getY();
                        // 向下滑动或轻点时隐藏答案部分
                        if (up_y - down_y >= 30 || (Math.abs(up_y - down_y) <= 3 && Math.abs(up_x - down_x) <= 3)) {
                            rl_layoutAnswer.setVisibility(View.GONE);
                            hideTopic();
                        }

                        break;

                }
                // Returning false leaves the event unconsumed, so the click listener set on
                // view_hide still fires.
                return false;
            }
        });

        view_hide.setOnClickListener(this);
        rl_answerContainer = (RelativeLayout) findViewById(R.id.rl_answerContainer);
        tagBt = (NavigButton) findViewById(R.id.tag);
        tagIcon = (NavigButton) findViewById(R.id.tag_icon);
        rotate_bt = (NavigButton) findViewById(R.id.rotate_bt);
        rotate_bt.setOnClickListener(this);
        image_quote = (ImageView) findViewById(R.id.image_quote);
        image_quote.setOnClickListener(this);
        scrollView_contain = (RecyclerView) findViewById(R.id.scroll_view);
        rlScrollView = (RelativeLayout) findViewById(R.id.rlScrollView);
        eraserSizeLayout = (EraserSizeLayout) findViewById(R.id.layout_eraserSize);
        eraserSizeLayout.setmActivity(this);
        textbox_parent = (RelativeLayout) findViewById(R.id.textbox_parent);
        paint_layout = (PaintColorSizeLayout_Teacher) findViewById(R.id.teacher_paint_layout);
        text_layout = (TextColorSizeLayoutTeacher) findViewById(R.id.teacher_text_layout);
        paint_layout.setmActivity(this);
        text_layout.setmActivity(this);
        view_paint = findViewById(R.id.paint_color);
        view_text = findViewById(R.id.text_color);
        rl_evaluate = (RelativeLayout) findViewById(R.id.layout_evaluate);
        rl_close = (RelativeLayout) findViewById(R.id.rl_evaluate_close);
        image_hard = (ImageView) findViewById(R.id.image_hard);
        image_pass = (ImageView) findViewById(R.id.image_pass);
        image_good = (ImageView) findViewById(R.id.image_good);
        image_better = (ImageView) findViewById(R.id.image_better);
        image_best = (ImageView) findViewById(R.id.image_best);
        image_not_scoring = (ImageView) findViewById(R.id.image_circle);

        imageNotRevison = (ImageView) findViewById(R.id.imageRevision);
        rlNoRevise = (RelativeLayout) findViewById(R.id.rlNoRevise);
        // The revise section is shown only when the app setting enables it. revisionLabel picks
        // the starting checkbox icon.
        enableRevise = appLike.getEnableZuoyeRevise();
        rlNoRevise.setVisibility(enableRevise ? View.VISIBLE : View.GONE);
        imageNotRevison.setImageResource(revisionLabel
                ? R.drawable.ic_square_selected
                : R.drawable.ic_square_normal);

        et_score = (EditText) findViewById(R.id.et_score);
        scoreState();
        et_score.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = text.length();
                // The setText calls below re-enter this watcher with one or three characters.
                // Those lengths match no branch, so it does not loop. For example, "05" becomes
                // "0" and "1234" becomes "123".
                if (len == 2) {
                    // 不允许以0开头的两位数
                    if (text.startsWith("0")) {
                        et_score.setText("0");
                        et_score.setSelection(1);
                    }
                } else if (len == 4) {
                    // 最多三位数
                    String str = text.substring(0, 3);
                    et_score.setText(str);
                    et_score.setSelection(3);
                }
            }

        });

        et_saySomething = (EditText) findViewById(R.id.et_saySomething);
        et_saySomething.setHintTextColor(Color.rgb(3, 199, 119));
        btn_jump = (Button) findViewById(R.id.btn_jump);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rl_close.setOnClickListener(this);
        image_hard.setOnClickListener(this);
        image_pass.setOnClickListener(this);
        image_good.setOnClickListener(this);
        image_better.setOnClickListener(this);
        image_best.setOnClickListener(this);
        image_not_scoring.setOnClickListener(this);
        imageNotRevison.setOnClickListener(this);
        btn_jump.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        /**
         * 涂鸦，关闭等ui控件
         */
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout_icon);

        ImageView view = (ImageView) findViewById(R.id.close_page);
        undoBg = (ImageView) findViewById(R.id.undo_bt);
        paintBg = (NavigButton) findViewById(R.id.paint_bt);// 画笔
        eraserBg = (NavigButton) findViewById(R.id.eraser_bt);
        textBg = (NavigButton) findViewById(R.id.text_bt);
        textBg.setOnClickListener(this);
        eraserBg.setOnClickListener(this);

        moreBg = (NavigButton) findViewById(R.id.more_bt);
        moreBgIcon = (NavigButton) findViewById(R.id.more_bt_icon);
        rightSignBg = (NavigButton) findViewById(R.id.right_bt);
        errorSignBg = (NavigButton) findViewById(R.id.error_bt);
        paintIcon = (NavigButton) findViewById(R.id.paint_bt_icon);
        rightSignIcon = (NavigButton) findViewById(R.id.right_bt_icon);
        errorSignIcon = (NavigButton) findViewById(R.id.error_bt_icon);
        eraserIcon = (NavigButton) findViewById(R.id.eraser_bt_icon);
        textIcon = (NavigButton) findViewById(R.id.text_bt_icon);
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        llGuide = (LinearLayout) findViewById(R.id.ll_guide);
        rlGuide.setOnClickListener(this);

        tipKnow = (RelativeLayout) findViewById(R.id.tip_know_rl);
        sendHomeWork = (TextView) findViewById(R.id.send_homework);
        ai_pigai = (TextView) findViewById(R.id.ai_pigai);
        image_ai = (ImageView) findViewById(R.id.image_ai);

        rl_aiScan = (RelativeLayout) findViewById(R.id.rl_jianbianse);
        prePage = (ImageView) findViewById(R.id.pre_page);
        nextPage = (ImageView) findViewById(R.id.next_page);
        undo_bt_icon = (ImageView) findViewById(R.id.undo_bt_icon);
        imageLayer = (ImageLayer) findViewById(R.id.image_layer);
        errorCountText = (TextView) findViewById(R.id.error_count);
        accuracyText = (TextView) findViewById(R.id.accuracy_text);
        zoomDrawLayout = (ZoomLayout) findViewById(R.id.zoom_draw_layout);
        if (appLike.isPad()) {
            // Pads may zoom out to 0.3. Phones cannot go below 1.0. Both allow up to 3.0.
            zoomDrawLayout.setMinZoom(0.3f, 0);
        } else {
            zoomDrawLayout.setMinZoom(1.0f, 0);
        }

        zoomDrawLayout.setMaxZoom(3.0f, 0);
        undoBg.setOnClickListener(this);
        paintBg.setOnClickListener(this);
        moreBg.setOnClickListener(this);
        errorSignBg.setOnClickListener(this);
        rightSignBg.setOnClickListener(this);
        sendHomeWork.setOnClickListener(this);
        ai_pigai.setOnClickListener(this);
        prePage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
        view.setOnClickListener(this);
        tipKnow.setOnClickListener(this);
        // The guide appears only once. The flag defaults to true and is cleared as soon as the
        // guide is shown. In mini-book mode the guide never shows and the flag stays set.
        boolean isShowZyTip = appLike.getShared().getBoolean("isShowZyTip", true);
        // Static, so it is shared by every instance and overwritten on each initView.
        isMiniBook = getIntent().getBooleanExtra("miniBook_label", false);
        if (isShowZyTip && !isMiniBook) {
            appLike.getShared().edit().putBoolean("isShowZyTip", false).apply();
            rlGuide.setVisibility(View.VISIBLE);
            llGuide.setVisibility(View.VISIBLE);
        }
        pMore = new PopupWindow();
        View root = LinearLayout.inflate(this, R.layout.pop_zypigai_more, null);
        pMore.setContentView(root);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        pMore.setFocusable(true);
        pMore.setOutsideTouchable(true);

        // configure pop
        pMore.setWidth(LayoutParams.WRAP_CONTENT);
        pMore.setHeight(LayoutParams.WRAP_CONTENT);
        pMore.setAnimationStyle(R.style.popwindow_zypigai_more_style);

        mic_icon = (NavigButton) root.findViewById(R.id.pigai_mic_icon);
        micBt = (NavigButton) root.findViewById(R.id.pigai_mic);
        // On phones the tag buttons come from the popup and replace those found in the activity
        // layout. On pads the layout ones are kept.
        if (!appLike.isPad()) {
            tagBt = (NavigButton) root.findViewById(R.id.tag);
            tagIcon = (NavigButton) root.findViewById(R.id.tag_icon);
        }
        root.findViewById(R.id.rotate_bt).setOnClickListener(this);
        root.findViewById(R.id.quote_bt).setOnClickListener(this);
        micBt.setOnClickListener(this);
        root.findViewById(R.id.luke_mic).setOnClickListener(this);
        if (!supportVideo) {
            root.findViewById(R.id.video_layout).setVisibility(View.GONE);
        }
        root.findViewById(R.id.video_mic).setOnClickListener(this);

        root.findViewById(R.id.pigai_gaiz).setOnClickListener(this);
        // On pads the listener goes on the layout tag button. On phones the popup may have no tag
        // view, hence the null check.
        if (appLike.isPad()) {
            tagBt.setOnClickListener(this);
        } else {
            if (root.findViewById(R.id.tag)!=null)
            root.findViewById(R.id.tag).setOnClickListener(this);
        }
        // The popup can close without a click on the more button, so both more icons are unchecked
        // here.
        pMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                moreBgIcon.setChecked(false);
                moreBg.setChecked(false);

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scrollView_contain.setLayoutManager(manager);
        mCheckWorkAdapter = new CheckWorkAdapter(this);
        scrollView_contain.setAdapter(mCheckWorkAdapter);
    }

    public float getZoom() {
        return zoomDrawLayout.getZoom();
    }

    /**
     * Assigned from the popup layout in initView, so they are null before it runs.
     */
    private NavigButton mic_icon;
    private NavigButton micBt;

    /**
     * 初始化
     */
    public void initCanvas() {
        // Returns if no page exists yet, or if the first page is already attached. Adding a view
        // that already has a parent would throw.
        if (drawViewList.size() == 0)
            return;
        if (drawViewList.get(0).getParent()!=null)
            return;
        imageLayer.addView(drawViewList.get(0));
        widthOffset = CmdsUtils.dip2px(this, 12.0f);
        heightOffset = CmdsUtils.dip2px(this, 30.0f);
        signLayoutHeight = CmdsUtils.dip2px(this, 50.0f);
        signLayoutWidth = CmdsUtils.dip2px(this, 25.0f);
        // isFirst is true only while the first page's signs are built and is cleared right after.
        isFirst = true;
        if (pidList != null && pidList.size() != 0) {
            initSign(pidList.get(0), true);
        }

        isFirst = false;
        // Requires isAddSign to hold an element at index 0, otherwise set throws
        // IndexOutOfBoundsException.
        isAddSign.set(0, true);
        setChecked(R.id.paint_bt);

    }

    public void initSign(int pid, boolean shouldAddSignCmd) {

        if (shouldAddSignCmd) {
            // Accuracy is recomputed only when asked. rcmdsInfoPlist may still be null at this
            // point.
            initAccuracy(rcmdsInfoPlist);
        }
        JSONArray array;
        // Stored coordinates are scaled by the current width over 500. For example, a width of
        // 1000 gives 2.0, so a point saved at x=120 is drawn at x=240.
        float scaleW = getCurrentWidth() / 500f;
        if (rcmdsInfoPlist != null && rcmdsInfoPlist.length() != 0) {
            // Each entry is itself a JSON array. Index 1 holds the command, 2 a value passed on as
            // a string, 3 the page id, 4 the sign type and 5 a JSON array of coordinates.
            for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
                // A JSONException skips only the current entry. A non-numeric field throws
                // NumberFormatException instead, which is not caught here and ends the whole loop.
                try {
                    JSONArray rcmdInfoArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
                    int command = Integer.parseInt(rcmdInfoArray.get(1).toString());
                    // 试卷答案
                    if (command == 303) {
                        initAnswerView(rcmdInfoArray, pid);
                        if (appLike.isPad() && image_showdetail.getVisibility() != View.VISIBLE) {
                            image_showdetail.setVisibility(View.VISIBLE);
                        }
                    }
                    // Entries of five or fewer fields carry no page id and no data, so they are
                    // skipped.
                    if (rcmdInfoArray.length() <= 4) {
                        continue;
                    }

                    if (Integer.parseInt(rcmdInfoArray.get(3).toString()) == pid) {
                        // Index 5 is parsed for every matching entry, including tags and text
                        // boxes. If it is not a JSON array, that entry is dropped.
                        array = new JSONArray(rcmdInfoArray.get(5).toString());
                        // Commands 203 and 209 both take the audio path.
                        if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 203 /* 语音*/) {

                            initAudioImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 209 /* 音符号*/) {

                            initAudioImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 210 /* 加号视频*/) {

                            initVideoImage210(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 208 /* 视频*/) {
                            initVideoImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 220) {
                            // The command passed here is always 220.
                            initTag(rcmdInfoArray, Integer.parseInt(rcmdInfoArray.get(1).toString()));
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 302) {
                            initTextBox(rcmdInfoArray);
                        } else {
                            // Every command not listed above is treated as a right or wrong sign.
                            initRigntSign(array, rcmdInfoArray, scaleW);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs once after the loop, and only when the list is non-empty. Entries are read
            // first and removed afterwards.
            deleteSignCmds(pid);
        }
    }

    /**
     * @param rcmdDataArray 批注的x，y坐标的数据
     * @param rcmdInfoArray 批注命令的信息
     * @param scale         缩放比例
     */
    public void initRigntSign(JSONArray rcmdDataArray, JSONArray rcmdInfoArray, float scale) {

        try {

            // Sign type 0 and 1 are passed on as 0 and 1. Any other value adds nothing.
            if (Integer.parseInt(rcmdInfoArray.get(4).toString()) == 0) {

                float x = Float.parseFloat(rcmdDataArray.get(0).toString()) * scale;
                float y = Float.parseFloat(rcmdDataArray.get(1).toString()) * scale;

                // The scaled point is replaced only when exactly two values come back. Casting
                // truncates, so 60.7 becomes 60.
                List<Integer> xy = getRightWrongXY((int) x, (int) y);
                if (xy != null && xy.size() == 2) {
                    x = xy.get(0);
                    y = xy.get(1);
                }
                // The string at index 2 is passed through unchanged.
                addSignInit((int) x, (int) y, 0, false,
                        rcmdInfoArray.get(2).toString());
            } else if (Integer.parseInt(rcmdInfoArray.get(4).toString()) == 1) {

                float x = Float.parseFloat(rcmdDataArray.get(0).toString()) * scale;
                float y = Float.parseFloat(rcmdDataArray.get(1).toString()) * scale;

                List<Integer> xy = getRightWrongXY((int) x, (int) y);

                if (xy != null && xy.size() == 2) {
                    x = xy.get(0);
                    y = xy.get(1);
                }

                addSignInit((int) x, (int) y, 1, false,
                        rcmdInfoArray.get(2).toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
