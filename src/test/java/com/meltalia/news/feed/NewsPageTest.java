/*
 * Tests NewsFragment (pager page 0): its column tabs in channelGroup, the news list each tab
 * filters, paging through SubscribeActionListener.onLoadMore, and opening a row in MainActivity's
 * detail panel. It also covers the tip shown to a user with no columns, an offline refresh, and
 * the arrows shown when the tabs are wider than the screen. newsItems holds Column objects whose
 * signature the tests compare with article keys and whose location with the column id.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.meltalia.news.feed.model.Column;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    private static NewsFragment loadedNews(MainActivity main) {
        NewsFragment news = StandIn.page(main, 0);
        // The first page arrives on a background request, so the fragment is only returned once it
        // holds items.
        StandIn.settle(() -> news.newsItems.size() > 0);
        return news;
    }

    private static Column item(NewsFragment news, int index) {
        return (Column) news.newsItems.get(index);
    }

    @Test
    public void listsAllColumnsThenOneColumnAndLoadsMore() {
        MainActivity main = StandIn.demoMain();
        NewsFragment news = loadedNews(main);
        // Five tabs are expected, and the first one's label is checked. Checking id 0 further down
        // returns the unfiltered list.
        assertEquals(5, news.channelGroup.getChildCount());
        assertEquals("全部", ((TextView) news.channelGroup.getChildAt(0)).getText().toString());
        assertEquals(10, news.newsItems.size());
        assertEquals("N0033", item(news, 0).getSignature());
        View row = news.newsListAdapter.getView(0, null, news.newsListView);
        assertEquals("铜：华南市场价格下跌，成交走弱", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Radio ids equal column ids, so checking 12 requests column 12 only. The loop then checks
        // that every item, not just the first, belongs to it.
        news.channelGroup.check(12);
        StandIn.settle(() -> "12".equals(item(news, 0).getLocation()));
        for (Object column : news.newsItems) {
            assertEquals("12", ((Column) column).getLocation());
        }
        row = news.newsListAdapter.getView(0, null, news.newsListView);
        assertEquals("甲醇", ((TextView) row.findViewById(R.id.product_name)).getText().toString());

        news.channelGroup.check(0);
        // The wait needs the full first page back, with N0033 on top, before loading more, so the
        // next page is appended to the unfiltered list.
        StandIn.settle(() -> news.newsItems.size() == 10 && "N0033".equals(item(news, 0).getSignature()));
        new SubscribeActionListener(news).onLoadMore();
        StandIn.settle(() -> news.newsItems.size() == 20);
        assertEquals(20, news.newsItems.size());
        // The second page is appended after the first ten, so index 10 holds its first key.
        // lastNewsKey must follow the last item, as the cursor for the next page.
        assertEquals("N0016", item(news, 10).getSignature());
        assertEquals(item(news, 19).getSignature(), news.lastNewsKey);
    }

    @Test
    public void tappingARowOpensTheArticle() {
        MainActivity main = StandIn.demoMain();
        NewsFragment news = loadedNews(main);
        // Position 1 is the first row. Opening it sets the article key as newsTime, "31" as
        // newsLastId, and shows the detail panel.
        news.newsListView.performItemClick(null, 1, 0);
        assertSame("4", main.newsType);
        assertEquals("N0033", main.newsTime);
        assertEquals("31", main.newsLastId);
        assertEquals(View.VISIBLE, main.detailPanel.getVisibility());
    }

    @Test
    public void userWithoutColumnsSeesTheTip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StandIn.login("newuser", "pass123", null)).setup().get();
        NewsFragment news = StandIn.page(main, 0);
        StandIn.settle(() -> news.tipLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.tipLayout.getVisibility());
        // Tapping the tip must neither hide it nor create any column tabs.
        news.tipLayout.performClick();
        assertEquals(View.VISIBLE, news.tipLayout.getVisibility());
        assertEquals(0, news.channelGroup.getChildCount());
    }

    @Test
    public void offlineRefreshShowsLoadFailed() {
        MainActivity main = StandIn.demoMain();
        NewsFragment news = loadedNews(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh fails at once without a request, so no wait is
        // needed. The list keeps its ten items.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        news.newsListView.startRefresh();
        TextView tips = (TextView) news.newsListView.findViewById(R.id.head_tipsTextView);
        assertEquals("载入失败", tips.getText().toString());
        assertEquals(10, news.newsItems.size());
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp-port-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowsShowAndScrollWhenColumnsOverflow() {
        MainActivity main = StandIn.demoMain();
        NewsFragment news = loadedNews(main);
        StandIn.settle(() -> news.rightArrow.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.rightArrow.getVisibility());
        // At scroll position 0 only the right arrow is shown.
        assertEquals(View.INVISIBLE, news.leftArrow.getVisibility());

        news.rightArrow.performClick();
        // Robolectric draws no frames, so the smooth scroll is stepped here
        StandIn.settle(() -> {
            news.channelScrollView.computeScroll();
            return news.channelScrollView.getScrollX() > 0;
        });
        assertTrue(news.channelScrollView.getScrollX() > 0);
        // The scroll-stop check is started by hand after the stepped scroll. Once it sees the view
        // at rest away from 0, the left arrow must appear.
        news.channelScrollView.startScrollStopCheck();
        StandIn.settle(() -> news.leftArrow.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.leftArrow.getVisibility());
    }
}
