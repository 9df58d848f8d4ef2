/*
 * Attaches FJDetailsActivity's view fields to views located by id, and detaches them again in
 * unbind. Lookups start from the given root, or from the window's decor view when only the
 * activity is passed, so the activity's layout must already be set. A missing id, or a view of
 * another class, raises an exception that names the field.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.vellafen.wupin.R;

public class FJDetailsActivity_ViewBinding implements Unbinder {
  private FJDetailsActivity target;

  @UiThread
  public FJDetailsActivity_ViewBinding(FJDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FJDetailsActivity_ViewBinding(FJDetailsActivity target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    // tv_right is looked up and cast as a LinearLayout, so the layout's tv_right view must be one.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ScrollIndicatorView.class);
    target.view_bottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'view_bottom'", RelativeLayout.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FJDetailsActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once. Nulling the fields afterwards
    // drops the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.tv_right = null;
    target.tv_title = null;
    target.viewPager = null;
    target.indicator = null;
    target.view_bottom = null;
    target.btn_select = null;
    target.btn_delete = null;
  }
}
