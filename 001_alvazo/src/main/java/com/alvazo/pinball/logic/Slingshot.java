/*
 * A circle of radius 0.28 around a point that, once added as a ball collision handler, kicks the
 * ball along a fixed normal whenever a move enters the circle from outside. The kick adds 20 ×
 * normal to the velocity, signed by the direction of the move along that normal.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.math.Vector2;

public final class Slingshot implements CollisionHandler {

    final boolean addToWorld() {
        Game.getTableLogic().ball.addHandler(this);
        return true;
    }

    final void removeFromWorld() {
        Game.getTableLogic().ball.removeHandler(this);
    }

    public final void onHit(Vector2 from, Vector2 to) {
        boolean wasInside = segment.contains(from);
        boolean isInside = segment.contains(to);
        // Only an entering move counts; a move that stays inside or leaves gives no kick, so each
        // entry kicks once.
        if (!wasInside && isInside) {
            applyKick(from, to);
        }
    }

    // kicks the ball along the normal, toward the side it is moving to
    private void applyKick(Vector2 from, Vector2 to) {
        AbstractBall ball = Game.getTableLogic().ball;
        Vector2 delta = scratch;
        delta.copyFrom(to);
        delta.subtract(from);
        float f = Vector2.dot(delta, normal);
        // A dot of zero or below kicks along -normal; e.g. a move of (1, 0) against the normal
        // (-0.9296, 0.3685) gives a dot of -0.9296 and an impulse of -20 × normal.
        int i = f > 0.0F ? 1 : f == 0.0F ? 0 : -1;
        // impulse reuses the same scratch vector as delta, which is no longer needed once the dot
        // is taken.
        Vector2 impulse = scratch;
        impulse.copyFrom(normal);
        impulse.scaleBy(IMPULSE * (i <= 0 ? -1 : 1));
        ball.addVelocity(impulse);
    }

    Slingshot(Vector2 position, Vector2 direction) {
        start = new Vector2();
        normal = new Vector2();
        scratch = new Vector2();
        start.copyFrom(position);
        normal.copyFrom(direction);
        segment = new Circle(position, RADIUS_SEGMENT);
    }

    private Circle segment;
    private Vector2 start;
    private Vector2 normal;
    private Vector2 scratch;
    private static final float IMPULSE = 20F;
    private static final float RADIUS_SEGMENT = 0.28F;
}
