/*
 * Tests SubscribeFragment (pager page 1), whose ListView shows pushed news or, after the public
 * tab is pressed, public news. Each list's first page, its load-more through NewsRefreshListener,
 * and opening a row in MainActivity are checked. The tests also cover both response handlers on an
 * empty page, a replaced login token, an offline refresh, and the tip for a user without columns.
 * newsId is the paging cursor, which the tests expect to equal the last loaded item's title.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushPageTest {

    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    private static SubscribeFragment loadedPush(MainActivity main) {
        SubscribeFragment push = StandIn.page(main, 1);
        // The first page arrives on a background request, so the fragment is only returned once
        // newsList has items.
        StandIn.settle(() -> push.newsList.size() > 0);
        return push;
    }

    @Test
    public void pushedNewsLoadMoreAndOpen() {
        MainActivity main = StandIn.demoMain();
        SubscribeFragment push = loadedPush(main);
        assertEquals(10, push.newsList.size());
        // The progress dialog must be dismissed once the first page has arrived.
        assertFalse(push.progressDialog.isShowing());
        assertEquals("铜：华中市场价格上涨，成交走强", push.newsList.get(0).getCover());
        TextView date = (TextView) push.adapter.getView(0, null, push.listView).findViewById(R.id.date_time);
        // The row shows the item's time as yyyy-MM-dd HH:mm:ss, matching the service's fixed
        // value.
        assertEquals("2026-12-13 11:10:00", date.getText().toString());
        assertEquals(push.newsList.get(9).getTitle(), push.newsId);

        new NewsRefreshListener(push).onLoadMore();
        StandIn.settle(() -> push.newsList.size() > 10);
        // The service's second page holds two items, so 10 + 2 = 12 after appending.
        assertEquals(12, push.newsList.size());

        push.listView.performItemClick(null, 1, 0);
        // Pushed news opens with type "3", and newsTime gets the first item's title.
        assertSame("3", main.newsType);
        assertEquals(push.newsList.get(0).getTitle(), main.newsTime);
    }

    @Test
    public void emptyRefreshPageEmptiesTheListAndKeepsTheCursor() {
        MainActivity main = StandIn.demoMain();
        SubscribeFragment push = loadedPush(main);
        String cursor = push.newsId;
        // needRefresh makes parse treat the reply as a refresh, so an empty info array replaces
        // the list with nothing. With no last item to take a cursor from, newsId must stay as it
        // was.
        push.needRefresh = true;
        new NewsResponseHandler(push, "").parse("{\"code\":0,\"info\":[]}");
        assertEquals(0, push.newsList.size());
        assertEquals(cursor, push.newsId);

        // The public handler must follow the same rule for an empty refresh page.
        new PublicNewsResponseHandler(push, "", main).parse("{\"code\":0,\"info\":[]}");
        assertEquals(0, push.newsList.size());
        assertEquals(cursor, push.newsId);
    }

    @Test
    public void replacedLoginAsksToLogInAgainForThisPage() {
        MainActivity main = StandIn.demoMain();
        SubscribeFragment push = loadedPush(main);
        main.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "replaced").commit();
        // With the stored token replaced, the refresh leads to an alert. Its positive button opens
        // login with flag "3", so the user returns to this page, and the activity finishes.
        push.listView.startRefresh();
        StandIn.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = StandIn.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("flag"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineRefreshShowsLoadFailed() {
        MainActivity main = StandIn.demoMain();
        SubscribeFragment push = loadedPush(main);
        // With no active network the refresh fails without a request, the header shows the failure
        // at once, and the ten items stay.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        push.listView.startRefresh();
        TextView tips = (TextView) push.listView.findViewById(R.id.head_tipsTextView);
        assertEquals("载入失败", tips.getText().toString());
        assertEquals(10, push.newsList.size());
    }

    @Test
    public void userWithoutColumnsSeesTheTip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StandIn.login("newuser", "pass123", null)).setup().get();
        SubscribeFragment push = StandIn.page(main, 1);
        // newuser has no columns, so the tip shows and no news is loaded.
        StandIn.settle(() -> push.tipView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, push.tipView.getVisibility());
        assertEquals(0, push.newsList.size());
    }

    @Test
    public void publicNewsListLoadMoreAndOpen() {
        MainActivity main = StandIn.demoMain();
        SubscribeFragment push = loadedPush(main);
        push.getView().findViewById(R.id.publicTab).performClick();
        // The pushed list also has ten items, so the wait also checks the tab flag and the public
        // list's first cover.
        StandIn.settle(() -> push.isPublicTab && push.newsList.size() == 10
                && "年末资金面总体平稳".equals(push.newsList.get(0).getCover()));
        assertEquals("年末资金面总体平稳", push.newsList.get(0).getCover());
        // The public item's source is later expected in main.newsChannel when the row is opened.
        assertEquals("9013", push.newsList.get(0).getSource());

        new NewsRefreshListener(push).onLoadMore();
        StandIn.settle(() -> push.newsList.size() > 10);
        // The public list's second page holds three items: 10 + 3 = 13, the last being at index
        // 12.
        assertEquals(13, push.newsList.size());
        assertEquals("国家统计局发布11月工业生产数据", push.newsList.get(12).getCover());

        push.listView.performItemClick(null, 1, 0);
        // Public news opens with type "5" and passes the item's source as the channel.
        assertSame("5", main.newsType);
        assertEquals("9013", main.newsChannel);
    }
}
