/*
 * Looks up FJFragment's recycler view, grid and relative layout in the given root view and assigns
 * them to the fragment's fields. unbind sets those fields and the stored target to null so the
 * views can be released.
 */
package com.vellafen.wupin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class FJFragment_ViewBinding implements Unbinder {
  private FJFragment target;

  @UiThread
  public FJFragment_ViewBinding(FJFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the string
    // names the field in that error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.grid_item = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'grid_item'", GridView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FJFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.grid_item = null;
    target.rl_view = null;
  }
}
