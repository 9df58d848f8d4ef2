/*
 * Binds the views of an AddNotifyActivity screen to that activity's fields and clears them again.
 * A constructor looks up each view by its id under a root view and stores it, cast to the field's
 * type, directly on the activity. unbind() later resets those same fields to null. The binding
 * holds the activity in target between the two calls, and unbind() may run only once per binding.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.vellafen.wupin.R;

public class AddNotifyActivity_ViewBinding implements Unbinder {
  private AddNotifyActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout; the content view must already be set when this runs.
   */
  @UiThread
  public AddNotifyActivity_ViewBinding(AddNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNotifyActivity_ViewBinding(AddNotifyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the named class. A
    // layout change that drops or retypes one of these views therefore fails here at bind time.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
    target.btn_course = Utils.findRequiredViewAsType(source, R.id.btn_course, "field 'btn_course'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_branch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tv_branch'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", NiceImageView.class);
    target.tv_notify_time = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'tv_notify_time'", TextView.class);
    target.ed_remarks = Utils.findRequiredViewAsType(source, R.id.ed_remarks, "field 'ed_remarks'", EditText.class);
    target.btn_repeat = Utils.findRequiredViewAsType(source, R.id.btn_repeat, "field 'btn_repeat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.btn_right = null;
    target.btn_course = null;
    target.tv_title = null;
    target.btn_add = null;
    target.tv_name = null;
    target.tv_location = null;
    target.tv_branch = null;
    target.tv_time = null;
    target.iv_icon = null;
    target.tv_notify_time = null;
    target.ed_remarks = null;
    target.btn_repeat = null;
  }
}
