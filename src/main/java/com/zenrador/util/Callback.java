/*
 * Declares one no-argument action with no result, for callers to run.
 */
package com.zenrador.util;

public interface Callback {
    void run();
}
