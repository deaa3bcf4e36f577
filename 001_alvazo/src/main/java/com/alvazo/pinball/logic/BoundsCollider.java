/*
 * Keeps a ball inside a box centered on the origin whose sides are 90% of the given width and
 * height. collide sweeps a segment and works out how far along it each axis first crosses the box.
 * For the earlier crossing it fills the Contact with a clamped position and an inward axis normal,
 * and applyResponse then bounces the ball and moves it to that position.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.MathUtils;
import com.alvazo.math.Vector2;

public final class BoundsCollider
    implements Collidable
{

    private float halfHeight;
    private float halfWidth;
    private Vector2 scratch;

    public final void tick() {}

    public final void applyResponse(AbstractBall ball, Contact contact)
    {
        ball.bounce(0.0F, contact.normal, 0.1F);
        ball.setPosition(contact.position);
    }

    BoundsCollider(float width, float height)
    {
        scratch = new Vector2();
        // Example: width 20 gives halfWidth 9, so x may range over [-9, 9].
        halfWidth = (0.9F * width) / 2.0F;
        halfHeight = (0.9F * height) / 2.0F;
    }

    private void resolveCollision(float time, Vector2 start, Vector2 direction, Contact contact)
    {
        // Hits closer than 0.01 along the sweep are treated as happening right at the start.
        if(time < 0.01F)
            contact.time = 0.0F;
        else
            contact.time = time;
        contact.owner = this;
        contact.position.copyFrom(direction);
        contact.position.scaleBy(contact.time);
        contact.position.add(start);
        // Clamping keeps float error from leaving the contact point just outside the box.
        contact.position.x = MathUtils.clamp(-halfWidth, halfWidth, contact.position.x);
        contact.position.y = MathUtils.clamp(-halfHeight, halfHeight, contact.position.y);
    }

    public final boolean collide(Vector2 start, Vector2 direction, float length, Contact contact)
    {
        Vector2.scale(scratch, direction, length);
        scratch.add(start);
        float lengthX;
        float lengthY;
        // The ratio is the part of the x movement that stays inside the box. Example: start.x 0,
        // end x 10, halfWidth 8 and length 5 give 5 * (1 - 2/10) = 4.
        if(Math.abs(scratch.x) > halfWidth)
            lengthX = length * (1.0F - (Math.abs(scratch.x) - halfWidth) / Math.abs(scratch.x - start.x));
        else
            lengthX = length;
        if(Math.abs(scratch.y) > halfHeight)
            lengthY = length * (1.0F - (Math.abs(scratch.y) - halfHeight) / Math.abs(scratch.y - start.y));
        else
            lengthY = length;
        if(lengthX == length && lengthY == length)
            return false;
        // The axis whose boundary is reached at the smaller distance gives the contact, and a tie
        // goes to x.
        if(lengthX <= lengthY)
        {
            resolveCollision(lengthX, start, direction, contact);
            Vector2 normal = contact.normal;
            float side;
            // The normal points back into the box: -1 when the end passed the positive side, +1
            // when it passed the negative side.
            if(scratch.x > halfWidth)
                side = -1F;
            else
                side = 1.0F;
            normal.set(side, 0.0F);
        } else
        {
            resolveCollision(lengthY, start, direction, contact);
            Vector2 normal = contact.normal;
            float side;
            if(scratch.y > halfHeight)
                side = -1F;
            else
                side = 1.0F;
            normal.set(0.0F, side);
        }
        return true;
    }
}
