/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.zenrador.fismobile;

public final class Constants {
}
