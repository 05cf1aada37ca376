/*
 * Provides a draggable answer card that a listener uses to answer an in-class quiz with up to six
 * options. A question starts either through setCmd with a JSON array or through the quiz subject
 * subscribed in onAttachedToWindow. Both paths reset the choices, store the question number,
 * option count and answers, and post MSG_SHOW. The handler then shows the card and starts a
 * once-per-second elapsed-time display. Tapping an option toggles it when more than one answer is
 * stored and otherwise selects it alone. Submit passes the chosen indices to both listeners and to
 * a TestSubmitRequest, and the timer stops. The background and buttons follow the current skin,
 * and the theme is reapplied on each ThemeMessage while the card is attached.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.android.ViewScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.Message;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageObserver;
import cn.briretix.bridge.msg.ThemeMessage;
import cn.briretix.data.Quiz;
import cn.briretix.data.User;
import cn.briretix.server.req.test.TestSubmitRequest;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UpimeAnswer extends LinearLayout implements View.OnClickListener {
    View view;
    Context context;


    //拖动：按下时记录触摸的坐标，移动时按差值移动自身，
    //并把位置限制在父容器范围内（最大X = 父容器的width - 自身的width，最大Y = 父容器的height - 自身的height）。

    private float actionX;
    /**
     * Raw screen coordinates of the last touch; they are reset after each move, so each move
     * applies only the change since the previous event.
     */
    private float actionY;

    int height; // 自身的高
    int width;  // 自身的宽
    int parentHeight; // 父容器的高
    int parentWidth; // 父容器的宽

    UpimeAnswerButton answerButtonA,answerButtonB,answerButtonC,answerButtonD,answerButtonE,answerButtonF,submit;
    TextView tv_time;
    /**
     * Handler codes: MSG_SHOW shows the card and starts the timer, MSG_HIDE hides it, and MSG_TIME
     * redraws the elapsed time and reschedules itself each second until isSubmit is set.
     */
    static final int MSG_SHOW=1;
    static final int MSG_HIDE=2;
    static final int MSG_TIME=3;

    //答案按钮及其选中标记
    int[] resUAB={R.id.uab_a, R.id.uab_b, R.id.uab_c, R.id.uab_d, R.id.uab_e, R.id.uab_f};
    /**
     * Index i in both arrays belongs to the same option, and i is also the value reported on
     * submit: the first option is 0 and the sixth is 5.
     */
    int[] resIVA={R.id.iva_a, R.id.iva_b, R.id.iva_c, R.id.iva_d, R.id.iva_e, R.id.iva_f};

    int mode = 0;// 0: 白色主题, 1: 其他主题
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow; only ThemeMessage
     * triggers any work.
     */
    private MessageObserver messageObserver = new MessageObserver() {
        @Override
        public boolean onMessage(Message message, MethodChannel.Result result) {
            if (message instanceof ThemeMessage) {
                //主题变化时重新设置主题
                setCurrentTheme();
            }
            return false;
        }
    };

    public UpimeAnswer(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        // The TypedArray is recycled right after setAttrs, so nothing may keep a reference to it.
        final TypedArray a= context.obtainStyledAttributes(attrs, R.styleable.NavigButton,defStyleAttr,0);
        setAttrs(a);
        a.recycle();
        init(context);
    }

    /**
     * Skips attribute reading and goes straight to init.
     */
    public UpimeAnswer(Context context) {
        super(context);
        init(context);
    }
    public UpimeAnswer(Context context, AttributeSet set) {
        this(context,set,0);
    }

    /**
     * A null skin counts as non-white and selects mode 1.
     */
    private void setCurrentTheme() {
        SkinBean skinBean = SkinHelper.getCurrentSkin();
        if(skinBean!=null&&skinBean.isWhiteSkin()){
            setMode(0);
        }else{
            setMode(1);
        }
    }


    /**
     * Relies on the views found in init, which every constructor runs first.
     */
    public void setMode(int mode) {
        this.mode = mode;
        view.setBackgroundResource(mode == 0 ? R.drawable.bg_upime_answer : R.drawable.bg_upime_answer2);
        answerButtonA.setThemeMode(mode);
        answerButtonB.setThemeMode(mode);
        answerButtonC.setThemeMode(mode);
        answerButtonD.setThemeMode(mode);
        answerButtonE.setThemeMode(mode);
        answerButtonF.setThemeMode(mode);
        submit.setThemeMode(mode);
    }

    private void init(Context context){
        this.context=context;
        // Inflated without a parent, then added to this layout filling both directions.
        view=View.inflate(context,R.layout.view_upime_answer,null);
        addView(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        answerButtonA=view.findViewById(R.id.uab_a);
        answerButtonB=view.findViewById(R.id.uab_b);
        answerButtonC=view.findViewById(R.id.uab_c);
        answerButtonD=view.findViewById(R.id.uab_d);
        answerButtonE=view.findViewById(R.id.uab_e);
        answerButtonF=view.findViewById(R.id.uab_f);
        submit=view.findViewById(R.id.uab_submit);
        submit.setMode(UpimeAnswerButton.MODE_SUBMIT);
        tv_time=view.findViewById(R.id.tv_time);
        answerButtonA.setOnClickListener(this);
        answerButtonB.setOnClickListener(this);
        answerButtonC.setOnClickListener(this);
        answerButtonD.setOnClickListener(this);
        answerButtonE.setOnClickListener(this);
        answerButtonF.setOnClickListener(this);
        submit.setOnClickListener(this);
        // count starts at 6, so all six options show until a question sets a smaller count.
        showUAB();
        // The no-argument Handler binds to the looper of the thread that builds the view, so the
        // show, hide and timer steps run there.
        handler=new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_SHOW:
                        setVisibility(View.VISIBLE);
                        showUAB();
                        handler.sendEmptyMessage(MSG_TIME);
                        break;
                    case MSG_HIDE:
                        setVisibility(View.GONE);
                        break;
                    case MSG_TIME:
                        showTime();
                        // After isSubmit turns true, the next MSG_TIME redraws once and does not
                        // reschedule, which ends the loop.
                        if(!isSubmit){
                            handler.sendEmptyMessageDelayed(MSG_TIME,1000);
                        }
                        break;
                }
            }
        };

    }

    boolean isSubmit;//是否提交
    Handler handler;

    int index;//题目的index
    int count=6;
    private void showTime(){
        // The start time is subtracted first and then divided: 125000 ms elapsed gives 125 s,
        // shown as 02:05.
        int time= (int) (System.currentTimeMillis()-this.time)/1000;
        tv_time.setText(String.format("%02d:%02d",time/60,time%60));
    }
    /**
     * Shows the first count option buttons and hides the rest; count 4 leaves the first four
     * options visible.
     */
    private void showUAB(){
        for(int i=0;i<resUAB.length;i++){
            view.findViewById(resUAB[i]).setVisibility(i<count?View.VISIBLE:View.GONE);
        }
    }

    private void clearChecked(){
        for(int i=0;i<resUAB.length;i++){
            ((UpimeAnswerButton) view.findViewById(resUAB[i])).setChecked(false);
        }
    }
    private boolean isChecked(){
        for(int i=0;i<resUAB.length;i++){
            if( ((UpimeAnswerButton)view.findViewById(resUAB[i])).getChecked() ){
                return true;
            }
        }
        return false;
    }
    /**
     * Shows a mark beside each checked option and hides the others; the hint is hidden on every
     * pass.
     */
    private void showChecked(){
        for(int i=0;i<resUAB.length;i++){
            boolean checked= ((UpimeAnswerButton)view.findViewById(resUAB[i])).getChecked();
            view.findViewById(resIVA[i]).setVisibility(checked?View.VISIBLE:View.GONE);
            //隐藏请选择答案 提示
            view.findViewById(R.id.tva_hint).setVisibility(View.GONE);
        }
    }


    long time; //开始的时间

    /**
     * Answers for the current question; this class reads only its length, to choose between multi-
     * and single-select.
     */
    JSONArray answers;
    /**
     * Expects [1, index, count, answers] to start a question, for example [1,3,4,[0,2]] starts
     * question 3 with four options in multi-select mode. A first value of 2 hides the card and
     * marks it submitted, and other first values are ignored. JSON errors are printed and
     * otherwise ignored.
     */
    public void setCmd(String msg){
        try{
            JSONArray array=new JSONArray(msg);
            if(array.getInt(0)==1){
                //开始测试
                time=System.currentTimeMillis();
                isSubmit=false;
                clearChecked();
                // clearChecked followed by showChecked hides every mark and also the hint, which
                // the next line shows again.
                showChecked();
                //显示请选择答案 提示
                view.findViewById(R.id.tva_hint).setVisibility(View.VISIBLE);
                index=array.getInt(1);//获取问题的序号
                count=array.getInt(2);//多少个按钮
                answers=array.getJSONArray(3);//答案
                handler.sendEmptyMessage(MSG_SHOW);
            }else if(array.getInt(0)==2){
                //提交
                handler.sendEmptyMessage(MSG_HIDE);
                isSubmit=true;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 订阅主题消息和答题状态
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unsubscribe in onDetachedFromWindow, so theme updates arrive only while
        // the card is attached.
        MessageCenter.INSTANCE.subscribe(messageObserver, new CtrlMessageKey(Integer.valueOf(2000), ThemeMessage.class));

        // Disposed through AutoDispose when the view's scope ends, so no manual unsubscribe is
        // needed; results are handled on the main thread.
        SubjectManager.getInstance()
                .subjectQuiz()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(
                        ViewScopeProvider.from(UpimeAnswer.this)
                ))
                .subscribe(quiz -> {
                    Quiz.Question question = quiz.question;
                    User me = DataManager.getInstance().getMe();
                    // Only listeners react, so the card is left unchanged when the current user is
                    // missing or is not a listener.
                    if (me == null || !me.isListener()){
                        return;
                    }
                    if (question != null) {
                        // Does the same as setCmd's two commands, but reads the values from the
                        // Quiz object; other states are ignored.
                        switch (question.state) {
                            case 2:
                                //提交
                                handler.sendEmptyMessage(MSG_HIDE);
                                isSubmit=true;
                                break;
                            case 1:
                                //开始测试
                                time=System.currentTimeMillis();
                                isSubmit=false;
                                clearChecked();
                                showChecked();
                                //显示请选择答案 提示
                                view.findViewById(R.id.tva_hint).setVisibility(View.VISIBLE);
                                index=question.questionNum;//获取问题的序号
                                count=question.answerItemCount;//多少个按钮
                                // Copied into a fresh JSONArray so setChecked can read its length
                                // the same way as for setCmd.
                                answers=new JSONArray();
                                for(Integer a:question.answers){
                                    answers.put(a);
                                }
                                handler.sendEmptyMessage(MSG_SHOW);
                                break;

                        }
                    }
                });
        // Applies the current skin as soon as the card is attached, before any ThemeMessage
        // arrives.
        setCurrentTheme();

    }

    /**
     * 取消注册
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding the card and removing pending MSG_TIME messages stops the timer loop while the
        // card is detached.
        setVisibility(GONE);
        handler.removeMessages(MSG_TIME);
        MessageCenter.INSTANCE.unsubscribe(messageObserver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.uab_submit) {
            // Submit is ignored until at least one option is checked, and once the answer is submitted.
            if(!isChecked()||isSubmit){
                return;
            }
            isSubmit=true;
            handler.sendEmptyMessage(MSG_TIME);
            if (mOnSubmitListener!=null) {
                // This listener gets the checked indices as a comma string such as "0,2"; the
                // second listener gets them as a list.
                mOnSubmitListener.submit(index,getChecked());
            }
            if (mOnSubmitListener2!=null) {
                mOnSubmitListener2.submit(index,getCheckedList());
            }

            // The request is sent only when the current user is known, using that user's login
            // name.
            User me = DataManager.getInstance().getMe();
            if (me != null) {
                TestSubmitRequest request = new TestSubmitRequest();
                request.testIndex = index;
                request.answers = getCheckedList();
                request.studentId = me.getLoginName();
                request.send();
            }


            // showChecked runs before clearChecked so the marks reflect the submitted choice; the
            // buttons are then unchecked while the marks stay visible.
            showChecked();
            clearChecked();
        }else{
            // Any click that is not submit comes from an option button.
            setChecked(v.getId());
        }
    }

    /**
     * Lists the option indices that are checked, in ascending order.
     */
    private List<Integer> getCheckedList(){
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < resUAB.length; i++) {
            if (((UpimeAnswerButton) view.findViewById(resUAB[i])).getChecked()) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * With the first and third options checked this returns "0,2", and with none checked it
     * returns an empty string.
     */
    private String getChecked(){
        String str="";
        for(int i=0;i<resUAB.length;i++){
            if( ((UpimeAnswerButton)view.findViewById(resUAB[i])).getChecked() ){
                if(str.length()!=0){
                    str+=",";
                }
                str+=i;
            }
        }
        return str;
    }

    /**
     * With more than one stored answer the tapped option toggles. Otherwise only the tapped option
     * is checked and the others are cleared, so tapping a checked option in single mode keeps it
     * checked.
     */
    private void setChecked(int id){
        if(answers.length()>1){
            //多选
            UpimeAnswerButton answerButton= (UpimeAnswerButton) view.findViewById(id);
            answerButton.setChecked(!answerButton.getChecked());
        }else{
            //单选
            for(int i=0;i<resUAB.length;i++){
                ((UpimeAnswerButton)view.findViewById(resUAB[i])).setChecked(id==resUAB[i]);
            }
        }
    }

    private OnSubmitListener2 mOnSubmitListener2;
    private OnSubmitListener mOnSubmitListener;

    public void setOnSubmitListener2(OnSubmitListener2 l) {
        mOnSubmitListener2 = l;
    }

    public void setOnSubmitListener(OnSubmitListener l) {
        mOnSubmitListener = l;
    }

    public interface OnSubmitListener {
        //提交选中的答案
        void submit(int index, String str);
    }

    public interface OnSubmitListener2 {
        //提交选中的答案
        void submit(int index, List<Integer> list);
    }

    /**
     * Records its own size and the parent's size for the drag bounds; if there is no parent, the
     * parent sizes keep their last values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ViewGroup parent = (ViewGroup) getParent();

        if(parent!=null){
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }

    }

    /**
     * Consumes every event so that a drag can start anywhere on the card. Raw screen coordinates
     * are used because they do not shift as the view itself moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN://按下
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getX()+event.getRawX() - actionX;
                float y = getY()+event.getRawY() - actionY;
                x = Math.max(x,0); //取大 保证左边界不会超出
                // With a parent 1000 px wide and a card 300 px wide, x stays within 0..700.
                x = Math.min(x,parentWidth-width);//取小 保证右边界不会超出

                y = Math.max(y,0);
                y = Math.min(y,parentHeight-height);

                setX(x);
                setY(y);
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        return true;
    }

    private void setAttrs(TypedArray a) { //a的值为自定义的属性值

    }


}
