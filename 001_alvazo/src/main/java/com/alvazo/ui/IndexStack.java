/*
 * Vector of Integer layer ids that UiManager uses as its layer stack; the constructors keep no
 * state.
 */
package com.alvazo.ui;

import java.util.Vector;

final class IndexStack extends Vector
{
    private IndexStack(final UiManager uiManager)
    {
    }

    IndexStack(final UiManager uiManager, final Marker marker)
    {
        this(uiManager);
    }
}
