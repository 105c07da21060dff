/*
 * Mutable holder pairing a title, empty by default, with a bitmap.
 */
package com.zenrador.util;

import android.graphics.Bitmap;

public class ImageItem{
    public String title = "";
    public Bitmap bitmap;
}
