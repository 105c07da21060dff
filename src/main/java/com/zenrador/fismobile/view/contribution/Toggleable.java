/*
 * Expanded flag that a section click listener can read and flip.
 */
package com.zenrador.fismobile.view.contribution;

interface Toggleable {
    boolean isExpanded();
    void toggle();
}
