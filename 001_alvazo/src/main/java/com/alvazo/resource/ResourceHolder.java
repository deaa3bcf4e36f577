/*
 * Holds the one shared instance whose provider and strings fields back the static accessors of
 * ResourceProvider and StringResources; isEnabled always returns true.
 */
package com.alvazo.resource;

public final class ResourceHolder
{
    private static ResourceHolder instance;
    public ResourceProvider provider;
    public StringResources strings;

    public static final ResourceHolder getInstance()
    {
        return ResourceHolder.instance;
    }

    public static final boolean isEnabled()
    {
        return true;
    }

    static
    {
        ResourceHolder.instance = new ResourceHolder();
    }
}
