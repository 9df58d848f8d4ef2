/*
 * Binds the cancel and right-hand buttons, title, category RecyclerView and pager of a
 * SortDataActivity layout into its fields, and nulls them all in unbind(). Each lookup checks the
 * view's class against the field type, so a mismatched layout fails at bind time.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class SortDataActivity_ViewBinding implements Unbinder {
    private SortDataActivity target;

    @UiThread
    public SortDataActivity_ViewBinding(SortDataActivity target) {
        // The activity's decor view is the root searched for every id below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SortDataActivity_ViewBinding(SortDataActivity target, View source) {
        this.target = target;

        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
        // The title field is bound from the tv_title id, so the two names differ.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.rv_sort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rv_sort'", RecyclerView.class);
        // The layout id here is viewPager, while ShowlimitActivity uses a lowercase viewpager id.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortDataActivity target = this.target;
        // Calling unbind() twice throws; clearing the target first makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.btn_right = null;
        target.title = null;
        target.rv_sort = null;
        target.viewPager = null;
    }
}
