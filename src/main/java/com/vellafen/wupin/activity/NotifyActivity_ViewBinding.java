/*
 * Connects NotifyActivity's annotated view fields to the views in its layout and clears them again
 * on unbind. Each lookup goes by id and checks the view's type, so a missing id or a class
 * mismatch fails while the activity is still being set up, not at first use.
 */
package com.vellafen.wupin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;
import com.vellafen.wupin.view.swipe.SwipeListView2;

public class NotifyActivity_ViewBinding implements Unbinder {
    private NotifyActivity target;

    /**
     * Binds against the window's decor view, so the content view must already be set.
     */
    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
        this.target = target;

        // Each field name here must match a @BindView field in NotifyActivity; the quoted text
        // only labels the error when the lookup fails.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", LinearLayout.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
        target.btn_course = Utils.findRequiredViewAsType(source, R.id.btn_course, "field 'btn_course'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.list_item = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'list_item'", SwipeListView2.class);
        target.ll_view1 = Utils.findRequiredViewAsType(source, R.id.ll_view1, "field 'll_view1'", LinearLayout.class);
        target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", TextView.class);

    }

    /**
     * Can run only once: a second call finds target null and throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        NotifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind detectable.
        this.target = null;

        target.cancel = null;
        target.btn_right = null;
        target.btn_course = null;
        target.title = null;
        target.list_item = null;
        target.ll_view1 = null;
        target.btn_add = null;
    }
}
