/*
 * Wraps another Enumeration and holds a SafeList's iterator count while it is in use. obtain
 * acquires the list, and the first hasMoreElements call that finds the source exhausted releases
 * it once. Instances are handed out in turn from a fixed pool of 15, so an enumeration stays valid
 * only until 15 later obtain calls reuse its slot.
 */
package com.alvazo;

import java.util.Enumeration;

final class PooledEnumeration implements Enumeration {
    private static PooledEnumeration[] pool = { new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration(),
            new PooledEnumeration(), new PooledEnumeration() };

    private static int poolIndex = 0;

    SafeList tracker;
    boolean active;

    Enumeration source;

    /**
     * @see java.util.Enumeration#nextElement()
     */
    public final Object nextElement() {
        return source.nextElement();
    }

    /**
     * @see java.util.Enumeration#hasMoreElements()
     */
    public final boolean hasMoreElements() {
        if (!source.hasMoreElements()) {
            // active stops a second release if hasMoreElements is called again after the end; an
            // enumeration dropped before its end never releases its count.
            if (active) {
                active = false;
                tracker.release();
            }
            return false;
        }

        return true;
    }

    private PooledEnumeration() {
    }

    private void start(SafeList tracker, Enumeration source) {
        this.source = source;
        this.tracker = tracker;
        this.tracker.acquire();
        this.active = true;
    }

    public static final Enumeration obtain(SafeList tracker, Enumeration source) {
        PooledEnumeration pooled = pool[poolIndex];
        poolIndex = (poolIndex + 1) % pool.length;

        pooled.start(tracker, source);
        return pooled;
    }
}
