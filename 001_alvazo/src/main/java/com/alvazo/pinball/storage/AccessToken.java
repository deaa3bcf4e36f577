/*
 * Empty marker type; the package-visible ScoreComparator constructor takes one as an argument.
 */
package com.alvazo.pinball.storage;

final class AccessToken {
}
