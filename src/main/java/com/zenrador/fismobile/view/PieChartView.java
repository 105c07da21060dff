/*
 * Draws an exploded pseudo-3D pie as an ellipse with visible thickness. setAngles stores the
 * boundary angles and per-slice enabled flags. A size change calls updateLayers, which builds each
 * slice's offset bounds and wedge path and then turns them into an ordered list of filled paths
 * that onDraw paints in order. Angles are in degrees and follow Android arcs: clockwise from the
 * positive x axis, with y pointing down. Only setAngles copies colors into per-slice rows, so
 * setColors must come before it, and setAngles alone does not rebuild the layers.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PieChartView extends View
{
  /**
   * Six entries, the length a slice color row needs, because addGradientLayer reads indices up to
   * 5.
   */
  public static final int[] ZERO_VALUES = { 0, 0, 0, 0, 0, 0 };
  private final Paint arcPaint;
  private final Paint basePaint;
  private Bitmap bitmap;
  private int[][] colors;
  /**
   * depth, explodeDistance and shadowRadius are given in dp and converted to pixels once in the
   * constructor; at density 2, depth becomes 100 px.
   */
  private int depth = 50;
  private int explodeDistance = 26;
  private boolean flat;
  /**
   * Rebuilt by updateLayers and painted in list order by onDraw, so later layers cover earlier
   * ones.
   */
  private List<PieLayer> layers;
  private final Paint shadowPaint;
  private int shadowRadius = 8;
  private final Paint sidePaint;
  /**
   * For each kept slice, the colors row of the input angle it came from; setAngles fills it only
   * when colors was set first.
   */
  private int[][] sliceColors;
  /**
   * Has one entry per slice plus a copy of the first at index sliceCount, so isEnabled(i + 1)
   * wraps around.
   */
  private boolean[] sliceEnabled;
  private int sliceCount = 1;
  private PieSlice[] slices;
  private final Paint topPaint;
  /**
   * Holds sliceCount + 1 boundaries; the last is the first plus 360, so slice i always spans
   * angles[i] to angles[i + 1].
   */
  private float[] angles;
  private PieAngle[] sortedAngles;

  public PieChartView(Context context)
  {
    this(context, null);
  }

  public PieChartView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public PieChartView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    float density = getResources().getDisplayMetrics().density;
    this.depth = (int)(density * this.depth);
    this.explodeDistance = (int)(density * this.explodeDistance);
    this.shadowRadius = (int)(density * this.shadowRadius);
    // Starts as one full slice, so the arrays are valid before the caller supplies angles.
    setAngles(new float[] { 0.0F }, new boolean[] { true });
    this.shadowPaint = new Paint(1);
    this.shadowPaint.setStyle(Paint.Style.FILL);
    this.shadowPaint.setStrokeWidth(1.0F);
    this.shadowPaint.setColor(-16777216);
    this.shadowPaint.setShadowLayer(this.shadowRadius, 0.0F, 0.0F, -16777216);
    this.basePaint = new Paint(1);
    this.basePaint.setStyle(Paint.Style.FILL);
    this.topPaint = new Paint(1);
    this.topPaint.setStrokeWidth(1.0F);
    this.topPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.sidePaint = new Paint(1);
    this.sidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.sidePaint.setStrokeWidth(1.0F);
    this.arcPaint = new Paint(1);
    this.arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.arcPaint.setStrokeWidth(1.0F);
  }

  private List<PieLayer> buildLayers(Bitmap bitmap)
  {
    LinkedList<PieLayer> layerList = new LinkedList<PieLayer>();
    // With one slice, only the flat top and the front rim from 0 to 180 degrees (the lower half of
    // the ellipse) are added.
    if (this.sliceCount <= 1)
    {
      if (isEnabled(0))
      {
        PieSlice slice = this.slices[0];
        addGradientLayer(layerList, 0, this.topPaint, slice.path, 0);
        addArcLayer(layerList, null, 0, 0.0F, 180.0F, 2);
      }
    }
    else
    {
      boolean firstCosArc = true;
      boolean firstSinArc = true;
      boolean hasVisiblePie = false;
      // Boundaries are visited from the top of the ellipse down, so walls and rims lower on screen
      // are added later and paint over higher ones.
      for (int i = 0; i < this.sliceCount; ++i)
      {
        PieAngle currentAngle = this.sortedAngles[i];
        // A boundary pointing straight up or down gets no wall. Left of center (negative cosine)
        // the wall belongs to the slice starting at this boundary; otherwise it belongs to the
        // slice ending here.
        if (currentAngle.cosValue != 0.0D)
        {
            int index = currentAngle.cosValue < 0.0 ? currentAngle.index : currentAngle.previousIndex;
            if(isEnabled(index))
            {
              PieSlice slice = this.slices[index];
              RectF rectF = slice.bounds;

              double width = rectF.width() / 2.0;
              double height = rectF.height() / 2.0;
              float centerX= rectF.centerX();
              float centerY= rectF.centerY();

              // This is the boundary's rim point on that slice's own exploded ellipse; the wall
              // runs from the center to it and then down by depth.
              float sideX= centerX + (float)(width*currentAngle.cosValue);
              float sideY= centerY + (float)(height*currentAngle.sinValue);

              Path sidePath = new Path();
              sidePath.moveTo(centerX, centerY);
              sidePath.lineTo(sideX, sideY);
              sidePath.lineTo(sideX, sideY+ depth);
              sidePath.lineTo(centerX, centerY+ depth);
              sidePath.close();

              // Walls where cosine and sine share a sign (lower right, upper left) use color pair
              // 4/5; the others use 2/3.
              addGradientLayer(layerList, index, this.sidePaint, sidePath, currentAngle.cosValue*currentAngle.sinValue > 0.0D ? 4 : 2);
            }
        }
        // Only boundaries in the lower half (positive sine) split the visible front rim.
        if (currentAngle.sinValue > 0.0D)
        {
          // Boundaries left of center, and always the lowest one, add the rim of the slice
          // starting here. The first such rim stops at 180 degrees; later ones stop at that
          // slice's next boundary.
          if ((currentAngle.cosValue <= 0.0D) || (i == this.sliceCount - 1))
          {
            int sinIndex = currentAngle.index;
            float startAngle = this.angles[sinIndex];
            float endAngle;
            if (firstSinArc)
            {
              endAngle = 180.0F;
              firstSinArc = false;
            }
            else
            {
              endAngle = angles[sinIndex + 1];
            }
            if(isEnabled(sinIndex))
            {
                addArcLayer(layerList, null, sinIndex, startAngle, endAngle, 4);
            }
          }
          // Boundaries right of center, and always the lowest one, add the rim of the slice ending
          // here. It is swept from this boundary to 360 degrees for the first one, and to that
          // slice's start after that.
          if ((currentAngle.cosValue > 0.0D) || (i == this.sliceCount - 1))
          {
            int cosIndex = currentAngle.previousIndex;
            float startAngle = this.angles[(cosIndex + 1)];
            float endAngle;
            if (firstCosArc)
            {
                endAngle = 360.0F;
                firstCosArc = false;
            }
            else
            {
                endAngle = this.angles[cosIndex];
            }

            if(isEnabled(cosIndex))
            {
              addArcLayer(layerList, null, cosIndex, startAngle, endAngle, 2);
            }
          }
          hasVisiblePie = true;
        }
      }

      // No boundary lies in the lower half, so the slice found from the lowest boundary gets the
      // whole 0 to 180 rim.
      if(!hasVisiblePie)
      {
          PieAngle lastSin = sortedAngles[sliceCount-1];
          int index = lastSin.cosValue <= 0 ? lastSin.previousIndex : lastSin.index;
          if(isEnabled(index))
          {
              addArcLayer(layerList, null, index, 0, 180, 2);
          }
      }

      // Tops are added last so they cover the walls and rims beneath them.
      for(int i = 0; i < this.sliceCount; ++i)
      {
        if(isEnabled(i))
        {
            addGradientLayer(layerList, i, this.topPaint, slices[i].path, 0);
        }
      }
    }
    return layerList;
  }

/**
 * Fills a path with a vertical gradient across its bounds, from slice color colorIndex to
 * colorIndex + 1; the start color is also kept as the solid color.
 */
private void addGradientLayer(List<PieLayer> layerList, int sliceIndex, Paint paint, Path path, int colorIndex)
{
  int gradientIndex = colorIndex+1;
  int[] sliceColors = this.sliceColors[sliceIndex];
  int startColor = sliceColors[colorIndex];

  RectF rectF = new RectF();
  path.computeBounds(rectF, false);

  float centerX= rectF.centerX();
  LinearGradient gradient = new LinearGradient(centerX, rectF.top, centerX, rectF.bottom, startColor, sliceColors[gradientIndex],  Shader.TileMode.MIRROR);
  layerList.add(new PieLayer(paint, path, gradient, startColor));
}

/**
 * Builds one slice's thickness band. It draws the arc on the slice's ellipse, then the same arc
 * backward on a copy shifted down by depth, and closes the two into one shape.
 */
private void addArcLayer(List<PieLayer> layerList, Canvas canvas, int sliceIndex, float startAngle, float endAngle, int colorIndex)
{
  float sweepAngle = endAngle-startAngle;

  PieSlice slice = this.slices[sliceIndex];
  RectF sliceBounds = slice.bounds;

  RectF shadowBounds = new RectF(sliceBounds.left,  sliceBounds.top+this.depth, sliceBounds.right,  sliceBounds.bottom+this.depth);

  Path arcPath = new Path();
  arcPath.arcTo(sliceBounds, startAngle, sweepAngle, true);
  // Starting at endAngle with a negative sweep continues from where the upper arc stopped, so the
  // outline does not cross itself.
  arcPath.arcTo(shadowBounds, endAngle, -sweepAngle, false);
  arcPath.close();

  addGradientLayer(layerList, sliceIndex, this.arcPaint, arcPath, colorIndex);
}

private boolean isEnabled(int index)
{
  return this.sliceEnabled[index];
}

/**
 * Lays out the pie inside the view and fills slices with each slice's bounds and wedge path. Each
 * slice is moved outward along its middle direction unless flat is set.
 */
private Bitmap buildSlices()
{
  int width = getWidth();
  int height = getHeight();

  // At density 1 in a 400 by 300 view with no padding: 0,0,400,300 becomes 8,8,392,292 after the
  // shadow inset, 8,8,392,242 after reserving depth, and 34,34,366,216 after the explode inset.
  Rect paddingRect = new Rect(  getPaddingLeft(),  getPaddingTop(),  (width - getPaddingRight()),  (height - getPaddingBottom()));

  paddingRect.inset(this.shadowRadius, this.shadowRadius);

  Rect pieRect = new Rect(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom - this.depth);

  pieRect.inset(this.explodeDistance, this.explodeDistance);

  double pieWidth = pieRect.width() / 2.0;
  double pieHeight = pieRect.height() / 2.0;

  Path slicePath;

  if (this.sliceCount <= 1)
  {
    RectF trackBounds = new RectF(pieRect);
    slicePath = new Path();
    slicePath.addOval(trackBounds, Path.Direction.CW);
    slicePath.close();
    PieSlice singleSlice = new PieSlice(trackBounds, slicePath);
    this.slices[0] = singleSlice;
  }
  else
  {
    for (int i = 0; i < this.sliceCount; ++i)
    {
      float startAngle = this.angles[i];
      // a disabled next slice is skipped when computing the explode direction
      float endAngle = this.angles[i + ((i) != this.sliceCount - 1 && !isEnabled(i + 1) ? 2 : 1)];

      double offsetX = 0.0;
      double offsetY = 0.0;
      if (!this.flat)
      {
        // Directions are taken on the ellipse, scaled by its half-width and half-height, then
        // normalized to unit length.
        double startRadians = Math.toRadians(startAngle);

          double startX = pieWidth*Math.cos(startRadians);
          double startY = pieHeight*Math.sin(startRadians);

          double startLength = Math.sqrt((startX*startX)+(startY*startY));
          startX = startX/startLength;
          startY = startY/startLength;

          double vectorX = startX;
          double vectorY = startY;
          // For a half slice the two unit vectors would average to zero, so the start direction
          // turned 90 degrees clockwise is used instead.
          if(endAngle - startAngle == 180)
          {
            vectorX = -startY;
            vectorY = startX;
          }
          else
          {
              double endRadians = Math.toRadians(endAngle);

              double endX = pieWidth*Math.cos(endRadians);
              double endY= pieHeight*Math.sin(endRadians);

              double endLength = Math.sqrt((endX*endX)+(endY*endY));
              endX = endX/endLength;
              endY = endY/endLength;

              // On a circle from 0 to 90 degrees, (1,0) and (0,1) average to (0.5,0.5), which
              // normalizes to about (0.707,0.707); with explodeDistance 26 the offset is (18,18)
              // after the int cast.
              vectorX = (startX+endX)/2;
              vectorY = (startY+endY)/2;

              double vectorLength = Math.sqrt((vectorX*vectorX)+(vectorY*vectorY));
              vectorX = vectorX/vectorLength;
              vectorY = vectorY/vectorLength;

              // The average points at the middle of the shorter arc, so it is flipped for a slice
              // wider than 180 degrees.
              if(endAngle-startAngle > 180.0f)
              {
                  vectorX = -vectorX;
                  vectorY = -vectorY;
              }
          }

          offsetX = this.explodeDistance*vectorX;
          offsetY = this.explodeDistance*vectorY;
    }
      Rect sliceRect = new Rect(pieRect);
      sliceRect.offset((int)offsetX, (int)offsetY);

    RectF sliceBounds = new RectF(sliceRect);
    // The sweep always uses the true next boundary, so skipping a disabled neighbour changes only
    // the explode direction, not the wedge.
    float sweepAngle = this.angles[(i + 1)] - startAngle;
    slicePath = new Path();
    slicePath.moveTo(sliceBounds.centerX(), sliceBounds.centerY());
    // With forceMoveTo false the arc is joined to the center by a line, and close adds the wedge's
    // second straight edge.
    slicePath.arcTo(sliceBounds, startAngle, sweepAngle, false);
    slicePath.close();
    PieSlice slice = new PieSlice(sliceBounds, slicePath);
    this.slices[i] = slice;
  }
}

return null;
}

/**
 * Slices are built before layers because buildLayers reads each slice's bounds and path; call this
 * again after changing angles or flat.
 */
protected void updateLayers()
{
  this.bitmap = buildSlices();
  this.layers = buildLayers(this.bitmap);
}

protected void setFlat(boolean flat)
{
  this.flat = flat;
}

/**
 * Drops zero-width slices and a closing angle a full turn after the first, then rebuilds angles,
 * enabled flags, sortedAngles and an empty slices array. Throws when an array is null, when
 * enabledStates is shorter, when no angle is given, or when the angles decrease.
 */
public void setAngles(float[] sliceAngles, boolean[] enabledStates)
  {
    int i = 0;
    int count = 0;

      if ((sliceAngles == null) || (enabledStates == null)) {
        throw new IllegalArgumentException();
    }

      if (sliceAngles.length > enabledStates.length) {
        throw new IllegalArgumentException("State must be defined for each pie.");
    }

      if (sliceAngles.length == 0) {
        throw new IllegalArgumentException("At least one pie must be defined.");
        }

      float[] angles = new float[sliceAngles.length];
      boolean[] sliceEnded = new boolean[sliceAngles.length];

      if(this.colors != null) {
       sliceColors = new int[sliceAngles.length][];
      }

      // Angles {0, 90, 90, 360} with states {t, f, t, t} keep 0 and the second 90, whose state
      // comes from the last entry of the equal run. 360 equals 0 plus 360 and is dropped, leaving
      // slices 0 to 90 and 90 to 360.
      for (i = 0; i < sliceAngles.length - 1; ++i)
      {
        float prevAngle = sliceAngles[i];
        float nextAngle = sliceAngles[i + 1];
        if(nextAngle > prevAngle)
        {
          angles[count] = prevAngle;
          sliceEnded[count] = enabledStates[i];

          if(this.colors != null)
          {
            sliceColors[count] = this.colors[i];
          }

          count++;
        }
        else if(nextAngle < prevAngle){
          throw new IllegalArgumentException("Pie angles must sorted from min to max (angle1 <= angle2 <= angle3 <= ... angleN).");
        }
      }

    // The last angle is kept when it is the only one, or when it lies less than a full turn after
    // the first kept boundary.
    if ((i < 1) || (sliceAngles[i] < angles[0] + 360.0F))
    {
        angles[count] = sliceAngles[i];
        sliceEnded[count] = enabledStates[i];

        if(this.colors != null)
        {
            sliceColors[count] = this.colors[i];
        }

        count++;
    }

    this.sliceCount = count;
    this.angles= new float[sliceCount+1];
    this.sliceEnabled = new boolean[sliceCount+1];

    this.sortedAngles= new PieAngle[sliceCount];
    this.slices= new PieSlice[sliceCount];

    for(int i1 = 0; i1 < sliceCount; i1++)
    {
      float angle = angles[i1];
      // The previous slice of the first slice wraps to the last one.
      sortedAngles[i1] = new PieAngle(angle, i1 > 0 ? i1-1 : sliceCount-1, i1);
      sliceEnabled[i1] = sliceEnded[i1];
      this.angles[i1] = angle;
    }

    Arrays.sort(sortedAngles, new AngleComparator(this));
    // Sentinel closing boundary and flag, so reads at index i + 1 need no wrap check for the last
    // slice.
    this.angles[sliceCount] = (this.angles[0]+360);
    sliceEnabled[sliceCount] = sliceEnabled[0];
}

/**
 * The paints are shared between layers, so color and shader are set again before each path.
 */
@Override
protected void onDraw(Canvas canvas)
{
  super.onDraw(canvas);

  for (PieLayer pieLayer : this.layers)
  {
    Paint pieArcPaint = pieLayer.paint;
    pieArcPaint.setColor(pieLayer.color);
    pieArcPaint.setShader(pieLayer.shader);
    canvas.drawPath(pieLayer.path, pieArcPaint);
  }
}

/**
 * A new size changes every bound, so slices and layers are rebuilt here.
 */
@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh)
{
  super.onSizeChanged(w, h, oldw, oldh);
  updateLayers();
}

protected void setColors(int[][] colors)
{
  this.colors = colors;
}

}
