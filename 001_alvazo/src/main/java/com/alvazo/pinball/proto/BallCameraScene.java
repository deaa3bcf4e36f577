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

    protected Group cameraNode;
    private TableBonus ball;
    private BallMotion ballView;

    private FlipperStateListener stateListener = new FlipperStateListener();

    protected final int getNodeId() {
        return 711845667;
    }

    public BallCameraScene() {
        this.ballView = new BallMotion();
    }

    /**
     * False if the ball view fails to bind, or if the camera node is absent.
     */
    public final boolean attach(Group group) {
        this.ball = Game.getTableBonus();
        if (this.ballView.bind(group)) {
            this.cameraNode = (Group) group.find(1071772908);
            if (this.cameraNode != null) {
                return true;
            }
        }
        return false;
    }

    public final void updateView() {
        Matrix3 rot = Matrix3.obtain(this.ball.angleX, this.ball.angleY, 0);
        SceneUtil.setOrientationFromQuaternion(this.cameraNode, rot);

        this.ballView.update();
    }

    public final void clearActive() {
        super.clearActive();
        // Restores the camera saved in setActive. Calls must alternate, or a stale camera comes
        // back.
        SceneRenderer.getInstance().world.setActiveCamera(this.hitTester.cameraBackup);
        this.ballView.deactivate();
        this.hitTester.root.setRenderingEnable(false);
        this.stateListener.unregister();
    }

    public final void setActive() {
        this.stateListener.register();
        this.hitTester.root.setRenderingEnable(true);
        this.hitTester.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();
        SceneRenderer.getInstance().world.setActiveCamera(this.hitTester.camera);
        this.ballView.activate();
        super.setActive();
    }
}
