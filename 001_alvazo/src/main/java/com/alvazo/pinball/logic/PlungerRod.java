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
        angleRad = 0.0F;
        velocityRad = 0.0F;
        owner = null;
    }

    public final float getRestitution() {
        return 0.9F;
    }

    /**
     * When swinging back (velocityRad < 0) the factor is 0.75, otherwise 0.2.
     */
    public final void applyResponse(AbstractBall ball, Contact contact) {
        float f;
        if (!(velocityRad >= 0.0F)) {
            f = 0.75F;
        } else {
            f = 0.2F;
        }
        ball.setPosition(contact.position);
        ball.bounce(-velocityRad, contact.normal, f);
    }

    public final boolean collide(Vector2 position, Vector2 motion, float f, Contact contact) {
        // Only balls at or right of pivot.x - 0.25 can hit.
        if (!(position.x < PIVOT_POSITION.x - 0.25F)) {
            tip.copyFrom(motion);
            tip.scaleBy(f);
            tip.add(position);
            // The surface drops as the angle grows: -4.485 at rest, -5.385 at 0.9.
            float surfaceY = PIVOT_POSITION.y - angleRad + 0.9F;
            if (!(tip.y > surfaceY)) {
                contact.normal.set(0.0F, 1.0F);
                contact.owner = this;
                // The share of this step taken before the surface is reached, never negative.
                contact.depth = f * Math.max((position.y - surfaceY) / ((Math.abs(position.y - tip.y))), 0.0F);
                contact.position.set(position.x + motion.x * contact.depth, surfaceY + 0.01F);
                return true;
            }
        }
        return false;
    }

    final void updateAngle(float f) {
        if (pressed) {
            // Rises 1 per second and caps at 0.9, so a full swing takes 0.9 s.
            if (angleRad < 0.9F) {
                velocityRad = 1.0F;
                angleRad = Math.min(angleRad + 1.0F * f, 0.9F);
            } else {
                velocityRad = 0.0F;
            }
            return;
        }
        if (angleRad > 0.0F) {
            // spring back toward rest
            float accel = -800F * angleRad;
            // Spring integration, clamped so the angle never goes below 0.
            angleRad = Math.max(0.0F, angleRad + velocityRad * f + (accel * f * f) * 0.5F);
            velocityRad = velocityRad + accel * f;
            return;
        } else {
            velocityRad = 0.0F;
            return;
        }
    }

    private Vector2 tip;
    public float angleRad;
    float velocityRad;
    private Attachment owner;
    boolean pressed;
    private static final Vector2 PIVOT_POSITION = new Vector2(4.213F, -5.385F);

}
