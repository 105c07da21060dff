/*
 * Wraps the call that sets a bitmap on the zoomable image view and resets its base, so the call
 * can be posted and run later.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
	final ImageViewTouchBase view;
	final Bitmap bitmap;
	final boolean animate;

	SetBitmapRunnable(ImageViewTouchBase imageView, Bitmap bitmap, boolean animate) {
		this.view = imageView;
		this.bitmap = bitmap;
		this.animate = animate;
	}

	@Override
	public void run() {
		this.view.setImageBitmapResetBase(this.bitmap, this.animate);
	}
}
