/*
 * Wall piece read from a level point: loadFromLevel stores its position and radius as a circle,
 * reset and release pass straight to Trigger, and loadFromLevel and isEnabled return true.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.pinball.logic.level.LevelPoint;

public final class BoxObstacle extends Trigger {

    private Circle bounds;

    BoxObstacle() {
        bounds = new Circle();
    }

    public final void reset() {
        super.reset();
    }

    public final void release() {
        super.release();
    }

    public final boolean loadFromLevel(LevelPoint data) {
        bounds.set(data.position, data.radius);
        return true;
    }

    final boolean isEnabled() {
        return true;
    }
}
