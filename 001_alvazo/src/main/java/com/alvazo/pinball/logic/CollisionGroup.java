package com.alvazo.pinball.logic;

import com.alvazo.math.BoundingBox;
import com.alvazo.math.Line;
import com.alvazo.math.Vector2;

import java.util.Enumeration;
import java.util.Vector;

// A group of collidable geometry inside a bounding box
public final class CollisionGroup implements Collidable
{
    private static Contact scratchHit;
    private static Vector2 scratchPoint = new Vector2();
    private Line sweep;
    private Vector members;
    BoundingBox bounds;

    static
    {
        scratchHit = new Contact();
    }

    // Physics calls the member that was hit (contact.owner), never the group.
    public final void applyResponse(AbstractBall ball, Contact contact) {}

    public final void tick() {}

    final boolean register()
    {
        Game.getTableLogic().collisionDispatcher.add(this);
        return true;
    }

    // Tests the sweep against every member and keeps the earliest hit
    public final boolean collide(Vector2 origin, Vector2 direction, float scale,
                                 Contact out)
    {
        // The sweep end point is origin + direction * scale, built in a static scratch vector that
        // every group shares, so calls must not overlap.
        scratchPoint.copyFrom(direction);
        scratchPoint.scaleBy(scale);
        scratchPoint.add(origin);
        sweep.setPoints(origin, scratchPoint);
        // Reject early only when neither end lies inside the bounds and the segment does not cross
        // them.
        if(!bounds.contains(origin) && !bounds.contains
           (scratchPoint) && !bounds.intersects(sweep))
            return false;
        boolean touching = false;
        for(int i = 0; i < members.size(); i++)
        {
            ReflectiveCollidable obj =
                (ReflectiveCollidable)members.elementAt(i);
            // Each member writes into out, so the earliest hit (lowest time) is saved in
            // scratchHit and copied back once all members are tested.
            if(obj.collide(origin, direction, scale, out) &&
               (!touching || out.time < scratchHit.time))
            {
                touching = true;
                scratchHit.copyFrom(out);
            }
        }

        if(touching)
            out.copyFrom(scratchHit);
        return touching;
    }

    CollisionGroup(BoundingBox bounds, Vector objects)
    {
        members = new Vector();
        sweep = new Line();
        this.bounds = new BoundingBox(bounds);
        Vector2 point = new Vector2();
        Enumeration rep = objects.elements();
        while(rep.hasMoreElements())
        {
            ReflectiveCollidable obj =
                (ReflectiveCollidable)rep.nextElement();
            // A member joins the group only if the point that readPosition writes lies inside the
            // bounds.
            obj.readPosition(point);
            if(this.bounds.contains(point))
                members.addElement(obj);
        }
    }
}
