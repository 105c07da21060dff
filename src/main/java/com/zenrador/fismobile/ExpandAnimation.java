/*
 * Animates a view's layout height between 1 px and targetHeight, growing when expanding and
 * shrinking otherwise. Each frame it sets the height and requests layout.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {
    private int collapsedHeight;
    private boolean expanding;
    private View target;
    private int targetHeight;

    /**
     * When expanding, the view starts at 1 px and is made visible; a collapse leaves visibility to
     * the caller.
     */
    public ExpandAnimation(View target, int duration, int targetHeight, boolean expandType) {
        setDuration(duration);
        this.target = target;
        this.targetHeight = targetHeight;
        this.expanding = expandType;
        this.collapsedHeight = 1;

        if (expandType) {
            target.getLayoutParams().height = this.collapsedHeight;
            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Height is 1 plus the scaled span. With targetHeight 201 at time 0.25, expanding gives 51 and
     * collapsing gives 151. Time 1.0 or more sets the exact end height.
     */
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int delta = collapsedHeight;
        if (interpolatedTime < 1.0f) {
            if (expanding) {
                target.getLayoutParams().height = ((int) (((float) (targetHeight - delta)) * interpolatedTime)) + delta;
            } else {
                target.getLayoutParams().height = ((int) (((float) (targetHeight - delta)) * (1.0f - interpolatedTime))) + delta;
            }
        } else if (expanding) {
            target.getLayoutParams().height = targetHeight;
        } else {
            // A collapsed view keeps 1 px, not 0.
            target.getLayoutParams().height = delta;
        }

        target.requestLayout();
    }
}
