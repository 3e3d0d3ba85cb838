/*
 * Applies pinch zoom: the current scale times the detector's factor, clamped between 1 and
 * computeMaxScale, and applied around the pinch focus.
 */
package com.meltalia.news.hd.widget;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomableImageView view;

    ZoomScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        if (detector == null || !detector.isInProgress())
            return false;
        try {
            float scale = view.getScale() * detector.getScaleFactor();
            // E.g. scale 2 and factor 1.5 give 3, which the maximum then caps.
            scale = Math.min(view.computeMaxScale(), Math.max(scale, 1.0f));
            view.zoomAt(scale, detector.getFocusX(), detector.getFocusY());
            view.invalidate();
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
