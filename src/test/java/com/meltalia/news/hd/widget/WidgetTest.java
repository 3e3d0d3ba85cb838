/*
 * Robolectric tests for the hd widgets, each building its view in code inside a fresh Activity and
 * feeding it hand-made MotionEvents. They cover the sliding Panel opened by click, drag and fling,
 * and TitledContentPanel settling between scroll positions. They also cover the pull-to-refresh
 * list's footer padding, RelativeLayoutClickView asking its parent not to intercept, and
 * ZoomableImageView's fit, double-tap zoom, pan and pinch. Time moves only through run, which
 * advances the paused main looper, so an animation ends only when a test runs past its duration.
 * Scrolling views also need computeScroll called by hand.
 */
package com.meltalia.news.hd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalia.news.feed.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances the paused main looper's clock by millis and runs whatever came due, which is how
     * animations and posted work make progress in these tests.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A one-pointer event whose time is offset after downTime, so the gaps between offsets set how
     * fast the finger seems to move.
     */
    private static MotionEvent event(long downTime, long offset, int action, float x, float y) {
        return MotionEvent.obtain(downTime, downTime + offset, action, x, y, 0);
    }

    /**
     * Hears a panel open and close.
     */
    static final class Events implements PanelStateListener {
        /**
         * Holds the callbacks in the order they came; the asserts compare it through its list
         * string.
         */
        final List<String> heard = new ArrayList<String>();

        @Override
        public void onPanelOpened(Panel panel) {
            heard.add("opened");
        }

        @Override
        public void onPanelClosed(Panel panel) {
            heard.add("closed");
        }
    }

    private Panel bottomPanel(Events events) {
        // Handle and content are named by id. The panel opens from the bottom and animates for 300
        // ms, which is why the tests run the clock 400 ms after each move.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.handle, "@id/name")
                .addAttribute(R.attr.content, "@id/value")
                .addAttribute(R.attr.position, "bottom")
                .addAttribute(R.attr.animationDuration, "300")
                .build();
        Panel panel = new Panel(activity, attrs);
        TextView content = new TextView(activity);
        content.setId(R.id.value);
        // Content is added before the handle; the first test expects the panel to have put the
        // handle first.
        panel.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        TextView handle = new TextView(activity);
        handle.setId(R.id.name);
        panel.addView(handle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        // Called by hand because the children were added in code rather than inflated, and the
        // panel is expected to pick up its handle and content here.
        panel.onFinishInflate();
        panel.setOnPanelListener(events);
        FrameLayout root = new FrameLayout(activity);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        // Runs pending layout so the panel has its size before any touch.
        run(0);
        return panel;
    }

    @Test
    public void panelHandleClickOpensAndCloses() {
        Events events = new Events();
        Panel panel = bottomPanel(events);
        View handle = panel.findViewById(R.id.name);
        assertEquals(handle, panel.getChildAt(0));
        // The content starts hidden, as a closed panel.
        assertEquals(View.GONE, panel.contentView.getVisibility());

        handle.performClick();
        run(400);
        assertEquals("[opened]", events.heard.toString());
        assertEquals(View.VISIBLE, panel.contentView.getVisibility());
        // Once the opening animation has ended, the state is expected to be back at READY.
        assertEquals(PanelState.READY, panel.state);

        handle.performClick();
        run(400);
        assertEquals("[opened, closed]", events.heard.toString());
        assertEquals(View.GONE, panel.contentView.getVisibility());
    }

    /**
     * Moves the finger on the handle by dy in two slow steps, so that no fling is seen.
     */
    private static void slowDrag(View handle, float dy) {
        long down = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 100, 20));
        // Points 300 ms apart keep the speed low: a 50 px drag moves 25 px per step.
        handle.dispatchTouchEvent(event(down, 300, MotionEvent.ACTION_MOVE, 100, 20 + dy / 2));
        handle.dispatchTouchEvent(event(down, 600, MotionEvent.ACTION_MOVE, 100, 20 + dy));
        handle.dispatchTouchEvent(event(down, 900, MotionEvent.ACTION_UP, 100, 20 + dy));
        run(400);
    }

    @Test
    public void panelDragSettlesOnTheNearerSideAndFlingFollowsItsDirection() {
        Events events = new Events();
        Panel panel = bottomPanel(events);
        View handle = panel.findViewById(R.id.name);
        handle.performClick();
        run(400);

        // Dragging the handle of the open bottom panel down by 50 of the 200 px content keeps it
        // open, and the listener hears opened again; dragging down by 150 closes it.
        slowDrag(handle, 50);
        assertEquals("[opened, opened]", events.heard.toString());
        assertEquals(View.VISIBLE, panel.contentView.getVisibility());
        slowDrag(handle, 150);
        assertEquals("[opened, opened, closed]", events.heard.toString());
        assertEquals(View.GONE, panel.contentView.getVisibility());

        long down = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 100, 20));
        // An upward move of 120 px in 30 ms is a fling. Right after the finger lifts the panel is
        // FLYING, and it then opens though it was closed.
        handle.dispatchTouchEvent(event(down, 10, MotionEvent.ACTION_MOVE, 100, -20));
        handle.dispatchTouchEvent(event(down, 20, MotionEvent.ACTION_MOVE, 100, -60));
        handle.dispatchTouchEvent(event(down, 30, MotionEvent.ACTION_UP, 100, -100));
        assertEquals(PanelState.FLYING, panel.state);
        run(400);
        assertEquals("[opened, opened, closed, opened]", events.heard.toString());
        assertEquals(View.VISIBLE, panel.contentView.getVisibility());
    }

    private TitledContentPanel titledContentPanel() {
        // panelWidth is static, so it is set before the panel is built and holds for every
        // instance after.
        TitledContentPanel.panelWidth = 1000;
        TitledContentPanel panel = new TitledContentPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.leftBlankWidth, "100px").build());
        panel.setOrientation(LinearLayout.VERTICAL);
        View title = new View(activity);
        // The panel is given the child ids it is expected to find: the title, the web view, and
        // the bottom bar with its content and back container.
        title.setId(R.id.detaiTitle1);
        panel.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        MyWebView web = new MyWebView(activity, null);
        web.setId(R.id.detailWebView1);
        // Height 0 with weight 1 lets the web view take the height the title and bar leave.
        panel.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(activity);
        bar.setId(R.id.bottomBar1);
        LinearLayout barContent = new LinearLayout(activity);
        barContent.setId(R.id.bottomBarContent1);
        View back = new View(activity);
        back.setId(R.id.backContainer1);
        barContent.addView(back, new LinearLayout.LayoutParams(80, 50));
        bar.addView(barContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        // 1000 px wide, matching panelWidth.
        activity.setContentView(panel, new ViewGroup.LayoutParams(1000, 700));
        run(0);
        return panel;
    }

    /**
     * A slow drag of the finger by dx: the panel follows, then settles by where it stopped.
     */
    private static void slowDrag(TitledContentPanel panel, float dx) {
        long down = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, so neither dispatch nor parent interception takes part.
        panel.onTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 500, 300));
        panel.onTouchEvent(event(down, 400, MotionEvent.ACTION_MOVE, 500 + dx / 2, 300));
        panel.onTouchEvent(event(down, 800, MotionEvent.ACTION_MOVE, 500 + dx, 300));
        // The finger rests 800 ms before lifting, so the release is not a fling.
        panel.onTouchEvent(event(down, 1600, MotionEvent.ACTION_UP, 500 + dx, 300));
        // Forty 20 ms frames, 800 ms in all. Android calls computeScroll while drawing, so it is
        // called by hand here to advance the scroller each frame.
        for (int i = 0; i < 40; i++) {
            run(20);
            panel.computeScroll();
        }
    }

    @Test
    public void titledContentPanelSettlesByDragDistanceAndFlings() {
        TitledContentPanel panel = titledContentPanel();
        slowDrag(panel, 200);
        // A slow 200 px drag right settles in state 1: the panel is scrolled 100 px right (scrollX
        // -100), and the title has narrowed to 900, leaving the 100 px blank.
        assertEquals(1, panel.getOpenState());
        assertEquals(-100, panel.getScrollX());
        assertEquals(900, panel.findViewById(R.id.detaiTitle1).getRight());

        long down = SystemClock.uptimeMillis();
        panel.onTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 600, 300));
        // A 100 px move left in 30 ms is a fling, which brings state 2 with no scroll and a title
        // 1000 px wide.
        panel.onTouchEvent(event(down, 10, MotionEvent.ACTION_MOVE, 560, 300));
        panel.onTouchEvent(event(down, 20, MotionEvent.ACTION_MOVE, 520, 300));
        panel.onTouchEvent(event(down, 30, MotionEvent.ACTION_UP, 500, 300));
        for (int i = 0; i < 40; i++) {
            run(20);
            panel.computeScroll();
        }
        assertEquals(2, panel.getOpenState());
        assertEquals(0, panel.getScrollX());
        assertEquals(1000, panel.findViewById(R.id.detaiTitle1).getRight());

        // A slow 600 px drag right settles in state 0: scrolled off by the full panelWidth of 1000
        // and made invisible.
        slowDrag(panel, 600);
        assertEquals(0, panel.getOpenState());
        assertEquals(-1000, panel.getScrollX());
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void footerCollapsesToItsOwnHeight() {
        // AsyncTasks run at once on the calling thread, so execute finishes before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PullToRefreshAndLoadMoreListView list = new PullToRefreshAndLoadMoreListView(activity);
        // The footer is shorter than the header, which lets the asserts tell which height was used
        // to hide it.
        assertTrue(list.footerHeight < list.headerHeight);
        // Starting from zero padding shows that the task itself sets the footer's bottom padding.
        list.footerView.setPadding(0, 0, 0, 0);
        new PullToRefreshTask(list).execute(2);
        run(0);
        // The footer must be hidden by minus its own height, both after the task and after
        // loadComplete.
        assertEquals(-list.footerHeight, list.footerView.getPaddingBottom());
        list.loadComplete();
        run(0);
        assertEquals(-list.footerHeight, list.footerView.getPaddingBottom());
    }

    @Test
    public void clickViewKeepsItsParentFromTakingTheTouch() {
        List<Boolean> asked = new ArrayList<Boolean>();
        // Records each request the child makes of its parent, still passing it on.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                asked.add(disallow);
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        RelativeLayoutClickView view = new RelativeLayoutClickView(activity);
        parent.addView(view);
        view.onInterceptTouchEvent(event(0, 0, MotionEvent.ACTION_DOWN, 10, 10));
        // One ACTION_DOWN given to onInterceptTouchEvent must make exactly one request, with true.
        assertEquals("[true]", asked.toString());
    }

    private ZoomableImageView picture() {
        ZoomableImageView view = new ZoomableImageView(activity);
        // A 400 by 400 view, laid out before the 200 by 100 bitmap is set.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        run(0);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        return view;
    }

    private static void doubleTap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(event(down, 40, MotionEvent.ACTION_UP, 200, 200));
        // The second tap starts 80 ms after the first, well inside Android's default 300 ms
        // double-tap timeout.
        view.dispatchTouchEvent(event(down + 80, 0, MotionEvent.ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(event(down + 80, 40, MotionEvent.ACTION_UP, 200, 200));
        run(300);
    }

    @Test
    public void pictureZoomsOnDoubleTapPansWhenZoomedAndZoomsBack() {
        ZoomableImageView view = picture();
        // The picture starts at scale 2, which is 400/200: its width fills the view and its height
        // takes 200 of 400.
        assertEquals(2f, view.getScale(), 0.01f);
        float[] before = new float[9];
        view.getImageViewMatrix().getValues(before);

        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(event(down, 300, MotionEvent.ACTION_MOVE, 260, 200));
        view.dispatchTouchEvent(event(down, 600, MotionEvent.ACTION_UP, 260, 200));
        float[] after = new float[9];
        view.getImageViewMatrix().getValues(after);
        // Index 2 of the matrix values is the x translation. At scale 2 the image is exactly as
        // wide as the view, so a 60 px drag must not move it sideways.
        assertEquals(before[2], after[2], 0.01f);

        doubleTap(view);
        // A double tap takes the scale from 2 to 6. The image is now wider than the view, so the
        // same drag must move it right.
        assertEquals(6f, view.getScale(), 0.01f);
        view.getImageViewMatrix().getValues(before);
        down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(event(down, 300, MotionEvent.ACTION_MOVE, 260, 200));
        view.dispatchTouchEvent(event(down, 600, MotionEvent.ACTION_UP, 260, 200));
        view.getImageViewMatrix().getValues(after);
        assertTrue(after[2] > before[2]);

        doubleTap(view);
        // A second double tap returns to the fitted scale of 2.
        assertEquals(2f, view.getScale(), 0.01f);
    }

    private static MotionEvent twoFingers(long down, long offset, int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {left, right};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Two pointers with ids 0 and 1 at y 200. The trailing arguments are meta state and button
        // state, x and y precision of 1, then device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(down, down + offset, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsUpToTheMaximum() {
        ZoomableImageView view = picture();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 180, 200));
        // Pointer index 1 is shifted into the action, so the event reads as the second finger
        // going down.
        view.dispatchTouchEvent(twoFingers(down, 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 220));
        float last = view.getScale();
        for (int step = 1; step <= 8; step++) {
            // Each step moves each finger 20 px outward, so the gap grows from 40 to 360 px over
            // the eight steps. The scale must never drop and must stop at computeMaxScale.
            view.dispatchTouchEvent(twoFingers(down, 10 + step * 20, MotionEvent.ACTION_MOVE, 180 - step * 20, 220 + step * 20));
            assertTrue(view.getScale() >= last);
            last = view.getScale();
        }
        assertTrue(last > 2f);
        assertTrue(last <= view.computeMaxScale() + 0.01f);
    }
}
