/*
 * Robolectric tests for three list adapters, each given plain model objects and asked for its
 * views directly. Index rows are coloured by direction, banner pages are shown by a ViewPager, and
 * sites expand into their products with one product highlighted. Each test gets a fresh Activity
 * to inflate and host views in. Earlier views are passed back as convertView to check that reused
 * rows are reset.
 */
package com.meltalia.news.feed.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.model.Article;
import com.meltalia.news.feed.model.CacheKey;
import com.meltalia.news.feed.model.Channel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /**
     * JUnit makes a new test instance for each test, so each test has its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The direction code goes in name, the shown index name in imageUrl, the value in summary and
     * the change in author; the asserts below read them back from the row's views.
     */
    private static Article index(String direction, String change) {
        Article article = new Article();
        article.setName(direction);
        article.setImageUrl("化工指数");
        article.setSummary("1032.5");
        article.setAuthor(change);
        return article;
    }

    @Test
    public void indexRowsRiseRedFallGreenWithMinusElseGrey() {
        IndexListAdapter adapter = new IndexListAdapter(activity,
                Arrays.asList(index("0", "1.5"), index("1", "2.5"), index("2", "0")));
        // Direction "0" is expected in red, "1" in green with a minus put before its change ("2.5"
        // becomes "-2.5"), and "2" in grey as given.
        int[] colors = {Color.RED, Color.GREEN, Color.GRAY};
        String[] changes = {"1.5", "-2.5", "0"};
        View row = null;
        // Each pass hands the previous row back as convertView, so rows 1 and 2 check that a
        // reused row gets its colour and sign set again.
        for (int i = 0; i < 3; i++) {
            row = adapter.getView(i, row, null);
            TextView change = (TextView) row.findViewById(R.id.changes);
            assertEquals(changes[i], change.getText().toString());
            assertEquals(colors[i], change.getCurrentTextColor());
            assertEquals(colors[i], ((TextView) row.findViewById(R.id.value)).getCurrentTextColor());
            assertEquals("化工指数", ((TextView) row.findViewById(R.id.name)).getText().toString());
        }
    }

    @Test
    public void bannerPagesShowInAViewPager() {
        LinkedList<View> pages = new LinkedList<View>();
        for (String text : new String[] {"一", "二", "三"}) {
            TextView page = new TextView(activity);
            page.setText(text);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager, new FrameLayout.LayoutParams(800, 400));
        pager.setAdapter(new BannerPagerAdapter(pages));
        ShadowLooper.idleMainLooper();
        assertSame(pager, pages.get(0).getParent());
        // The pager jumps to page 2 without smooth scrolling. With ViewPager's default of one kept
        // page on each side, page 0 falls out and must be removed from the pager, which its null
        // parent shows.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertSame(pager, pages.get(2).getParent());
        assertEquals(null, pages.get(0).getParent());
    }

    /**
     * The site id goes in key and its name in value; the group id 8 asserted below comes from key
     * "8".
     */
    private static CacheKey site(String key, String name) {
        CacheKey site = new CacheKey();
        site.setKey(key);
        site.setValue(name);
        return site;
    }

    /**
     * The product name is kept in email, which the child view shows as its title.
     */
    private static Channel product(String name) {
        Channel product = new Channel();
        product.setEmail(name);
        return product;
    }

    @Test
    public void sitesListTheirProductsWithOneSelected() {
        List<CacheKey> sites = Arrays.asList(site("7", "化工"), site("8", "农业"));
        Map<String, List<Channel>> products = new HashMap<String, List<Channel>>();
        products.put("7", Arrays.asList(product("聚乙烯"), product("甲醇")));
        SiteExpandableAdapter adapter = new SiteExpandableAdapter(activity, sites, products);
        adapter.setSelectedGroup(0);
        adapter.setSelectedChild(1);

        assertEquals(2, adapter.getGroupCount());
        // Site "8" has no entry in the products map, which must count as no children rather than
        // fail.
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(8L, adapter.getGroupId(1));
        View group = adapter.getGroupView(1, false, null, null);
        assertEquals("农业", ((TextView) group.findViewById(R.id.site_title)).getText().toString());

        View selected = adapter.getChildView(0, 1, true, null, null);
        assertEquals("甲醇", ((TextView) selected.findViewById(R.id.product_title)).getText().toString());
        // Only the selected child, group 0 child 1, lacks the plain colour background.
        assertTrue(!(selected.getBackground() instanceof ColorDrawable));
        // The other child is built from the selected view as convertView, so it must get the
        // zidingyi colour back.
        View other = adapter.getChildView(0, 0, false, selected, null);
        assertEquals("聚乙烯", ((TextView) other.findViewById(R.id.product_title)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.zidingyi), ((ColorDrawable) other.getBackground()).getColor());
    }
}
