/*
 * Wraps a mutable hash set of id strings, so duplicates collapse and order is not kept.
 */
package com.zenrador.data;

import java.util.HashSet;
import java.util.Set;

public class OnlineIdList {
    public Set<String> mIdList = new HashSet<String>();
}
