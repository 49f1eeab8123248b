/*
 * Tests the invitation page, which fills from five replies: a ranking, a reward status, the
 * friends' orders, a prize total and a people count. open() waits for all of them before any
 * check. The tests also cover the share popup, which dims the window while shown and shares a link
 * built from the nickname and tid extras, and the rules link to WebActivity.
 */
package com.talvonex.hry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvonex.hry.ui.InvitationActivity;
import com.talvonex.hry.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class InvitationTest extends AppTestBase {

    /** The invitation page once its five replies have come. */
    private InvitationActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationActivity.class)
                .putExtra("nickname", "小明").putExtra("tid", "7");
        final InvitationActivity page = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        // Waits for the prize and status texts, three laid-out ranking rows and the loaded invited
        // image.
        await(() -> text(page, R.id.prize).length() > 0 && text(page, R.id.my_count).length() > 0
                && ((ListView) page.findViewById(R.id.invatite_list)).getChildCount() == 3
                && ((ImageView) page.findViewById(R.id.invited_img)).getDrawable() != null);
        return page;
    }

    @Test
    public void pageShowsTheFiveReplies() throws Exception {
        InvitationActivity page = open();
        assertEquals("[小明, 邀请了4位好友, 小红, 邀请了3位好友, 阿强, 邀请了2位好友]",
                texts(page.findViewById(R.id.invatite_list)).toString());
        assertEquals("您当前的奖励状态", text(page, R.id.my_count));
        assertEquals("[阿华, 升级礼包 1  奖励30, 阿华, 升级礼包 2  奖励35, 小周, 升级礼包 5  奖励50]",
                texts(page.findViewById(R.id.my_invatite_list)).toString());
        // 115 matches the rewards listed above, 30 + 35 + 50.
        assertEquals("115", text(page, R.id.prize));
        assertEquals("4", text(page, R.id.people_count));
    }

    @Test
    public void noFriendOrdersAddsTheNoteToTheHeading() throws Exception {
        // With token "t4" the page gets no friend orders, so the heading gains the note and the
        // list is empty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("token", "t4").commit();
        InvitationActivity page = open();
        assertEquals("您当前的奖励状态（暂时无好友购买商品）", text(page, R.id.my_count));
        assertEquals(0, ((ListView) page.findViewById(R.id.my_invatite_list)).getAdapter().getCount());
        assertEquals("1", text(page, R.id.people_count));
    }

    @Test
    public void eachPlatformDismissesThePopupAndSharesTheLink() throws Exception {
        InvitationActivity page = open();
        int[] platforms = {R.id.wechat_circle, R.id.wechat_friend, R.id.sina, R.id.qzone};
        for (int platform : platforms) {
            page.findViewById(R.id.invative_now).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // While the popup shows, the window alpha is 0.7; each platform click closes the popup
            // and restores alpha 1.
            assertEquals(0.7f, page.getWindow().getAttributes().alpha, 0);
            popup.getContentView().findViewById(platform).performClick();
            assertFalse(popup.isShowing());
            assertEquals(1f, page.getWindow().getAttributes().alpha, 0);
        }
        // Shares are checked through the log lines tagged ShareAction, one per platform in click
        // order.
        String shares = ShadowLog.getLogsForTag("ShareAction").toString();
        for (String platform : new String[]{"WEIXIN_CIRCLE", "WEIXIN", "SINA", "QZONE"}) {
            assertTrue(shares, shares.contains(platform + " text=升级礼包限时优惠，快来一起升级吧！"));
        }
        assertTrue(shares, shares.contains("url=http://www.invite-mall.example/?mod=wap&act=invite&nickname=小明&tid=7 image="
                + server.url() + "/img/share.png"));
    }

    @Test
    public void rulesLinkOpensTheWebPage() throws Exception {
        InvitationActivity page = open();
        // The rules link starts WebActivity, which loads the rules page; its back button finishes
        // it.
        page.findViewById(R.id.in_b).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("http://www.invite-mall.example/?mod=wap&act=other&ctrl=incentiverules",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
