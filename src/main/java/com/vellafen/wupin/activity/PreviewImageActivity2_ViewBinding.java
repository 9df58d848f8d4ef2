/*
 * Looks up three views of PreviewImageActivity2 by id and stores them in its fields, then sets
 * them back to null on unbind. The one-argument constructor starts the lookup at the activity
 * window's decor view. Each binding can be unbound only once.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;
import com.vellafen.wupin.view.photo.PhotoView;

public class PreviewImageActivity2_ViewBinding implements Unbinder {
  private PreviewImageActivity2 target;

  @UiThread
  public PreviewImageActivity2_ViewBinding(PreviewImageActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewImageActivity2_ViewBinding(PreviewImageActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another class, so the layout must contain all three.
    target.imgage = Utils.findRequiredViewAsType(source, R.id.imgage, "field 'imgage'", PhotoView.class);
    target.rlimgage = Utils.findRequiredViewAsType(source, R.id.rlimgage, "field 'rlimgage'", RelativeLayout.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgage = null;
    target.rlimgage = null;
    target.btn_save = null;
  }
}
