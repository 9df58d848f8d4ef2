/*
 * Binds the cancel button, title text and pager of a ShowlimitActivity layout into its fields, and
 * nulls them again on unbind. Each lookup checks the view's class, so a changed layout id or view
 * type fails when binding.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.viewpager.SViewPager;
import com.vellafen.wupin.R;

public class ShowlimitActivity_ViewBinding implements Unbinder {
    private ShowlimitActivity target;

    @UiThread
    public ShowlimitActivity_ViewBinding(ShowlimitActivity target) {
        // The window's decor view serves as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowlimitActivity_ViewBinding(ShowlimitActivity target, View source) {
        this.target = target;

        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // The pager must be an SViewPager, because ShowlimitActivity calls setCanScroll on it.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", SViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowlimitActivity target = this.target;
        // Unbinding twice throws; the cleared target marks that bindings are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.title = null;
        target.viewPager = null;
    }
}
