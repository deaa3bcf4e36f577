package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.Pendulum;
import com.alvazo.pinball.logic.StagedBody;

import javax.microedition.m3g.Group;

public final class ProtoLampPanel extends TableView {

    protected final StagedBody getStagedBody() {
        return Game.getPageCarousel();
    }

    /**
     * Only swinging pendulums are written back: the current stage's and, unless it is the last of
     * four, the next one's. The height travels in the z component of the translation.
     */
    public final void updateView() {
        super.updateView();
        Pendulum lp = this.stagedBody.getStage(this.selectedIndex);
        Vector3 spin;
        Vector2 pos;
        if (lp.swinging) {
            pos = lp.position;
            spin = new Vector3(pos.x, pos.y, lp.height);
            SceneUtil.writeTranslation(this.groups[this.selectedIndex], spin);
        }

        if (this.selectedIndex + 1 < 4) {
            lp = this.stagedBody.getStage(this.selectedIndex + 1);
            if (lp.swinging) {
                pos = lp.position;
                spin = new Vector3(pos.x, pos.y, lp.height);
                SceneUtil.writeTranslation(this.groups[this.selectedIndex + 1], spin);
            }
        }

    }

    /**
     * The three nodes TableView's bindScene moved out (ball, marker and level root) are moved back
     * into the group with this id before the base bindScene looks up this screen's node and attaches
     * to it.
     */
    public final boolean bindScene(Group root) {
        Group lampGroup = (Group)root.find(714427916);
        SceneUtil.moveToGroup(GameManager.getInstance().tableView.ballShadow.rootGroup, lampGroup);
        SceneUtil.moveToGroup(GameManager.getInstance().tableView.displayNode.node, lampGroup);
        SceneUtil.moveToGroup(GameManager.getInstance().tableView.renderedScene.root, lampGroup);
        return super.bindScene(root);
    }
}
