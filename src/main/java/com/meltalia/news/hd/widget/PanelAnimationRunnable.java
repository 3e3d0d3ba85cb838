/*
 * Builds and starts the slide that finishes opening or closing a panel after a tap, a drag or a
 * fling. It reads the panel's orientation, open direction, content size, drag offsets and state.
 * From these it decides whether the panel ends closed, works out the start and end translations
 * along one axis, and scales the duration by the distance left. Drag offsets are cleared before
 * the slide starts; with nothing left to travel, it finishes at once without an animation.
 */
package com.meltalia.news.hd.widget;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class PanelAnimationRunnable implements Runnable {
    final Panel panel;

    PanelAnimationRunnable(Panel panel) {
        this.panel = panel;
    }

    public void run() {
        int toYDelta = 0;
        if (panel.state == PanelState.FLYING) {
            // A fling picks the end from its sign: for directions 0 and 2 a positive velocity
            // opens and any other velocity closes, and for other directions it is the reverse.
            panel.closing = (panel.openDirection == 0 || panel.openDirection == 2) ^ panel.flingVelocity > 0.0f;
        }
        int fromYDelta;
        int fromXDelta;
        int toXDelta;
        int duration;
        if (panel.orientation == Panel.VERTICAL) {
            // The full travel is contentHeight, negated for direction 0. Opening runs from that
            // offset to 0; closing runs from 0 to it.
            toYDelta = panel.contentHeight;
            if (!panel.closing) {
                if (panel.openDirection == 0) {
                    toYDelta = -toYDelta;
                }
                fromYDelta = toYDelta;
                toYDelta = 0;
            } else {
                if (panel.openDirection == 0) {
                    toYDelta = -toYDelta;
                }
                fromYDelta = 0;
            }
            if (panel.state == PanelState.TRACKING) {
                // Snap to the end nearer the dragged offset; snapping back flips the direction
                if (Math.abs(panel.dragOffsetY - fromYDelta) < Math.abs(panel.dragOffsetY - toYDelta)) {
                    panel.closing = !panel.closing;
                } else {
                    fromYDelta = toYDelta;
                }
                // Example: height 200, direction 1, opening gives 200 to 0. A drag stopped at 150
                // is 50 from 200 and 150 from 0, so closing flips and the slide runs from 150 to
                // 200.
                int currentOffset = (int) panel.dragOffsetY;
                toYDelta = fromYDelta;
                fromYDelta = currentOffset;
            } else if (panel.state == PanelState.FLYING) {
                // A fling keeps the computed end but starts from where the finger left the panel.
                fromYDelta = (int) panel.dragOffsetY;
            }
            // Duration scales with the remaining distance. For example, 300 × 50 / 200 = 75 ms.
            // contentHeight must be nonzero.
            duration = (panel.animationDuration * Math.abs(toYDelta - fromYDelta)) / panel.contentHeight;
            fromXDelta = 0;
            toXDelta = 0;
        } else {
            // Same as the vertical case, using contentWidth and negating for direction 2.
            toXDelta = panel.contentWidth;
            if (!panel.closing) {
                if (panel.openDirection == 2) {
                    toXDelta = -toXDelta;
                }
                fromXDelta = toXDelta;
                toXDelta = 0;
            } else {
                if (panel.openDirection == 2) {
                    toXDelta = -toXDelta;
                }
                fromXDelta = 0;
            }
            if (panel.state == PanelState.TRACKING) {
                // Snap to the end nearer the dragged offset; snapping back flips the direction
                if (Math.abs(panel.dragOffsetX - fromXDelta) < Math.abs(panel.dragOffsetX - toXDelta)) {
                    panel.closing = !panel.closing;
                } else {
                    fromXDelta = toXDelta;
                }
                int currentOffset = (int) panel.dragOffsetX;
                toXDelta = fromXDelta;
                fromXDelta = currentOffset;
            } else if (panel.state == PanelState.FLYING) {
                fromXDelta = (int) panel.dragOffsetX;
            }
            // Same scaling as the vertical case. contentWidth must be nonzero.
            duration = (panel.animationDuration * Math.abs(toXDelta - fromXDelta)) / panel.contentWidth;
            fromYDelta = 0;
        }
        panel.dragOffsetX = 0.0f;
        panel.dragOffsetY = 0.0f;
        // Integer division also gives zero when little distance is left, e.g. 300 × 1 / 400. The
        // listener's end steps run directly here because no animation will call them.
        if (duration == 0) {
            panel.state = PanelState.READY;
            if (panel.closing) {
                panel.contentView.setVisibility(View.GONE);
            }
            panel.finishAnimation();
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(duration);
        animation.setAnimationListener(panel.animationListener);
        // A fling with linearFling set gets linear interpolation; otherwise the panel's
        // interpolator is used if there is one, else the animation default.
        if (panel.state == PanelState.FLYING && panel.linearFling) {
            animation.setInterpolator(new LinearInterpolator());
        } else if (panel.interpolator != null) {
            animation.setInterpolator(panel.interpolator);
        }
        panel.startAnimation(animation);
    }
}
