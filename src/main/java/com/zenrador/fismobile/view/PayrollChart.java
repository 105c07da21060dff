/*
 * Draws a stacked bar of gross pay over net pay against a vertical axis with horizontal grid lines
 * and value labels. setValues asks CommonUtils.computeScale for the grid steps, and setSeries
 * stores them with one ShadedTextLabel per amount. updateLayout turns the view size and those
 * steps into pixel coordinates; it runs on each new series and each size change. onDraw then
 * animates the bars sliding up and fading in over ANIMATION_DURATION, re-posting frames until
 * done. When values is null, layout and drawing are skipped.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.zenrador.util.CommonUtils;

/** A custom chart designed for showing Gross Pay vs Net Pay. */
public class PayrollChart extends View {

    private final int labelSpacing;
    private final int leftMargin;
    private final int rightMargin;
    private final float valueTextSize;
    private final int barGap;
    private final float axisWidth;
    private final float gridWidth;
    /**
     * Grid scale values from bottom to top; the last entry is the top of the scale and sets the
     * bar height ratio.
     */
    private float[] values;

    /**
     * Exactly two entries, gross pay first, drawn as stacked segments.
     */
    private ShadedTextLabel[] series;

    private float stepHeight;
    private float total;
    private String[] labels;
    private final Paint labelPaint;
    private final Paint valuePaint;
    private final Paint gridPaint;
    private final Paint fillPaint;

    private int labelHeight;
    float chartLeft;
    float chartRight;
    float chartTop;
    float chartBottom;
    private float scaledHeight;

    /**
     * 0 means the animation has not begun and the next frame records its start; -1 means no
     * animation, so the chart is drawn in its final state.
     */
    private long animationStart = 0;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /** Constructor from code. */
    public PayrollChart(Context context) {
        this(context, null);
    }

    /** Constructor from XML. */
    public PayrollChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Constructor from XML with a default style. */
    public PayrollChart(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        float labelTextSize;

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        labelSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm);
        barGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        axisWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        gridWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
        rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Align.LEFT);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Regular.ttf"));
        labelPaint.setColor(Color.BLACK);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Align.CENTER);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Bold.ttf"));
        valuePaint.setColor(Color.WHITE);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xffababab);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // sample values without animation for the layout editor
        if (isInEditMode()) {
            // In the layout editor the chart is shown static, with 15.90 + 4.10 = 20 as sample
            // amounts.
            animationStart = -1;
            setValues(15.90f, 4.10f);
        }
    }

    /** @see View#onSizeChanged(int, int, int, int) */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayout();
    }

    /** @see View#onDraw(Canvas) */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (values == null) {
            return;
        }
        if (animationStart == -1) {
            drawChart(canvas, 1);
        } else {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (animationStart == 0) {
                animationStart = time;
            }
            // Progress is elapsed time over the duration: 600 ms of 1200 gives 0.5 before
            // interpolation. Once it passes 1, animationStart becomes -1, and later frames take
            // the static branch.
            float alpha = (float) (time - animationStart) / ANIMATION_DURATION;
            drawChart(canvas, interpolator.getInterpolation(alpha));
            if (alpha > 1) {
                animationStart = -1;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void drawChart(Canvas canvas, float alpha) {
        // Vertical axis, grid lines and their labels.
        gridPaint.setStrokeWidth(axisWidth);
        canvas.drawLine(chartLeft, chartBottom, chartLeft, chartTop, gridPaint);
        float gridY = chartBottom;
        float labelX = (float) getPaddingLeft();
        gridPaint.setStrokeWidth(gridWidth);
        for (int i = 0; i < values.length; i++) {
            canvas.drawLine(chartLeft, gridY, chartRight, gridY, gridPaint);
            // Labels above the bottom one are lowered by half the text height so they sit centered
            // on their grid line; the bottom label's baseline rests on the axis line.
            canvas.drawText(labels[i], labelX, gridY + (i > 0 ? labelHeight / 2 : 0), labelPaint);
            gridY -= stepHeight;
        }

        // Shaded bars for Gross Pay and Net Pay.
        canvas.save();
        // The bars are shifted down by the part of the animation still to run: at alpha 0 they sit
        // below the bottom padding, and at alpha 1 they sit at their final place.
        canvas.translate(0, (1 - alpha) * (scaledHeight + getPaddingBottom()));
        float barLeft = chartLeft + leftMargin;
        float barRight = chartRight - rightMargin;
        // The value text alpha byte follows progress on white: alpha 0.5 gives 0x7f, so
        // 0x7fffffff.
        valuePaint.setColor(((int) (0xff * alpha) << 24) | 0xffffff);

        for (ShadedTextLabel shadedBarLabel : series) {
            valuePaint.setTextSize(valueTextSize);
            shadedBarLabel.drawLabel(canvas, fillPaint, valuePaint, barLeft, barRight, labelHeight, barGap);
        }

        // Restore the canvas.
        canvas.restore();
    }

    private static Rect measureText(String text, Paint paint) {
        Rect result = new Rect();
        paint.getTextBounds(text, 0, text.length(), result);
        return result;
    }

    // A custom animation's duration to render the chart.
    private static final long ANIMATION_DURATION = 1200;

    /** Sets custom values of Gross Pay versus Net Pay. */
    public void setValues(float grossPay, float netPay) {
        // The grid scale is computed from the sum, because the two amounts are stacked into one
        // bar.
        setSeries(CommonUtils.computeScale(grossPay + netPay), grossPay, netPay);
    }

    public void setSeries(float[] series_, float grossPay, float netPay) {
        values = series_;
        this.series = new ShadedTextLabel[]{new ShadedTextLabel(grossPay, 0xff1ca5b9, 0xff58ccdd),
                new ShadedTextLabel(netPay, 0xff72921d, 0xffb2b721)};
        total = grossPay + netPay;
        updateLayout();
        invalidate();
    }

    private void updateLayout() {
        // onSizeChanged can run before any values are set, so nothing is laid out until setSeries
        // supplies them.
        if (values == null) {
            return;
        }
        Rect n = null;

        float availableHeight = getHeight() - getPaddingBottom() - getPaddingTop();

        int seriesCount = (int) values.length;
        
        // The top grid line sits half a step below the top: with 5 values and 450 px available,
        // 450 / 4.5 = 100 px per step, and the lines span 400 px.
        stepHeight = availableHeight / (seriesCount - 0.5f);

        labels = new String[seriesCount];

        int maxLabelWidth = 0;
        for (int i = 0; i < seriesCount; i++) {
            // Align the Y axis to display labels on the left of the Y axis for each grid text.
            String label = CommonUtils.formatLabel(values[i]);
            labels[i] = label;
            n = measureText(label, labelPaint);

            if (maxLabelWidth < n.width()) {
                maxLabelWidth = n.width();
            }
        }
        // The height of the last label measured is used for every label's vertical offset.
        labelHeight = n.height();

        // The axis starts to the right of the widest label, plus left padding, spacing and the
        // axis stroke.
        chartLeft = maxLabelWidth + getPaddingLeft() + labelSpacing + axisWidth;
        chartBottom = getHeight() - getPaddingBottom() - gridWidth;
        chartTop = getPaddingTop();
        chartRight = getWidth() - getPaddingRight();
        float maxBarHeight = stepHeight * (seriesCount - 1);

        // The stack is scaled against the top grid value: with a top of 20, a total of 20 and 400
        // px between the bottom and top lines, the stack is 400 px tall.
        scaledHeight = total / (float) values[seriesCount - 1] * maxBarHeight;
        float topValueY = chartBottom - scaledHeight;
        for (ShadedTextLabel shadedBarLabel : series) {
            // This local value is a y coordinate, not the label height field. Each segment starts
            // where the one above it ended, so gross pay covers the top of the stack and net pay
            // ends at chartBottom when the total equals both amounts.
            float labelHeight = shadedBarLabel.value / (float) values[seriesCount - 1] * maxBarHeight + topValueY;
            shadedBarLabel.setGradientBounds(topValueY, labelHeight);
            topValueY = labelHeight;
        }
    }

}
