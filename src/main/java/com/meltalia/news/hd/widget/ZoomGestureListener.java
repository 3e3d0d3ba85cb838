/*
 * Handles double taps, drags, flings and single taps on a zoomable image view. Flings and scrolls
 * do nothing for multi-finger events or while a pinch is in progress. A scroll pans only when the
 * image is zoomed past the minimum scale, and then corrects the bounds. A confirmed single tap
 * goes to imageTouchListener when one is set, and then returns false.
 */
package com.meltalia.news.hd.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomableImageView view;

    ZoomGestureListener(ZoomableImageView view) {
        this.view = view;
    }

    public boolean onDoubleTap(MotionEvent e) {
        // Above the minimum, a double tap jumps straight back to it; otherwise it animates to
        // three times the minimum around the tap point.
        if (view.getScale() > view.computeMinScale()) {
            view.setScale(view.computeMinScale());
        } else {
            view.animateZoom(3 * view.computeMinScale(), e.getX(), e.getY(), 200.0f);
        }
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e1.getPointerCount() > 1) {
            return false;
        }
        if (e2 != null && e2.getPointerCount() > 1) {
            return false;
        }
        if (view.scaleDetector.isInProgress()) {
            return false;
        }
        try {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Only a fast fling, over 800 on either axis, moves the image, by half the drag: a
            // 100-pixel drag becomes 50.
            if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                view.startFling(diffX / 2.0f, diffY / 2.0f, 300.0f);
                view.invalidate();
            }
        } catch (NullPointerException e) {
            // a missing event only skips the fling
        }

        // The base class returns false here, so a fling is never reported as consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e1.getPointerCount() > 1) {
            return false;
        }
        if (e2 != null && e2.getPointerCount() > 1) {
            return false;
        }
        if ((view.scaleDetector != null) && (view.scaleDetector.isInProgress())) {
            return false;
        }
        if (view.getScale() > view.computeMinScale()) {
            view.removeCallbacks(view.currentFling);
            view.panBy(-distanceX, -distanceY);
            view.correctBounds(true, true, false);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.imageTouchListener != null) {
            view.imageTouchListener.onImageTouched();
            return false;
        }
        return super.onSingleTapConfirmed(e);
    }
}
