/*
 * Pairs a Vector with an int index, both set by the constructor.
 */
package com.alvazo.pinball.logic;

import java.util.Vector;

final class IndexedVector {

    Vector items;
    int index;

    IndexedVector(Vector vector, int i) {
        items = vector;
        index = i;
    }
}
