/*
 * Draws a two-column stacked bar chart over a dollar axis and horizontal grid, with one column for
 * single amounts and one for family amounts, each stacked from reportable at the bottom through
 * remaining to excess at the top. Callers push amounts, text sizes and the grid line count through
 * the setters, and nothing is computed until onDraw. On every pass, onDraw rebuilds the scale,
 * column positions and label sizes into fields that the drawing helpers then read. The order
 * inside onDraw matters: the value step must exist before the axis labels are measured, the axis
 * width before the columns are placed, and the row spacing before any bar is scaled. In landscape
 * the IRS limits are drawn as marker lines with side labels; in portrait a callout showing
 * reportable plus remaining sits over each column instead.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Bar chart representing the current contributions against allowable IRS limits.
 * Call the setter methods below to set values before the view is drawn.
 * Utility methods for chart drawing are extracted to private helper functions.
 */
public class ChartView extends View {

	/**
	 * Dollar amounts from the setters, which clamp all six to zero or above, so a negative input
	 * draws no segment.
	 */
	private float reportableSingle;
	private float remainingSingle;
	private float reportableFamily;
	private float remainingFamily;
	private float excessSingle;
	private float excessFamily;
	/**
	 * Limits for the landscape marker lines; unlike the amounts above, these are stored unclamped.
	 */
	private float irsLimitSingle;
	private float irsLimitFamily;

	/**
	 * Text sizes in pixels: small for the captions under the columns, medium for axis labels and
	 * vertical offsets, large as the cap on the size of amounts printed inside bars.
	 */
	private int smallTextHeight;
	private int mediumTextHeight;
	private int largeTextHeight;

	/**
	 * Number of axis labels and grid lines, counting the zero line.
	 */
	private int lineCount;
	/**
	 * Scale bounds rebuilt in onDraw, where minValue is always set to zero.
	 */
	private double minValue;
	private double maxValue;
	/**
	 * Dollars between neighbouring grid lines after roundStep has rounded the raw step up.
	 */
	private int valueStep;
	/**
	 * Pixels between neighbouring axis labels, which is also the bar height of one valueStep of
	 * money.
	 */
	private int rowSpacing;
	/**
	 * Baseline of the lowest axis label, leaving smallTextHeight plus edgePadding below it for the
	 * captions.
	 */
	private int baselineY;
	/**
	 * X of the vertical axis: the widest axis label plus a small padding.
	 */
	private int leftX;

	private Paint valuePaint;
	private Paint labelPaint;

	/**
	 * Wrapped texts for the portrait callouts; in either layout their heights set the room kept
	 * free at the top when any excess exists.
	 */
	private StaticLayout singleLabelLayout;
	private StaticLayout familyLabelLayout;

	private int singleLabelHeight;
	private int familyLabelHeight;

	/**
	 * Refreshed at the start of every onDraw, so a rotation changes the layout on the next draw.
	 */
	private boolean portraitLayout;

	/**
	 * Padding around text inside label boxes; the +8 and -8 applied to box sizes are this inset
	 * taken on both sides.
	 */
	private final float labelInset = 4f;
	private float strokeWidth;
	/**
	 * Field initializers run after the superclass constructor returns, so getContext() is already
	 * available here.
	 */
	private final int edgePadding = (int) UiUtils.toPixels(getContext(), 20f);


	public ChartView(Context context) {
		super(context);
		// Every drawing helper reads strokeWidth, so each constructor sets it.
		initStrokeWidth();
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStrokeWidth();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStrokeWidth();
	}

	/**
	 * Picks the text size for amounts printed inside bars: the shortest positive segment height
	 * minus a small padding, never above largeTextHeight. For example, segments of 120, 0, 40 and
	 * 300 pixels with a padding of 8 give min(largeTextHeight, 32). Zero segments are skipped, and
	 * if all segments are zero the Float.MAX_VALUE start makes the result largeTextHeight.
	 */
	private float computeBarLimit(float reportableSingle, float reportableFamily, float remainingSingle, float remainingFamily) {
		float barLimit = Float.MAX_VALUE;

		if (reportableSingle > 0) {
			barLimit = Math.min(barLimit, reportableSingle);
		}
		if (reportableFamily > 0) {
			barLimit = Math.min(barLimit, reportableFamily);
		}
		if (remainingSingle > 0) {
			barLimit = Math.min(barLimit, remainingSingle);
		}
		if (remainingFamily > 0) {
			barLimit = Math.min(barLimit, remainingFamily);
		}

		float smallPadding = UiUtils.toPixelsFromRes(getContext(), R.dimen.small_content_padding);
		barLimit = Math.min(largeTextHeight, barLimit - smallPadding);
		return barLimit;
	}

	/**
	 * Draws "$" labels at x 0 from minValue upward, one per grid line, rowSpacing apart, and
	 * returns the y of the topmost label for drawGridLines. For example, lineCount 5, rowSpacing
	 * 150 and baselineY 900 put labels at 900, 750, 600, 450 and 300, and 300 is returned.
	 */
	private float drawAxisLabels(Canvas canvas) {
		double value = minValue * 1;
		float y = baselineY;

		for (int i = 0; i < lineCount; i++) {
			String text = "$" + getNumberFormat().format(value);
			value += valueStep;
			canvas.drawText(text, 0, y, valuePaint);

			// The y is not moved after the last label, so the value returned is that label's own
			// baseline.
			if (i < lineCount - 1) {
				y -= rowSpacing;
			}
		}
		return y;
	}

	/**
	 * Rounds a step up to two significant digits: 1234 becomes ceil(12.34) * 100 = 1300, and 87
	 * becomes ceil(8.7) * 10 = 90. Inputs below 10 leave the loop at once and return themselves, but
	 * at least 1, since every height is divided by the step.
	 */
	private int roundStep(int value) {
		int valueStep;
		double originalValue = value * 1;
		int multiplier;

		for (multiplier = 10; (value = value / 10) > 0; multiplier = multiplier * 10) {
			originalValue /= 10d;

			if ((value / 100) <= 0) {
				valueStep = (int) (Math.ceil(originalValue) * multiplier);
				return valueStep;
			}

		}
		return Math.max(1, (int) originalValue);
	}

	private Paint createTextPaint() {
		Paint valuePaint = createBasePaint();
		valuePaint.setTextSize(mediumTextHeight);
		return valuePaint;
	}

	/**
	 * White bold paint for amounts inside bars, sized by the value computeBarLimit returns.
	 */
	private Paint createLabelPaint(float textSize) {
		Paint labelPaint = createBasePaint();
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		return labelPaint;
	}

	private Paint createShaderPaint(Shader shader) {
		Paint shaderPaint = createBasePaint();
		shaderPaint.setStyle(Paint.Style.FILL);
		shaderPaint.setShader(shader);
		return shaderPaint;
	}

	/**
	 * Copies the paint into a TextPaint and lays the text out centred, wrapped at width, with no
	 * extra line spacing.
	 */
	private StaticLayout createLayout(Paint paint, String labelText, int width) {
		paint = new TextPaint(paint);
		return new StaticLayout(labelText, (TextPaint) paint, width, Alignment.ALIGN_CENTER, 1, 0, false);
	}

	/**
	 * The vertical axis runs from one and a half medium text heights above the top label down to
	 * half a text height above baselineY. Horizontal lines start half a medium text height above
	 * baselineY, so the zero line sits near the middle of the "$0" text, where columnBaseline also
	 * puts the foot of the bars. They stop a large padding short of the right edge.
	 */
	private void drawGridLines(Canvas canvas, float axisLabelBaseline) {
		Paint gridPaint = createGridPaint();

		// draw vertical axis
		canvas.drawLine(leftX, axisLabelBaseline - mediumTextHeight * 1.5f, leftX, baselineY - (mediumTextHeight / 2), gridPaint);

		// draw horizontal grid
		float y = baselineY - (mediumTextHeight / 2f) - strokeWidth / 2f;
		float padding = UiUtils.toPixelsFromRes(getContext(), R.dimen.big_content_padding);
		for (int i = 0; i < lineCount; i++) {
			canvas.drawLine(leftX, y, getWidth() - padding, y, gridPaint);
			y -= rowSpacing - strokeWidth / 2f;
		}
	}

	/**
	 * Draws a horizontal line across a column's top at barTop, where barLeft is the column's right
	 * edge and barWidth its width. In portrait it runs from one stroke left of the column to one
	 * stroke past it. In landscape it starts a third of gapWidth left of the column and ends two
	 * strokes past its right edge, reaching toward the side label.
	 */
	private void drawConnector(Canvas canvas, float strokeWidth, float barLeft, float barTop, float barWidth, float gapWidth) {

		Paint fillPaint = createLabelBackgroundPaint();
		fillPaint.setStrokeWidth(strokeWidth);

		float lineXEnd = barLeft + (portraitLayout ? strokeWidth : strokeWidth * 2);
		float lineXStart = portraitLayout ? barLeft - barWidth - strokeWidth : barLeft - barWidth - gapWidth / 3f;
		canvas.drawLine(lineXStart, barTop, lineXEnd, barTop, fillPaint);
	}

	/**
	 * Landscape limit marker: the connector line at the limit height, then a filled box right of
	 * the column, labelWidth less two strokes wide and as tall as the wrapped text plus twice
	 * labelInset. The text wraps 8 pixels narrower than the box so the 4-pixel inset fits on both
	 * sides, and the box top sits half a stroke above the line so the two join.
	 */
	private void drawBarWithLabel(Canvas canvas, float strokeWidth, float barLeft, float barTop, float barWidth, float labelWidth, float gapWidth, String labelText) {
		Paint fillPaint = createLabelBackgroundPaint();
		fillPaint.setStrokeWidth(strokeWidth);

		Paint textPaint = createWhitePaint();

		float sx = barLeft + 2f * strokeWidth;
		float sy = barTop - strokeWidth / 2f;

		float width = labelWidth - 2f * strokeWidth;

		TextPaint textPaint1 = new TextPaint(textPaint);
		StaticLayout labelLayout = new StaticLayout(labelText, textPaint1, (int) (width - 8), Alignment.ALIGN_CENTER, 1, 0, false);

		drawConnector(canvas, strokeWidth, barLeft, barTop, barWidth, gapWidth);

		float labelHeight = labelLayout.getHeight() + 8;
		Path path = new Path();
		path.moveTo(sx, sy);
		path.lineTo(sx + width, sy);
		path.lineTo(sx + width, sy + labelHeight);
		path.lineTo(sx, sy + labelHeight);
		path.lineTo(sx, sy);

		canvas.drawPath(path, fillPaint);

		canvas.save();
		canvas.translate(labelInset + sx, labelInset + sy);

		labelLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Portrait callout for a column without excess: a rounded box spanning the column width above
	 * its top, with a downward triangle at the column centre whose tip meets the connector line.
	 * The box bottom sits one stroke plus 11% of the width above barTop, and the triangle base
	 * spans 10% of the width either side of centre. For example, width 200 and stroke 4 put the
	 * box bottom 26 pixels above barTop and the base from 20 left to 20 right of centre.
	 */
	private void drawCalloutAbove(Canvas canvas, float strokeWidth, float barLeft, float barTop, float barWidth, float gapWidth, StaticLayout labelLayout) {
		Paint fillPaint = createLabelBackgroundPaint();
		fillPaint.setStrokeWidth(strokeWidth);

		float calloutBottom = barTop - strokeWidth - (0.1f + 0.01f) * barWidth;

		float corner1X = barLeft - barWidth / 2f;
		float corner1Y = barTop - strokeWidth;
		float corner2X = barLeft - (1 + 0.1f * 2) * barWidth / 2f;
		float corner2Y = calloutBottom - strokeWidth / 2f;

		drawConnector(canvas, strokeWidth, barLeft, barTop, barWidth, gapWidth);

		float labelHeight = labelLayout.getHeight() + 8;

		Path path = new Path();
		path.moveTo(corner2X, corner2Y);
		path.lineTo(corner1X, corner1Y);
		path.lineTo(barLeft - (1 - 0.1f * 2) * barWidth / 2f, calloutBottom - strokeWidth / 2f);
		path.lineTo(barLeft - (1 + 0.1f * 2) * barWidth / 2f, calloutBottom - strokeWidth / 2f);

		canvas.drawPath(path, fillPaint);
		RectF oval = new RectF();
		oval.left = barLeft - barWidth;
		oval.top = calloutBottom - labelHeight;
		oval.right = barLeft;
		oval.bottom = calloutBottom;

		canvas.drawRoundRect(oval, 5, 5, fillPaint);

		canvas.save();
		canvas.translate(barLeft - barWidth + labelInset, calloutBottom - labelHeight + labelInset);

		labelLayout.draw(canvas);

		canvas.restore();
	}

	/**
	 * Portrait callout for a column with excess: the box shifts right by 5% of the column width
	 * and rises by verticalOffset. A triangle whose base runs from 3% to 15% of the width left of
	 * the box's right edge points down to the line at barTop.
	 */
	private void drawCalloutRight(Canvas canvas, float strokeWidth, float barLeft, float barTop, float barWidth, float gapWidth, StaticLayout labelLayout, float verticalOffset) {
		Paint fillPaint = createLabelBackgroundPaint();
		fillPaint.setStrokeWidth(strokeWidth);

		float calloutRight = 0.05f * barWidth + barLeft;
		float calloutBottom = barTop - verticalOffset;

		float corner1X = calloutRight - (1 - 0.97f) * barWidth;
		float corner1Y = calloutBottom - strokeWidth / 2f;
		float corner2X = calloutRight - (1 - 0.97f + 0.12f / 2f) * barWidth;
		float corner2Y = barTop - strokeWidth;
		float corner3X = calloutRight - (1 - 0.97f + 0.12f) * barWidth;
		float corner3Y = corner1Y;


		drawConnector(canvas, strokeWidth, barLeft, barTop, barWidth, gapWidth);

		float labelHeight = labelLayout.getHeight() + 8;

		Path path = new Path();
		path.moveTo(corner1X, corner1Y);
		path.lineTo(corner2X, corner2Y);
		path.lineTo(corner3X, corner3Y);
		path.lineTo(corner1X, corner1Y);

		canvas.drawPath(path, fillPaint);
		RectF oval = new RectF();
		oval.left = calloutRight - barWidth;
		oval.top = calloutBottom - labelHeight;
		oval.right = calloutRight;
		oval.bottom = calloutBottom;

		canvas.drawRoundRect(oval, 5, 5, fillPaint);

		canvas.save();
		canvas.translate(calloutRight - barWidth + labelInset, calloutBottom - labelHeight + labelInset);

		labelLayout.draw(canvas);

		canvas.restore();
	}

	/**
	 * Fills the reportable segment with a vertical gradient from its top to its bottom, clamped
	 * outside that span, then prints its amount.
	 */
	private void drawGradientBar(Canvas canvas, float sx, float sy, float ex, float ey, String labelText, float maximumLabelPadding) {
		Shader shader = new LinearGradient(sx, sy, sx, ey, getContext().getResources().getColor(R.color.chart_rep_grad_start), getContext().getResources().getColor(R.color.chart_rep_grad_end), TileMode.CLAMP);

		Paint shaderPaint = createShaderPaint(shader);
		drawLabelBox(canvas, shaderPaint, sx, sy, ex, ey, labelText, maximumLabelPadding);
	}

	private void drawLabelBox(Canvas canvas, Paint fillPaint, float left, float top, float right, float bottom, String labelText, float labelSize) {
		drawLabelBoxFlagged(canvas, fillPaint, left, top, right, bottom, labelText, labelSize, false);
	}

	/**
	 * Fills the rectangle and prints the text centred horizontally at size labelSize; the text is
	 * neither wrapped nor shrunk to the box width. Normally the baseline sits labelSize plus half
	 * a small padding below the top. A flagged box in portrait puts it near the bottom instead,
	 * which the excess callout offset in onDraw allows for.
	 */
	private void drawLabelBoxFlagged(Canvas canvas, Paint fillPaint, float left, float top, float right, float bottom, String labelText, float labelSize, boolean flagged) {
		Path path = new Path();
		path.moveTo(left, top);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.lineTo(left, bottom);
		path.lineTo(left, top);

		canvas.drawPath(path, fillPaint);

		float smallPadding = UiUtils.toPixelsFromRes(getContext(), R.dimen.small_content_padding);
		Paint labelPaint = createLabelPaint(labelSize);

		float labelSpace = right - left;
		float labelWidth = labelPaint.measureText(labelText);
		float x = (labelSpace - labelWidth) / 2f + left;
		float y = flagged && portraitLayout ? bottom - smallPadding / 2f - strokeWidth : top + labelSize + smallPadding / 2f;
		canvas.drawText(labelText, x, y, labelPaint);
	}

	/**
	 * Draws small wrapped text centred within maxWidth with its top-left at startX, startY; onDraw
	 * uses it for the captions under the columns.
	 */
	private void drawTextBlock(Canvas canvas, String text, float startX, float startY, float yOffset, float maxWidth) {

		Paint paint = createSmallTextPaint();
		TextPaint textPaint = new TextPaint(paint);
		StaticLayout layout = new StaticLayout(text, textPaint, (int) maxWidth, Alignment.ALIGN_CENTER, 1, 0, false);

		canvas.save();
		canvas.translate(startX, startY);

		layout.draw(canvas);
		canvas.restore();
	}

	private Paint createSmallTextPaint() {
		Paint paint = createBasePaint();
		paint.setTextSize(smallTextHeight);
		return paint;
	}

	/**
	 * Always two decimals with US grouping, so 1234.5 becomes "$1,234.50"; axis labels use
	 * getNumberFormat and show step multiples such as "$1,800".
	 */
	private String formatCurrency(float currencyValue) {
		return "$" + getCurrencyNumberFormat().format(currencyValue);
	}

	/**
	 * Same as drawGradientBar but with the remaining-segment colours.
	 */
	private void drawRemainingGradientBar(Canvas canvas, float sx, float sy, float ex, float ey, String labelText, float maximumLabelPadding) {
		Shader shader = new LinearGradient(sx, sy, sx, ey, getContext().getResources().getColor(R.color.chart_rem_grad_start), getContext().getResources().getColor(R.color.chart_rem_grad_end), TileMode.CLAMP);

		Paint shaderPaint = createShaderPaint(shader);
		drawLabelBox(canvas, shaderPaint, sx, sy, ex, ey, labelText, maximumLabelPadding);
	}

	private Paint createGridPaint() {
		Paint gridPaint = createBasePaint();
		gridPaint.setStrokeCap(Paint.Cap.ROUND);
		gridPaint.setColor(getContext().getResources().getColor(R.color.chart_grid));
		gridPaint.setStrokeWidth(strokeWidth);
		return gridPaint;
	}

	/**
	 * Solid fill for the excess segment, passed as flagged so its amount moves to the bottom in
	 * portrait.
	 */
	private void drawExcessBar(Canvas canvas, float sx, float sy, float ex, float ey, String labelText, float maximumLabelPadding) {
		Paint fillPaint = createBasePaint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.chart_exc_bg));

		drawLabelBoxFlagged(canvas, fillPaint, sx, sy, ex, ey, labelText, maximumLabelPadding, true);
	}

	private Paint createBasePaint() {
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		return fillPaint;
	}

	private Paint createWhitePaint() {
		Paint textPaint = createTextPaint();
		textPaint.setColor(Color.WHITE);
		return textPaint;
	}

	private Paint createLabelBackgroundPaint() {
		Paint fillPaint = createBasePaint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getContext().getResources().getColor(R.color.chart_label_bg));
		return fillPaint;
	}

	/**
	 * Two units converted by UiUtils.toPixels; the connector and marker calls pass twice this
	 * width.
	 */
	private void initStrokeWidth() {
		strokeWidth = UiUtils.toPixels(getContext(), 2f);
	}

	private NumberFormat getCurrencyNumberFormat() {
		NumberFormat numberFormat = getNumberFormat();
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);
		return numberFormat;
	}

	private NumberFormat getNumberFormat() {
		return NumberFormat.getInstance(Locale.US);
	}

	/**
	 * Walks the same values drawAxisLabels prints and returns the widest measured text, at least
	 * 1. It reads valuePaint, minValue and valueStep, so onDraw calls it only after setting all
	 * three.
	 */
	private float measureMaxLabelWidth() {
		double val = minValue * 1;
		float f = 1;
		for (int i = 0; i < lineCount; i++) {
			String text = "$" + getNumberFormat().format(val);
			float width = valuePaint.measureText(text);
			if (width > f) {
				f = width;
			}

			val += valueStep;
		}
		return f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		portraitLayout = UiUtils.isPortrait(getContext());

		labelPaint = createWhitePaint();
		valuePaint = createTextPaint();

		// target max value should be the maximum of the sums of the one and two columns:
		// this allows all 4 columns to display.  Common scaling is also necessary.
		maxValue = Math.max(reportableFamily + remainingFamily + excessFamily, reportableSingle + remainingSingle + excessSingle);
		minValue = 0;
		// For example, with a largest stack of 7000 and lineCount 5, the raw step is 7000 / 4 =
		// 1750, which roundStep turns into 1800, giving labels from $0 to $7,200.
		valueStep = (int) ((maxValue - minValue) / (lineCount - 1));
		valueStep = roundStep(valueStep);

		leftX = (int) (measureMaxLabelWidth() + UiUtils.toPixelsFromRes(getContext(), R.dimen.small_content_padding));
		baselineY = getHeight() - smallTextHeight - edgePadding;

		int columnLeftStart;
		int columnSpacer;
		int columnCenterStart;
		int columnWidth;

		if (portraitLayout) {
			// Portrait: two columns of 40% of the plot width, with what is left after 2.05 column
			// widths split 40% between the columns and 60% before the first. A plot width of 1000
			// gives columns of 400, a spacer of 72 and a left start of 108, so the columns span
			// 108 to 508 and 580 to 980.
			columnWidth = (int) (.4 * (getWidth() - leftX));
			singleLabelLayout = createLayout(labelPaint, getContext().getString(R.string.irs_limit_single, formatCurrency(remainingSingle + reportableSingle)), (int) (columnWidth - 8));
			familyLabelLayout = createLayout(labelPaint, getContext().getString(R.string.irs_limit_family, formatCurrency(remainingFamily + reportableFamily)), (int) (columnWidth - 8));
			columnSpacer = (int) ((getWidth() - leftX - columnWidth * 2.05) * .4);
			columnLeftStart = (int) ((getWidth() - leftX - columnWidth * 2.05) * .6);
			columnCenterStart = 0;
		} else {
			// Landscape: columns of 25% plus a 20% gap, columnCenterStart, that also holds the
			// limit label. A plot width of 1000 gives a spacer of 40 and columns from 60 to 310
			// and 550 to 800.
			columnWidth = (int) (.25 * (getWidth() - leftX));
			columnCenterStart = (int) (.2 * (getWidth() - leftX));
			singleLabelLayout = createLayout(labelPaint, getContext().getString(R.string.irs_limit_single, formatCurrency(remainingSingle + reportableSingle)), columnCenterStart);
			familyLabelLayout = createLayout(labelPaint, getContext().getString(R.string.irs_limit_family, formatCurrency(remainingFamily + reportableFamily)), columnCenterStart);

			columnSpacer = (int) ((getWidth() - leftX - columnWidth * 2 - columnCenterStart * 2) * .4);
			columnLeftStart = (int) ((getWidth() - leftX - columnWidth * 2 - columnCenterStart * 2) * .6);
		}

		familyLabelHeight = familyLabelLayout.getHeight();
		singleLabelHeight = singleLabelLayout.getHeight();
		// Room for a callout is kept free at the top only when some column has excess.
		int calloutHeights = excessFamily > 0 || excessSingle > 0 ? Math.max(familyLabelHeight, singleLabelHeight) : 0;

		// Integer division; baselineY 900, a callout height of 60 and lineCount 5 give 168 pixels
		// per row.
		rowSpacing = (baselineY - calloutHeights) / lineCount;



		// Axis labels go first because their top y sets where the vertical axis starts.
		float axisLabelBaseline = drawAxisLabels(canvas);

		drawGridLines(canvas, axisLabelBaseline);

		// bar heights in pixels, scaled against the computed value step
		float reportableSinglePixels = Math.max(0, reportableSingle) / valueStep * rowSpacing;
		// The remaining and excess heights are cumulative, so each segment starts where the one
		// below it ends. With step 1800 and rowSpacing 150, an amount of 3600 is 300 pixels.
		float remainingSinglePixels = (remainingSingle + reportableSingle) / valueStep * rowSpacing;
		float reportableFamilyPixels = reportableFamily / valueStep * rowSpacing;
		float remainingFamilyPixels = (remainingFamily + reportableFamily) / valueStep * rowSpacing;
		float remainingFamilyAndExcessPixels = (remainingFamily + reportableFamily + excessFamily) / valueStep * rowSpacing;
		float remainingSinglePlusExcess = (remainingSingle + reportableSingle + excessSingle) / valueStep * rowSpacing;

		// Limits share the bar scale, so a marker lines up with the amounts it compares against.
		float reportableLimitSingle = irsLimitSingle / valueStep * rowSpacing;
		float reportableLimitFamily = irsLimitFamily / valueStep * rowSpacing;

		// Foot of every bar, just above the zero grid line.
		float columnBaseline = baselineY - (mediumTextHeight / 2) - strokeWidth;

		// find maximum padding possible for labels
		float reportableSingleAdjusted = reportableSinglePixels;
		float reportableFamilyAdjusted = reportableFamilyPixels;
		// Heights of the remaining segments alone, without the reportable part under them, clamped
		// at zero.
		float remainingSingleAdjusted = Math.max(0, remainingSinglePixels - reportableSinglePixels);
		float remainingFamilyAdjusted = Math.max(0, remainingFamilyPixels - reportableFamilyPixels);

		float maximumLabelPadding = computeBarLimit(
			reportableSingleAdjusted,
			reportableFamilyAdjusted,
			remainingSingleAdjusted,
			remainingFamilyAdjusted);

		// do the actual drawing
		if (reportableSingle > 0) {
			// Segments are drawn bottom up and only when positive; the family column's left edge
			// is columnLeftStart plus one column, the spacer and columnCenterStart.
			drawGradientBar(canvas, leftX + columnLeftStart, columnBaseline - reportableSinglePixels,
				leftX + columnLeftStart + columnWidth, columnBaseline,
				formatCurrency(reportableSingle), maximumLabelPadding);
		}
		if (reportableFamily > 0) {
			drawGradientBar(canvas, leftX + columnLeftStart + columnSpacer + columnWidth + columnCenterStart, columnBaseline - reportableFamilyPixels,
				leftX + columnLeftStart + columnSpacer + columnWidth * 2 + columnCenterStart, columnBaseline,
				formatCurrency(reportableFamily), maximumLabelPadding);
		}
		if (remainingSingle > 0) {
			drawRemainingGradientBar(canvas, leftX + columnLeftStart, columnBaseline - remainingSinglePixels,
				leftX + columnLeftStart + columnWidth, columnBaseline - reportableSinglePixels,
				formatCurrency(remainingSingle), maximumLabelPadding);
		}
		if (remainingFamily > 0) {
			drawRemainingGradientBar(canvas, leftX + columnLeftStart + columnSpacer + columnWidth + columnCenterStart, columnBaseline - remainingFamilyPixels,
				leftX + columnLeftStart + columnSpacer + columnWidth * 2 + columnCenterStart, columnBaseline - reportableFamilyPixels,
				formatCurrency(remainingFamily), maximumLabelPadding);
		}
		if (excessSingle > 0) {
			drawExcessBar(canvas, leftX + columnLeftStart, columnBaseline - remainingSinglePlusExcess,
				leftX + columnLeftStart + columnWidth, columnBaseline - remainingSinglePixels,
				formatCurrency(excessSingle), maximumLabelPadding);
		}
		if (excessFamily > 0) {
			drawExcessBar(canvas, leftX + columnLeftStart + columnSpacer + columnWidth + columnCenterStart, columnBaseline - remainingFamilyAndExcessPixels,
				leftX + columnLeftStart + columnSpacer + columnWidth * 2 + columnCenterStart, columnBaseline - remainingFamilyPixels,
				formatCurrency(excessFamily), maximumLabelPadding);
		}

		float smallPadding = UiUtils.toPixelsFromRes(getContext(), R.dimen.small_content_padding);

		// draw the reportability thresholds
		if (!portraitLayout) {

			// Landscape markers sit at the IRS limit heights, with labels in the gap right of each
			// column.
			drawBarWithLabel(
				canvas,
				2 * strokeWidth,
				leftX + columnLeftStart + columnWidth,
				columnBaseline - reportableLimitSingle,
				columnWidth,
				columnCenterStart,
				columnLeftStart,
				getContext().getString(R.string.irs_limit_single, formatCurrency(irsLimitSingle)));

			drawBarWithLabel(
				canvas,
				2 * strokeWidth,
				leftX + columnLeftStart + columnWidth * 2 + columnCenterStart + columnSpacer,
				columnBaseline - reportableLimitFamily,
				columnWidth,
				columnCenterStart,
				columnLeftStart,
				getContext().getString(R.string.irs_limit_family, formatCurrency(irsLimitFamily)));
		} else {
			// Portrait callouts mark the top of reportable plus remaining. With excess above, the
			// callout moves right and up by the excess label size plus padding, so it clears the
			// amount printed at the foot of the excess segment.
			if (excessSingle <= 0) {
				drawCalloutAbove(canvas, 2 * strokeWidth, leftX + columnLeftStart + columnWidth, columnBaseline - remainingSinglePixels, columnWidth, columnLeftStart, singleLabelLayout);
			} else {
				drawCalloutRight(canvas, 2 * strokeWidth, leftX + columnLeftStart + columnWidth, columnBaseline - remainingSinglePixels, columnWidth, columnLeftStart, singleLabelLayout, strokeWidth + smallPadding + maximumLabelPadding);
			}

			if (excessFamily <= 0) {
				drawCalloutAbove(canvas, 2 * strokeWidth, leftX + columnLeftStart + columnWidth * 2 + columnCenterStart + columnSpacer, columnBaseline - remainingFamilyPixels, columnWidth, columnLeftStart, familyLabelLayout);
			} else {
				drawCalloutRight(canvas, 2 * strokeWidth, leftX + columnLeftStart + columnWidth * 2 + columnCenterStart + columnSpacer, columnBaseline - remainingFamilyPixels, columnWidth, columnLeftStart, familyLabelLayout, smallPadding + strokeWidth + maximumLabelPadding);
			}
		}


		// Captions start at baselineY, in the strip kept free below the axis.
		drawTextBlock(canvas, getContext().getString(R.string.contributions_vs_single_limit), leftX + columnLeftStart, baselineY, edgePadding, columnWidth);
		drawTextBlock(canvas, getContext().getString(R.string.contributions_vs_family_limit), leftX + columnLeftStart + columnWidth * 1 + columnCenterStart + columnSpacer, baselineY, edgePadding, columnWidth);
	}

	/**
	 * The amount setters keep values at zero or more; no setter redraws the view, so a change
	 * shows on the next draw.
	 */
	public void setExcessContributionsFamily(float excessContributionsFamily) {
		this.excessFamily = Math.max(0f, excessContributionsFamily);
	}

	public void setExcessContributionsSingle(float excessContributionsSingle) {
		this.excessSingle = Math.max(0f, excessContributionsSingle);
	}

	public void setIrsLimitFamily(float reportableLimitFamily) {
		this.irsLimitFamily = reportableLimitFamily;
	}

	public void setIrsLimitSingle(float reportableLimitSingle) {
		this.irsLimitSingle = reportableLimitSingle;
	}

	public void setLargeTextHeight(int largeTextHeight) {
		this.largeTextHeight = largeTextHeight;
	}

	/**
	 * onDraw divides the value range by one less than this count.
	 */
	public void setLinesCount(int linesCount) {
		this.lineCount = linesCount;
	}

	public void setMediumTextHeight(int mediumTextHeight) {
		this.mediumTextHeight = mediumTextHeight;
	}

	public void setRemainingContributionsFamily(float remainingContributionsFamily) {
		this.remainingFamily = Math.max(0f, remainingContributionsFamily);
	}

	public void setRemainingContributionsSingle(float remainingContributionsSingle) {
		this.remainingSingle = Math.max(0f, remainingContributionsSingle);
	}

	public void setReportableContributionsFamily(float reportableContributionsFamily) {
		this.reportableFamily = Math.max(0f, reportableContributionsFamily);
	}

	public void setReportableContributionsSingle(float reportableContributionsSingle) {
		this.reportableSingle = Math.max(0f, reportableContributionsSingle);
	}

	public void setSmallTextHeight(int smallTextHeight) {
		this.smallTextHeight = smallTextHeight;
	}
}
