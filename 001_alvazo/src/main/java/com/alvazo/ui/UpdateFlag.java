package com.alvazo.ui;

/**
 * ready is set true by a successful popLayer and false by a push or by a pop on an empty stack.
 */
public final class UpdateFlag
{
    public boolean ready;

    public UpdateFlag(final UiManager uiManager)
    {
    }
}
