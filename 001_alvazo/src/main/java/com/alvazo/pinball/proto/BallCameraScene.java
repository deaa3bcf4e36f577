/*
 * Shows a 3D ball view whose table group tilts with the table bonus angles. attach must succeed
 * before updateView, because it captures the table bonus and finds the table group. setActive
 * saves the world's current camera and switches to this scene's camera, and clearActive restores
 * the saved one, so the two calls must be paired. While the scene is active, a
 * FlipperStateListener is registered with the table to drive sound track requests.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Matrix3;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.TableBonus;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Group;

/**
 * Ball camera view. The scene node's orientation follows the table bonus angleX and angleY every
 * updateView.
 */
public final class BallCameraScene extends ProtoPickableScreen {

    protected Group tableGroup;
    private TableBonus tableBonus;
    private BallMotion ballView;

    private FlipperStateListener stateListener = new FlipperStateListener();

    protected final int getNodeId() {
        return 711845667;
    }

    public BallCameraScene() {
        this.ballView = new BallMotion();
    }

    /**
     * False if the ball view fails to bind, or if the table group is absent.
     */
    public final boolean attach(Group group) {
        // The bonus is fetched before binding, so it is set even when attach returns false.
        this.tableBonus = Game.getTableBonus();
        if (this.ballView.bind(group)) {
            this.tableGroup = (Group) group.find(1071772908);
            if (this.tableGroup != null) {
                return true;
            }
        }
        return false;
    }

    public final void updateView() {
        Matrix3 rot = Matrix3.obtain(this.tableBonus.angleX, this.tableBonus.angleY, 0);
        SceneUtil.setOrientationFromQuaternion(this.tableGroup, rot);

        this.ballView.update();
    }

    public final void clearActive() {
        super.clearActive();
        SceneRenderer.getInstance().world.setActiveCamera(this.renderedScene.cameraBackup);
        this.ballView.deactivate();
        this.renderedScene.root.setRenderingEnable(false);
        this.stateListener.unregister();
    }

    public final void setActive() {
        this.stateListener.register();
        this.renderedScene.root.setRenderingEnable(true);
        // The camera that was active before this call is kept in the shared rendered scene so
        // clearActive can put it back.
        this.renderedScene.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();
        SceneRenderer.getInstance().world.setActiveCamera(this.renderedScene.camera);
        this.ballView.activate();
        super.setActive();
    }
}
