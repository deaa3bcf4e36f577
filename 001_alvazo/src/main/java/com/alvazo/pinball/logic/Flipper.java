/*
 * Models one flipper, side 0 on the left and side 1 on the right, as a blade of length 2.63
 * swinging about a pivot between a rest pose and a raised pose 58° away. press, release, tick and
 * advance drive a shared state and currentAngle. collide picks its test from that state: a moving
 * flipper tries the arc circle, swept cone and blade edge in collideSwept, and a still one traces
 * the loaded CollisionMap in traceTip. applyResponse bounces the ball off a still flipper or
 * throws it off a moving one in applyMotion.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.FloatRef;
import com.alvazo.math.MathUtils;
import com.alvazo.math.Matrix2;
import com.alvazo.math.Vector2;

public final class Flipper implements Collidable
{
    private int side;
    private Vector2 pivot;
    private Vector2 tipOffset;
    public float currentAngle;
    /**
     * These are static, so every constructor call rewrites them for both flippers. Per
     * collideEdge, the blade rests at -24° (side 0) or 204° (side 1) and lies at 34° or 146° when
     * raised.
     */
    private static float upAngle;
    private static float lowAngle;
    private static float swingAngle;
    private CollisionMap solver;
    private Integer state;
    private Vector2 localPos;
    private Vector2 relPos;
    private Vector2 relVel;
    private Matrix2 rotation;
    private Matrix2 tmpRotation;
    private static final int INACTIVE = 0;
    private static final int ACTIVATED = 1;
    private static final int DEACTIVATED = -1;
    private Vector2 direction;
    private Vector2 segA;
    private Vector2 safeTarget;
    private FloatRef root1;
    private FloatRef root2;
    private Vector2 scratch;
    private Contact contact;
    private Vector2 reflected;
    private Vector2 relative;

    final void press()
    {
        setState(ACTIVATED);
        // Other methods test currentAngle == upAngle exactly to mean raised, so it must be assigned
        // upAngle itself and not a computed value.
        currentAngle = upAngle;
    }

    public final boolean register()
    {
        Game.getTableLogic().collisionDispatcher.add(this);
        return true;
    }

    public final void deactivate()
    {
        setState(INACTIVE);
        currentAngle = 0.0F;
    }

    public final int getState()
    {
        return state.intValue();
    }

    public final float getUpAngle()
    {
        return upAngle;
    }

    public final void setState(int s)
    {
        state = new Integer(s);
    }

    /**
     * Clears any swing state, as tick and a missed collide also do, so ACTIVATED or DEACTIVATED
     * lasts only until one of these runs.
     */
    final void advance(float time)
    {
        setState(INACTIVE);
    }

    public final void tick()
    {
        if(getState() != INACTIVE)
        {
            Game.getTable().onLaunch(this);
            setState(INACTIVE);
        }
    }

    public final boolean loadShape()
    {
        // With ball radius 0.3: (1.6 + 0.6) * 57 / 55 ≈ 2.28, and the second argument is 2.28 *
        // 20 / 57 = 0.8.
        float radius = (1.6F + 2.0F * Game.getTableLogic().getBall
            ().radius) * 57F / 55F;
        return solver.load("/flipper.raw", radius, radius * 20F / 57F);
    }

    public final void applyResponse(AbstractBall ball, Contact hit)
    {
        // A still flipper passes the contact normal and 0.3 to bounce and puts the ball at the
        // contact point.
        if(getState() == INACTIVE)
        {
            ball.bounce(0.0F, hit.normal, 0.3F);
            ball.setPosition(hit.position);
        }
        else
        {
            applyMotion(ball, hit);
        }
    }

    final void release()
    {
        // This only acts when the flipper was fully raised; currentAngle is cleared in every case.
        if(currentAngle == upAngle)
        {
            setState(DEACTIVATED);
            // x = 0 counts as the right side. The nudge needs the ball on this flipper's side and
            // slower than sqrt(0.1) ≈ 0.32, and it adds 0.2 to the ball's y velocity.
            boolean rightSide = !(Game.getTableLogic().getBall
                ().position.x < 0.0F);
            if(side == (rightSide ? 1 : 0))
            {
                Vector2 velocity =
                    Game.getTableLogic().getBall().velocity;
                if(velocity.lengthSquared() < 0.1F)
                {
                    velocity.y += 0.2F;
                    Game.getTableLogic().getBall().setVelocity(velocity);
                }
            }
        }
        currentAngle = 0.0F;
    }

    Flipper(int side)
    {
        state = new Integer(INACTIVE);
        solver = new CollisionMap();
        root1 = new FloatRef(0.0F);
        root2 = new FloatRef(0.0F);
        rotation = new Matrix2();
        tmpRotation = new Matrix2();
        contact = new Contact();
        relative = new Vector2();
        reflected = new Vector2();
        safeTarget = new Vector2();
        scratch = new Vector2();
        direction = new Vector2();
        relVel = new Vector2();
        relPos = new Vector2();
        localPos = new Vector2();
        segA = new Vector2();
        this.side = side;
        upAngle = (float)Math.toRadians(58D);
        lowAngle = (float)Math.toRadians(23D);
        swingAngle = (float)Math.toRadians(24D);
        tipOffset = new Vector2(-2.11F, -5.2F);
        if(this.side == 1)
            tipOffset.set(1.425F, -5.22F);
        pivot = new Vector2(-2.918F, -5.18F);
        if(this.side == 1)
            pivot.set(2.3F, -5.23F);
    }

    /**
     * True when the point is at least 0.85 from the pivot and inside the sector between the two
     * blade poses. With no tilt, side 0 centres on 5° with half-width 29° (-24° to 34°), and side
     * 1 on 175° (146° to 204°). A tilt moves the centre by half the tilt and narrows the
     * half-width by half its size, so tilt 14° on side 0 gives 12° ± 22°.
     */
    private boolean withinCone(Vector2 point, float tiltAngle)
    {
        scratch.copyFrom(point);
        scratch.subtract(pivot);
        float length = scratch.length();
        // Points within 0.85 of the pivot count as outside. Since 0.85 / 2.63 ≈ 0.3232, this is
        // the same inner cutoff that rayHitsFlipper and collideEdge put on the blade fraction t.
        if(length < 0.85F)
            return false;
        scratch.scaleBy(1.0F / length);
        float angle = swingAngle;
        if(side == 0)
            angle = -angle + 0.5F * upAngle;
        else
            angle = 3.1415927F + angle - 0.5F * upAngle;
        angle += tiltAngle * 0.5F;
        direction.set((float)Math.cos(angle), (float)Math.sin(angle));
        float offsetAngle = 0.5F * (upAngle - Math.abs(tiltAngle));
        float dot = Vector2.dot(direction, scratch);
        float coneCos = (float)Math.cos(offsetAngle);
        return dot > coneCos;
    }

    private boolean withinCone(Vector2 point)
    {
        return withinCone(point, 0.0F);
    }

    public final boolean collide(Vector2 origin, Vector2 direction,
                                 float scale, Contact out)
    {
        relVel.copyFrom(direction);
        relVel.scaleBy(scale);
        if(getState() != INACTIVE)
        {
            boolean touching =
                collideSwept(origin, relVel, scale, out);
            if(!touching)
                setState(INACTIVE);
            return touching;
        }
        else
        {
            return traceTip(relVel, out, origin, scale);
        }
    }

    public final void applyMotion(AbstractBall ball, Contact hit)
    {
        // reflected is the ball's unit offset from the pivot, turned by acos(cos). That is about
        // 45.6° at the tip and nearer 90° close to the pivot (u = 1.315 gives cos 0.35, about
        // 69.5°). Side 1 and a lowering flipper each flip the sign of the turn.
        Vector2 ballPos = ball.position;
        relative.copyFrom(ballPos);
        relative.subtract(pivot);
        float u = relative.length();
        // cos grows with distance from the pivot and is capped at 1; at the tip (u = 2.63) cos = 0.7
        // and sin ≈ 0.714, a rotation of about 45.6°.
        float cos =
            Math.min((u * 0.7F) / 2.63F, 1.0F);
        float sin =
            (float)Math.sqrt(1.0F - cos * cos);
        if(side == 1)
        {
            sin = -sin;
        }
        if(getState() == DEACTIVATED)
        {
            sin = -sin;
        }
        rotation.m11 = cos;
        rotation.m00 = cos;
        rotation.m10 = sin;
        rotation.m01 = -sin;
        Matrix2.transform(reflected, rotation, relative);
        reflected.scaleBy(1.0F / u);
        if(withinCone(ballPos))
        {
            // Inside the cone the ball is pushed out along reflected. The quadratic is |relative +
            // t·reflected|² = 2.63², its larger root is where the ray leaves the circle, and 0.05
            // is added as margin.
            float dot = 2.0F * Vector2.dot(reflected, relative);
            float rsq = relative.lengthSquared() - 6.9169006F;
            root1.value = 0.0F;
            root2.value = 0.0F;
            MathUtils.solveQuadratic(root1, root2, 1.0F, dot, rsq);
            float t = Math.max(root1.value, root2.value) + 0.05F;
            safeTarget.copyFrom(reflected);
            safeTarget.scaleBy(t);
            safeTarget.add(ballPos);
            // If that exit point has left the cone, the ball goes wherever collideEdge writes
            // along reflected toward the blade line, which it writes on a hit or a miss.
            if(!withinCone(safeTarget))
            {
                contact.position.set(0.0F, 0.0F);
                collideEdge(ballPos, reflected, relative, 1.0F, contact);
                ball.setPosition(contact.position);
            }
            else
            {
                ball.setPosition(safeTarget);
            }
        }
        else
        {
            ball.setPosition(hit.position);
        }
        // reflected has unit length, so the ball leaves at speed 20 whatever its incoming speed.
        reflected.scaleBy(20F);
        ball.setVelocity(reflected);
    }

    // 6.9169006 is the squared flipper length (2.63 * 2.63)
    private boolean collideSwept(Vector2 origin, Vector2 relative, float scale, Contact out)
    {
        relPos.copyFrom(origin);
        relPos.subtract(pivot);
        // Origin outside the arc circle: solve |relPos + t * relative|² = 2.63² with a =
        // |relative|², half-b = halfB, c = rsq.
        if(relPos.lengthSquared() > 6.9169006F)
        {
            float lengthSq = relative.lengthSquared();
            float halfB = Vector2.dot(relative, relPos);
            float rsq = relPos.lengthSquared() - 6.9169006F;
            if(lengthSq == 0.0F)
                return false;
            float disc = halfB * halfB - lengthSq * rsq;
            if(disc < 0.0F)
                return false;
            float sqrtDisc = (float)Math.sqrt(disc);
            float t1 = (sqrtDisc + -halfB) / lengthSq;
            float t2 = (-halfB - sqrtDisc) / lengthSq;
            // t2 is the smaller root, where the segment enters the circle; if that lies behind the
            // origin, t1 is used. A t outside 0..1 means the circle is not reached this step.
            float t = t2 >= 0.0F ? t2 : t1;
            if(t < 0.0F || t > 1.0F)
                return false;
            out.position.copyFrom(relative);
            out.position.scaleBy(t);
            out.position.add(origin);
            if(withinCone(out.position))
            {
                // The normal is relPos turned 90° and left unnormalised, and the time is the raw
                // segment fraction t.
                out.normal.set(-relPos.y, relPos.x);
                out.owner = this;
                out.time = t;
                return true;
            }
            else
            {
                return collideEdge(origin, relative, relPos, scale, out);
            }
        }
        // Inside the circle, the cone is tilted by ±14° depending on side and state; an origin
        // inside it is an immediate contact at time 0.
        float tilt = (float)Math.toRadians(14D);
        // Activated side 0 gets +14°, so its cone spans -10° to 34° and leaves out the 14° next to
        // the rest pose. Deactivated side 0 gets -14° (-24° to 20°) and leaves out the 14° next to
        // the raised pose. Side 1 mirrors this.
        if(this.side == 0 && getState() == DEACTIVATED || this.side == 1 && getState() == ACTIVATED)
            tilt = -tilt;
        if(withinCone(origin, tilt))
        {
            out.time = 0.0F;
            out.owner = this;
            out.position.copyFrom(origin);
            out.normal.set(-relPos.y, relPos.x);
            return true;
        }
        // A segment crossing the blade line along the blade's length leaves the swing test: the
        // state drops to inactive and traceTip decides.
        if(rayHitsFlipper(relative, relPos))
        {
            setState(INACTIVE);
            return traceTip(relative, out, origin, scale);
        }
        else
        {
            return collideEdge(origin, relative, relPos, scale, out);
        }
    }

    /**
     * Solves p + u·q = t·blade for where the motion segment meets the blade line, accepting u in
     * 0..1 and t from 0.3232 to 1. The blade is taken at 34° or 146° when currentAngle is not
     * upAngle, and at -24° or 204° when it is, which is the opposite pose from the one collideEdge
     * uses.
     */
    private boolean rayHitsFlipper(Vector2 q, Vector2 p)
    {
        if(q.lengthSquared() == 0.0F)
        {
            return false;
        }
        float angle = swingAngle;
        if(currentAngle != upAngle)
        {
            if(side == 0)
                angle = -angle + upAngle;
            else
                angle = 3.1415927F + angle - upAngle;
        }
        else if(side == 0)
        {
            angle = -angle;
        }
        else
        {
            angle += 3.1415927F;
        }
        Vector2 blade = scratch;
        blade.set((float)Math.cos(angle), (float)Math.sin(angle));
        blade.scaleBy(2.63F);
        float u = (p.y * blade.x - p.x * blade.y) / (q.x * blade.y - q.y * blade.x);
        float t = (p.y + u * q.y) / blade.y;
        if(u < 0.0F || u > 1.0F)
            return false;
        else if(t < 0.3231939F || t > 1.0F)
            return false;
        else
            return true;
    }

    /**
     * The map is traced in the flipper's frame. The origin is taken relative to tipOffset, rotated
     * by -angle and shifted -0.8 in x, where angle is -23° or 203° at rest and 35° or 145° when
     * raised. On a hit, the transposed matrix maps the normal and position back.
     */
    private boolean traceTip(Vector2 relative, Contact out, Vector2 origin, float scale)
    {
        localPos.copyFrom(origin);
        localPos.subtract(tipOffset);
        float angle;
        if(currentAngle == upAngle)
        {
            if(side != 0)
                angle = 3.1415927F + lowAngle - upAngle;
            else
                angle = -lowAngle + upAngle;
        }
        else if(side != 0)
            angle = 3.1415927F + lowAngle;
        else
            angle = -lowAngle;
        tmpRotation.setRotation(-angle);
        Matrix2.transform(segA, tmpRotation, localPos);
        segA.x -= 0.8F;
        Vector2 u = scratch;
        Matrix2.transform(u, tmpRotation, relative);
        Vector2 b = direction;
        b.copyFrom(segA);
        b.add(u);
        if(solver.trace(segA, b, out))
        {
            tmpRotation.transpose();
            Matrix2.transform(u, tmpRotation, out.normal);
            out.normal.copyFrom(u);
            out.position.x += 0.8F;
            Matrix2.transformOffset(u, tmpRotation, tipOffset, out.position);
            out.position.copyFrom(u);
            out.owner = this;
            Vector2.subtract(u, out.position, origin);
            // Time is scale times the travelled fraction, capped at 1: a hit halfway along the
            // motion gives 0.5 * scale.
            out.time = scale * Math.min((float)Math.sqrt(u.lengthSquared() / relative.lengthSquared()), 1.0F);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Uses the same segment and blade crossing as rayHitsFlipper, with the blade at -24° or 204°
     * when not raised and at 34° or 146° when raised. On a miss, out.position still gets the
     * crossing of the two lines. On a hit, time is u × scale, the position stops at 95% of the
     * way, and the normal is the blade turned 90°, of length 2.63.
     */
    private boolean collideEdge(Vector2 source, Vector2 motion, Vector2 relative, float scale, Contact out)
    {
        if(motion.lengthSquared() == 0.0F)
        {
            return false;
        }
        float angle = swingAngle;
        if(currentAngle != upAngle)
        {
            if(side == 0)
                angle = -angle;
            else
                angle += 3.1415927F;
        }
        else if(side == 0)
            angle = -angle + upAngle;
        else
            angle = 3.1415927F + angle - upAngle;
        Vector2 blade = scratch;
        blade.set((float)Math.cos(angle), (float)Math.sin(angle));
        blade.scaleBy(2.63F);
        float u = (relative.y * blade.x - relative.x * blade.y) / (motion.x * blade.y - motion.y * blade.x);
        float t = (relative.y + u * motion.y) / blade.y;
        if(u < 0.0F || u > 1.0F)
        {
            out.position.copyFrom(motion);
            out.position.scaleBy(u);
            out.position.add(source);
            return false;
        }
        if(t < 0.3231939F || t > 1.0F)
        {
            out.position.copyFrom(motion);
            out.position.scaleBy(u);
            out.position.add(source);
            return false;
        }
        out.time = u * scale;
        out.owner = this;
        out.position.copyFrom(motion);
        out.position.scaleBy(u * 0.95F);
        out.position.add(source);
        out.normal.set(-blade.y, blade.x);
        return true;
    }
}
