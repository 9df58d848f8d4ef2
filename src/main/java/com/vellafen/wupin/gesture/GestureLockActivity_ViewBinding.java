/*
 * Binds the gesture lock screen's views into fields of a GestureLockActivity and clears them
 * again. The one-argument constructor searches under the window's decor view, so it needs the
 * activity's content view already set. Each binding may be unbound only once.
 */
package com.vellafen.wupin.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;
import com.vellafen.wupin.gesture.gesture.GestureLockLayout;

public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;

  @UiThread
  public GestureLockActivity_ViewBinding(GestureLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLockActivity_ViewBinding(GestureLockActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name is put into that error message.
    target.mGestureLockLayout = Utils.findRequiredViewAsType(source, R.id.gestureLock, "field 'mGestureLockLayout'", GestureLockLayout.class);
    target.hintTV = Utils.findRequiredViewAsType(source, R.id.hintTV, "field 'hintTV'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.iv_heard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'iv_heard'", ImageView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.mGestureLockLayout = null;
    target.hintTV = null;
    target.name = null;
    target.iv_heard = null;
    target.group = null;
  }
}
