/*
 * Wires FJDetailsFragment to its layout. The constructor resolves the grid, the empty-state layout
 * and the add button by id from source into the fragment's fields, and unbind nulls them along
 * with the stored target, so a second unbind throws.
 */
package com.vellafen.wupin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class FJDetailsFragment_ViewBinding implements Unbinder {
  private FJDetailsFragment target;

  @UiThread
  public FJDetailsFragment_ViewBinding(FJDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.grid_item = Utils.findRequiredViewAsType(source, R.id.grid_item, "field 'grid_item'", GridView.class);
    target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FJDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_item = null;
    target.rl_view = null;
    target.btn_add = null;
  }
}
