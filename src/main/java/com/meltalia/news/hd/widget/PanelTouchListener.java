/*
 * Feeds panel touches to the gesture detector and always returns false; while the panel animates,
 * touches pass through without reaching the detector. When a down event finds the content hidden,
 * later events are shifted by one full content size. An up event that the detector doesn't consume
 * posts the slide animation.
 */
package com.meltalia.news.hd.widget;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final Panel panel;
    int offsetX;
    int offsetY;
    boolean touching;

    PanelTouchListener(Panel panel) {
        this.panel = panel;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (panel.state == PanelState.ANIMATING) {
            return false;
        }
        int action = event.getAction();
        if (action == 0) {
            if (panel.raiseOnTouch) {
                panel.bringToFront();
            }
            offsetY = 0;
            offsetX = 0;
            if (panel.contentView.getVisibility() == View.GONE) {
                if (panel.orientation == Panel.VERTICAL) {
                    offsetY = panel.openDirection == 0 ? -1 : 1;
                } else {
                    offsetX = panel.openDirection == 2 ? -1 : 1;
                }
            }
            touching = true;
        } else {
            if (touching) {
                // On the first event after a down, e.g. vertical, direction 1 and height 200, this
                // seeds 200, and events then move by -200.
                offsetX *= panel.contentWidth;
                offsetY *= panel.contentHeight;
                panel.gestureListener.setOffsets(offsetX, offsetY);
                touching = false;
                offsetX = -offsetX;
                offsetY = -offsetY;
            }
            event.offsetLocation(offsetX, offsetY);
        }
        if (!panel.gestureDetector.onTouchEvent(event) && action == 1) {
            panel.post(panel.animationRunnable);
        }
        return false;
    }
}
