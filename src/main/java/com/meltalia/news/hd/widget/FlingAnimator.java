/*
 * Animates a fling on a ZoomableImageView by re-posting itself each frame until the duration has
 * passed. Each frame pans by only the change since the last frame, and then corrects the bounds.
 */
package com.meltalia.news.hd.widget;

class FlingAnimator implements Runnable {
	final float distanceX;
	final float distanceY;
	final float duration;
	final long startTime;
	float lastX;
	float lastY;
	final ZoomableImageView view;

	FlingAnimator(ZoomableImageView view, float ms, long startTime,
			float velocityX, float velocityY) {
		this.lastX = 0.0F;
		this.lastY = 0.0F;
		this.view = view;
		this.duration = ms;
		this.startTime = startTime;
		// The velocity arguments are used directly as the total distance the image travels over
		// the fling.
		this.distanceX = velocityX;
		this.distanceY = velocityY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		// Clamping to the duration makes the last frame land exactly on the full distance:
		// easeOutCubic(duration, 0, d, duration) returns d.
		float currentMs = Math.min(this.duration, (float) (now - this.startTime));

		float x = this.view.easeOutCubic(currentMs, 0.0F, this.distanceX,
				this.duration);
		float y = this.view.easeOutCubic(currentMs, 0.0F, this.distanceY,
				this.duration);
		// Panning by the difference from lastX and lastY keeps the moves cumulative, so their sum
		// equals the eased position.
		this.view.panBy(x - this.lastX, y - this.lastY);
		this.view.correctBounds(true, true, false);
		this.lastX = x;
		this.lastY = y;
		if (currentMs < this.duration) {
			this.view.post(this);
		}
	}
}
