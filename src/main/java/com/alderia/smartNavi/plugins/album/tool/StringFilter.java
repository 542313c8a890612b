package com.alderia.smartNavi.plugins.album.tool;

/**
 * Text helpers for command output.
 */
public class StringFilter {

    private StringFilter() {
    }

    /** The text without any white space, e.g. "OK  Z:  \\ip\WWW" gives "OKZ:\\ip\WWW". */
    public static String trimSpace(String text) {
        // \s also matches tabs and line breaks; null text throws NullPointerException.
        return text.replaceAll("\\s", "");
    }
}
