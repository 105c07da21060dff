/*
 * Pairs a slice's exploded ellipse bounds with its wedge path.
 */
package com.zenrador.fismobile.view;

import android.graphics.Path;
import android.graphics.RectF;

class PieSlice
{
  final RectF bounds;
  final Path path;

  PieSlice(RectF bounds, Path path)
  {
    this.bounds = bounds;
    this.path = path;
  }
}
