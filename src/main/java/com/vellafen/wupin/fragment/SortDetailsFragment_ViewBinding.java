/*
 * Butter Knife view binding for SortDetailsFragment. The constructor looks up the grid and the
 * container layout as required, typed views, and unbind() sets both fields back to null.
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

public class SortDetailsFragment_ViewBinding implements Unbinder {
  private SortDetailsFragment target;

  @UiThread
  public SortDetailsFragment_ViewBinding(SortDetailsFragment target, View source) {
    this.target = target;

    target.grid_item = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'grid_item'", GridView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortDetailsFragment target = this.target;
    // Unbinding twice throws here because the first call already cleared the stored fragment
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_item = null;
    target.rl_view = null;
  }
}
