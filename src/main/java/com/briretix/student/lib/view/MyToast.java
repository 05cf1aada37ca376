/*
 * Wraps one android Toast. The static makeText overloads choose its form, and show displays it.
 * The InfoType overload inflates layout_my_toast, sets its text and icon, and always uses a short,
 * centred toast. The duration overloads use the platform's Toast.makeText; the resource form looks
 * up the text first.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briretix.student.lib.R;

/**
 * Toast with the app's look: a plain text toast, or a centred one with a success or error icon.
 */
public class MyToast {

    public enum InfoType {
        Success, Error
    }

    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, CharSequence text, InfoType type) {
        // Inflated with no parent because the Toast itself becomes the view's holder.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
        ((ImageView) view.findViewById(R.id.iv_toast_icon))
                .setImageResource(type == InfoType.Success ? R.drawable.toast_success : R.drawable.toast_error);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new MyToast(toast);
    }

    public static MyToast makeText(Context context, CharSequence text, int duration) {
        return new MyToast(Toast.makeText(context, text, duration));
    }

    public static MyToast makeText(Context context, int resId, int duration) {
        // getText keeps any styling in the string resource, which plain getString would drop.
        return makeText(context, context.getText(resId), duration);
    }

    public void show() {
        toast.show();
    }
}
