package com.zenrador.fismobile.view.tooltip;

/**
 * What a tooltip shows: its help text (the title is not shown). The id tells tooltips apart.
 */
public class TooltipInfo {
    public final int id;
    public final String text;
    /**
     * Tooltip shows only text; nothing in Tooltip reads the title.
     */
    public final String title;

    public TooltipInfo(int id, String text, String title) {
        this.id = id;
        this.text = text;
        this.title = title;
    }
}
