/*
 * Lays out a handle and a content view and tracks one open or close change at a time. The
 * constructor reads the duration (default 750), position (default 1) and fling style, and picks a
 * vertical layout for positions 0 and 1 and a horizontal one otherwise. prepareAnimation must run
 * first: it moves state from READY, records closing and measures the content. finishAnimation then
 * uses closing to pick the listener callback and the handle drawable. The package-private fields
 * are state shared with the helper listeners and the runnable, which are each given this.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.meltalia.news.feed.StyleAttrs;

/**
 * Sliding panel: a handle view and a content view, the content opening from the side named by
 * position (0 top, 1 bottom, 2 left, 3 right). A click on the handle opens or closes it; a drag
 * or fling on the handle settles it open or closed.
 */
public class Panel extends LinearLayout {

    /**
     * Starts READY; in this class only prepareAnimation changes it, to ABOUT_TO_ANIMATE.
     */
    PanelState state = PanelState.READY;
    /**
     * True when the content was visible as the change began; read by finishAnimation.
     */
    boolean closing;
    View contentView;
    int openDirection;
    int orientation;
    float flingVelocity;
    int contentHeight;
    int contentWidth;
    /**
     * Both drag offsets shift the drawing only while state is TRACKING or FLYING; see
     * dispatchDraw.
     */
    float dragOffsetY;
    float dragOffsetX;
    int animationDuration;
    boolean linearFling;
    Interpolator interpolator;
    boolean raiseOnTouch = true;
    PanelAnimationListener animationListener = new PanelAnimationListener(this);
    PanelAnimationRunnable animationRunnable = new PanelAnimationRunnable(this);
    PanelGestureListener gestureListener = new PanelGestureListener(this);
    GestureDetector gestureDetector;

    private View handleView;
    private final int handleId;
    private final int contentId;
    private final Drawable openedHandle;
    private final Drawable closedHandle;
    private PanelStateListener stateListener;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Panel);
        animationDuration = a.getInteger(StyleAttrs.Panel_animationDuration, 750);
        openDirection = a.getInteger(StyleAttrs.Panel_position, 1);
        linearFling = a.getBoolean(StyleAttrs.Panel_linearFlying, false);
        handleId = a.getResourceId(StyleAttrs.Panel_handle, 0);
        contentId = a.getResourceId(StyleAttrs.Panel_content, 0);
        openedHandle = a.getDrawable(StyleAttrs.Panel_openedHandle);
        closedHandle = a.getDrawable(StyleAttrs.Panel_closedHandle);
        a.recycle();
        // For example, position 2 (left) gives HORIZONTAL, so content and handle sit side by side.
        orientation = (openDirection == 0 || openDirection == 1) ? VERTICAL : HORIZONTAL;
        setOrientation(orientation);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a press held still and then dragged still yields scroll callbacks
        // rather than ending in a long press.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setOnPanelListener(PanelStateListener listener) {
        stateListener = listener;
    }

    /**
     * Puts the content on the side it opens from, before the handle for top and left, and starts
     * closed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handleView = findViewById(handleId);
        contentView = findViewById(contentId);
        // Removing both views and adding them again fixes their order whatever the XML order was;
        // position 0 puts the content above the handle.
        removeView(handleView);
        removeView(contentView);
        if (openDirection == 0 || openDirection == 2) {
            addView(contentView);
            addView(handleView);
        } else {
            addView(handleView);
            addView(contentView);
        }
        handleView.setOnTouchListener(new PanelTouchListener(this));
        handleView.setOnClickListener(new PanelClickListener(this));
        // Hidden at the start, so the first prepareAnimation sees closing as false and opens.
        contentView.setVisibility(View.GONE);
        if (closedHandle != null) {
            handleView.setBackgroundDrawable(closedHandle);
        }
    }

    /**
     * Only a READY panel starts a change: it notes whether it is closing, shows the content and
     * measures it for the animation.
     */
    boolean prepareAnimation() {
        if (state != PanelState.READY) {
            return false;
        }
        // Must be read before the next line forces VISIBLE, or every change would look like a
        // close.
        closing = contentView.getVisibility() == View.VISIBLE;
        contentView.setVisibility(View.VISIBLE);
        View parent = (View) getParent();
        // The parent's current size is the AT_MOST bound, so the parent must already be laid out
        // and must be a View.
        measureChild(contentView, MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        state = PanelState.ABOUT_TO_ANIMATE;
        return true;
    }

    void finishAnimation() {
        clearAnimation();
        if (stateListener != null) {
            if (closing) {
                stateListener.onPanelClosed(this);
            } else {
                stateListener.onPanelOpened(this);
            }
        }
        // A null drawable for the new side leaves the current handle background in place.
        Drawable handle = closing ? closedHandle : openedHandle;
        if (handle != null) {
            handleView.setBackgroundDrawable(handle);
        }
        invalidate();
    }

    /**
     * For example, clamp(-20, 0, 300) gives 0 and clamp(450, 0, 300) gives 300.
     */
    float clamp(float value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Translating the canvas moves only the drawing; the children's bounds and touch areas
        // stay where they were laid out.
        if (state == PanelState.TRACKING || state == PanelState.FLYING) {
            canvas.translate(dragOffsetX, dragOffsetY);
        }
        super.dispatchDraw(canvas);
    }
}
