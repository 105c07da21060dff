/*
 * Adds an entry animation to PieChartView: over ANIMATION_DURATION, each slice marked by a point
 * flag grows from zero width to its full angle. setAngles2 or setRange stores the target angles
 * and flags, turns each angle into a start/end pair and passes them to setAngles. restartAnimation
 * arms the animation; each onDraw then recomputes the pairs from the elapsed time and calls
 * setAngles and updateLayers until time runs out. angles2 and pointFlags must be set before
 * restartAnimation, since onDraw reads them.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/** A custom animated 3D pie chart. */
public class PieChart3DAnimated extends PieChartView {

    /**
     * Contains the angle for the starting and ending positions of a slice.
     */
    private float[] angles2;
    /**
     * Alternates true and false, one pair per slice; it is built in setAngles2 and reused
     * unchanged on every animated frame.
     */
    private boolean[] startFlags;
    /**
     * True marks a slice that starts at zero width and grows during the animation; false marks a
     * slice drawn at full width throughout.
     */
    private boolean[] pointFlags;

    private boolean animating;
    private long animationStart;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public PieChart3DAnimated(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart3DAnimated(Context context) {
        this(context, null);
    }

    public PieChart3DAnimated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Colors and a fixed four-entry angle set are given to the base chart, so it can draw
        // before any range is set.
        setColors(new int[][]{{0xfff1d790, 0xffcb9c53, 0xffb37e2b, 0xff664b1b, 0xff573915, 0xff362812},
                ZERO_VALUES, {0xffe3f3ff, 0xffbfdff4, 0xff99bed8, 0xff476276, 0xff5b627b, 0xff565c77},
                ZERO_VALUES, {0xfff1d790, 0xffcb9c53, 0xffb37e2b, 0xff664b1b, 0xff573915, 0xff362812}, ZERO_VALUES});

        float[] values = {100, 100, 100, 100};
        boolean[] startFlags = {true, false, true, false};
        setAngles(values, startFlags);
    }

    /**
     * Start an animation at the first call. If animation is already started, calling this method restarts it from the
     * beginning.
     */
    private void startAnimation() {
        // A zero start time makes the next onDraw record the current time as the start, so a
        // restart always runs the full duration.
        animationStart = 0;
        animating = true;
    }

    /**
     * Sets the {@code angleStart} and {@code angleEnd} of the animated slice.
     * 
     * @param angleStart
     *            the starting angle.
     * @param angleEnd
     *            the ending angle.
     */
    public void setRange(float angleStart, float angleEnd) {
        setAngles2(new float[]{angleStart, angleEnd}, new boolean[]{true, false});
    }

    /**
     * Calling invalidate starts the frames; onDraw keeps posting further frames while animating.
     */
    public void restartAnimation() {
        startAnimation();
        invalidate();
    }

    public void setAngles2(float[] angles2, boolean[] pointFlags) {
        int n = angles2.length;
        if (n != pointFlags.length || n < 1) {
            throw new IllegalArgumentException();
        }
        this.angles2 = angles2;
        this.pointFlags = pointFlags;

        boolean flatSlices = false;

        // Each angle becomes a start and end: setRange(30, 120) gives {30, 30, 120, 390}. The
        // first slice starts at zero width; the last slice ends at the first angle plus 360,
        // closing the circle.
        float[] angles = new float[n * 2];
        startFlags = new boolean[n * 2];
        for (int i = 0, j = 0; i < n; i++, j += 2) {
            // Only consecutive angles exactly 360 apart set the flat flag, and the first such
            // match fixes it for the call.
            if (i > 0 && !flatSlices && angles2[i] - angles2[i - 1] == 360) {
                flatSlices = true;
            }
            angles[j] = angles2[i];
            if (pointFlags[i]) {
                angles[j + 1] = angles2[i];
            } else {
                angles[j + 1] = i < n-1 ? angles2[i + 1] : angles2[0] + 360;
            }
            startFlags[j] = true;
            startFlags[j+1] = false;
        }

        setFlat(flatSlices);

        setAngles(angles, startFlags);
    }

    /** @see View#onDraw(Canvas) */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        } else {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // The first animated frame only records the time and keeps the previous angles; the
            // chart changes from the next frame on.
            if (animationStart == 0) {
                animationStart = now;
            } else {
                int n = angles2.length;
                float[] angles = new float[n * 2];
                long passedDuration = now - animationStart;
                // At or past the duration every slice is set to its full width from its start to
                // the next angle, and the animation stops.
                if (passedDuration >= ANIMATION_DURATION) {
                    for (int i = 0, j = 0; i < n; i++, j += 2) {
                        angles[j] = angles2[i];
                        angles[j + 1] = i < n - 1 ? angles2[i + 1] : angles2[0] + 360;
                    }
                    animating = false;
                } else {
                    // Obtain the interpolator's current progress and render the chart with that angle's position.
                    float alpha = interpolator.getInterpolation((float) passedDuration / ANIMATION_DURATION);
                    for (int i = 0, j = 0; i < n; i++, j += 2) {
                        float angleStart = angles2[i];
                        float angleEnd = i < n - 1 ? angles2[i + 1] : angles2[0] + 360;
                        angles[j] = angleStart;
                        if (pointFlags[i]) {
                            // Growing slices move their end from start to full width by progress:
                            // from 30 toward 120, progress 0.5 gives 75.
                            angles[j + 1] = (angleEnd - angleStart) * alpha + angleStart;
                        } else {
                            angles[j + 1] = angleEnd;
                        }
                    }
                }
                // The angles are rebuilt each frame from angles2, so progress never accumulates
                // and a restart begins from the same start state.
                setAngles(angles, startFlags);
                updateLayers();
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** @see View#onSizeChanged(int, int, int, int) */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayers();
    }

    // A custom animation's duration to render the chart.
    private static final long ANIMATION_DURATION = 1200;
}
