package com.alvazo;

/**
 * Application facts read at start-up.
 */
public final class AppInfo {
    /** MIDlet-Version of the running suite. */
    public static String version;
}
