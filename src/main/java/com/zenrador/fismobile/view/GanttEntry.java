/*
 * One dated chart entry, holding a date, a sequence number and a two-line label made of the entry
 * text and the formatted date. measureLines must run before getLines or getTextBounds return
 * anything but null. Bounds are assigned from outside through setBounds.
 */
package com.zenrador.fismobile.view;

import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

class GanttEntry
{
    static final Comparator<GanttEntry> BY_DATE = new GanttEntryComparator();

    final Date date;
    final int sequence;

    private Rect textBounds;
    private Rect bounds;
    private final String label;
    private String[] lines;

    public GanttEntry(Date date, String entry, int sequence)
    {
        final DateFormat dateFormat = DateFormat.getDateInstance();
        this.date = date;
        this.sequence = sequence;
        // date must be non-null here. For entry "Claim" the label is "Claim", a newline, then the
        // date in the default locale's medium date style.
        this.label = entry + "\n" + dateFormat.format(this.date);
    }

    public long getTimeMillis()
    {
        return this.date.getTime();
    }

    public void measureLines( Paint textPaint )
    {
        textBounds = new Rect();
        lines = GanttChart.measureLines(label, textPaint, textBounds);
    }

    public void setBounds( Rect bounds )
    {
        this.bounds = bounds;
    }

    public Rect getBounds()
    {
        return bounds;
    }

    public Rect getTextBounds()
    {
        return textBounds;
    }

    public String[] getLines()
    {
        return lines;
    }
}
