/*
 * A popup that shows a class invite code and a switch for allowing students to join. Toggling the
 * switch shows or hides the code details and reports the state through CanInviteResult. Copy puts
 * a formatted invite text on the clipboard. Generate asks for storage permissions, then draws an
 * invitation layout off screen into a bitmap and saves it to the gallery. showLocation puts the
 * popup below the anchor when it fits and otherwise above it, with the bubble arrow pointing down.
 */
package com.briretix.student.lib.classfunction.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.R;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.util.FontUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.util.Image;
import com.briretix.util.BriretixProp;

public class InviteStudentDialog extends PopupWindow implements View.OnClickListener {
    Context context;
    View popView;
    Switch switchCode;
    RelativeLayout rlDetail;
    TextView tvCode;
    TextView tvCopy;
    TextView tvGenerate;


    String className;
    CanInviteResult result;
    boolean canInvite;
    /**
     * result is assigned before setChecked because a change in switch state calls result.invite;
     * when the layout's initial state differs from isChecked, invite fires once during
     * construction.
     */
    public InviteStudentDialog(Context context, String code, String name, boolean isChecked, CanInviteResult res) {
        super(context);
        init(context);
        canInvite = isChecked;
        className = name;
        result = res;
        tvCode.setText(code);
        rlDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        switchCode.setChecked(isChecked);
    }




    private void init(Context context) {
        this.context = context;
        popView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_student, null);
        switchCode = popView.findViewById(R.id.switchCode);
        rlDetail = popView.findViewById(R.id.rlDetail);
        tvCode = popView.findViewById(R.id.tvCode);
        // The copy button's id comes from a different R class, and onClick compares against that
        // same id.
        tvCopy = popView.findViewById(com.briretix.jssr.R.id.tvCopy);
        tvGenerate = popView.findViewById(R.id.tvGenerate);
        tvCopy.setOnClickListener(this);
        tvGenerate.setOnClickListener(this);
        switchCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rlDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            result.invite(isChecked);
        });
        setContentView(popView);

        // Focusable and outside-touchable together with a background drawable let a tap outside
        // the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//这里要设置透明
        // Measuring up front gives showLocation the popup's width and height before it is ever
        // shown.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    }


    @Override
    public void onClick(View v) {

         int id = v.getId();
         if (id == com.briretix.jssr.R.id.tvCopy) {
             copy();
         } else if (id == R.id.tvGenerate) {
             // Saving goes ahead only when every requested permission is granted; a partial grant
             // shows the permission toast instead.
             XXPermissions.with(context)
                     .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                     .request((permissions, all) -> {
                         if (all) {
                             saveInvite();
                         } else {
                             ToastUtil.showShort(context, R.string.perimiss_request);
                         }

                     });
         }
    }

    private void saveInvite() {
        if (context == null) return;
        try {
            View view = LinearLayout.inflate(context, R.layout.view_invite, null);
            TextView title = view.findViewById(R.id.tv_invite_title);
            TextView group = view.findViewById(R.id.tv_invite_group);
            TextView pc = view.findViewById(R.id.tv_invite_pc);
            TextView mobile = view.findViewById(R.id.tv_invite_mobile);
            // Default brand name and download URL; one OEM flag value swaps in a different pair.
            String downName = "示例科技";
            String downUrl = BriretixProp.getOem_server() + "app";
            if (BriretixProp.getOem().equals("yangguan")) {
                downName = "示例教室";
                downUrl = "http://oem-partner.example/#/root/home/downloadCenter/";
            }


            group.setText(context.getString(R.string.invite_title_group, TextUtils.isEmpty(className) ? "" : className));
            pc.setText(context.getString(R.string.invite_pc, downUrl, downName, tvCode.getText().toString()));
            mobile.setText(context.getString(R.string.invite_mobile, downUrl, tvCode.getText().toString()));

            // The width is a fixed 900 px. The height is 550dp in pixels plus 100 px, so at a
            // density of 2 the bitmap is 900 by 1200.
            int width = 900;
            int height = 550;
            height = Res.dp2px(context, height) + 100;
            view.measure(width, height);
            view.layout(0, 0, width, height);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // The current time in milliseconds names the file, and the outcome picks either a
            // success or a failure dialog.
            boolean saved = Image.saveToGallery(context, bitmap, System.currentTimeMillis() + ".jpg");
            if (saved) {
                FunctionUtil.showMiniBookDialog(context, true, R.string.group_invite_save_succ, () -> {} );
            } else {
                FunctionUtil.showMiniBookDialog(context, false, R.string.group_invite_save_fail, () -> {} );
            }

        } catch (Exception e) {
            // Any failure while rendering or saving is only printed, and the user sees no dialog.
            e.printStackTrace();
        }



    }

    private void copy() {
        if (context == null) return;
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy_code template receives the class name and the current code text.
        ClipData mClipData = ClipData.newPlainText("Label", String.format(context.getString(R.string.copy_code), className, tvCode.getText().toString()));
        mClipboardManager.setPrimaryClip(mClipData);
        FunctionUtil.showMiniBookDialog(context, true, R.string.copy_succeed, () -> {});
    }


    public void showLocation(View anchor) {
        if (context == null) return;
        // Filled with the anchor's window x at index 0 and y at index 1.
        int xPos[] = new int[2];

        anchor.getLocationInWindow(xPos);

        int width = FontUtil.getScreenWidth(context);
        // Space from the anchor's top to the screen bottom. For example, on a 2000 px screen with
        // the anchor at y 1700 there are 300 px, so a 500 px popup goes above the anchor.
        int bottom = FontUtil.getScreenHeight(context) - xPos[1];
        if (bottom > popView.getMeasuredHeight()) {
            // Below the anchor: right-aligned 20dp from the screen edge, overlapping the anchor's
            // bottom by 10dp.
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, width - popView.getMeasuredWidth() - Res.dp2px(context, 20), xPos[1] + anchor.getHeight() - Res.dp2px(context,10));
        } else {
            // Above the anchor: horizontally centered on its left x minus 8dp, with the bottom
            // 10dp into the anchor.
            showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, xPos[0] - popView.getMeasuredWidth() / 2 - Res.dp2px(context,8), xPos[1] - popView.getMeasuredHeight() + Res.dp2px(context,10));
            BubbleLayout layout = popView.findViewById(R.id.bubbleLayout);
            layout.setArrowDirection(ArrowDirection.BOTTOM);
        }
    }

    /**
     * Receives the invite switch state each time it changes.
     */
    public interface CanInviteResult{
        void invite(boolean isCheck);
    }
}
