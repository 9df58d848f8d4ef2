/*
 * Connects each bound field of CustomManageActivity to its view, looked up by id, and clears those
 * fields again on unbind.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class CustomManageActivity_ViewBinding implements Unbinder {
  private CustomManageActivity target;

  @UiThread
  public CustomManageActivity_ViewBinding(CustomManageActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    // onCreate does this before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomManageActivity_ViewBinding(CustomManageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", ImageView.class);
    target.recyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'recyView'", RecyclerView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.rl_view2 = Utils.findRequiredViewAsType(source, R.id.rl_view2, "field 'rl_view2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomManageActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.cancel = null;
    target.title = null;
    target.tv_right = null;
    target.btn_add = null;
    target.recyView = null;
    target.rl_view = null;
    target.rl_view2 = null;
  }
}
