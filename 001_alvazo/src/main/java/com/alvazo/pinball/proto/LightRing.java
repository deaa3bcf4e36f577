/*
 * Shows a board screen whose highlighted animation and orientation follow the game's TargetBank.
 * attach looks up seven animation controllers, a ball view and a root group in the loaded scene.
 * setActive switches the world to this screen's camera, and clearActive restores the saved one.
 * Each updateView picks the controller at the bank's activeTarget, rotates root by the bank's
 * angles and updates the ball view, so attach must succeed before the screen is shown.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Matrix3;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.TargetBank;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;

public final class LightRing extends ProtoPickableScreen {

	private static final int[] controllerIds = {
		703154828,
		569333823, 
		305661174, 
		966827477,
		91832480,
		783162517,
		489326134,
	};
	
	private FlipperStateListener flipperStateListener;
	
	private AnimationController[] controllers;
	private int selectedIndex;
	
	private BallMotion ballView;
	private TargetBank targetBank;

	protected Group root;
		
	protected final int getNodeId() {
		return 718088599;
	}
	
	/**
	 * By M3G's active-interval rule, (-2, -1) keeps a controller off at non-negative world times
	 * and (0, 0) keeps it on. Selecting the current index turns it off and back on, so it stays
	 * active. newAnim must lie in 0 to 6.
	 */
	final void selectAnimation(int newAnim) {
		controllers[selectedIndex].setActiveInterval(-2, -1);
		selectedIndex = newAnim;
		controllers[selectedIndex].setActiveInterval(0, 0);
	}

	public final boolean attach(Group root) {
		targetBank = Game.getTargetBank();
		
		controllers = new AnimationController[controllerIds.length];
		for (int i=0; i<controllerIds.length; i++) {
			controllers[i] = (AnimationController)root.find(controllerIds[i]);
			if (controllers[i] == null) {
				return false;
			}
		}
		
		selectedIndex = 0;

		// Select our animations
		if (ballView.bind(root)) {
			this.root = (Group)root.find(1071772908);
			if (this.root != null) {
				return true;
			}
		}
		return false;
	}

	final void updateView() {
		// The highlighted animation follows the bank's active target, which is 4 after onTap.
		selectAnimation(targetBank.activeTarget);

		// select board orientation
		Matrix3 temp = new Matrix3(targetBank.angleX, targetBank.angleY, 0);
		SceneUtil.setOrientationFromQuaternion(root, temp);
		
		ballView.update();
	}

	public final void clearActive() {
		flipperStateListener.unregister();
		super.clearActive();
		SceneRenderer.getInstance().world.setActiveCamera(renderedScene.cameraBackup);
		ballView.deactivate();
		renderedScene.root.setRenderingEnable(false);
	}
	
	public final void setActive() {
		flipperStateListener.register();
		renderedScene.root.setRenderingEnable(true);

		renderedScene.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();
		SceneRenderer.getInstance().world.setActiveCamera(renderedScene.camera);

		ballView.activate();
		super.setActive();
	}

	public LightRing() {
		ballView = new BallMotion();
		flipperStateListener = new FlipperStateListener();
	}
	
}
