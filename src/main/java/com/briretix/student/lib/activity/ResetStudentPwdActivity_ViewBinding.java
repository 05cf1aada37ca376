/*
 * Connects the activity's password field and three buttons to their views. Every button click goes
 * to the activity's onClick through a listener that filters rapid repeat clicks. unbind undoes all
 * of this once, clearing the activity's fields and detaching the listeners.
 */
package com.briretix.student.lib.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.student.lib.R;

public class ResetStudentPwdActivity_ViewBinding implements Unbinder {
  private ResetStudentPwdActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View autoCreateView;
  private View cancelView;
  private View resetView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public ResetStudentPwdActivity_ViewBinding(ResetStudentPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetStudentPwdActivity_ViewBinding(final ResetStudentPwdActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a view of the wrong type fails here, with the
    // quoted field name in the message.
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_atuo_create, "field 'mTvAutoCreate' and method 'onClick'");
    target.mTvAutoCreate = Utils.castView(view, R.id.tv_atuo_create, "field 'mTvAutoCreate'", TextView.class);
    autoCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'onClick'");
    target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResetStudentPwdActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;
    target.mTvAutoCreate = null;
    target.mTvCancel = null;
    target.mTvReset = null;

    // The listeners reach the activity through target, so they are removed before the view
    // references are dropped.
    autoCreateView.setOnClickListener(null);
    autoCreateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
