package com.alvazo;

/**
 * Decimal formatting for labels.
 */
public final class Digits {
    /** The decimal value, left-padded with zeros to at least the given number of digits. */
    public static String pad(int value, int digits) {
        StringBuffer text = new StringBuffer().append(value);
        while (text.length() < digits) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
