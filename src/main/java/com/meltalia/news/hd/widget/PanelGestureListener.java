/*
 * Converts gesture detector callbacks into panel drag and fling state. onDown resets the
 * accumulated offsets and prepares the panel. Each scroll adds the finger's movement, clamps the
 * result to the content size on the open side and stores it on the panel, redrawing only when it
 * changes. A fling records the velocity along the panel's axis and posts the animation runnable.
 */
package com.meltalia.news.hd.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PanelGestureListener implements GestureDetector.OnGestureListener {
    final Panel panel;
    /**
     * Running drag offsets; PanelTouchListener seeds them through setOffsets after onDown has
     * cleared them.
     */
    float startOffsetY;
    float startOffsetX;

    PanelGestureListener(Panel panel) {
        this.panel = panel;
    }

    public void setOffsets(int x, int y) {
        this.startOffsetX = x;
        this.startOffsetY = y;
    }

    public boolean onDown(MotionEvent e) {
        this.startOffsetX = (this.startOffsetY = 0.0F);
        panel.prepareAnimation();
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        panel.state = PanelState.FLYING;
        panel.flingVelocity = (panel.orientation == Panel.VERTICAL ? y : x);
        panel.post(panel.animationRunnable);
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        panel.state = PanelState.TRACKING;
        float dragOffsetX;
        float dragOffsetY;
        if (panel.orientation == Panel.VERTICAL) {
            dragOffsetX = 0.0F;
            // distanceY is the previous Y minus the current Y, so subtracting it adds the
            // movement: a 30-pixel drag down from 0 gives 30.
            startOffsetY -= distanceY;
            if (panel.openDirection == 0){
                dragOffsetY = panel.clamp(startOffsetY, -panel.contentHeight, 0);
            } else {
                dragOffsetY = panel.clamp(startOffsetY, 0, panel.contentHeight);
            }
        } else {
            dragOffsetY = 0.0F;
            startOffsetX -= distanceX;
            if (panel.openDirection == 2) {
                dragOffsetX = panel.clamp(startOffsetX, -panel.contentWidth, 0);
            } else {
                dragOffsetX = panel.clamp(startOffsetX, 0, panel.contentWidth);
            }
        }
        if ((dragOffsetX != panel.dragOffsetX) || (dragOffsetY != panel.dragOffsetY)) {
            panel.dragOffsetX = dragOffsetX;
            panel.dragOffsetY = dragOffsetY;
            panel.invalidate();
        }
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false lets PanelTouchListener post the animation on the up event of a tap.
        return false;
    }
}
