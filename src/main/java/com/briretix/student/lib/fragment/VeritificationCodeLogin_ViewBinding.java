/*
 * Connects the login fragment's view fields to the inflated layout. The constructor looks up each
 * of the eight views in source by id, checks its type and stores it in the target's field. unbind
 * clears the reference to the fragment and sets every field back to null. It can be called only
 * once.
 */
package com.briretix.student.lib.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.student.lib.R;

public class VeritificationCodeLogin_ViewBinding implements Unbinder {
    private VeritificationCodeLogin target;

    public VeritificationCodeLogin_ViewBinding(VeritificationCodeLogin target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type. The quoted field name is used in that error message.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.image_clear_phone = Utils.findRequiredViewAsType(source, R.id.clear_name_tv, "field 'image_clear_phone'", ImageView.class);
        target.image_security = Utils.findRequiredViewAsType(source, R.id.security_image_iv, "field 'image_security'", ImageView.class);
        target.et_security_image_code = Utils.findRequiredViewAsType(source, R.id.security_image_code_et, "field 'et_security_image_code'", EditText.class);
        target.tv_security_code = Utils.findRequiredViewAsType(source, R.id.security_code_tv, "field 'tv_security_code'", TextView.class);
        target.et_security_code = Utils.findRequiredViewAsType(source, R.id.security_code_et, "field 'et_security_code'", EditText.class);
        target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
        target.tvUserNameLogin = Utils.findRequiredViewAsType(source, R.id.tvUserNameLogin, "field 'tvUserNameLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        VeritificationCodeLogin target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.image_clear_phone = null;
        target.image_security = null;
        target.et_security_image_code = null;
        target.tv_security_code = null;
        target.et_security_code = null;
        target.bt_login = null;
        target.tvUserNameLogin = null;
    }
}
