/*
 * Moves a ball body carried by a Pendulum anchor. While falling, it drops in z under a constant -4
 * acceleration until it lands on the anchor. Otherwise it accelerates along the body's tilt,
 * capped at speed 2, and StagedBody.computeTransform rebuilds its 3D position pos. attach switches
 * anchors, re-expressing the planar position relative to the new pendulum and starting a fall.
 * detach clears the anchor, so attach must come before the next advance or isPastAnchor.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;

public class Plunger extends AbstractBall
{
    protected Pendulum anchor;
    protected StagedBody body;
    protected float fallSpeed;
    private Vector2 scratch;
    public boolean falling;
    public Vector3 pos;

    public void advance(float time)
    {
        if(falling)
        {
            // While falling, the ball lands when z is between anchor.height and anchor.height +
            // radius over the anchor; z is snapped to rest height and speed halved.
            if(pos.z <= anchor.height + radius && pos.z >= anchor.height && anchor.isWithin(position))
            {
                pos.z = anchor.height + radius;
                velocity.scaleBy(0.5F);
                falling = false;
                fallSpeed = 0.0F;
                return;
            }
            // fallSpeed is updated before z, so each step uses the new speed: from rest, a 0.1
            // step gives speed -0.4 and z drops 0.04.
            fallSpeed += time * -4F;
            pos.z += time * fallSpeed;
            return;
        }
        scratch.set((float)Math.sin(body.angleY), (float)Math.sin(body.angleX));
        scratch.scaleBy(AbstractBall.gravity.y);
        scratch.scaleBy(time);
        velocity.add(scratch);
        // A squared length over 4 means a speed above 2; the velocity is rescaled to length 2,
        // keeping its direction.
        if(velocity.lengthSquared() > 4F)
        {
            velocity.normalize().scaleBy(2F);
        }
        scratch.copyFrom(velocity);
        scratch.scaleBy(time);
        position.add(scratch);
        body.computeTransform(pos, position, anchor);
        return;
    }

    public final void setUpBody()
    {
        super.setUpBody();
        velocity.set(0.0F, 0.0F);
        position.set(0.0F, 0.0F);
        pos.set(0.0F, 0.0F, radius);
        falling = false;
        fallSpeed = 0.0F;
    }

    public final void detach()
    {
        super.detach();
        anchor = null;
    }

    public final boolean isPastAnchor()
    {
        return pos.z < anchor.height;
    }

    public final void attach(Pendulum pendulum)
    {
        if(anchor != null)
        {
            body.computeTransform(pos, position, anchor);
            position.set(pos.x, pos.y);
            position.subtract(pendulum.position);
        }
        anchor = pendulum;
        falling = true;
    }

    /**
     * Always throws on a Plunger; motion is handled in advance.
     */
    protected boolean isDrained()
    {
        throw new AbstractMethodError();
    }

    protected void integrate(float time)
    {
        throw new AbstractMethodError();
    }

    Plunger(StagedBody body)
    {
        pos = new Vector3();
        scratch = new Vector2();
        this.body = body;
    }
}
