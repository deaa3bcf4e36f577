/*
 * Declares an empty package-private class that has no members.
 */
package com.alvazo.ui;

final class Marker {
}
