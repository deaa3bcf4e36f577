package com.alvazo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Alternative to Vector which allows for removed elements to be filled in.
 */
public final class SlotList {
    /**
     * Number of null slots; add refills the first null slot before growing the Vector.
     */
    private int freeSlots = 0;
    private Vector slots = new Vector();

    /**
     * Get an Enumeration of the list. This guarantees there will be no null
     * slots in the result.
     *
     * @return Enumeration of contents
     */
    public final Enumeration elements() {
        return NonNullEnumeration.obtain(slots);
    }

    /**
     * Add a new item to the slot list
     *
     * @param object
     *            item to add
     */
    public final void add(Object object) {
        if (freeSlots != 0) {
            for (int i = 0; i < slots.size(); i++) {
                if (slots.elementAt(i) == null) {
                    slots.setElementAt(object, i);
                    freeSlots--;
                    break;
                }
            }
            return;
        }

        slots.addElement(object);
    }

    /**
     * Remove an item from the list
     *
     * @param object
     *            item to remove
     * @return true if removed, false if not
     */
    public final boolean remove(Object object) {
        // indexOf matches with equals, so only the first equal element is cleared; the slot
        // remains and size is unchanged.
        int slot = slots.indexOf(object);

        if (slot != -1) {
            slots.setElementAt(null, slot);
            freeSlots++;
            return true;
        }

        return false;
    }
}
