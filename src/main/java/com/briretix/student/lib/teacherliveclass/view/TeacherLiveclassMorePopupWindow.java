/*
 * Popup menu with a build entry and a schedule entry, drawn in a bubble anchored to a given view.
 * The constructor inflates and wires the layout through init, then hides the build entry and its
 * divider when canBuild is false. A click is forwarded to the Operation callback and then
 * dismisses the popup. showLocation aligns the popup's right edge with the anchor's right edge.
 */
package com.briretix.student.lib.teacherliveclass.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.daasuu.bl.BubbleLayout;
import com.briretix.student.lib.R;
import com.briretix.student.lib.liveclass.BuildClassOperation;
import com.briretix.student.lib.liveclass.view.BuildClassTipDialog;
import com.briretix.student.lib.util.LanguageUtil;
import com.briretix.student.lib.util.Res;

public class TeacherLiveclassMorePopupWindow extends PopupWindow implements View.OnClickListener {

    View popView;
    Context context;
    View llBuild,llSchedule;
    Operation operation;
    boolean canBuild;
    private BubbleLayout bubbleLayout;
    private View divider;

    public TeacherLiveclassMorePopupWindow(Context context,boolean canBuild,Operation operation) {
        super(context);
        // init uses neither operation nor canBuild, so it can run before they are assigned.
        init(context);
        this.operation=operation;
        this.canBuild=canBuild;
        if(!canBuild){
            llBuild.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        this.context=context;
        popView = LayoutInflater.from(context).inflate(R.layout.layout_teacher_liveclass_more, null);
        llBuild = popView.findViewById(R.id.llBuild);
        llSchedule = popView.findViewById(R.id.llSchedule);
        bubbleLayout= (BubbleLayout) popView.findViewById(R.id.bubbleLayout);
        divider= (View) popView.findViewById(R.id.divider);
        llBuild.setOnClickListener(this);
        llSchedule.setOnClickListener(this);
        setContentView(popView);
        setFocusable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Measuring with unspecified specs gives a measured width before the popup is ever laid
        // out, and showLocation uses it for the x offset.
        popView.measure(0,0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llBuild) {
            // When permissions are 0, a tip dialog is shown and the return skips dismiss, so the
            // popup stays open.
            if (new BuildClassOperation().classPermissions() == 0) {
                new BuildClassTipDialog(context, R.style.customDialog, false,R.string.no_class_function).show();
                return;
            }

            operation.buildClass();
        } else if (id == R.id.llSchedule) {
            operation.schedule();
        }
        dismiss();
    }


    public  void showLocation(View view) {
        if(context==null)
            return;
        if(TextUtils.equals(LanguageUtil.getCurrentLanguage(context),"en")){
            // Posted because popView's width is only known after layout. For example, a 300 px
            // popup, a 60 px anchor and 9 dp at density 3 (27 px) put the arrow at 267.
            popView.post(()->{
                int popViewWidth=popView.getWidth();
                int operationWidth=view.getWidth();
                bubbleLayout.setArrowPosition(popViewWidth-operationWidth+(int) Res.dp2px(context,9));
            });
        }
        //获取view在窗口的坐标
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // x = anchor left + anchor width − popup measured width, and y = anchor bottom − 10 dp. An
        // anchor at (900, 100) of size 60×60 with a 300 px popup at density 3 gives (660, 130).
        showAtLocation(view,
                Gravity.LEFT | Gravity.TOP,
                location[0] + view.getWidth() - popView.getMeasuredWidth(),
                location[1] + view.getHeight() - (int) Res.dp2px(context,10));
    }

    public interface Operation{
        void buildClass();
        void schedule();
    }
}
