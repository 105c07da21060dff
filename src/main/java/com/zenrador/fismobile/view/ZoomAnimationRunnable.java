/*
 * Animates a zoom in steps: each run sets the scale from startScale plus scaleRate per elapsed
 * millisecond around the fixed target point, then posts itself again until durationMs has passed.
 */
package com.zenrador.fismobile.view;

class ZoomAnimationRunnable implements Runnable {
	final ImageViewTouchBase view;
	final float durationMs;
	final long startTime;
	final float startScale;
	final float scaleRate;
	final float targetX;
	final float targetY;

	ZoomAnimationRunnable(ImageViewTouchBase imageView, float durationMs, long startTime, float startScale, float scaleRate, float targetX, float targetY) {
		this.view = imageView;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleRate = scaleRate;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at the duration, so the last frame lands exactly on startScale +
		// scaleRate * durationMs; for example, a start of 1.0, a rate of 0.001 and 300 ms end at
		// 1.3.
		float elapsed = Math.min(this.durationMs, (float) (now - this.startTime));
		float targetScale = this.startScale + this.scaleRate * (float) elapsed;
		this.view.zoomTo(targetScale, this.targetX, this.targetY);
		// keep posting until the animation duration has elapsed
		if (elapsed < this.durationMs)
			this.view.handler.post(this);
	}
}
