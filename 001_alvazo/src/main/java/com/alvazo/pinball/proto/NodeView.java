/*
 * Keeps a scene group's visibility and translation in step with the active ball. bind finds the
 * group, keeps its z translation, moves it into the renderer's world and hides it. activate takes
 * the current ball and shows the group, and each update hides the group while the ball is out of
 * play. Subclasses fill transform in onVisible, which update calls just before writing the
 * translation.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.AbstractBall;
import com.alvazo.pinball.logic.Game;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Group;

public class NodeView {

    protected AbstractBall ball;
    Group rootGroup;
    protected Vector3 transform = new Vector3();
    private boolean visible;

    protected void onVisible () {
    }

    public boolean bind (Group group) {
        this.rootGroup = (Group) group.find (717451998);
        if (this.rootGroup != null) {
            Vector3 position = new Vector3 ();
            this.transform.z = SceneUtil.readTranslation (position, this.rootGroup).z;
            SceneUtil.moveToGroup (this.rootGroup, SceneRenderer.getInstance ().world);
            this.rootGroup.setRenderingEnable (false);
            return true;
        }
        return false;
    }

    private void setVisible (boolean v) {
        if (v != this.visible) {
            this.visible = v;
            this.rootGroup.setRenderingEnable (this.visible);
        }
    }

    public final void update () {
        setVisible (this.ball.inPlay);
        if (this.visible) {
            onVisible ();
            SceneUtil.writeTranslation (this.rootGroup, this.transform);
        }
    }

    void activate () {
        this.ball = Game.getActiveState ().getBall ();
        this.transform.z = 0.2532197F;
        // Resetting visible forces the following setVisible(true) to call setRenderingEnable even
        // if the flag was already true.
        this.visible = false;
        setVisible (true);
    }

    void deactivate () {
        setVisible (false);
    }
}
