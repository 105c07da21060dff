/*
 * Handles gestures for a ZoomableView: a double tap toggles between scale 1 and a zoom-in at the
 * tap point, and scrolling pans only while zoomed in; single taps and flings are left unhandled.
 */
package com.zenrador.fismobile.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ZoomableView zoomView;

	ZoomGestureListener(final ZoomableView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent e) {
		// With no image the double tap is still consumed.
		if (zoomView.hasImage()) {
			final ImageViewTouchBase imageView = zoomView.imageView;
			if (imageView.getScale() > 1f) {
				imageView.zoomToCenterAnimated(1f, 100f);
			} else {
				imageView.zoomIn(e.getX(), e.getY(), 100f);
			}
		}

		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		final ImageViewTouchBase imageView = zoomView.imageView;

		if (imageView.getScale() > 1f) {
			// Scroll distances are the old minus the new position, so negating them moves the
			// image with the finger.
			imageView.panBy(-distanceX, -distanceY);
		}

		return true;
	}
}
