/*
 * Binds the views of an AddSortTypeActivity screen, including its icon preview and icon grid, to
 * that activity's fields, and resets them to null in unbind(). Each view is found by id beneath a
 * root view and cast to the field's declared type. The binding holds the activity until unbind()
 * runs once.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class AddSortTypeActivity_ViewBinding implements Unbinder {
  private AddSortTypeActivity target;

  @UiThread
  public AddSortTypeActivity_ViewBinding(AddSortTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSortTypeActivity_ViewBinding(AddSortTypeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, so the layout must contain
    // all seven views.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.ll_icon = Utils.findRequiredViewAsType(source, R.id.ll_icon, "field 'll_icon'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSortTypeActivity target = this.target;
    // Throws on a repeated call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.ll_icon = null;
    target.tv_title = null;
    target.ed_name = null;
    target.tv_right = null;
    target.iv_icon = null;
    target.grid_view = null;
  }
}
