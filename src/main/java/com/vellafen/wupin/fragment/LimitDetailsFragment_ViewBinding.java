/*
 * Fills LimitDetailsFragment's grid and root layout fields from the inflated view by id. unbind
 * sets both fields back to null, and a second unbind throws.
 */
package com.vellafen.wupin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class LimitDetailsFragment_ViewBinding implements Unbinder {
  private LimitDetailsFragment target;

  @UiThread
  public LimitDetailsFragment_ViewBinding(LimitDetailsFragment target, View source) {
    this.target = target;

    // Lookup fails with an exception naming the field if the layout lacks this id or it is not a
    // GridView.
    target.grid_item = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'grid_item'", GridView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_item = null;
    target.rl_view = null;
  }
}
