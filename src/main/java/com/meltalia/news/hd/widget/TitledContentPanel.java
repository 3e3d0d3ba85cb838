/*
 * Runs the same three-state sliding logic as ContentPanel, but onLayout also resizes a title bar
 * and there are no show, restore or hide methods, so openState starts at 0 and changes only in
 * settleScroll. Rest offsets are -panelWidth when closed, -leftBlankWidth when partly open and 0
 * when fully open; drags follow the finger, and release animations last 600 ms, played by
 * computeScroll. Full-open settles send what=2 to TitledContentPanelMessageCallback, and closing
 * posts TitledContentPanelDismissRunnable once the slide ends.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.StyleAttrs;

public class TitledContentPanel extends LinearLayout {

    private int currentX = 0;
    // 0: closed, 1: open with the left blank area showing, 2: fully open
    private int openState = 0;

    private float downX;
    private float downY;
    /**
     * Becomes true only in onTouchEvent after initVelocityTracker, and is reset right after
     * settleScroll, so settleScroll never runs without a tracker.
     */
    private boolean dragging = false;
    private int touchSlop = 50;
    private VelocityTracker velocityTracker;
    private MyWebView webView;
    private View titleBar;
    private View backContainer;
    private View bottomBarContent;
    private LinearLayout bottomBar;
    /**
     * Read from the ContentPanel style attributes, the same as ContentPanel's, with a 100 px
     * default.
     */
    private float leftBlankWidth;


    Scroller scroller;
    Handler handler;

    /**
     * Its own static value, separate from ContentPanel.panelWidth, shared by every instance and
     * assigned only from outside this class.
     */
    public static int panelWidth;

    public TitledContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.ContentPanel);
        leftBlankWidth = a.getDimension(0, 100);
        a.recycle();
        scroller = new Scroller(getContext());
        setFocusable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        handler = new Handler(new TitledContentPanelMessageCallback(this));
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void settleScroll() {
        velocityTracker.computeCurrentVelocity(1000);
        // Pixels per second; a positive value means the finger moved right.
        int velocityX = (int) velocityTracker.getXVelocity();
        int scrollX = getScrollX();

        // Example with panelWidth 1000 and leftBlankWidth 120: in state 2 at -50, dx = 50 - 120 =
        // -70 lands at -120; in state 1 at -200, dx = 200 - 1000 = -800 lands at -1000.
        if (velocityX > 600) {
            if (openState == 2) {
                scroller.startScroll(scrollX, 0, (int) (Math.abs(scrollX) - leftBlankWidth), 0, 600);
                openState = 1;
            }
            else if (openState == 1) {
                scroller.startScroll(scrollX, 0, Math.abs(scrollX) - panelWidth, 0, 600);
                openState = 0;
                postDelayed(new TitledContentPanelDismissRunnable(this), 600L);
            }

            invalidate();
            requestLayout();
        }
        else if (velocityX < -600) {
            if (openState == 2) {
                openState = 2;
                handler.sendEmptyMessage(2);
            }
            else if (openState == 1) {
                // Ending at scrollX + |scrollX| brings a negative offset to 0, e.g. -120 to 0.
                scroller.startScroll(scrollX, 0, Math.abs(scrollX), 0, 600);
                openState = 2;
                if (scrollX >= 0)
                    handler.sendEmptyMessage(2);
                else {
                    invalidate();
                    requestLayout();
                }
            }
        }
        else if (scrollX >= 0) {
            // At or past fully open no animation is needed; only the handler is notified.
            openState = 2;
            handler.sendEmptyMessage(2);
        }
        else if (scrollX < 0) {
            // With the same sizes the cut points are 60 and (1000 - 120) / 2 = 440: -50 snaps to
            // 0, -90 and -400 settle at -120, and -500 closes to -1000.
            if (Math.abs(scrollX) < leftBlankWidth / 2) {
                scroller.startScroll(scrollX, 0, Math.abs(scrollX), 0, 600);
                openState = 2;
            }
            else if (Math.abs(scrollX) >= leftBlankWidth / 2 && Math.abs(scrollX) < leftBlankWidth) {
                scroller.startScroll(scrollX, 0, (int) (Math.abs(scrollX) - leftBlankWidth), 0, 600);
                openState = 1;
            }
            else if (Math.abs(scrollX) >= leftBlankWidth && Math.abs(scrollX) <= (panelWidth - leftBlankWidth) / 2) {
                scroller.startScroll(scrollX, 0, (int) (Math.abs(scrollX) - leftBlankWidth), 0, 600);
                openState = 1;
            }
            else if (Math.abs(scrollX) > (panelWidth - leftBlankWidth) / 2) {
                scroller.startScroll(scrollX, 0, Math.abs(scrollX) - panelWidth, 0, 600);
                openState = 0;
                // Delayed by the animation's 600 ms so it runs once the slide is done.
                postDelayed(new TitledContentPanelDismissRunnable(this), 600L);
            }

            invalidate();
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // Keeps applying the Scroller's position each frame until computeScrollOffset reports the
        // animation finished.
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
            scrollTo(currentX, 0);
            postInvalidate();
        }
    }

    public int getOpenState() {
        return openState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settleScroll();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int)(downX - x);
                int deltaY = (int)(downY - y);
                // A mostly vertical move is left to the web view unless a drag has already begun.
                if (Math.abs(deltaX) < Math.abs(deltaY) && !dragging)
                    break;
                // Anchoring to the current point makes each deltaX a per-event step, negative for
                // a rightward finger move.
                downX = x;
                downY = y;
                // The panel claims a horizontal move only when the web view reports being at the
                // matching edge.
                if (deltaX < 0) {
                    if (webView.isAtLeftEdge())
                        intercept = true;
                }
                else if (deltaX > 0) {
                    if (webView.isAtRightEdge())
                        intercept = true;
                }
                break;
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Found once on the first layout; each id must exist below this view, or the layout calls
        // that follow throw NullPointerException.
        if (webView == null)
            webView = (MyWebView)findViewById(R.id.detailWebView1);
        if (titleBar == null)
            titleBar = findViewById(R.id.detaiTitle1);
        if (bottomBar == null)
            bottomBar = (LinearLayout)findViewById(R.id.bottomBar1);
        if (bottomBarContent == null)
            bottomBarContent = findViewById(R.id.bottomBarContent1);
        if (backContainer == null)
            backContainer = findViewById(R.id.backContainer1);
        if (openState == 1 || openState == 0) {
            // Outside state 2 the four views span left to panelWidth - leftBlankWidth, e.g. 1000 -
            // 120 = 880 px; state 2 uses the full right bound.
            webView.layout(left, webView.getTop(), (int) (panelWidth - leftBlankWidth), webView.getBottom());
            titleBar.layout(left, titleBar.getTop(), (int) (panelWidth - leftBlankWidth), titleBar.getBottom());
            bottomBar.layout(left, bottomBar.getTop(), (int) (panelWidth - leftBlankWidth), bottomBar.getBottom());
            bottomBarContent.layout(left, bottomBarContent.getTop(), (int) (panelWidth - leftBlankWidth), bottomBarContent.getBottom());
        } else if (openState == 2) {
            webView.layout(left, webView.getTop(), right, webView.getBottom());
            titleBar.layout(left, titleBar.getTop(), right, titleBar.getBottom());
            bottomBar.layout(left, bottomBar.getTop(), right, bottomBar.getBottom());
            bottomBarContent.layout(left, bottomBarContent.getTop(), right, bottomBarContent.getBottom());

        }
        // Pins backContainer to bottomBarContent's right edge less its margin: ending at 880 with
        // width 80 and margin 16 gives 784 to 864; the cast requires LinearLayout layout params.
        backContainer.layout(bottomBarContent.getRight() - backContainer.getWidth() - ((LinearLayout.LayoutParams)backContainer.getLayoutParams()).rightMargin,
                backContainer.getTop(), bottomBarContent.getRight() - ((LinearLayout.LayoutParams) backContainer.getLayoutParams()).rightMargin, backContainer.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = false;
        int action = event.getAction();
        // Unless fully open or dragging, touches left of leftBlankWidth + 100 (220 for a 120 px
        // strip) are not handled.
        if (openState == 2 || dragging || !(event.getX() < (leftBlankWidth + 100))) {
            initVelocityTracker();
            float x = event.getX();
            float y = event.getY();
            int deltaX;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Grabbing during an animation stops it where it is.
                    if (!scroller.isFinished())
                        scroller.abortAnimation();

                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    velocityTracker.addMovement(event);
                    deltaX = (int)(downX - x);
                    downX = x;
                    downY = y;
                    dragging = true;
                    // Positive deltaX (finger moving left) scrolls toward the fully open offset.
                    scrollBy(deltaX, 0);
                    break;
                case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
                    downX = x;
                    if (dragging) {
                        settleScroll();
                        dragging = false;
                    }
                    // Released only after settleScroll has read its velocity.
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            currentX = getScrollX();
            handle = true;
        }
        return handle;
    }
}
