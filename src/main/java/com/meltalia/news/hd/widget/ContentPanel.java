/*
 * Slides a detail panel horizontally between three rest offsets tracked in openState: closed at
 * -panelWidth (0), partly open at -leftBlankWidth (1) and fully open at 0 (2). showPanel,
 * restorePanel and hidePanel start 600 ms Scroller animations that computeScroll plays frame by
 * frame; finger drags move the content directly and settleScroll picks a rest state on release.
 * Each state change requests a layout so onLayout can size the web view and bottom bars for that
 * state.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.StyleAttrs;

public class ContentPanel extends LinearLayout {

    private int currentX = 0;
    // 0: closed, 1: open with the left blank area showing, 2: fully open
    private int openState = 0;

    private float downX;
    private float downY;
    /**
     * Set only by a move handled in onTouchEvent after the tracker is obtained, and cleared right
     * after settleScroll, so settleScroll always finds a velocityTracker.
     */
    private boolean dragging = false;
    private int touchSlop = 50;
    private VelocityTracker velocityTracker;
    private MyWebView webView;
    private View backContainer;
    private View bottomBarContent;
    private LinearLayout bottomBar;
    /**
     * Uncovered left strip in state 1; read from the first style attribute, defaulting to 100 px.
     */
    private float leftBlankWidth;

    Scroller scroller;
    Handler handler;

    /**
     * Static and never assigned in this class, so all ContentPanels share one value that outside
     * code must set; at 0 the closed and fully open offsets coincide.
     */
    public static int panelWidth;

    public ContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.ContentPanel);
        leftBlankWidth = a.getDimension(0, 100);
        a.recycle();
        scroller = new Scroller(getContext());
        setFocusable(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        handler = new Handler(new ContentPanelScrollHandler(this));
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void settleScroll() {
        // Pixels per second; positive means the finger moved right, toward closed.
        velocityTracker.computeCurrentVelocity(1000);
        int velocityX = (int) velocityTracker.getXVelocity();
        int scrollX = getScrollX();

        // A right fling steps one state toward closed. With panelWidth 800 and leftBlankWidth 100:
        // from state 2 at -40, dx = 40 - 100 = -60 lands at -100; from state 1 at -120, dx = 120 -
        // 800 = -680 lands at -800.
        if (velocityX > 600) {
            if (openState == 2) {
                scroller.startScroll(scrollX, 0, (int) (Math.abs(scrollX) - leftBlankWidth), 0, 600);
                openState = 1;
            }
            else if (openState == 1) {
                scroller.startScroll(scrollX, 0, Math.abs(scrollX) - panelWidth, 0, 600);
                openState = 0;
                postDelayed(new ContentPanelDismissRunnable(this), 600L);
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
            openState = 2;
            handler.sendEmptyMessage(2);
        }
        else if (scrollX < 0) {
            // With the same sizes, (800 - 100) / 2 = 350: an offset of -30 snaps to 0, -70 and
            // -300 snap to -100, and -400 closes to -800.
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
                postDelayed(new ContentPanelDismissRunnable(this), 600L);
            }

            invalidate();
            requestLayout();
        }
    }

    public void showPanel() {
        // Slides from -panelWidth to -leftBlankWidth, e.g. from -800 to -100 with dx 700.
        setVisibility(View.VISIBLE);
        openState = 1;
        scroller.startScroll(-panelWidth, 0, panelWidth - (int)leftBlankWidth, 0, 600);
        Log.e("leftBlankWidth", "" + (int) leftBlankWidth);
        invalidate();
        requestLayout();
    }

    public void restorePanel() {
        openState = 1;
        // Starts at offset 0 whatever the current offset is, so it expects the panel to be fully
        // open.
        scroller.startScroll(0, 0, -(int)leftBlankWidth, 0, 600);
        invalidate();
        requestLayout();
    }

    public void hidePanel() {
        openState = 0;
        scroller.startScroll(-(int)leftBlankWidth, 0, -(panelWidth - (int)leftBlankWidth), 0, 600);
        // The delay equals the 600 ms slide so the dismissal follows it.
        postDelayed(new ContentPanelDismissRunnable(this), 600L);
        invalidate();
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's x and invalidates again, re-entering here until the
        // animation ends.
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
                // Mostly vertical moves stay with the web view unless a drag is already under way.
                if (Math.abs(deltaX) < Math.abs(deltaY) && !dragging)
                    break;

                // Re-anchoring makes deltaX a per-event step; it is negative when the finger moves
                // right.
                downX = x;
                downY = y;
                if (deltaX < 0) {
                    // A rightward move is intercepted only when webView.isAtLeftEdge() is true,
                    // and a leftward move only when isAtRightEdge() is true, so the page scrolls
                    // horizontally first.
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

        // Looked up once, on the first layout; each id must exist among the descendants or the
        // layout calls below throw NullPointerException.
        if (webView == null)
            webView = (MyWebView)findViewById(R.id.detailWebView);
        if (bottomBar == null)
            bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
        if (bottomBarContent == null)
            bottomBarContent = findViewById(R.id.bottomBarContent);
        if (backContainer == null)
            backContainer = findViewById(R.id.backContainer);

        if (openState == 1 || openState == 0) {
            // States 0 and 1 cap the width at panelWidth - leftBlankWidth, e.g. 800 - 100 = 700
            // px, the part left visible.
            webView.layout(left, webView.getTop(), (int) (panelWidth - leftBlankWidth), webView.getBottom());
            bottomBar.layout(left, bottomBar.getTop(), (int) (panelWidth - leftBlankWidth), bottomBar.getBottom());
            bottomBarContent.layout(left, bottomBarContent.getTop(), (int) (panelWidth - leftBlankWidth), bottomBarContent.getBottom());
        } else if (openState == 2) {
            webView.layout(left, webView.getTop(), right, webView.getBottom());
            bottomBar.layout(left, bottomBar.getTop(), right, bottomBar.getBottom());
            bottomBarContent.layout(left, bottomBarContent.getTop(), right, bottomBarContent.getBottom());

        }
        // Right-aligns backContainer inside bottomBarContent less its right margin: ending at 700
        // with width 60 and margin 10, it spans 630 to 690.
        backContainer.layout(bottomBarContent.getRight() - backContainer.getWidth() - ((LinearLayout.LayoutParams) backContainer.getLayoutParams()).rightMargin,
                backContainer.getTop(), bottomBarContent.getRight() - ((LinearLayout.LayoutParams) backContainer.getLayoutParams()).rightMargin, backContainer.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = false;
        int action = event.getAction();
        // Unless fully open or dragging, touches with x below leftBlankWidth + 100 (200 for a 100
        // px strip) return false and pass through.
        if (openState == 2 || dragging || !(event.getX() < (leftBlankWidth + 100))) {
            initVelocityTracker();
            float x = event.getX();
            float y = event.getY();
            int deltaX;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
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
                    // Follows the finger one to one; moving left scrolls toward fully open.
                    scrollBy(deltaX, 0);
                    break;
                case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
                    downX = x;
                    if (dragging) {
                        settleScroll();
                        dragging = false;
                    }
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
