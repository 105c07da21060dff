/*
 * An image view that displays a bitmap through a matrix so it can be zoomed and panned. baseMatrix
 * fits the bitmap into the view, suppMatrix holds the zoom and pan applied on top, and
 * getImageViewMatrix concatenates the two for display. A bitmap set before the view has a width is
 * deferred to onLayout, which also refits the base on every layout. After each zoom or pan, center
 * either centers the image or keeps its edges flush with the view, and Back zooms a magnified
 * image back to scale 1.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
    /**
     * getScale reads suppMatrix alone, so a scale of 1 means the bitmap is shown at its fitted
     * size.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();

    protected Bitmap bitmap;
    /**
     * Caps zoomTo. It is recomputed from getMaxScale each time a bitmap is applied.
     */
    float maxScale;
    protected Handler handler = new Handler();
    /**
     * These stay -1 until the first onLayout.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer overwritten by every getMatrixValue call.
     */
    private final float[] matrixValues = new float[9];
    // Bitmap assignment deferred until the view has been laid out
    private Runnable pendingLayoutAction = null;

    /**
     * Scales the bitmap uniformly to fit the view, capped at 8x, then centers it. Example: a
     * 540x480 bitmap in a 1080x1920 view gives scale min(2, 4) = 2, dx 0 and dy (1920 - 960) / 2 =
     * 480.
     */
    private void fitBitmapToView(Bitmap bitmap, Matrix matrix) {
        float vWidth = getWidth();
        float vHeight = getHeight();
        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();
        matrix.reset();
        
        // This local cap is separate from the maxScale field used by zoomTo.
        float maxScale = 8;

        float scale = Math.min(vWidth/bWidth, maxScale);
        scale = Math.min(scale, Math.min(vHeight/bHeight, maxScale));
        matrix.postScale(scale, scale);

        float dx = (vWidth - (bWidth*scale))/2;
        float dy = (vHeight - (bHeight*scale))/2;
        matrix.postTranslate(dx, dy);
    }

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Relative to the view size recorded by onLayout: a 2000x1000 bitmap in a 1000x2000 view gives
     * max(2, 0.5) * 8 = 16.
     */
    protected float getMaxScale() {
        if (bitmap == null) return 1F;
        float vWidth = viewWidth;
        float vHeight = viewHeight;
        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();
        return Math.max(bWidth / vWidth, bHeight / vHeight) * 8;
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected void zoomToCenter(float scale) {
        float centerX = getWidth()/2F;
        float centerY = getHeight()/2F;
        zoomTo(scale, centerX, centerY);
    }

    protected void zoomToCenterAnimated(float scale, float totalTime) {
        zoomToAnimated(scale, getWidth()/2F, getHeight()/2F, totalTime);
    }

    /**
     * The change is applied as a ratio about the given point: going from a scale of 2 to 3 posts a
     * 1.5x scale, and center then corrects any gap at the edges.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxScale) scale = maxScale;
        float oldScale = getScale();
        float deltaScale = scale/oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * The rate is linear per millisecond; zooming from 1 to 3 over 300 ms gives about 0.0067 per
     * ms. The runnable is posted to handler, so the zoom starts on a later message.
     */
    public void zoomToAnimated(float scale, float centerX, float centerY, float totalTime) {
        float oldScale = getScale();
        float deltaScale = scale - oldScale;
        float changeByMs = deltaScale/totalTime;
        float initialScale = getScale();
        long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimationRunnable(this, totalTime, startTime, initialScale, changeByMs, centerX, centerY));
    }

    /**
     * With resetSupp true, any existing zoom and pan are discarded; with false, they are kept on
     * top of the new fit.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, final boolean resetSupp) {
        setBitmapAndReset(bitmap, resetSupp);
    }

    private void setBitmapAndReset(Bitmap bitmap, boolean resetSupp) {
        // A view with no width cannot fit the bitmap yet, so the work is stored for onLayout to
        // run.
        if (getWidth() <= 0) {
            pendingLayoutAction = new SetBitmapRunnable(this, bitmap, resetSupp);
        } else {
            if (bitmap != null) {
                fitBitmapToView(bitmap, baseMatrix);
                setImageBitmapInternal(bitmap);
            } else {
                baseMatrix.reset();
                setImageBitmap(null);
            }
            if (resetSupp) suppMatrix.reset();
            setImageMatrix(getImageViewMatrix());
            // The cap depends on the new bitmap, so it is recomputed after each change.
            maxScale = getMaxScale();
        }
    }

    /**
     * On each axis, an image smaller than the view is centered; a larger one with a gap at one
     * edge is shifted to close it. Example: an image 500 px tall in a 1000 px view with its top at
     * 100 gets dy = 250 - 100 = 150.
     */
    protected void center(boolean horizontal, boolean vertical) {
        float dy = 0, dx = 0;
        if (bitmap != null) {
            Matrix matrix = getImageViewMatrix();

            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);

            float height = rect.height();
            float width = rect.width();

            if (vertical) {
                float maxY = getHeight();
                if (height < maxY) {
                    dy = (maxY - height)/2 - rect.top;
                } else if (rect.top > 0)  {
                    dy = -rect.top;
                } else if (rect.bottom < maxY) {
                    dy = getHeight() - rect.bottom;
                }
            }

            if (horizontal) {
                float maxX =getWidth();
                if (width < maxX) {
                    dx = (maxX - width)/2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < maxX) {
                    dx = maxX - rect.right;
                }
            }

            postTranslate(dx, dy);
            setImageMatrix(getImageViewMatrix());
        }
    }

    protected void postTranslate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Compares the base fit scale with 2 and, when it is below 2, animates suppMatrix toward 2 /
     * base; a base of 0.5 targets a supplementary scale of 4.
     */
    public void zoomIn(float centerX, float centerY, float totalTime) {
        float oldScale = getMatrixValue(baseMatrix, Matrix.MSCALE_X);
        float doubleScale = 2;
        if (oldScale >= doubleScale) return;

        float destScale = doubleScale/oldScale;
        zoomToAnimated(destScale, centerX, centerY, totalTime);
    }

    protected void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        center(true, true);
    }

    /**
     * Returns the same displayMatrix instance on every call, so a caller must not keep it across
     * calls.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float getScale() {
        return getMatrixScale(suppMatrix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the first Back press is what lets onKeyUp see isTracking; returning true
        // consumes the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Back resets a zoomed-in image instead of leaving
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        float scale = getScale();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && scale > 1) {
            zoomToCenter(1);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;

        // The field is cleared before running, so the action runs at most once and anything it
        // stores again is not discarded.
        Runnable pendingLayout = pendingLayoutAction;

        if (pendingLayout != null) {
            pendingLayoutAction = null;
            pendingLayout.run();
        }

        // The base fit is redone for the new size while suppMatrix is left alone, so the zoom and
        // pan carry over relative to the fit.
        if (bitmap != null) {
            fitBitmapToView(bitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmapInternal(bitmap);
    }

    /**
     * The view takes ownership of the bitmap: the one it held before is recycled once replaced, so
     * callers must not draw that previous bitmap anywhere afterward.
     */
    private void setImageBitmapInternal(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }

        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.bitmap = bitmap;
    }
}
