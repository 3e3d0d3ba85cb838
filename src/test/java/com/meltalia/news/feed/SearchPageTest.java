/*
 * Tests SearchFragment (pager page 3, key "frg_serch"): its hot-word cloud in keywordsView, the
 * range picker popup, keyword search with paging through RefreshLoadListener, and opening a
 * result. The cloud starts with eight words. A horizontal fling or a blank keyword makes it show
 * 16 children, while a search empties it and shows the result list in its place. A search needs
 * both a keyword and a chosen range; tapping a hot word sets both and searches.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltalia.news.feed.model.ArticleDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    private static SearchFragment searchPage(MainActivity main) {
        main.showFragment("frg_serch");
        SearchFragment search = StandIn.page(main, 3);
        // The hot words load on a request, so the wait is for all eight children, not just for the
        // view to exist.
        StandIn.settle(() -> search.keywordsView != null && search.keywordsView.getChildCount() == 8);
        return search;
    }

    /**
     * Labels are collected in child order, so an index in this list matches getChildAt.
     */
    private static List<String> words(SearchFragment search) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < search.keywordsView.getChildCount(); i++) {
            words.add(((TextView) search.keywordsView.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void showsEveryHotWordAndAgainOnAFling() {
        MainActivity main = StandIn.demoMain();
        SearchFragment search = searchPage(main);
        List<String> words = words(search);
        // Only membership is checked, so this test does not fix the order of the words.
        for (String word : new String[] {"聚乙烯", "甲醇", "纯碱", "价格", "玉米", "大豆", "铜", "铝"}) {
            assertTrue(word, words.contains(word));
        }
        long now = 0;
        // Down at x 400, a move to 250 and an up at 100 within 20 ms form a fast 300 px leftward
        // swipe, which the detector takes as a fling. The test then expects 16 children with the
        // first one animating.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0);
        search.gestureDetector.onTouchEvent(down);
        search.gestureDetector.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        search.gestureDetector.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        StandIn.settle(() -> search.keywordsView.getChildCount() == 16);
        assertEquals(16, search.keywordsView.getChildCount());
        assertTrue(search.keywordsView.getChildAt(0).getAnimation() != null);
    }

    @Test
    public void walkingAwayAndBackKeepsEachHotWordOnce() {
        MainActivity main = StandIn.demoMain();
        SearchFragment search = searchPage(main);
        // The view reference is kept to prove the same view is reused after the fragment is left
        // and shown again.
        View shown = search.keywordsView;
        main.findViewById(R.id.homeRadio).performClick();
        main.findViewById(R.id.searchRadio).performClick();
        // The condition is already true, so this runs the main looper for a single 20 ms step.
        StandIn.settle(() -> true);
        assertSame(shown, search.keywordsView);
        assertEquals(8, search.hotWords.size());
        assertEquals(8, search.keywordsView.getChildCount());
    }

    @Test
    public void keywordSearchInARangeWithASecondPageAndOpen() {
        MainActivity main = StandIn.demoMain();
        SearchFragment search = searchPage(main);
        search.typeSelector.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ranges = (ListView) popup.getContentView().findViewById(R.id.listview);
        // Picking the first range sets the label and a productType of 7.
        ranges.performItemClick(null, 0, 0);
        assertEquals("化工", search.typeLabel.getText().toString());
        assertEquals(7, search.productType);

        search.searchInput.setText("价格");
        search.searchButton.performClick();
        // A search shows the result list and hides the word cloud.
        StandIn.settle(() -> search.resultItems.size() == 10);
        assertEquals(View.VISIBLE, search.resultList.getVisibility());
        assertEquals(View.INVISIBLE, search.keywordsView.getVisibility());
        new RefreshLoadListener(search).onLoadMore();
        StandIn.settle(() -> search.resultItems.size() == 20);
        assertEquals(20, search.resultItems.size());
        // After two pages currentPage is 1, so it counts pages from 0.
        assertEquals(1, search.currentPage);

        // Moving to the news page first shows that opening a result switches the pager back to
        // search (page 3) before showing the article.
        main.showFragment("1");
        search.resultList.performItemClick(null, 1, 0);
        ArticleDetail first = (ArticleDetail) search.resultItems.get(0);
        assertSame("frg_serch", main.currentFragment);
        assertEquals(3, main.viewPager.getCurrentItem());
        assertSame("4", main.newsType);
        assertEquals(first.getTitle(), main.newsTime);
        // Search results open with type "4", passing the result's title as newsTime and its
        // summary as newsLastId.
        assertEquals(first.getSummary(), main.newsLastId);
    }

    @Test
    public void tappedWordSearchesItsOwnRange() {
        MainActivity main = StandIn.demoMain();
        SearchFragment search = searchPage(main);
        int corn = words(search).indexOf("玉米");
        // The index of the word is looked up, since word order is not fixed. Tapping the word sets
        // the range label and the input, runs the search, and empties the cloud.
        search.keywordsView.getChildAt(corn).performClick();
        assertEquals("农业", search.typeLabel.getText().toString());
        assertEquals("玉米", search.searchInput.getText().toString());
        StandIn.settle(() -> search.resultItems.size() == 5);
        assertEquals(5, search.resultItems.size());
        assertEquals(0, search.keywordsView.getChildCount());
    }

    @Test
    public void searchNeedsAKeywordAndARange() {
        MainActivity main = StandIn.demoMain();
        SearchFragment search = searchPage(main);
        search.searchInput.setText("铜");
        // Enter with a keyword but no range only toasts; no search is sent, so no results appear.
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请选择搜索范围", ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.resultItems.size());

        // A single space counts as no keyword: a toast appears, the cloud stays visible, and it
        // then grows to 16 children.
        search.searchInput.setText(" ");
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.keywordsView.getVisibility());
        StandIn.settle(() -> search.keywordsView.getChildCount() == 16);
        assertEquals(16, search.keywordsView.getChildCount());
    }
}
