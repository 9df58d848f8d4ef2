/*
 * Connects each view field of WPDetailsActivity to its view in the layout and clears the fields
 * again on unbind. The constructors look up every id under a root view and write the result
 * straight into the activity's package-visible fields, so the activity's content view must already
 * be set. unbind nulls the same fields and drops the target, so it can succeed only once.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class WPDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private WPDetailsActivity target;

  /**
   * Uses the window's decor view as root, so each id is searched across the whole window content.
   */
  @UiThread
  public WPDetailsActivity_ViewBinding(WPDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup needs the view present and of the stated class, otherwise the library throws with
   * the given field description in its message.
   */
  @UiThread
  public WPDetailsActivity_ViewBinding(WPDetailsActivity target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", LinearLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_buytime = Utils.findRequiredViewAsType(source, R.id.tv_buytime, "field 'tv_buytime'", TextView.class);
    target.tv_totime = Utils.findRequiredViewAsType(source, R.id.tv_totime, "field 'tv_totime'", TextView.class);
    target.ed_wpname = Utils.findRequiredViewAsType(source, R.id.ed_wpname, "field 'ed_wpname'", TextView.class);
    // The field ed_money holds the price view R.id.ed_wpprice; the description string names the
    // field, not the id.
    target.ed_money = Utils.findRequiredViewAsType(source, R.id.ed_wpprice, "field 'ed_money'", TextView.class);
    target.ed_remarks = Utils.findRequiredViewAsType(source, R.id.ed_remarks, "field 'ed_remarks'", TextView.class);
    target.ed_wpnum = Utils.findRequiredViewAsType(source, R.id.ed_wpnum, "field 'ed_wpnum'", TextView.class);
    target.ed_wpbranch = Utils.findRequiredViewAsType(source, R.id.ed_wpbranch, "field 'ed_wpbranch'", TextView.class);
    target.ed_location = Utils.findRequiredViewAsType(source, R.id.ed_location, "field 'ed_location'", TextView.class);
    target.ed_wpsort = Utils.findRequiredViewAsType(source, R.id.ed_wpsort, "field 'ed_wpsort'", TextView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", RelativeLayout.class);
    target.rl_qrcode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rl_qrcode'", RelativeLayout.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_branch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tv_branch'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ed_isbn = Utils.findRequiredViewAsType(source, R.id.ed_isbn, "field 'ed_isbn'", TextView.class);
    target.ed_fy = Utils.findRequiredViewAsType(source, R.id.ed_fy, "field 'ed_fy'", TextView.class);
    target.ed_author = Utils.findRequiredViewAsType(source, R.id.ed_author, "field 'ed_author'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", TextView.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", TextView.class);
    target.ll_book1 = Utils.findRequiredViewAsType(source, R.id.ll_book1, "field 'll_book1'", LinearLayout.class);
    target.rl_isbn = Utils.findRequiredViewAsType(source, R.id.rl_isbn, "field 'rl_isbn'", RelativeLayout.class);
  }

  /**
   * Marked CallSuper, so an override must call this to clear these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    WPDetailsActivity target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the activity afterward.
    this.target = null;

    // After this the activity's view fields are null, and any of its methods that touch views,
    // such as onRefresh or the update callbacks, would throw if run later.
    target.cancel = null;
    target.title = null;
    target.tv_right = null;
    target.iv_icon = null;
    target.tv_buytime = null;
    target.tv_totime = null;
    target.ed_wpname = null;
    target.ed_money = null;
    target.ed_remarks = null;
    target.ed_wpnum = null;
    target.ed_wpbranch = null;
    target.ed_location = null;
    target.ed_wpsort = null;
    target.ll_img = null;
    target.rl_qrcode = null;
    target.iv_qrcode = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_branch = null;
    target.tv_price = null;
    target.tv_time = null;
    target.ed_isbn = null;
    target.ed_fy = null;
    target.ed_author = null;
    target.btn_add = null;
    target.btn_minus = null;
    target.ll_book1 = null;
    target.rl_isbn = null;
  }
}
