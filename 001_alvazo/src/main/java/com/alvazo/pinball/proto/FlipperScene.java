/*
 * Runs the bonus table view, which is a base view plus four FlipperIndicator objects bound to the
 * same loaded group. attach binds the base, then the four indicators, then finds the scene group,
 * and stops at the first failure. Each updateView sets the group's orientation from the bonus
 * table angles and refreshes the base and every indicator. setActive and clearActive mirror each
 * other around the world camera, and setActive re-syncs each indicator so a hole change made while
 * inactive does not request a track on the next refresh.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Matrix3;
import com.alvazo.pinball.logic.BonusTable;
import com.alvazo.pinball.logic.Game;
import com.alvazo.renderer.SceneRenderer;

import java.util.Vector;

import javax.microedition.m3g.Group;

/**
 * Bonus table view: a flasher base plus four flipper indicators, oriented by the track's angleX
 * and angleY.
 */
public final class FlipperScene extends ProtoPickableScreen {

    protected Group sceneGroup;
    private BonusTable bonusTable;
    private BallMotion baseView;
    private Vector flippers = new Vector();
    FlipperStateListener stateListener = new FlipperStateListener();

    public FlipperScene() {
        this.baseView = new Flasher();
    }

    public final boolean attach(Group group) {
        this.bonusTable = Game.getBonusTable();
        if (this.baseView.bind(group) && bindFlippers(group)) {
            this.sceneGroup = (Group) group.find(1071772908);
            if (this.sceneGroup != null) {
                return true;
            }
        }
        return false;
    }

    private boolean bindFlippers(Group group) {
        // The list is emptied first so a second attach does not add a second set of indicators; on
        // failure, the indicators added so far stay in the list.
        this.flippers.removeAllElements();
        for (int i = 0; i < 4; i++) {
            FlipperIndicator indicator = new FlipperIndicator(i);
            this.flippers.addElement(indicator);
            if (!indicator.bind(group)) {
                return false;
            }
        }
        return true;
    }

    public final void updateView() {
        Matrix3 rot = new Matrix3(this.bonusTable.angleX, this.bonusTable.angleY, 0.0F);
        SceneUtil.setOrientationFromQuaternion(this.sceneGroup, rot);

        this.baseView.update();
        for (int i = 0; i < this.flippers.size(); i++) {
            ((FlipperIndicator) this.flippers.elementAt(i)).refresh();
        }
    }

    protected final int getNodeId() {
        return 1070620358;
    }


    public final void clearActive() {
        super.clearActive();
        // Puts back the camera that setActive stored in the rendered scene before switching to
        // this scene's camera.
        SceneRenderer.getInstance().world.setActiveCamera(this.renderedScene.cameraBackup);
        this.baseView.deactivate();
        this.renderedScene.root.setRenderingEnable(false);
        this.stateListener.unregister();
    }

    public final void setActive() {
        this.stateListener.register();
        this.renderedScene.root.setRenderingEnable(true);
        this.renderedScene.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();
        SceneRenderer.getInstance().world.setActiveCamera(this.renderedScene.camera);
        this.baseView.activate();
        for (int i = 0; i < this.flippers.size(); i++) {
            ((FlipperIndicator) this.flippers.elementAt(i)).syncState();
        }

        super.setActive();

    }

}
