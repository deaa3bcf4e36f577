package com.alvazo.ui;

/**
 * popped is set true by a successful popLayer and false by a push or by a pop on an empty stack.
 */
public final class UpdateFlag
{
    public boolean popped;

    public UpdateFlag(final UiManager uiManager)
    {
    }
}
