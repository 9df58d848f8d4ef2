/*
 * Looks up the views of the add-item screen by id and stores them in the matching fields of an
 * AddWPActivity through ButterKnife, then clears those fields again in unbind. The constructor
 * does every lookup at once, so the layout must already be in place. unbind releases the
 * references and may run only once per instance.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class AddWPActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private AddWPActivity target;

  /**
   * Searches the window's decor view, so a view anywhere in the activity's window can be found;
   * call it only after setContentView, otherwise the lookups fail.
   */
  @UiThread
  public AddWPActivity_ViewBinding(AddWPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWPActivity_ViewBinding(AddWPActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field in its message, when the
    // id is missing under source or the view found is not of the given class; the first failure
    // stops the constructor, so fields after it stay unset.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_buytime = Utils.findRequiredViewAsType(source, R.id.tv_buytime, "field 'tv_buytime'", TextView.class);
    target.tv_totime = Utils.findRequiredViewAsType(source, R.id.tv_totime, "field 'tv_totime'", TextView.class);
    target.ed_wpname = Utils.findRequiredViewAsType(source, R.id.ed_wpname, "field 'ed_wpname'", EditText.class);
    // Field name and id differ here: ed_money holds the view with id ed_wpprice.
    target.ed_money = Utils.findRequiredViewAsType(source, R.id.ed_wpprice, "field 'ed_money'", EditText.class);
    target.ed_remarks = Utils.findRequiredViewAsType(source, R.id.ed_remarks, "field 'ed_remarks'", EditText.class);
    target.ed_wpnum = Utils.findRequiredViewAsType(source, R.id.ed_wpnum, "field 'ed_wpnum'", EditText.class);
    target.ed_wpbranch = Utils.findRequiredViewAsType(source, R.id.ed_wpbranch, "field 'ed_wpbranch'", EditText.class);
    target.ed_author = Utils.findRequiredViewAsType(source, R.id.ed_author, "field 'ed_author'", EditText.class);
    target.ed_fy = Utils.findRequiredViewAsType(source, R.id.ed_fy, "field 'ed_fy'", EditText.class);
    target.ed_isbn = Utils.findRequiredViewAsType(source, R.id.ed_isbn, "field 'ed_isbn'", EditText.class);
    // ed_location and, below, ed_wpsort are typed TextView, so their layout views need only be a
    // TextView or a subclass such as EditText.
    target.ed_location = Utils.findRequiredViewAsType(source, R.id.ed_location, "field 'ed_location'", TextView.class);
    target.tv_wproom = Utils.findRequiredViewAsType(source, R.id.tv_wproom, "field 'tv_wproom'", TextView.class);
    target.ed_wpsort = Utils.findRequiredViewAsType(source, R.id.ed_wpsort, "field 'ed_wpsort'", TextView.class);
    target.btn_room = Utils.findRequiredViewAsType(source, R.id.btn_room, "field 'btn_room'", LinearLayout.class);
    target.btn_sort = Utils.findRequiredViewAsType(source, R.id.btn_sort, "field 'btn_sort'", LinearLayout.class);
    target.btn_location = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'btn_location'", LinearLayout.class);
    // ll_layout is bound to the id ll_layoutt, not to an id named ll_layout.
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layoutt, "field 'll_layout'", LinearLayout.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_branch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tv_branch'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_select1 = Utils.findRequiredViewAsType(source, R.id.btn_select1, "field 'btn_select1'", TextView.class);
    target.btn_select2 = Utils.findRequiredViewAsType(source, R.id.btn_select2, "field 'btn_select2'", TextView.class);
    target.ll_book1 = Utils.findRequiredViewAsType(source, R.id.ll_book1, "field 'll_book1'", LinearLayout.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
    target.rl_isbn = Utils.findRequiredViewAsType(source, R.id.rl_isbn, "field 'rl_isbn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWPActivity target = this.target;
    // A second call fails here instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that the guard above trips on any later call.
    this.target = null;

    // Dropping every view reference lets the view tree be collected once nothing else holds it;
    // code that touches these fields after unbind gets a NullPointerException.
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
    target.ed_author = null;
    target.ed_fy = null;
    target.ed_isbn = null;
    target.ed_location = null;
    target.tv_wproom = null;
    target.ed_wpsort = null;
    target.btn_room = null;
    target.btn_sort = null;
    target.btn_location = null;
    target.ll_layout = null;
    target.ll_img = null;
    target.btn_edit = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_branch = null;
    target.tv_price = null;
    target.tv_time = null;
    target.btn_select1 = null;
    target.btn_select2 = null;
    target.ll_book1 = null;
    target.ll_view = null;
    target.rl_isbn = null;
  }
}
