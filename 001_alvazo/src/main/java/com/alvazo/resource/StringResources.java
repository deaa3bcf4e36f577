/*
 * Abstract lookup of strings by integer id with a readiness check; the static setter and getter
 * keep the active instance in ResourceHolder.
 */
package com.alvazo.resource;

public abstract class StringResources
{
    public abstract boolean isReady();

    public abstract String getString(final int n);

    public static final void setStrings(final StringResources stringResources)
    {
        ResourceHolder.getInstance().strings = stringResources;
    }

    public static final StringResources getStrings()
    {
        return ResourceHolder.getInstance().strings;
    }
}
