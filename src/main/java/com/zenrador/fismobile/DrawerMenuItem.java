package com.zenrador.fismobile;

/**
 * One row of the navigation menu: type 0 is an entry, type 1 a section title. Entries carry their
 * menu id in tag; titles have no icon and tag -1.
 */
public class DrawerMenuItem {
    /**
     * Fields are public and mutable, and the constructor checks nothing, so any type value is
     * stored as given.
     */
    public int type;
    public int iconRes;
    public int title;
    public int tag;

    public DrawerMenuItem(int type, int iconRes, int title, int tag) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.tag = tag;
    }
}
