/*
 * Draws a dated timeline: up to four captioned entries over a horizontal gradient bar, each joined
 * by a colored connector to a tick at its date, plus a marker showing today's date. setDates
 * builds the entries. updateLayout then sorts them, fixes a time range that spans both the entries
 * and today, and computes the bar's top edge and gradients. onDraw must draw the captions before
 * the connectors, because drawCaption stores each panel's rectangle on its entry and drawDateLine
 * reads it back. Today is captured once, when the view is constructed.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class GanttChart extends View {
    private final Drawable todayMarker;
    private final Drawable panelBackground;
    private final int markerHeight;
    private final int gradientHeight;
    private final int lineInset;
    /**
     * This offset is negative, so the today marker's top sits above the bar's bottom edge and
     * overlaps the bar.
     */
    private final int todayOffset;
    private final int topLabelOffset;
    private final int bottomLabelOffset;
    private final int dayLabelOffset;
    private final int monthLabelOffset;
    private final int markerWidth;
    private final float strokeSize;
    private final float markerInset;
    private final float captionSize;
    private final float smallTextSize;
    private final float textSize;
    private final float numberTextSize;
    private final Paint captionPaint;
    private final Paint labelPaint;
    private final Paint barPaint;
    private final Paint linePaint;
    private final Rect panelPadding;
    /**
     * today is read once here, so the chart keeps the construction-time date for the life of the
     * view. drawTodayMarker reuses calendar to split that date into fields.
     */
    private final Calendar calendar;
    private final Date today;

    private Shader barGradient;
    private Shader progressGradient;
    private ArrayList<GanttEntry> markers;

    /**
     * startTime and timeSpan map a date to a position on the bar, and chartTop is the bar's top y.
     * updateLayout sets all three.
     */
    private long startTime;
    private long timeSpan;
    private int chartTop;

    public GanttChart(Context context) {
        this(context, null);
    }

    public GanttChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GanttChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        // Sizes are given in dp and scaled to pixels; at density 2, markerHeight is 80 px and
        // markerWidth is 20 px.
        float density = resources.getDisplayMetrics().density;

        todayMarker = resources.getDrawable(R.drawable.gantt_chart_marker_today);
        panelBackground = resources.getDrawable(R.drawable.gantt_chart_panel_background);
        markerHeight = (int)(40*density);
        gradientHeight = (int)(42*density);
        lineInset = (int)(5*density);
        todayOffset = (int)(-7*density);
        topLabelOffset = (int)(30*density);
        bottomLabelOffset = (int)(7*density);
        dayLabelOffset = (int)(29*density);
        monthLabelOffset = (int)(54*density);
        markerWidth = (int)(10*density);
        strokeSize = 3*density;
        markerInset = 4*density;
        captionSize = 14*density;
        smallTextSize = 11*density;
        textSize = 15*density;
        numberTextSize = textSize*1.5f;

        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setTextAlign(Paint.Align.CENTER);
        captionPaint.setTextSize(captionSize);
        captionPaint.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/Roboto-Medium.ttf"));
        captionPaint.setColor(Color.WHITE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(smallTextSize);
        labelPaint.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/Roboto-Bold.ttf"));
        labelPaint.setColor(Color.WHITE);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        panelPadding = new Rect();
        // The drawable's padding is read once and reused to size every caption panel around its
        // text.
        panelBackground.getPadding(panelPadding);

        calendar = Calendar.getInstance();
        today = calendar.getTime();
    }

    /**
     * Does nothing while markers is null. Otherwise it needs at least one entry, which setDates
     * guarantees by nulling an empty list.
     */
    private void updateLayout() {
        if (markers != null) {
            // Sorting with GanttEntry.BY_DATE fixes which entries sit at index 0 and at the last
            // index, which this method and onDraw treat as earliest and latest.
            Collections.sort(markers, GanttEntry.BY_DATE);

            long nowMillis = today.getTime();
            GanttEntry earliest = markers.get(0);
            GanttEntry latest = markers.get(markers.size() - 1);
            if (nowMillis < earliest.getTimeMillis()) startTime = nowMillis;
            else startTime = earliest.getTimeMillis();

            // The range always covers today too. With the earliest entry 10 days ahead and the
            // latest 40 days ahead, startTime is now and timeSpan is 40 days, so today lands at
            // the bar's left end.
            startTime = Math.min(nowMillis, earliest.getTimeMillis());
            timeSpan = Math.max(nowMillis, latest.getTimeMillis()) - startTime;

            // Each entry splits and measures its caption with captionPaint, which must happen
            // before its text bounds are read below and in onDraw.
            for (GanttEntry marker : markers) marker.measureLines(captionPaint);
            // The bar starts below the caption row. That row's height is the earliest entry's text
            // height plus panel padding, the view's top padding and room for the connectors.
            chartTop = earliest.getTextBounds().height() + panelPadding.top + panelPadding.bottom + getPaddingTop() + markerHeight;
            // Both gradients are anchored at chartTop, so they must be rebuilt whenever chartTop
            // changes.
            barGradient = new LinearGradient(0, chartTop, 0, chartTop + gradientHeight, 0xff656c78, 0xff3e434b, Shader.TileMode.REPEAT);
            progressGradient = new LinearGradient(0, chartTop, 0, chartTop + gradientHeight - 1, 0xffe3f3ff, 0xffbfdff4, Shader.TileMode.REPEAT);
        }
    }

    /**
     * Centers the today marker horizontally on todayX and stacks the month, day, year and a fixed
     * label inside it.
     */
    private void drawTodayMarker(Canvas canvas, int barBottom, int todayX) {
        Rect todayBounds = new Rect(0, 0, todayMarker.getIntrinsicWidth(), todayMarker.getIntrinsicHeight());
        todayBounds.offset(todayX - todayBounds.centerX(), barBottom + todayOffset);
        todayMarker.setBounds(todayBounds);
        todayMarker.draw(canvas);

        int centerX = todayBounds.centerX();
        calendar.setTime(today);
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

        // drawSizedText changes labelPaint's size on every call, so each label passes its own size
        // rather than relying on the previous one.
        drawSizedText(canvas, month, centerX, todayBounds.top + topLabelOffset, labelPaint, textSize);
        drawSizedText(canvas, day, centerX, todayBounds.top + monthLabelOffset, labelPaint, numberTextSize);
        drawSizedText(canvas, year, centerX, todayBounds.bottom - dayLabelOffset, labelPaint, textSize);
        drawSizedText(canvas, "TODAY", centerX, todayBounds.bottom - bottomLabelOffset, labelPaint, smallTextSize);
    }

    /**
     * progressBounds belongs to the caller and is overwritten with this entry's tick rectangle;
     * onDraw later reuses its final shape for the today tick. heightModifier scales how far the
     * connector drops below the caption.
     */
    private void drawDateLine(Canvas canvas, GanttEntry marker, float heightModifier, Rect progressBounds) {
        Date markerDate = marker.date;
        Rect captionBounds = marker.getBounds();

        int chartWidth = getWidth() - getLeftmost() - getRightmost();
        float markerProgress = (markerDate.getTime() - startTime);
        // The x position is the entry's offset from startTime as a fraction of timeSpan, times the
        // bar width. With a 600 px bar, an entry 30 days into a 90-day span lands 200 px past
        // getLeftmost().
        float ganttProgress = chartWidth * (markerProgress / timeSpan);

        float markerHeightModified = markerHeight * heightModifier;
        int iMarkerInset = (int)markerInset;
        // This value is negative, so the inset calls below widen the zero-width connector
        // rectangles. At density 2, markerInset is 8 px, this is -4, and each segment becomes 8 px
        // thick.
        int markerInsetHalf = -iMarkerInset/2;
        int markerHeightInt = (int)markerHeightModified;

        progressBounds.set(-markerWidth/2, chartTop,
                markerWidth/2, chartTop + gradientHeight - 1);
        progressBounds.offset((int)ganttProgress + getLeftmost(), 0);

        linePaint.setColor(marker.sequence);
        // Connector from the caption down, across to the date position, then down to the bar
        Rect topSubline = new Rect(captionBounds.centerX(),
                captionBounds.bottom + 1, captionBounds.centerX(),
                captionBounds.bottom + markerHeightInt + markerInsetHalf);
        topSubline.inset(markerInsetHalf, 0);

        Rect middleSubline = new Rect(captionBounds.centerX(),
                captionBounds.bottom + markerHeightInt, progressBounds.centerX(),
                captionBounds.bottom + markerHeightInt);
        // The caption may sit to the right of the date position, so the ends are swapped to keep
        // left <= right before the rectangle is widened.
        if (middleSubline.left > middleSubline.right) {
            int tmp = middleSubline.left;
            middleSubline.left = middleSubline.right;
            middleSubline.right = tmp;
        }
        middleSubline.inset(markerInsetHalf, markerInsetHalf);
        Rect bottomSubline = new Rect(progressBounds.centerX(),
                captionBounds.bottom + markerHeightInt - markerInsetHalf,
                progressBounds.centerX(), progressBounds.top - 1);
        bottomSubline.inset(markerInsetHalf, 0);

        // drawCaption leaves the stroke width at strokeSize, so it is reset here before the
        // segments are filled.
        linePaint.setStrokeWidth(1);
        canvas.drawRect(topSubline, linePaint);
        canvas.drawRect(middleSubline, linePaint);
        canvas.drawRect(bottomSubline, linePaint);
        canvas.drawRect(progressBounds, linePaint);
    }

    /**
     * Splits text on newlines and sets textBounds to the widest line's right edge, with one font
     * spacing of height per line. Null text gives no lines and empty bounds.
     */
    public static String[] measureLines(String text, Paint paint, Rect textBounds) {
        String[] lines;
        textBounds.setEmpty();

        Rect lineBounds = new Rect();
        if (text == null) lines = new String[] { };
        else lines = text.split("\n");

        float lineHeight = paint.getFontSpacing();
        for (String line : lines) {
            lineBounds.setEmpty();
            paint.getTextBounds(line, 0, line.length(), lineBounds);
            if (textBounds.right < lineBounds.right) textBounds.right = lineBounds.right;
            // bottom is an int, so each addition truncates: with a spacing of 19.5 px, two lines
            // give 19 and then 38.
            textBounds.bottom += lineHeight;
        }

        return lines;
    }

    /**
     * Half the today marker's width is kept free at each end, so the marker still fits when today
     * falls at either end of the bar.
     */
    private int getLeftmost() {
        return getPaddingLeft() + todayMarker.getIntrinsicWidth()/2;
    }

    private int getRightmost() {
        return getPaddingRight() + todayMarker.getIntrinsicWidth()/2;
    }

    /**
     * Draws one entry's caption panel with its top-left at (left, top), or with its right edge at
     * left when rightAlign is set, and records the panel rectangle on the entry.
     */
    public void drawCaption(Canvas canvas, GanttEntry current, int left, int top, boolean rightAlign) {
        String[] lines = current.getLines();
        Rect textBounds = current.getTextBounds();

        Rect backgroundRect = new Rect(0, 0, panelPadding.left + panelPadding.right + textBounds.width(),
                panelPadding.top + panelPadding.bottom + textBounds.height());

        if (rightAlign) left -= backgroundRect.width();
        backgroundRect.offset(left, top);

        linePaint.setColor(current.sequence);
        linePaint.setStrokeWidth(strokeSize);
        // The stroke is centered on lineY, so offsetting by half the stroke puts the colored
        // underline just below the panel, inset by lineInset at both ends.
        int lineY = backgroundRect.bottom + (int)(strokeSize / 2);
        int backgroundLeft = backgroundRect.left + lineInset;
        int backgroundRight = backgroundRect.right - lineInset;
        canvas.drawLine(backgroundLeft, lineY, backgroundRight, lineY, linePaint);

        panelBackground.setBounds(backgroundRect);
        panelBackground.draw(canvas);

        // Text starts inside the panel's padding and is positioned at the middle of the text
        // bounds, because captionPaint aligns text to center.
        drawTextLines(canvas, lines, panelPadding.left + left + textBounds.centerX(), panelPadding.top + backgroundRect.top, captionPaint);
        // onDraw places the middle captions from these stored edges, and drawDateLine hangs each
        // connector from them.
        current.setBounds(backgroundRect);
    }

    public void drawSizedText(Canvas canvas, String text, float x, float y, Paint paint, float sizePx) {
        // A size of zero or less keeps the paint's current text size.
        if (sizePx > 0) paint.setTextSize(sizePx);
        canvas.drawText(text, x, y, paint);
    }

    public void drawTextLines(Canvas canvas, String[] lines, float x, float y, Paint paint) {
        // y comes in as the top of the text. ascent is negative, so subtracting it moves y down to
        // the first baseline.
        y -= paint.ascent();
        float lineHeight = paint.getFontSpacing();
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }

    public void setDates(Date startDate, Date endDate, Date spendingDate, Date submitDate) {
        // Null dates are skipped, so the chart may hold 0 to 4 entries. With none, markers is
        // left null and nothing is laid out or drawn.
        markers = new ArrayList<>();
        // The color passed with each entry is used for its underline, connector and tick.
        if (startDate != null) markers.add(new GanttEntry(startDate , "YOUR START DATE",
                0xffb7d138));
        if (endDate != null) markers.add(new GanttEntry(endDate, "END DATE",
                0xffd7be2c));
        if (spendingDate != null) markers.add(new GanttEntry(spendingDate, "LAST DAY FOR SPENDING",
                0xffc8945b));
        if (submitDate != null) markers.add(new GanttEntry(submitDate, "LAST DAY TO SUBMIT CLAIMS",
                0xffa2441c));
        if (markers.isEmpty()) markers = null;

        // Layout is recomputed before invalidate, so onDraw sees a sorted list and a matching time
        // range.
        updateLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markers != null) {
            int count = markers.size();
            GanttEntry earliest = markers.get(0);
            GanttEntry latest = markers.get(count - 1);
            int paddingTop = getPaddingTop();

            // The first and last captions are pinned to the two ends of the bar, and their stored
            // bounds define the gap used for any others.
            drawCaption(canvas, earliest, getLeftmost(), paddingTop, false);
            drawCaption(canvas, latest, getWidth() - getRightmost(), paddingTop, true);

            int free = latest.getBounds().left - earliest.getBounds().right;
            int offsets = panelPadding.left + panelPadding.right;
            // With three entries, the middle panel is centered in the gap. For a 300 px gap, a 100
            // px text width and 20 px of padding, freeMinusOne is 180 and the panel starts 90 px
            // into the gap, leaving 90 px on each side.
            if (count == 3) {
                GanttEntry middle = markers.get(1);
                int freeMinusOne = free - middle.getTextBounds().width() - offsets;
                drawCaption(canvas, middle, earliest.getBounds().right + freeMinusOne/2, paddingTop, false);
            } else if (count == 4) {
                GanttEntry secondMiddle = markers.get(1);
                GanttEntry thirdMiddle = markers.get(2);
                // With four entries, the leftover gap is split into three equal spaces. A 400 px
                // gap, 20 px padding and text widths of 100 and 80 px give 60 px before, between
                // and after the two panels.
                int freeMinusThree = (free - offsets*2
                        - secondMiddle.getTextBounds().width() - thirdMiddle.getTextBounds().width())/3;
                drawCaption(canvas, secondMiddle, earliest.getBounds().right + freeMinusThree, paddingTop, false);
                drawCaption(canvas, thirdMiddle, secondMiddle.getBounds().right + freeMinusThree, paddingTop, false);
            }

            float nowFloat = today.getTime() - startTime;
            // This fraction lies between 0 and 1 because updateLayout's range includes today.
            double ganttProgress = (nowFloat/timeSpan);

            int barBottom = chartTop + gradientHeight;
            int halfMarkerWidth = markerWidth / 2;
            Rect progressBounds = new Rect(getLeftmost(), chartTop,
                    getWidth() - getRightmost(), barBottom);
            barPaint.setShader(barGradient);
            // The dark bar reaches half a tick beyond each end, so ticks at the first and last
            // dates sit fully on it.
            canvas.drawRect(progressBounds.left - halfMarkerWidth, progressBounds.top,
                    progressBounds.right + halfMarkerWidth, progressBounds.bottom, barPaint);

            // With the bar starting at 40 px, 600 px wide and today a quarter of the way into the
            // span, todayX is 190.
            int todayX = progressBounds.left + (int)(ganttProgress * progressBounds.width());
            // The lighter gradient covers the bar from today to the right end. It stops one pixel
            // short, so the dark bar's bottom row stays visible.
            progressBounds.bottom--;
            progressBounds.left = todayX;
            barPaint.setShader(progressGradient);
            canvas.drawRect(progressBounds.left, progressBounds.top,
                    progressBounds.right + halfMarkerWidth, progressBounds.bottom, barPaint);

            // Connectors drop 0.33 of markerHeight for the end entries and 0.66 for middle ones,
            // so their horizontal segments sit at different heights.
            for (GanttEntry marker : markers) drawDateLine(canvas, marker,
                    marker != earliest && marker != latest ? 0.66f : 0.33f, progressBounds);

            // progressBounds now holds the last entry's tick shape; it is moved to todayX and
            // drawn dark as the today tick.
            progressBounds.offset(todayX - progressBounds.centerX(), 0);
            linePaint.setColor(0xff2a2a2a);
            linePaint.setStrokeWidth(1);
            canvas.drawRect(progressBounds, linePaint);

            // The marker is drawn last so it sits above the bar and ticks.
            drawTodayMarker(canvas, barBottom, todayX);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Re-runs layout so the measurements and gradients are rebuilt after a size change.
        updateLayout();
    }
}
