/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrador.fismobile.view;

class EmptyPlaceholder2
{
}
