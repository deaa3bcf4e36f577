/*
 * A rotated rectangular trigger placed from a level object and enlarged by the ball's diameter, so
 * the ball center's path can be tested against plain line segments. initFromLevel builds four
 * world-space edges and moves one of them into the last slot, which collide leaves out. collide
 * sweeps the path against the other edges and keeps one hit, accepting it only when the path runs
 * against that edge's normal. applyResponse kicks the ball along that normal. tick toggles the
 * trigger and reports it to the table through onSpinner.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Line;
import com.alvazo.math.Matrix2;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.logic.level.LevelObject;

public final class BoxBody extends Trigger
    implements ReflectiveCollidable
{

    private Vector2 center;
    /**
     * Copied from the level object's id in initFromLevel; ComboTracker matches it against cells of
     * type 3.
     */
    public int kind;
    private Vector2 toHit;
    private Vector2 end;
    private float height;
    private Line edges[];
    private Vector2 edgeHits[] = {
        new Vector2(), new Vector2(), new Vector2(), new Vector2()
    };
    private Matrix2 rotation;
    private Line sweepBox;
    private Vector2 step;
    private Vector2 edgeNormals[] = {
        new Vector2(), new Vector2(), new Vector2(), new Vector2()
    };
    private float width;

    /**
     * Signs of plus or minus 1 pick the corner in the local frame, e.g. (1, -1) with width 4 and
     * height 2 gives (2, -1).
     */
    private void setLocalCorner(float signX, float signY, Vector2 out)
    {
        out.x = (signX * width) / 2.0F;
        out.y = (signY * height) / 2.0F;
    }

    public final void applyResponse(AbstractBall ball, Contact result)
    {
        ball.kick(10F, result.normal);
        ball.setPosition(result.position);
    }

    public final boolean collideEdge(Line edge, Line path, Vector2 hit, Vector2 normal)
    {
        // A hit needs a path that starts on the far side of the edge from the center, ends on the
        // center's side, and gets a crossing from intersect. A path leaving the box therefore
        // gives none.
        if(!edge.isSameSide(center, path.p2) || edge.isSameSide(center, path.p1) || !edge.intersect(path, hit))
        {
            return false;
        } else
        {
            edge.computeNormal(normal, center);
            normal.negate();
            return true;
        }
    }

    /**
     * Applies the rotation, then the center offset, turning a local corner into world space in
     * place.
     */
    private void toWorld(Vector2 point)
    {
        float localX = point.x;
        float localY = point.y;
        point.x = center.x + (rotation.m00 * localX + rotation.m01 * localY);
        point.y = center.y + (rotation.m10 * localX + rotation.m11 * localY);
    }

    public final void readPosition(Vector2 out)
    {
        out.copyFrom(center);
    }

    public final boolean isAlive()
    {
        disable();
        return true;
    }

    public final void reset()
    {
        super.reset();
    }

    public final void tick()
    {
        super.toggle();
        Game.getTable().onSpinner(this);
    }

    BoxBody()
    {
        edges = (new Line[] {
            new Line(), new Line(), new Line(), new Line()
        });
        center = new Vector2();
        rotation = new Matrix2();
        step = new Vector2();
        end = new Vector2();
        sweepBox = new Line();
        toHit = new Vector2();
    }

    public final boolean initFromLevel(LevelObject object)
    {
        kind = object.id;
        center.copyFrom(object.position);
        rotation.copyFrom(object.shape);
        // Adding the ball's diameter to both sizes lets the ball center be tested as a point
        // against the enlarged box.
        width = 2.0F * Game.getTableLogic().getBall().radius + 1.1F * object.radius;
        height = 2.0F * Game.getTableLogic().getBall().radius + object.strength;
        Vector2 minMin = new Vector2();
        Vector2 minMax = new Vector2();
        Vector2 maxMin = new Vector2();
        Vector2 maxMax = new Vector2();
        Vector2 normal2 = new Vector2();
        Vector2 normal0 = new Vector2();
        Vector2 normal3 = new Vector2();
        Vector2 normal1 = new Vector2();
        setLocalCorner(-1F, -1F, minMin);
        setLocalCorner(-1F, 1.0F, minMax);
        setLocalCorner(1.0F, -1F, maxMin);
        setLocalCorner(1.0F, 1.0F, maxMax);
        toWorld(minMin);
        toWorld(minMax);
        toWorld(maxMin);
        toWorld(maxMax);
        // Edges 0 and 1 are the local -x and +x sides; edges 2 and 3 are the local -y and +y
        // sides.
        edges[0].setPoints(minMin, minMax);
        edges[1].setPoints(maxMin, maxMax);
        edges[2].setPoints(minMin, maxMin);
        edges[3].setPoints(minMax, maxMax);
        // Of the pair chosen here, the edge whose line lies farther from the world origin ends up
        // in slot 3, using the dot of a corner on the edge with its unit normal as that distance.
        // When radius exceeds strength the pair is edges 2 and 3, otherwise 0 and 1, and the old
        // edge 3 takes the moved edge's slot.
        if(object.radius > object.strength)
        {
            normal2.set(edges[2].normalX, edges[2].normalY);
            normal2.normalize();
            normal3.set(edges[3].normalX, edges[3].normalY);
            normal3.normalize();
            float firstDistance = Math.abs(Vector2.dot(minMin, normal2));
            if(Math.abs(Vector2.dot(minMax, normal3)) < firstDistance)
            {
                Line swap = edges[2];
                edges[2] = edges[3];
                edges[3] = swap;
            }
        } else
        {
            normal0.set(edges[0].normalX, edges[0].normalY);
            normal0.normalize();
            normal1.set(edges[1].normalX, edges[1].normalY);
            normal1.normalize();
            float firstDistance = Math.abs(Vector2.dot(minMin, normal0));
            if(Math.abs(Vector2.dot(maxMin, normal1)) < firstDistance)
            {
                Line swap = edges[0];
                edges[0] = edges[3];
                edges[3] = swap;
            } else
            {
                Line swap = edges[1];
                edges[1] = edges[3];
                edges[3] = swap;
            }
        }
        return true;
    }

    public final boolean collide(Vector2 start, Vector2 direction, float length, Contact result)
    {
        Vector2.scale(step, direction, length);
        Vector2.add(end, start, step);
        sweepBox.setPoints(start, end);
        int nearest = -1;
        // the edge swapped into the last slot is not tested
        for(int i = 0; i < edges.length - 1; i++)
            if(collideEdge(edges[i], sweepBox, edgeHits[i], edgeNormals[i]))
            {
                if(nearest != -1)
                {
                    // When several edges report hits, isNearEndpoint decides whether the newer hit
                    // replaces the one kept so far.
                    if(sweepBox.isNearEndpoint(edgeHits[i], edgeHits[nearest]))
                        nearest = i;
                } else
                {
                    nearest = i;
                }
            }

        if(nearest != -1)
        {
            Vector2 hit = edgeHits[nearest];
            Vector2 normal = edgeNormals[nearest];
            Vector2.subtract(toHit, hit, start);
            // A path moving along the normal, with a dot above zero, is rejected, so only hits
            // that run against the normal count.
            if(!(Vector2.dot(normal, direction) > 0.0F))
            {
                result.owner = this;
                // Time is the travelled fraction of the sweep times length. For example, with
                // length 4, step length 8 and the hit 2 from start, the time is 1.
                result.time = (length * toHit.length()) / step.length();
                result.position.copyFrom(hit);
                result.normal.copyFrom(normal);
                return true;
            }
        }
        return false;
    }
}
