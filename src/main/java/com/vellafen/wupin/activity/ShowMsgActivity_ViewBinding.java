/*
 * Binds the views of a message-display screen into a ShowMsgActivity's fields and clears them
 * again. The constructor looks up each view by id under a root view, checks it against the
 * expected class and stores it in the matching field. unbind() nulls those same fields and works
 * only once per binding object. ButterKnife's Utils.findRequiredViewAsType fails at bind time when
 * an id is absent or has the wrong type, so layout and field declarations must stay in step.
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

public class ShowMsgActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, kept so unbind() can reach its fields; null means the bindings were
     * already cleared.
     */
    private ShowMsgActivity target;

    @UiThread
    public ShowMsgActivity_ViewBinding(ShowMsgActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowMsgActivity_ViewBinding(ShowMsgActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when this id is missing or
        // its view is not the requested class.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
        // The field is title but the layout id is tv_title, so renaming either side means changing
        // this line.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // The five btn_ rows are RelativeLayouts while the tv_ and iv_ views below are TextViews
        // and ImageViews; a type change in the layout must be matched in the class argument here.
        target.btn_price = Utils.findRequiredViewAsType(source, R.id.btn_price, "field 'btn_price'", RelativeLayout.class);
        target.btn_location = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'btn_location'", RelativeLayout.class);
        target.btn_time = Utils.findRequiredViewAsType(source, R.id.btn_time, "field 'btn_time'", RelativeLayout.class);
        target.btn_totime = Utils.findRequiredViewAsType(source, R.id.btn_totime, "field 'btn_totime'", RelativeLayout.class);
        target.btn_num = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btn_num'", RelativeLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_totime = Utils.findRequiredViewAsType(source, R.id.tv_totime, "field 'tv_totime'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.iv_price = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'iv_price'", ImageView.class);
        target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
        target.iv_time = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", ImageView.class);
        target.iv_totime = Utils.findRequiredViewAsType(source, R.id.iv_totime, "field 'iv_totime'", ImageView.class);
        target.iv_num = Utils.findRequiredViewAsType(source, R.id.iv_num, "field 'iv_num'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowMsgActivity target = this.target;
        // A second unbind() call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so any later call reaches the
        // guard above.
        this.target = null;

        // Every field assigned in the constructor is nulled here; a field added there needs a
        // matching line here.
        target.cancel = null;
        target.title = null;
        target.btn_price = null;
        target.btn_location = null;
        target.btn_time = null;
        target.btn_totime = null;
        target.btn_num = null;
        target.tv_tips = null;
        target.tv_location = null;
        target.tv_time = null;
        target.tv_totime = null;
        target.tv_price = null;
        target.tv_num = null;
        target.iv_price = null;
        target.iv_location = null;
        target.iv_time = null;
        target.iv_totime = null;
        target.iv_num = null;
    }
}
