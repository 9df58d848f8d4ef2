/*
 * Connects DataLocationFragment's annotated fields to views in its layout. The constructor looks
 * up each id in source and stores the view, typed, in the matching field; a missing view or wrong
 * type makes the lookup throw, naming the field. unbind reverses this by clearing every field and
 * the held fragment.
 */
package com.vellafen.wupin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;
import com.vellafen.wupin.chart.easy.pie.PieView2;
import com.vellafen.wupin.view.MyGridView;
import com.vellafen.wupin.view.MyListView;

public class DataLocationFragment_ViewBinding implements Unbinder {
  private DataLocationFragment target;

  @UiThread
  public DataLocationFragment_ViewBinding(DataLocationFragment target, View source) {
    this.target = target;

    target.pieView2 = Utils.findRequiredViewAsType(source, R.id.pieView2, "field 'pieView2'", PieView2.class);
    target.tv_total_count = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tv_total_count'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", MyGridView.class);
    target.list_item = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'list_item'", MyListView.class);
    target.ll_view2 = Utils.findRequiredViewAsType(source, R.id.ll_view2, "field 'll_view2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataLocationFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieView2 = null;
    target.tv_total_count = null;
    target.tv_total_money = null;
    target.tv_type = null;
    target.tv_tips = null;
    target.grid_view = null;
    target.list_item = null;
    target.ll_view2 = null;
  }
}
