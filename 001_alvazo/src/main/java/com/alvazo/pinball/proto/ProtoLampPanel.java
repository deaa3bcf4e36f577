package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.Pendulum;
import com.alvazo.pinball.logic.StagedBody;

import javax.microedition.m3g.Group;

public final class ProtoLampPanel extends TableView {

    protected final StagedBody getCurrentStage() {
        return Game.getCurrentStage();
    }

    /**
     * Only swinging pendulums are written back: the current stage's and, unless it is the last of
     * four, the next one's. The angle travels in the z component of the translation.
     */
    public final void update2() {
        super.update2();
        Pendulum lp = this.stagedBody.getStage(this.stageIndex);
        Vector3 spin;
        Vector2 pos;
        if (lp.swinging) {
            pos = lp.position;
            spin = new Vector3(pos.x, pos.y, lp.angle);
            SceneUtil.writeTranslation(this.lamps[this.stageIndex], spin);
        }

        if (this.stageIndex + 1 < 4) {
            lp = this.stagedBody.getStage(this.stageIndex + 1);
            if (lp.swinging) {
                pos = lp.position;
                spin = new Vector3(pos.x, pos.y, lp.angle);
                SceneUtil.writeTranslation(this.lamps[this.stageIndex + 1], spin);
            }
        }

    }

    /**
     * The three lamp nodes are moved into the group with this id before the base hitTest looks up
     * this screen's node and attaches to it.
     */
    public final boolean hitTest(Group root) {
        Group lampGroup = (Group)root.find(714427916);
        SceneUtil.moveToGroup(GameManager.getInstance().lamps.leftLamp.node, lampGroup);
        SceneUtil.moveToGroup(GameManager.getInstance().lamps.centerLamp.node, lampGroup);
        SceneUtil.moveToGroup(GameManager.getInstance().lamps.rightLamp.node, lampGroup);
        return super.hitTest(root);
    }
}
