/*
 * Declares a callback that receives a ball position and a contact normal.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public interface CollisionHandler
{
	void onHit (final Vector2 ball, final Vector2 normal);
}
