package com.meltalia.news.hd.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags on the panel into clamped offsets, and flings into settle animations.
 */
class PanelGestureListener implements GestureDetector.OnGestureListener {
    final Panel panel;
    float startOffsetY;
    float startOffsetX;

    PanelGestureListener(Panel panel) {
        this.panel = panel;
    }

    /**
     * Called by PanelTouchListener on the first event after down. This replaces the zeros set in
     * onDown.
     */
    public void setOffsets(int x, int y) {
        this.startOffsetX = x;
        this.startOffsetY = y;
    }

    public boolean onDown(MotionEvent e) {
        // Runs on the down event, before setOffsets, so the seeded offset survives.
        this.startOffsetX = (this.startOffsetY = 0.0F);
        panel.prepareAnimation();
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
        panel.state = PanelState.FLYING;
        // Only the velocity along the panel's axis counts.
        panel.flingVelocity = (panel.orientation == Panel.VERTICAL ? y : x);
        panel.post(panel.animationRunnable);
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        panel.state = PanelState.TRACKING;
        float secondOffset;
        float firstOffset;
        if (panel.orientation == Panel.VERTICAL) {
            secondOffset = 0.0F;
            // Scroll distance is previous minus current position, so subtracting accumulates the
            // drag. The clamp keeps it within one panel size.
            startOffsetY -= distanceY;
            if (panel.openDirection == 0){
                firstOffset = panel.clamp(startOffsetY, -panel.firstSize, 0);
            } else {
                firstOffset = panel.clamp(startOffsetY, 0, panel.firstSize);
            }
        } else {
            firstOffset = 0.0F;
            startOffsetX -= distanceX;
            if (panel.openDirection == 2) {
                secondOffset = panel.clamp(startOffsetX, -panel.secondSize, 0);
            } else {
                secondOffset = panel.clamp(startOffsetX, 0, panel.secondSize);
            }
        }
        // Redraw only when the clamped offset actually changed.
        if ((secondOffset != panel.secondOffset) || (firstOffset != panel.firstOffset)) {
            panel.secondOffset = secondOffset;
            panel.firstOffset = firstOffset;
            panel.invalidate();
        }
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
