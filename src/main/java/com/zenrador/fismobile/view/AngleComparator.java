/*
 * Orders PieAngle objects by the sine of their angle. Sorting with it runs the pie boundaries from
 * the top of the ellipse (sine -1) down to the bottom (sine 1).
 */
package com.zenrador.fismobile.view;

import java.util.Comparator;

class AngleComparator implements Comparator {
    final PieChartView view;

    AngleComparator(final PieChartView pieChartView) {
        view = pieChartView;
    }

    public int compareAngles(final PieAngle pieAngle, final PieAngle pieAngle2) {
        return Double.compare(pieAngle.sinValue, pieAngle2.sinValue);
    }

    @Override
    public int compare(final Object o, final Object o2) {
        // Any argument that is not a PieAngle fails the cast with ClassCastException.
        return this.compareAngles((PieAngle) o, (PieAngle) o2);
    }
}
