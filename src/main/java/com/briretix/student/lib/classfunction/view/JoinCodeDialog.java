/*
 * Shows a class join code in a dialog and lets the user copy a shareable message or save an invite
 * image to the gallery. Taps on the close, save and copy views all land in one onClick, which
 * either dismisses, requests storage permission before building the image, or writes to the
 * clipboard. Save and copy both report through the same tip banner: showTip fills it and makes it
 * visible, and hideTip schedules it to disappear 1.5 seconds later on the shared handler. The join
 * code is kept only as the text of tv_join_code, so save and copy read it back from that view.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.util.Image;
import com.briretix.util.BriretixProp;

import java.util.List;

public class JoinCodeDialog extends Dialog implements View.OnClickListener {

    ImageView iv_close;
    TextView tv_save;
    TextView tv_join_code;
    /**
     * Kept from init so the save, copy and tip methods can resolve strings and system services
     * after construction.
     */
    Context context;
    RelativeLayout rl_parent,rl_copy_tip;
    TextView tv_copy;

    /**
     * Stays null when the one-argument constructor is used; the invite image then shows an empty
     * class name.
     */
    String className;
    private TextView tvTip;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog, where view changes are made.
     */
    private Handler handler = new Handler();

    /**
     * Sets neither a join code nor a class name, so tv_join_code keeps the text the layout gives
     * it.
     */
    public JoinCodeDialog(Context context) {
        super(context);
        init(context);
        setCanceledOnTouchOutside(false);
        // Color 0 is fully transparent, so only the layout's own background is drawn instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * joinCode must not be null, since its length is read right after init.
     */
    public JoinCodeDialog(Context context, String joinCode, String className) {
        super(context);
        init(context);
        this.className = className;
        //邀请码长度为 11位时，字号为34sp
        if (joinCode.length() == 11) {
            tv_join_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        }
        // Any length other than 11 keeps the text size defined in the layout.
        tv_join_code.setText(joinCode);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Must run before any field is used: Window requires the no-title feature before
     * setContentView, and the listeners can only be attached after the views are found.
     */
    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_join_code);

        iv_close = findViewById(R.id.iv_close);
        tv_save = findViewById(R.id.tv_save);
        tv_join_code = findViewById(R.id.tv_join_code);
        rl_parent = findViewById(R.id.rl_parent);
        rl_copy_tip = findViewById(R.id.rl_copy_tip);
        tv_copy = findViewById(R.id.tv_copy);
        tvTip = findViewById(R.id.tvTip);

        iv_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The image is built only when the permission library reports both storage permissions
            // granted; otherwise a short toast asks for permission.
            case R.id.tv_save:
                //动态申请读写权限
                XXPermissions.with(context)
                        .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    saveInvite();
                                } else {
                                    ToastUtil.showShort(getContext(), R.string.perimiss_request);
                                }
                            }
                        });
                break;
            case R.id.tv_copy:
                copy();
                break;
        }
    }

    /**
     * 保存邀请
     */
    private void saveInvite() {
        // Nothing is saved if no context was kept.
        if (context == null) {
            return;
        }
        try {
            // The invite layout is inflated without a parent and never attached to a window; it
            // exists only to be drawn into a bitmap.
            View layout = LinearLayout.inflate(context, R.layout.view_invite, null);
            TextView tv_invite_title = layout.findViewById(R.id.tv_invite_title);
            TextView tv_invite_group = layout.findViewById(R.id.tv_invite_group);
            TextView tv_invite_pc = layout.findViewById(R.id.tv_invite_pc);
            TextView tv_invite_mobile = layout.findViewById(R.id.tv_invite_mobile);

            //根据渠道显示相关信息
            String ywdName = "Example Co.";
            // By default the site is the OEM server address with "app" appended; one specific OEM
            // value swaps in a fixed organisation name and download site.
            String teachingSite = BriretixProp.getOem_server() + "app";
            if (BriretixProp.getOem().equals("yangguan")) {
                ywdName = "Sample Academy";
                teachingSite = "http://academy.example/#/root/home/downloadCenter/";
            }

            // A null or empty class name is passed as an empty string, so the format never
            // receives null.
            tv_invite_group.setText(context.getString(R.string.invite_title_group, !TextUtils.isEmpty(className) ? className : ""));
            tv_invite_pc.setText(context.getString(R.string.invite_pc, teachingSite, ywdName, tv_join_code.getText().toString()));
            tv_invite_mobile.setText(context.getString(R.string.invite_mobile, teachingSite, tv_join_code.getText().toString()));

            // The width is a fixed 900 pixels, while the height converts 550 dp and adds 100
            // pixels, so only the height varies with screen density.
            int w = 900;
            //固定了高度
            int h = Res.dp2px(context, 550) + 100;
            // 整个View的大小 参数是左上角 和右下角的坐标
            layout.measure(w, h);
            // Measuring and laying out by hand gives the detached view a size; a view that was
            // never laid out has zero size and draws nothing.
            layout.layout(0, 0, w, h);
            // ARGB_8888 takes four bytes per pixel, so a 1200-pixel height gives 900 × 1200 × 4 =
            // 4,320,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            layout.draw(c);
            //保存的图片名
            String name = System.currentTimeMillis() + ".jpg";
            // The millisecond timestamp gives each save a distinct file name unless two saves fall
            // in the same millisecond; the boolean result picks the tip text.
            boolean isSucc = Image.saveToGallery(context, bitmap, name);
            if (isSucc) {
                showTip(R.string.group_invite_save_succ);
            } else {
                showTip(R.string.group_invite_save_fail);
            }
            // The tip is hidden 1.5 seconds later after either outcome.
            hideTip();
        } catch (Exception e) {
            // A failure while inflating, drawing or saving is only printed, and in that case no
            // tip is shown.
            e.printStackTrace();
        }
    }

    private void copy() {
        if (context == null) {
            return;
        }
        // The copied text fills the copy_code format with the class name first and the join code
        // second.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // "Label" is only the clip's description; the formatted message is the text that gets
        // pasted.
        ClipData mClipData = ClipData.newPlainText("Label", String.format(context.getString(R.string.copy_code), className, tv_join_code.getText().toString()));
        cmb.setPrimaryClip(mClipData);
        showTip(R.string.copy_succeed);
        hideTip();
    }

    private void hideTip() {
        if (handler != null && tvTip != null) {
            // Hides the banner 1500 ms later on the handler's thread.
            handler.postDelayed(() -> rl_copy_tip.setVisibility(View.GONE), 1500);
        }

    }

    /**
     * Takes any string resource id, not only the copy message; the banner stays visible until a
     * posted hide runs.
     */
    private void showTip(int copy_succeed) {
        tvTip.setText(context.getString(copy_succeed));
        rl_copy_tip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On tablets the window keeps the size its theme gives it, and the width rule below
        // applies only on phones.
        if (AppLike.getAppLike().isPad()) {// pad改动
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // Removing the decor padding lets the content use the full window width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is 20 dp narrower than the screen; for example, a 1080-pixel-wide screen
            // at 3 pixels per dp gives 1080 − 60 = 1020 pixels.
            lp.width = ScreenUtil.getScreenWidth(context) - Res.dp2px(context, 20);
            window.setAttributes(lp);
        }
    }
}
