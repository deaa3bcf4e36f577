package com.alvazo;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * NonNullEnumeration provides an Enumeration for a Vector that has null slots
 * to be filled in later; null slots are skipped. It also allows for pooled
 * instances of the enumeration.
 *
 */
final class NonNullEnumeration implements Enumeration {
	/**
	 * Seven instances are reused round robin; the eighth obtain restarts the first one handed out.
	 */
	private static NonNullEnumeration[] pool = { new NonNullEnumeration(),
			new NonNullEnumeration(), new NonNullEnumeration(),
			new NonNullEnumeration(), new NonNullEnumeration(),
			new NonNullEnumeration(), new NonNullEnumeration() };

	private static int poolIndex = 0;

	private int cursor;
	private Vector vector;

	/**
	 * Leaves cursor on the next non-null element without consuming it, so hasMoreElements can be
	 * repeated. Size is read on each pass, so appended elements are reached. [A, null, B] yields A
	 * then B.
	 */
	private boolean advance() {
		while (cursor < vector.size()) {
			if (vector.elementAt(cursor) == null) {
				cursor++;
				continue;
			}

			return true;
		}

		return false;
	}

	/**
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public final boolean hasMoreElements() {
		return advance();
	}

	/**
	 * @see java.util.Enumeration#nextElement()
	 */
	public final Object nextElement() {
		if (advance()) {
			Object element = vector.elementAt(cursor);
			cursor++;
			return element;
		}
		throw new NoSuchElementException();
	}

	private NonNullEnumeration() {
	}

	private void start(Vector vector) {
		this.vector = vector;
		this.cursor = 0;
	}

	public static final Enumeration obtain(Vector v) {
		NonNullEnumeration nonNull = pool[poolIndex];
		poolIndex = (poolIndex + 1) % pool.length;

		nonNull.start(v);
		return nonNull;
	}
}
