/*
 * Connects OverNotifyActivity's annotated view fields to its layout by id and type, and clears
 * them again on unbind. A missing view or a wrong class throws during binding, before any field is
 * used.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;
import com.vellafen.wupin.view.swipe.SwipeListView2;

public class OverNotifyActivity_ViewBinding implements Unbinder {
    private OverNotifyActivity target;

    /**
     * Uses the window's decor view, so setContentView must already have run.
     */
    @UiThread
    public OverNotifyActivity_ViewBinding(OverNotifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OverNotifyActivity_ViewBinding(OverNotifyActivity target, View source) {
        this.target = target;

        // The quoted field names only appear in the error text when a view is not found.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.list_item = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'list_item'", SwipeListView2.class);
        target.rl_view = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);

    }

    /**
     * Allowed once per binding; a repeated call throws because target is already null.
     */
    @CallSuper
    @Override
    public void unbind() {
        OverNotifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.title = null;
        target.list_item = null;
        target.rl_view = null;
    }
}
