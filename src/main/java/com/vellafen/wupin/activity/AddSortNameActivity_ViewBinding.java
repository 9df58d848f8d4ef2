/*
 * Binds the cancel, title, name-input and right-hand button views of an AddSortNameActivity screen
 * to its fields, looking each one up by id under a root view, and sets them back to null in
 * unbind().
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class AddSortNameActivity_ViewBinding implements Unbinder {
  private AddSortNameActivity target;

  @UiThread
  public AddSortNameActivity_ViewBinding(AddSortNameActivity target) {
    // Passes the window's decor view, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSortNameActivity_ViewBinding(AddSortNameActivity target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSortNameActivity target = this.target;
    // The target is cleared before the fields, so a second unbind() on the same binding finds null
    // and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.tv_title = null;
    target.ed_name = null;
    target.tv_right = null;
  }
}
