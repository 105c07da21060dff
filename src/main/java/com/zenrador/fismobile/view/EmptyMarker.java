/*
 * Declares an empty package-private class with no members.
 */
package com.zenrador.fismobile.view;

class EmptyMarker { }
