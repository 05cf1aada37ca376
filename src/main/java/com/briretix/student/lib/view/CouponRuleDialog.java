/*
 * A plain dialog whose content is the coupon rule layout, set in the constructor so it is ready
 * before show.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;

import com.briretix.student.lib.R;

/**
 * The rules of using coupons.
 */
public class CouponRuleDialog extends Dialog {
    public CouponRuleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_coupon_rule);
    }
}
