/*
 * Frame that turns touches into zooming of its child image view. Pinch gestures go to a
 * ScaleGestureDetector with this view as listener, and other gestures go to a GestureDetector with
 * a ZoomGestureListener. The image view is found by id after inflation, and pinch zoom is clamped
 * between 1 and 8 times.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.zenefits.fismobile.R;

public class ZoomableView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Null until onFinishInflate finds photo_image_view.
     */
    ImageViewTouchBase imageView;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures(context);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public ZoomableView(Context context) {
        super(context);
        initGestures(context);
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	/**
	 * False when there is no image view or it has no drawable.
	 */
	public boolean hasImage() {
        return imageView != null && imageView.getDrawable() != null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // can't do this in constructor, but it is ok in this method
        imageView = (ImageViewTouchBase)findViewById(R.id.photo_image_view);
    }

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Expects the image view to be set; a pinch without it throws NullPointerException.
		final ImageViewTouchBase img = imageView;
		float currentScale = img.getScale();
		// Multiplies the current scale by this step's factor and clamps the result to 1..8.
		// Example: scale 6 with factor 1.5 gives 9, clamped to 8; scale 1.2 with factor 0.5 gives
		// 0.6, raised to 1.
		float newScale = currentScale * detector.getScaleFactor();

		if (newScale < 1) {
			newScale = 1;
		}
		if (newScale > 8) {
			newScale = 8;
		}

		// Zooms around the pinch focus point. Returning true marks the step as handled, so the
		// detector measures the next factor from here.
		img.zoomToAnimated(newScale, detector.getFocusX(), detector.getFocusY(), 50);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on and deliver onScale calls.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event, while the other detector sees events only when no
		// pinch is in progress, so a pinch is not also read as a tap or scroll.
		scaleDetector.onTouchEvent(ev);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(ev);
        }

        // Returns true for every event, so this view consumes the whole touch stream.
        return true;
    }

}
