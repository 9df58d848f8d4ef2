/*
 * Tests the feedback screen reached from the 意见反馈 entry of a logged-in user. The first test fills
 * content and contact and checks the character counter. It then sends with the server stopped,
 * expecting the failure toast and the form kept open, and sends again once the server is back,
 * expecting the release page. The second test checks that empty content, then an empty contact,
 * are each refused with a toast.
 */
package com.vellafen.wupin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellafen.wupin.AppTestCase;
import com.vellafen.wupin.R;
import com.vellafen.wupin.server.ReplacementServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.vellafen.wupin.fragment.MeFragmentTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback: sent through proposal, then the release page; empty content or contact refused. */
public class ProposalActivityTest extends AppTestCase {

    private ProposalActivity openProposal(String userId) {
        click(entry(startLoggedIn(userId), "意见反馈"));
        return next(ProposalActivity.class);
    }

    private static String toastAfter(View button) {
        // Cleared first so that a click showing no toast reads as no text rather than an older
        // toast.
        ShadowToast.reset();
        click(button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsSentAndTheReleasePageShows() throws Exception {
        ProposalActivity proposal = openProposal("i11-fb");
        ((EditText) proposal.findViewById(R.id.ed_content)).setText("希望能按颜色筛选");
        // The counter shows typed characters out of 100: 希望能按颜色筛选 has 8 characters, hence 8/100.
        assertEquals("8/100", ((TextView) proposal.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) proposal.findViewById(R.id.ed_contact)).setText("13900003333");
        // Without network it says so and the form stays; then it goes through.
        ReplacementServer.stop();
        click(proposal.findViewById(R.id.btn_realse));
        waitFor(() -> "反馈提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(proposal.isFinishing());
        ReplacementServer.start();
        click(proposal.findViewById(R.id.btn_realse));
        // A successful send opens the release page and finishes the feedback screen.
        ReleaseActivity release = next(ReleaseActivity.class);
        assertTrue(proposal.isFinishing());
        assertEquals("反馈信息已提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("反馈提交", ((TextView) release.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void emptyContentOrContactIsRefused() {
        ProposalActivity proposal = openProposal("i11-fb-empty");
        View send = proposal.findViewById(R.id.btn_realse);
        assertEquals("反馈内容不能为空", toastAfter(send));
        ((EditText) proposal.findViewById(R.id.ed_content)).setText("内容");
        assertEquals("联系方式不能为空", toastAfter(send));
        assertFalse(proposal.isFinishing());
    }
}
