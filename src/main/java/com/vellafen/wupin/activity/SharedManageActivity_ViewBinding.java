/*
 * Fills SharedManageActivity's view fields from its layout and clears them again. The constructor
 * looks up each id in a source view and stores the typed view in the matching field. unbind sets
 * those fields back to null. Binding must happen after the content view is set, and unbind may run
 * only once.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class SharedManageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled. unbind clears it first, and a null value marks bindings already
   * cleared.
   */
  private SharedManageActivity target;

  @UiThread
  public SharedManageActivity_ViewBinding(SharedManageActivity target) {
    // The window's decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedManageActivity_ViewBinding(SharedManageActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or of another view class. The
    // activity's click listeners and panel switching rely on every one of these being present.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_view1 = Utils.findRequiredViewAsType(source, R.id.ll_view1, "field 'll_view1'", LinearLayout.class);
    target.ll_view2 = Utils.findRequiredViewAsType(source, R.id.ll_view2, "field 'll_view2'", LinearLayout.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
    target.btn_get = Utils.findRequiredViewAsType(source, R.id.btn_get, "field 'btn_get'", TextView.class);
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
    target.ed_password = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'ed_password'", EditText.class);
    target.iv_shared = Utils.findRequiredViewAsType(source, R.id.iv_shared, "field 'iv_shared'", ImageView.class);
    target.iv_write = Utils.findRequiredViewAsType(source, R.id.iv_write, "field 'iv_write'", ImageView.class);
    target.btn_shared = Utils.findRequiredViewAsType(source, R.id.btn_shared, "field 'btn_shared'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedManageActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.tv_title = null;
    target.ll_view1 = null;
    target.ll_view2 = null;
    target.btn_right = null;
    target.btn_get = null;
    target.ed_input = null;
    target.ed_password = null;
    target.iv_shared = null;
    target.iv_write = null;
    target.btn_shared = null;
  }
}
