/*
 * Abstract source of ImageRegion resources by integer id, with per-id release and a full reset;
 * the static setter and getter keep the current provider in ResourceHolder's shared instance.
 */
package com.alvazo.resource;

import com.alvazo.ImageRegion;

public abstract class ResourceProvider
{
    public abstract ImageRegion getResource(int i);

    public abstract void release(int i);

    public abstract void reset();

    public static final void setProvider(final ResourceProvider provider)
    {
        ResourceHolder.getInstance().provider = provider;
    }

    public static final ResourceProvider getProvider()
    {
        return ResourceHolder.getInstance().provider;
    }
}
