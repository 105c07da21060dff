/*
 * Global settings held in static fields and shared across the app: login and session state, debug
 * and logging switches, fixed account filter names, and several constant strings and char arrays.
 */
package com.zenrador.config;

import com.zenrador.util.CharCodeConverter;

public class ConfigConstants {
    /**
     * These three are not final, so any code may reassign them; they start as empty strings.
     */
    public static String userNameKey = "";
    public static String passwordKey = "";
    public static String sessionToken = "";

    /**
     * Both values are computed once, at class initialization, by passing an int array to
     * CharCodeConverter.intCodesToString.
     */
    public static final String scrambledValueOne = CharCodeConverter.intCodesToString(new int[]{84, 82, 45, 118, 48, 98, 86, 40, 49, 96, 119, 48, 54, 111, 86, 49, 48, 78, 116, 79, 50, 52, 50, 47, 42, 79, 111, 95, 52, 96, 68, 61, 55, 80, 76, 95, 35, 104, 117, 56, 50, 93, 72, 91, 49, 100, 98, 88, 53, 102, 110, 81, 105, 61, 71, 105, 81, 51, 51, 47, 107, 61, 106, 116, 98, 117, 59, 68, 56, 74, 112, 43, 64, 98, 109, 115, 44, 61, 66, 78, 112, 71, 80, 76, 85, 89, 88, 74, 58, 93, 95, 87, 117, 92, 94, 116, 103, 85, 101, 72, 110, 77, 96, 109, 100, 94, 97, 42, 116, 78, 77, 94, 77, 108, 83, 54, 47, 72, 54, 130});
    public static final String scrambledValueTwo = CharCodeConverter.intCodesToString(new int[]{84, 104, 76, 81, 48, 75, 48, 97, 49, 54, 62, 113, 54, 76, 116, 106, 48, 115, 116, 73, 50, 41, 58, 44, 95, 56, 87, 54, 106, 98, 61, 70, 74, 87, 49, 100, 95, 41, 74, 61, 60, 99, 40, 103, 69, 87, 50, 79, 82, 98, 119, 65, 118, 77, 70, 51, 57, 67, 89, 47, 112, 42, 92, 42, 47, 80, 76, 118, 53, 100, 106, 112, 101, 109, 110, 103, 101, 91, 56, 58, 95, 104, 50, 76, 85, 43, 98, 40, 65, 73, 108, 42, 90, 72, 100, 49, 67, 49, 80, 64, 110, 97, 43, 75, 110, 92, 54, 68, 58, 111, 58, 98, 109, 97, 89, 74, 90, 52, 114, 60});
    /**
     * Four fixed filter names; the array reference is final but its elements can still be
     * replaced.
     */
    public static final String[] accountFilterTypes = new String[]{"all", "current", "future", "previous"};
    public static boolean sessionStarted = false;
    public static boolean devModeEnabled = false;
    public static boolean logEnabled = false;

    /**
     * Held as char arrays rather than String literals; as with any array, final fixes the
     * reference only, not the contents.
     */
    public static final char[] qaEnvironmentName =
            {'q','a','_','a','c','m','e','c','o'};
    public static final char[] devEnvironmentName =
            {'d','e','v','_','a','c','m','e','c','o'};
    public static final char[] secretKeyChars = {'Y', 'O', 'U', 'R', '_', 'K', 'E', 'Y'};

}
