/*
 * Draws a bitmap through a matrix built from baseMatrix, which fits the bitmap into the view,
 * post-concatenated with suppMatrix, which holds the user's zoom and pan. Touches go to the scale
 * detector and, when no scale gesture is in progress, to the gesture detector. Their listeners
 * drive zoomAt, panBy, startFling and animateZoom. After a change, correctBounds centres the image
 * or clamps its edges, and setImageMatrix copies the result into imageMatrix, which onDraw uses. A
 * bitmap set before the view has a width is deferred through pendingLayout to the next onLayout.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.meltalia.news.feed.OnImageTouchedListener;

public class ZoomableImageView extends View {
	private Bitmap bitmap;
	Runnable redrawRunnable;
	private Runnable deferredAction;
	/**
	 * Reused by getImageViewMatrix, so every caller gets the same object, which the next call
	 * overwrites.
	 */
	private Matrix drawMatrix;
	Runnable currentFling;
	Handler handler = null;
	private Paint paint;
	private Runnable pendingLayout;
	private Matrix suppMatrix;
	private Matrix imageMatrix;
	/**
	 * Scratch space for Matrix.getValues. Index 0 is the x scale.
	 */
	private float[] matrixValues;
	private Matrix baseMatrix;
	/**
	 * Both are -1 until onLayout records the real size.
	 */
	private int viewHeight;
	private int viewWidth;
	/**
	 * Set in setImageBitmap. zoomAt clamps only above this value.
	 */
	private float maxScale;
	private double doubleTapScale;
	ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	OnImageTouchedListener imageTouchListener;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = null;
		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.drawMatrix = new Matrix();
		this.imageMatrix = new Matrix();

		this.matrixValues = new float[9];

		this.viewWidth = -1;
		this.viewHeight = -1;

		this.pendingLayout = null;
		this.deferredAction = null;
		this.currentFling = null;
		this.doubleTapScale = 0;

		this.redrawRunnable = new ZoomableImageRedrawRunnable(this);
		this.initView(context);
	}

	public ZoomableImageView(Context context) {
		super(context);
		this.handler = null;
		this.baseMatrix = new Matrix();
		this.suppMatrix = new Matrix();
		this.drawMatrix = new Matrix();
		this.imageMatrix = new Matrix();

		this.matrixValues = new float[9];

		this.viewWidth = -1;
		this.viewHeight = -1;

		this.pendingLayout = null;
		this.deferredAction = null;
		this.currentFling = null;
		this.doubleTapScale = 0;

		this.redrawRunnable = new ZoomableImageRedrawRunnable(this);
		this.initView(context);
	}

	private void initView(Context context) {
		this.paint = new Paint();
		this.paint.setDither(true);
		this.paint.setFilterBitmap(true);
		this.paint.setAntiAlias(true);
		handler = new Handler();
		this.deferredAction = new ZoomableImageInvalidateRunnable(this);

		this.scaleDetector = new ScaleGestureDetector(context,
				new ZoomScaleListener(this));
		this.gestureDetector = new GestureDetector(context,
				new ZoomGestureListener(this));

	}

	/**
	 * Scales the bitmap down to fit, never up: each axis ratio is capped at 1, the smaller ratio
	 * is used, and the result is centred. For example, a 1600x900 bitmap in an 800x600 view gives
	 * ratios 0.5 and 0.667. Scale 0.5 draws it at 800x450 with ty = 75.
	 */
	private void fitBitmap(Bitmap bitmap, Matrix matrix) {
		float viewWidth = this.getWidth();
		float viewHeight = this.getHeight();

		matrix.reset();

		float widthScale = Math.min(viewWidth / bitmap.getWidth(), 1.0F);
		float heightScale = Math.min(viewHeight / bitmap.getHeight(),
				1.0F);
		float minScale = widthScale;
		if (widthScale > heightScale)
			minScale = heightScale;

		matrix.setScale(minScale, minScale);

		float tx = (viewWidth - (bitmap.getWidth() * minScale)) / 2.0F;
		float ty = (viewHeight - (bitmap.getHeight() * minScale)) / 2.0F;
		matrix.postTranslate(tx, ty);
	}

	private static void applyMatrixToPoints(Matrix matrix, float[] points) {
		matrix.mapPoints(points);
	}

	/**
	 * Cubic ease-out with u = now/scale - 1, returning end*(u³+1) + start. It gives start at 0 and
	 * start+end at scale. At the halfway point, u = -0.5, so it returns start + 0.875*end.
	 */
	final float easeOutCubic(float now, float start, float end, float scale) {
		now /= scale;
		--now;
		return end * ((now * now * now) + 1.0F) + start;
	}

	/**
	 * Returns 16 times the larger bitmap-to-view ratio. For example, 1600x900 in 800x600 gives
	 * max(2, 1.5) * 16 = 32.
	 */
	protected float computeMaxScale() {
		if (this.bitmap == null)
			return 1.0F;

		float widthDiff = (float) this.bitmap.getWidth()
				/ this.viewWidth;
		float heightDiff = (float) this.bitmap.getHeight()
				/ this.viewHeight;

		return 16 * Math.max(widthDiff, heightDiff);
	}

	/**
	 * Reads only the x scale, so this assumes no rotation or skew. It returns 1 when there is no
	 * bitmap.
	 */
	protected float getMatrixScale(Matrix matrix) {
		if (this.bitmap != null) {
			return this.getMatrixValue(matrix, 0);
		}

		return 1.0F;
	}

	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(this.matrixValues);
		return this.matrixValues[index];
	}

	public void setScale(float scale) {
		this.zoomAt(scale, this.getWidth() / 2.0F,
				this.getHeight() / 2.0F);
	}

	protected void panBy(float xAmount, float yAmount) {
		this.suppMatrix.postTranslate(xAmount, yAmount);
	}

	/**
	 * The scale is relative to suppMatrix, with the fit in baseMatrix excluded. It post-scales by
	 * the ratio of new to current scale about the centre point, which stays fixed on screen. For
	 * example, going from 2 to 3 gives postScale(1.5).
	 */
	protected void zoomAt(float scale, float scaleCenterX, float scaleCenterY) {
		float newScale = scale;

		if (scale > this.maxScale) {
			newScale = this.maxScale;
		}

		float currentScale = this.getScale();
		float imageScale = newScale / currentScale;
		this.suppMatrix.postScale(imageScale, imageScale, scaleCenterX,
				scaleCenterY);

		this.setImageMatrix(this.getImageViewMatrix());
		this.correctBounds(true, true, false);
	}

	protected void animateZoom(float scale, float centerX, float centerY,
			float time) {
		// This is a rate per millisecond, which ZoomAnimator multiplies by the elapsed time.
		float deltaScale = (scale - this.getScale()) / time;
		float startScale = this.getScale();
		long now = System.currentTimeMillis();
		this.post(new ZoomAnimator(this, time, now, startScale, deltaScale,
				centerX, centerY));
	}

	/**
	 * Maps the bitmap's corners through the full matrix. On each checked axis, an image smaller
	 * than the view is centred; otherwise any gap at an edge is closed. For example, with view
	 * height 600, an image spanning 50 to 950 gets newY = -50.
	 */
	protected void correctBounds(boolean checkY, boolean checkX,
			boolean animate) {
		if (this.bitmap != null) {
			Matrix matrix = this.getImageViewMatrix();
			float[] boundPoints = new float[] { 0.0F, 0.0F,
					this.bitmap.getWidth(), this.bitmap.getHeight() };
			applyMatrixToPoints(matrix, boundPoints);
			float imageHeight = boundPoints[3] - boundPoints[1];
			float imageWidth = boundPoints[2] - boundPoints[0];
			float deltaX = 0.0F;
			float deltaY = 0.0F;
			float newY;
			if (checkY) {
				int viewHeight = this.getHeight();
				if (imageHeight < viewHeight) {
					newY = (viewHeight - imageHeight) / 2.0F
							- boundPoints[1];
				} else if (boundPoints[1] > 0.0F) {
					newY = -boundPoints[1];
				} else if (boundPoints[3] < viewHeight) {
					newY = this.getHeight() - boundPoints[3];
				} else {
					newY = 0.0F;
				}

				deltaY = newY;
			}

			float newX;
			if (checkX) {
				int viewWidth = this.getWidth();
				if (imageWidth < viewWidth) {
					newX = (viewWidth - imageWidth) / 2.0F
							- boundPoints[0];
				} else if (boundPoints[0] > 0.0F) {
					newX = -boundPoints[0];
				} else if (boundPoints[2] < viewWidth) {
					newX = this.getWidth() - boundPoints[2];
				} else {
					newX = 0.0F;
				}

				deltaX = newX;
			}

			this.panBy(deltaX, deltaY);
			// The shift is applied at once. The view animation then starts offset by -delta and
			// slides to 0 over 250 ms, so the correction looks gradual.
			if (animate) {
				TranslateAnimation ani = new TranslateAnimation(-deltaX, 0.0F,
						-deltaY, 0.0F);
				ani.setStartTime(SystemClock.elapsedRealtime());
				ani.setDuration(250L);
				this.setAnimation(ani);
			}

			this.setImageMatrix(this.getImageViewMatrix());
		}
	}

	/**
	 * Returns the fit ratio, but never below 1. It is applied to suppMatrix on top of baseMatrix,
	 * so a 400x300 bitmap in an 800x600 view gets 2 and fills the view, while a larger bitmap
	 * stays at its fitted size.
	 */
	public float computeMinScale() {
		if (this.bitmap == null) {
			return 1.0F;
		}

		float widthDiff = (float) this.viewWidth
				/ this.bitmap.getWidth();
		float heightDiff = (float) this.viewHeight
				/ this.bitmap.getHeight();
		float scale = Math.min(widthDiff, heightDiff);
		return Math.max(scale, 1.0F);
	}

	protected void startFling(float velocityX, float velocityY, float duration) {
		long now = System.currentTimeMillis();
		// Kept in currentFling as well as posted.
		this.currentFling = new FlingAnimator(this, duration, now, velocityX,
				velocityY);
		this.post(this.currentFling);
	}

	public Bitmap getImageBitmap() {
		return this.bitmap;
	}

	/**
	 * The order matters: base first, then supp post-concatenated, so user zoom and pan act in view
	 * coordinates.
	 */
	protected Matrix getImageViewMatrix() {
		this.drawMatrix.set(this.baseMatrix);
		this.drawMatrix.postConcat(this.suppMatrix);
		return this.drawMatrix;
	}

	/**
	 * Returns only the user zoom held in suppMatrix, not the fit scale.
	 */
	public float getScale() {
		return getMatrixScale(this.suppMatrix);
	}

	protected void onDraw(Canvas canvas) {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			canvas.drawBitmap(this.bitmap, this.imageMatrix, null);
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = right - left;
		this.viewHeight = bottom - top;

		// pendingLayout is cleared before the run, so a runnable that schedules a new one is not
		// wiped afterwards.
		Runnable runnable = this.pendingLayout;
		if (runnable != null) {
			this.pendingLayout = null;
			runnable.run();
		}

		// Refits baseMatrix to the new size, while suppMatrix keeps the user's zoom and pan.
		if (this.bitmap != null) {
			this.fitBitmap(this.bitmap, this.baseMatrix);
			this.setImageMatrix(this.getImageViewMatrix());
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.bitmap != null) {
			this.scaleDetector.onTouchEvent(event);
			if (!scaleDetector.isInProgress())
				this.gestureDetector.onTouchEvent(event);
		}

		// Always true, so the view keeps receiving the gesture even when no bitmap is set.
		return true;
	}

	public void setImageBitmap(Bitmap bitmap) {
		// A width of 0 or less means the view is not laid out yet. Only one deferred bitmap is
		// kept, and a later call replaces it.
		if (this.getWidth() <= 0) {
			this.pendingLayout = new ZoomableImageBitmapRunnable(this, bitmap);
		} else {
			if (bitmap != null) {
				this.fitBitmap(bitmap, this.baseMatrix);
				this.bitmap = bitmap;
			} else {
				this.baseMatrix.reset();
				this.bitmap = bitmap;
			}

			// Clears any earlier zoom and pan. maxScale is computed before setScale because zoomAt
			// clamps against it.
			this.suppMatrix.reset();
			this.setImageMatrix(this.getImageViewMatrix());
			this.maxScale = this.computeMaxScale();
			this.setScale(this.computeMinScale());
		}

	}

	public void setImageMatrix(Matrix imageMatrix) {
		Matrix currentImageMatrix;
		// An identity matrix is treated as null.
		if (imageMatrix != null && imageMatrix.isIdentity()) {
			currentImageMatrix = null;
		} else {
			currentImageMatrix = imageMatrix;
		}

		// Copies the matrix and starts a new ZoomableImagePostThread only when the value differs
		// from the current imageMatrix. Matrix.set(null) resets to identity.
		if (currentImageMatrix == null && !this.imageMatrix.isIdentity()
				|| currentImageMatrix != null
				&& !this.imageMatrix.equals(currentImageMatrix)) {
			this.imageMatrix.set(currentImageMatrix);
			ZoomableImagePostThread t = new ZoomableImagePostThread(this);
			t.start();
		}

	}

	public void setOnImageTouchedListener(OnImageTouchedListener imageTouchedListener) {
		this.imageTouchListener = imageTouchedListener;
	}
	
	
}
