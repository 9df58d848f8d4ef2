package com.vellafen.wupin.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's dialog window: no title and a clear background, so the layout put into it shows its
 * own shape. DialogUtil sets the layout after show().
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * A dialog 80% of the screen wide.
         */
        public CustomDialog create() {
            return build((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f));
        }

        /**
         * A dialog as wide as its layout.
         */
        public CustomDialog createWrapContent() {
            return build(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private CustomDialog build(int width) {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
