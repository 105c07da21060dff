/*
 * Holds one pie boundary angle in degrees with its sine and cosine, plus the indices of the slice
 * ending here (previousIndex) and the slice starting here (index).
 */
package com.zenrador.fismobile.view;

class PieAngle
{
    private final float angle;
    final double cosValue;
    final double sinValue;
    final int previousIndex;
    final int index;

    PieAngle(float angle, int prevIndex, int index)
    {
        this.angle = angle;
        this.previousIndex = prevIndex;
        this.index = index;

        double angleRadians = Math.toRadians(this.angle);
        this.sinValue = Math.sin(angleRadians);
        this.cosValue = Math.cos(angleRadians);
    }
}
