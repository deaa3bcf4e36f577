package com.alvazo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * SafeList provides a wrapper around Vector that lets elements be added or
 * removed while the list is being enumerated. This is limited in that you
 * cannot replace elements in the list by index.
 * <p>
 * This is accomplished internally by having dual lists--one holds newly added
 * items and one is for iteration. As iterators are acquired on the list they
 * are tracked, and when an iterator is acquired while none are active the
 * newly added items are moved into the iterated list.
 * </p>
 */
public final class SafeList {
    /**
     * Number of enumerations that have not yet reached their end; pending is refilled only when
     * this is 0.
     */
    private int iterators = 0;
    private Vector items;
    private SlotList pending = new SlotList();

    /**
     * Create a new list
     */
    public SafeList() {
        items = new Vector();
    }

    /**
     * Release an iterator.
     */
    final void release() {
        iterators--;
    }

    /**
     * Acquire an iterator and hold onto the active list until iteration has
     * completed. If no other iterators are active, this will read any pending
     * items into the active list.
     */
    final void acquire() {
        // Items added while any enumeration is open stay in items, so open enumerations never see
        // them.
        if (iterators == 0) {
            flush();
        }

        iterators++;
    }

    /**
     * Read any pending items into the active list.
     */
    private void flush() {
        // Moves everything from items into pending in order; this runs only when no enumeration is
        // open.
        if (items.size() == 0) {
            return;
        }

        for (Enumeration enumeration = items.elements(); enumeration.hasMoreElements();) {
            pending.add(enumeration.nextElement());
        }

        items.removeAllElements();
    }

    /**
     * Remove an item from the list.
     *
     * @param object
     *            object to remove
     */
    public final void remove(Object object) {
        // Removing from pending nulls the slot instead of shifting, so open enumerations skip it
        // without losing their place; otherwise the copy still waiting in items is removed.
        if (!pending.remove(object)) {
            items.removeElement(object);
        }
    }

    /**
     * Add a new value. The value will not be visible inside any iterator that
     * has already been acquired.
     *
     * @param object
     *            value to add
     */
    public final void add(Object object) {
        items.addElement(object);
    }

    /**
     * Get the current list (guaranteed to be safe until this iterator is
     * released). Be very sure to call hasMoreElements() on the result of this
     * or you never get released...
     *
     * @return iteration of items
     */
    public final Enumeration elements() {
        // Each call increments iterators at once; the count drops only when hasMoreElements
        // returns false.
        return PooledEnumeration.obtain(this, pending.elements());
    }
}
