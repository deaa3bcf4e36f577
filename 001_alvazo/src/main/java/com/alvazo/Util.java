package com.alvazo;

import java.util.Random;

/**
 * Holds the one Random the game draws from.
 */
public final class Util {
    private static final Random random = new Random();

    public static final Random getRandom() {
        return random;
    }
}
