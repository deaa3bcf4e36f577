/*
 * Models the plunger as a flat surface whose height follows a pull value. While pressed, the pull
 * climbs toward 0.9; once released, a spring with stiffness 800 drives it back to zero. collide
 * finds where the ball's move for this step crosses that surface, and applyResponse sets the ball
 * on it and bounces it with the negated pullSpeed, so a rod springing back throws the ball upward.
 * register adds the rod to the collision dispatcher, and TableLogic steps it through updatePull.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public final class PlungerRod
        implements Collidable {

    public final boolean isActive() {
        return true;
    }

    public final boolean register() {
        Game.getTableLogic().collisionDispatcher.add(this);
        return true;
    }

    public final void tick() {
    }

    final void press() {
        pressed = true;
    }

    final void release() {
        pressed = false;
    }

    PlungerRod() {
        tip = new Vector2();
        pull = 0.0F;
        pullSpeed = 0.0F;
        owner = null;
    }

    public final float getMaxPull() {
        return 0.9F;
    }

    /**
     * When springing back (pullSpeed < 0) the factor is 0.75, otherwise 0.2.
     */
    public final void applyResponse(AbstractBall ball, Contact contact) {
        float f;
        if (!(pullSpeed >= 0.0F)) {
            f = 0.75F;
        } else {
            f = 0.2F;
        }
        ball.setPosition(contact.position);
        ball.bounce(-pullSpeed, contact.normal, f);
    }

    public final boolean collide(Vector2 position, Vector2 motion, float f, Contact contact) {
        // Only positions with x at or past 3.963 (4.213 - 0.25) are tested; anything left of that
        // never touches the rod.
        if (!(position.x < PIVOT_POSITION.x - 0.25F)) {
            // tip is where the ball ends this step: position + motion × f.
            tip.copyFrom(motion);
            tip.scaleBy(f);
            tip.add(position);
            // The surface drops as the pull grows: -4.485 at rest, -5.385 at 0.9.
            float surfaceY = PIVOT_POSITION.y - pull + 0.9F;
            if (!(tip.y > surfaceY)) {
                contact.normal.set(0.0F, 1.0F);
                contact.owner = this;
                // time is the fraction of the step spent before the crossing, e.g. with f 1, a
                // start y of -4.0, a tip y of -5.0 and the surface at -4.485, it is 0.485; the max
                // keeps it from going negative.
                contact.time = f * Math.max((position.y - surfaceY) / ((Math.abs(position.y - tip.y))), 0.0F);
                // The ball is placed 0.01 above the surface rather than on it.
                contact.position.set(position.x + motion.x * contact.time, surfaceY + 0.01F);
                return true;
            }
        }
        return false;
    }

    final void updatePull(float f) {
        if (pressed) {
            // Rises 1 per second and caps at 0.9, so a full pull takes 0.9 s.
            if (pull < 0.9F) {
                pullSpeed = 1.0F;
                pull = Math.min(pull + 1.0F * f, 0.9F);
            } else {
                pullSpeed = 0.0F;
            }
            return;
        }
        if (pull > 0.0F) {
            // spring back toward rest
            float accel = -800F * pull;
            // Spring integration, clamped so the pull never goes below 0.
            pull = Math.max(0.0F, pull + pullSpeed * f + (accel * f * f) * 0.5F);
            // The velocity is updated after the position, using the same accel; with pull 0.9 and
            // f 0.01, accel is -720 and pullSpeed drops by 7.2.
            pullSpeed = pullSpeed + accel * f;
            return;
        } else {
            pullSpeed = 0.0F;
            return;
        }
    }

    private Vector2 tip;
    public float pull;
    float pullSpeed;
    private Attachment owner;
    boolean pressed;
    private static final Vector2 PIVOT_POSITION = new Vector2(4.213F, -5.385F);

}
