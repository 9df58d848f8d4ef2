/*
 * Binds the login settings screen's views into fields of a LoginSettingActivity and routes clicks
 * on four of them to its single onViewClicked handler. The constructor finds each view under the
 * given root and casts it to its field type. It keeps the clickable views in private fields so
 * that unbind can detach their listeners later. Unbind clears the activity's fields, then removes
 * and drops the four listeners, and it may run only once per binding.
 */
package com.vellafen.wupin.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellafen.wupin.R;

public class LoginSettingActivity_ViewBinding implements Unbinder {
  private LoginSettingActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners, because the activity's
   * own fields are nulled before that step.
   */
  private View cancelView;

  private View changeGestureView;

  private View fingerprintImgView;

  private View gestureImgView;

  @UiThread
  public LoginSettingActivity_ViewBinding(LoginSettingActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSettingActivity_ViewBinding(final LoginSettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate calls because the same view is both stored in a field
    // and given a listener. Either call throws if the id is missing or the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", LinearLayout.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat taps. All four listeners pass on the clicked
    // view, so onViewClicked gets the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changeGesture, "field 'changeGesture' and method 'onViewClicked'");
    target.changeGesture = Utils.castView(view, R.id.changeGesture, "field 'changeGesture'", AppCompatTextView.class);
    changeGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprintImg, "field 'fingerprintImg' and method 'onViewClicked'");
    target.fingerprintImg = Utils.castView(view, R.id.fingerprintImg, "field 'fingerprintImg'", ImageView.class);
    fingerprintImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.gestureImg, "field 'gestureImg' and method 'onViewClicked'");
    target.gestureImg = Utils.castView(view, R.id.gestureImg, "field 'gestureImg'", ImageView.class);
    gestureImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.fingerprintCL = Utils.findRequiredViewAsType(source, R.id.fingerprintCL, "field 'fingerprintCL'", ConstraintLayout.class);
    target.gestureLockCL = Utils.findRequiredViewAsType(source, R.id.gestureLockCL, "field 'gestureLockCL'", ConstraintLayout.class);
    target.fingerprintTV = Utils.findRequiredViewAsType(source, R.id.fingerprintTV, "field 'fingerprintTV'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSettingActivity target = this.target;
    // A second unbind throws here, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.title = null;
    target.changeGesture = null;
    target.fingerprintImg = null;
    target.gestureImg = null;
    target.fingerprintCL = null;
    target.gestureLockCL = null;
    target.fingerprintTV = null;

    // Removing the listeners stops the anonymous classes, which hold the activity, from keeping it
    // reachable through these views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    changeGestureView.setOnClickListener(null);
    changeGestureView = null;
    fingerprintImgView.setOnClickListener(null);
    fingerprintImgView = null;
    gestureImgView.setOnClickListener(null);
    gestureImgView = null;
  }
}
