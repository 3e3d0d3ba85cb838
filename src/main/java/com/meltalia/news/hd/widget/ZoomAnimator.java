/*
 * Animates a zoom on a ZoomableImageView by re-posting itself each frame until the duration has
 * passed, calling zoomAt around a fixed focus point each time.
 */
package com.meltalia.news.hd.widget;

class ZoomAnimator implements Runnable {
	 final ZoomableImageView view;
	 final float duration;
	 final long startTime;
	 final float startScale;
	 final float deltaScale;
	 final float focusX;
	 final float focusY;

	ZoomAnimator(ZoomableImageView view, float ms, long now, float startScale,
			float deltaScale, float focusX, float focusY) {
		this.view = view;
		this.duration = ms;
		this.startTime = now;
		this.startScale = startScale;
		this.deltaScale = deltaScale;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(this.duration, (float) (now - this.startTime));

		// The scale changes linearly in time. For example, going from 1 to 3 over 300 ms gives
		// deltaScale 2/300, so at 150 ms the scale is 2.
		float currentScale = this.startScale + this.deltaScale * currentMs;
		this.view.zoomAt(currentScale, this.focusX, this.focusY);
		if (currentMs < this.duration) {
			this.view.post(this);
		}
	}
}
