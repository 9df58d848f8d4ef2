/*
 * Connects FJDetailsActivity2's view fields to views found by id under a root view, and releases
 * them again in unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup throws if the id is missing or the view has another class.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class FJDetailsActivity2_ViewBinding implements Unbinder {
  private FJDetailsActivity2 target;

  @UiThread
  public FJDetailsActivity2_ViewBinding(FJDetailsActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FJDetailsActivity2_ViewBinding(FJDetailsActivity2 target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.grid_item = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'grid_item'", GridView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FJDetailsActivity2 target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.grid_item = null;
    target.tv_title = null;
  }
}
