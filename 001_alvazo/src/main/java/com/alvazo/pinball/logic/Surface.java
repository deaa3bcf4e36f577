package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.math.Line;
import com.alvazo.math.Vector2;

public abstract class Surface implements Collidable
{
    protected Vector2 tmpPos;
    protected Vector2 tmpHit;
    protected Vector2 tmpNormal;
    private Line sweep;
    public boolean enabled;
    public Circle bounds;

    public final void enable()
    {
        enabled = true;
    }

    public final boolean setBounds(Circle bounds)
    {
        this.bounds.set(bounds.center, bounds.radius);
        return true;
    }

    public final void disable()
    {
        enabled = false;
    }

    public final boolean collide(Vector2 origin, Vector2 direction, float scale, Contact out)
    {
        if(!enabled)
            return false;
        // Origin already inside the circle: contact at the origin, time 0, normal from the centre
        // to the origin (not normalized).
        if(bounds.contains(origin))
        {
            out.owner = this;
            out.time = 0.0F;
            out.position.copyFrom(origin);
            out.normal.copyFrom(origin);
            out.normal.subtract(bounds.center);
            return true;
        }
        Vector2.scale(tmpPos, direction, scale);
        float dlen = tmpPos.length();
        tmpPos.add(origin);
        sweep.setPoints(origin, tmpPos);
        // A result of 0 means the sweep misses the circle; otherwise tmpHit holds the crossing
        // point.
        if(bounds.intersectLine(sweep, tmpHit, tmpNormal) == 0)
            return false;
        Vector2.subtract(tmpPos, tmpHit, origin);
        // Time is scale times the travelled fraction: crossing 1 unit into a 4-unit sweep with
        // scale 2 gives 0.5.
        float u = (scale * tmpPos.length()) / dlen;
        Vector2.subtract(tmpPos, tmpHit, bounds.center);
        // Unit normal from the circle centre to the crossing.
        tmpPos.normalize();
        out.owner = this;
        out.time = u;
        out.position.copyFrom(tmpHit);
        out.normal.copyFrom(tmpPos);
        return true;
    }

    public Surface()
    {
        tmpPos = new Vector2();
        tmpHit = new Vector2();
        tmpNormal = new Vector2();
        enabled = true;
        bounds = new Circle();
        sweep = new Line();
    }
}
