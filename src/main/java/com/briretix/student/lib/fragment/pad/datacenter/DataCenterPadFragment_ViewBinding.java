/*
 * The constructor looks up each required view in source and assigns it to the fragment's field.
 * For three of the views it also keeps a reference and attaches a debounced click listener that
 * calls the fragment. unbind reverses this: it sets every field to null, detaches the listeners,
 * and can run only once.
 */
package com.briretix.student.lib.fragment.pad.datacenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.student.lib.R;
import com.briretix.student.lib.view.state.StateLayout;

/**
 * ButterKnife's binding of DataCenterPadFragment (found by ButterKnife.bind by name): fills the
 * @BindView fields from fragment_datacenter and routes the three @OnClick views to their methods.
 */
public class DataCenterPadFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind sets it to null, which is how a second call is
   * detected.
   */
  private DataCenterPadFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View hideView;
  private View finishImageView;
  private View finishTextView;

  public DataCenterPadFragment_ViewBinding(final DataCenterPadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so each bound id must exist in the
    // layout; the string names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_hide, "field 'iv_hide' and method 'showHideList'");
    target.iv_hide = Utils.castView(view, R.id.iv_hide, "field 'iv_hide'", ImageView.class);
    hideView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // showHideList receives the clicked view, while the two finish handlers take no arguments.
        target.showHideList(clicked);
      }
    });
    target.mSlLayout = Utils.findRequiredViewAsType(source, R.id.sl_error, "field 'mSlLayout'", StateLayout.class);
    // These two are bound as plain View, so no cast is checked.
    target.mContainer = Utils.findRequiredView(source, R.id.title_rl, "field 'mContainer'");
    target.mNavView = Utils.findRequiredView(source, R.id.nav_host_fragment, "field 'mNavView'");
    view = Utils.findRequiredView(source, R.id.finish_tv, "field 'tvFinish' and method 'onFinishTextClick'");
    target.tvFinish = Utils.castView(view, R.id.finish_tv, "field 'tvFinish'", TextView.class);
    finishTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinishTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_iv, "field 'ivFinish' and method 'onFinishImgClick'");
    target.ivFinish = Utils.castView(view, R.id.finish_iv, "field 'ivFinish'", ImageView.class);
    finishImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinishImgClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DataCenterPadFragment target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.iv_hide = null;
    target.mSlLayout = null;
    target.mContainer = null;
    target.mNavView = null;
    target.tvFinish = null;
    target.ivFinish = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    hideView.setOnClickListener(null);
    hideView = null;
    finishTextView.setOnClickListener(null);
    finishTextView = null;
    finishImageView.setOnClickListener(null);
    finishImageView = null;
  }
}
