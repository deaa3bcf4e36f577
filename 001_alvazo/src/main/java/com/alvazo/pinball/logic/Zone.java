package com.alvazo.pinball.logic;

import com.alvazo.math.BoundingBox;
import com.alvazo.math.Line;
import com.alvazo.math.Vector2;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The rollovers inside a box. While registered on the main ball, every ball move that touches the
 * box is passed to each of them.
 */
final class Zone implements CollisionHandler {
	private BoundingBox bounds;
	private Vector members = new Vector();
	private Line sweep = new Line();

	Zone(BoundingBox bounds, Vector objects) {
		this.bounds = new BoundingBox(bounds);
		Vector2 point = new Vector2();
		for (Enumeration e = objects.elements(); e.hasMoreElements();) {
			Loadable obj = (Loadable) e.nextElement();
			obj.readPosition(point);
			if (this.bounds.contains(point))
				members.addElement(obj);
		}
	}

	final void register() {
		Game.getTableLogic().ball.addHandler(this);
	}

	final void reset() {
		Game.getTableLogic().ball.removeHandler(this);
	}

	public final void onHit(Vector2 from, Vector2 to) {
		sweep.setPoints(from, to);
		if (!bounds.contains(from) && !bounds.contains(to) && !bounds.intersects(sweep))
			return;
		for (int i = 0; i < members.size(); i++)
			((Loadable) members.elementAt(i)).setSegment(from, to);
	}
}
