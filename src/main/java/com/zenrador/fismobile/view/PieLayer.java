package com.zenrador.fismobile.view;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * One shape of the pie chart, drawn with the paint after setting its colour and shader.
 */
class PieLayer {
    final Paint paint;
    final Path path;
    final Shader shader;
    final int color;

    /**
     * All four values are final, stored as passed and not checked for null.
     */
    PieLayer(Paint paint, Path path, Shader shader, int color) {
        this.paint = paint;
        this.path = path;
        this.shader = shader;
        this.color = color;
    }
}
