/*
 * Holds no state or behaviour beyond a package-private no-argument constructor.
 */
package com.zenrador.fismobile.view;

class EmptyPlaceholder {

	EmptyPlaceholder() {
	}
}
