package com.vellafen.wupin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellafen.wupin.activity.MainActivity;
import com.vellafen.wupin.activity.SettingActivity;
import com.vellafen.wupin.fragment.MeFragment;
import com.vellafen.wupin.wxapi.QQLoginView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab's function list and popups, and switching accounts through logout and login. */
public abstract class AccountTestCase extends AppTestCase {

    /** The Me tab, shown. */
    protected static View me(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(4));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return ((MeFragment) f).getContentView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The Me tab's function list entry with this label, once login() has shown the user. */
    protected static View meItem(MainActivity main, String label) {
        View me = me(main);
        waitFor(() -> !"未登录".contentEquals(((TextView) me.findViewById(R.id.tv_name)).getText()));
        return (View) find(me, label).getParent();
    }

    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of this id in the latest popup, once one that holds it shows. */
    protected static View popup(int id) {
        return waitFor(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop == null || !pop.isShowing() ? null : pop.getContentView().findViewById(id);
        });
    }

    /** Logout in settings, then login as another account (the path every login ends in). */
    protected void switchTo(MainActivity main, String userId) {
        click(me(main).findViewById(R.id.btn_setting));
        Activity setting = next(SettingActivity.class);
        click(setting.findViewById(R.id.btn_quit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        settle();
        QQLoginView.instance().insertData(userId, "用户" + userId, "/");
        TextView name = me(main).findViewById(R.id.tv_name);
        waitFor(() -> ("用户" + userId).contentEquals(name.getText()));
        settle();
    }
}
