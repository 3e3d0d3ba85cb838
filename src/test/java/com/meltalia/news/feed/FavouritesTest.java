package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void service() throws Exception {
        // Each test gets a fresh service, and AsyncTasks run inline, so a request from one test
        // cannot finish inside the next.
        StandIn.start();
    }

    /**
     * Opens an article in the detail panel and presses its favourite button.
     */
    private static void favourite(MainActivity main, String newskey, String sccid) {
        // The type "4" is the same one NewsPageTest expects after a tap on a news row, so the
        // article opens as it would from the news list. For example, newskey N0011 with sccid 12
        // picks an article in column 12.
        main.showDetailPanel("4", newskey, sccid, "");
        // A non-null share title shows the detail request has finished, so the favourite button is
        // pressed only once the article is loaded.
        StandIn.settle(() -> main.shareNewsTitle != null);
        // The toast is cleared so the wait below sees only this click's toast. Without the reset,
        // a second favourite of the same article would return at once on the first call's toast.
        ShadowToast.reset();
        main.favIcon.performClick();
        // Returns as soon as any toast appears; callers then assert which text it is.
        StandIn.settle(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static void pressRow(CloudFavFragment fav, int index) {
        // A fresh row view is built for the index, and the click goes to index + 1. Position 1 is
        // the first article in these lists, as the other tests' clicks at position 1 show.
        fav.listView.performItemClick(fav.adapter.getView(index, null, fav.listView), index + 1, 0);
    }

    @Test
    public void favouriteIsListedOpenedAndDeleted() {
        MainActivity main = StandIn.demoMain();
        // Key "4" is pager page 2 (see MainActivityTest's tab mapping). Starting on key "3" keeps
        // the favourites list off screen until the favourite exists.
        main.showFragment("3");
        CloudFavFragment fav = StandIn.page(main, 2);
        // listView is only set once the fragment has built its view, so this waits for the page to
        // be created before favouriting.
        StandIn.settle(() -> fav.listView != null);
        favourite(main, "N0011", "12");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences cloud = main.getSharedPreferences("cloud", Context.MODE_PRIVATE);
        // Favouriting is expected to set the "cloud" preference to "true". Further down, the test
        // expects it to read "false" once the favourites page has reloaded.
        assertEquals("true", cloud.getString("cloud", ""));

        main.showFragment("4");
        // The list may already hold other entries, so the wait is for this article's cover to be
        // first, not only for a non-empty list.
        StandIn.settle(() -> fav.articles.size() > 0 && "甲醇：华南市场价格持稳，成交平稳".equals(fav.articles.get(0).getCover()));
        assertEquals("甲醇：华南市场价格持稳，成交平稳", fav.articles.get(0).getCover());
        assertEquals("false", cloud.getString("cloud", ""));
        // In this list getTitle holds the favourite's id, which is later matched against
        // main.newsTime and pendingItems.
        String id = fav.articles.get(0).getTitle();
        TextView date = (TextView) fav.adapter.getView(0, null, fav.listView).findViewById(R.id.date_time);
        // Only the shape yyyy-MM-dd HH:mm:ss is checked, because the stored time depends on when
        // the favourite was made.
        assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Clearing the title makes the wait after the row press depend on the reopened article,
        // not on the title left by favourite().
        main.shareNewsTitle = null;
        pressRow(fav, 0);
        // assertSame requires the identical "1" literal, so the fragment must pass a constant
        // type, not a string built at runtime.
        assertSame("1", main.newsType);
        assertEquals(id, main.newsTime);
        StandIn.settle(() -> main.shareNewsTitle != null);
        assertEquals("甲醇：华南市场价格持稳，成交平稳", main.shareNewsTitle);

        // The first press enters edit mode, in which a row press adds the row's id to pendingItems
        // instead of opening it.
        fav.manageText.performClick();
        assertTrue(fav.adapter.editMode);
        pressRow(fav, 0);
        assertTrue(fav.pendingItems.contains(id));
        // With one row picked, the second press asks for confirmation. Cancelling must keep edit
        // mode and leave the row in the list.
        fav.manageText.performClick();
        AlertDialog ask = StandIn.alert();
        assertEquals("确定要删除选中收藏信息吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.settle(() -> !ask.isShowing());
        assertTrue(fav.adapter.editMode);
        assertEquals(id, fav.articles.get(0).getTitle());

        // The third press asks again, and this time the positive button deletes the picked row.
        fav.manageText.performClick();
        StandIn.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait covers both the toast and the row leaving the list, since either one alone
        // could happen before the other.
        StandIn.settle(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())
                && (fav.articles.isEmpty() || !id.equals(fav.articles.get(0).getTitle())));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(fav.adapter.editMode);
        assertEquals("管理收藏", fav.manageText.getText().toString());
        // The whole list is scanned, so the id must be gone from every row, not only from the
        // first.
        for (int i = 0; i < fav.articles.size(); i++) {
            assertFalse(id.equals(fav.articles.get(i).getTitle()));
        }
    }

    @Test
    public void favouritingTwiceSaysItIsAlreadyKept() {
        MainActivity main = StandIn.demoMain();
        favourite(main, "N0012", "12");
        // The second identical favourite is expected to give a different toast from the first.
        favourite(main, "N0012", "12");
        assertEquals("该信息已收藏过", ShadowToast.getTextOfLatestToast());
        // An article in column 32 is expected to produce yet another toast.
        favourite(main, "N0035", "32");
        assertEquals("用户无权限收藏此信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeWithNothingPickedLeavesIt() {
        MainActivity main = StandIn.demoMain();
        favourite(main, "N0013", "12");
        main.showFragment("4");
        CloudFavFragment fav = StandIn.page(main, 2);
        StandIn.settle(() -> fav.hasFavorites);
        // manageButton is pressed here rather than manageText. With nothing picked, the second
        // press leaves edit mode straight away: manageMode returns to 0 and the label is restored,
        // with no dialog.
        fav.manageButton.performClick();
        assertEquals("确定删除", fav.manageText.getText().toString());
        fav.manageButton.performClick();
        assertFalse(fav.adapter.editMode);
        assertEquals(0, fav.manageMode);
        assertEquals("管理收藏", fav.manageText.getText().toString());
    }

    @Test
    public void emptyListShowsTheHint() {
        // Logging in as newuser with flag "4" lands on the favourites page. That user has no
        // favourites, so the empty hint must become visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StandIn.login("newuser", "pass123", "4")).setup().get();
        CloudFavFragment fav = StandIn.page(main, 2);
        StandIn.settle(() -> fav.emptyHint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fav.emptyHint.getVisibility());
        // On an empty list the manage press only shows a toast and does not enter edit mode.
        fav.manageText.performClick();
        assertEquals("您还未收藏任何资讯", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorEndsTheRefresh() {
        MainActivity main = StandIn.demoMain();
        main.showFragment("4");
        CloudFavFragment fav = StandIn.page(main, 2);
        StandIn.settle(() -> fav.listView != null);
        // needRefresh marks a refresh in progress, so the handler's failure path resets the pull
        // header. Code 1003 is any value other than the 0 that success responses carry elsewhere.
        fav.needRefresh = true;
        new FavoritesResponseHandler(fav, "").parse("{\"code\":1003}");
        TextView tips = (TextView) fav.listView.findViewById(R.id.head_tipsTextView);
        assertEquals("载入失败", tips.getText().toString());
    }

    @Test
    public void replacedLoginOnTheShownPageAsksToLogInAgain() {
        MainActivity main = StandIn.demoMain();
        main.showFragment("4");
        CloudFavFragment fav = StandIn.page(main, 2);
        // commit writes the replaced token synchronously, so the refresh started next already
        // sends it.
        main.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "replaced").commit();
        fav.listView.startRefresh();
        StandIn.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = StandIn.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries flag "4", so after logging in again the user returns to the
        // favourites page.
        assertEquals("4", next.getStringExtra("flag"));
    }
}
