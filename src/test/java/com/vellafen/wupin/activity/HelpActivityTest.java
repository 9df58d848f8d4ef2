/*
 * Opens help from the Me tab's entry and checks the three entries from the server, the service QQ
 * and group buttons before and after a QQ package is installed, and the copy of the user id. Each
 * link the app opens is read back from Robolectric's queue of started activities.
 */
package com.vellafen.wupin.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.vellafen.wupin.fragment.MeFragmentTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help: the server's entries, the service QQ number and group (with QQ installed), the id copy. */
public class HelpActivityTest extends AppTestCase {

    @Test
    public void helpListsTheEntriesAndOpensTheServiceQq() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startLoggedIn("i11-help");
        click(entry(main, "使用帮助"));
        HelpActivity help = next(HelpActivity.class);
        waitFor(() -> ((ListView) help.findViewById(R.id.list_item)).getAdapter().getCount() == 3);

        View qq = help.findViewById(R.id.btn_qq);
        assertEquals(View.VISIBLE, qq.getVisibility());
        click(qq);
        // With no package named com.tencent.mobileqq installed, the button only shows a toast.
        // Installing that package below makes the same click start a chat intent.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        click(qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=YOUR_SERVICE_QQ&version=1",
                shadowOf(app).getNextStartedActivity().getDataString());
        click(help.findViewById(R.id.btn_qq_grou));
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("k%3DYOUR_QQ_GROUP_KEY"));

        // The title bar's right button puts the logged-in user's id on the clipboard.
        click(help.findViewById(R.id.btn_right));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("i11-help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
