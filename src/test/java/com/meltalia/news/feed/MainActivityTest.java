/*
 * Checks MainActivity's four-page ViewPager, and how each bottom tab, or the "flag" extra that
 * login passes, selects a page and sets currentFragment to that page's key.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    @Test
    public void startsOnNewsAndTabsSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.detailPanel.getVisibility());

        int[] tabs = {R.id.searchRadio, R.id.favRadio, R.id.pushRadio, R.id.homeRadio};
        // The three arrays run in parallel: tab i must show page pages[i] with key keys[i]. Search
        // is visited first, so every click moves away from the starting page 0.
        int[] pages = {3, 2, 1, 0};
        String[] keys = {"frg_serch", "4", "3", "1"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], activity.viewPager.getCurrentItem());
            // assertSame requires currentFragment to hold the identical key literal, not an equal
            // copy.
            assertSame(keys[i], activity.currentFragment);
        }
    }

    @Test
    public void loginFlagOpensItsPage() {
        // new String gives a distinct object, so the assertSame below proves the activity maps the
        // extra to its own constant key instead of keeping the extra's string.
        Intent intent = new Intent().putExtra("flag", new String("frg_serch"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertSame("frg_serch", activity.currentFragment);
    }
}
