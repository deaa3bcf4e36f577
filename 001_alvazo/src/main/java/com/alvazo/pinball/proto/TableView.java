/*
 * Shows the StagedBody's board in a 3D scene, with one group per stage and an animation controller
 * for stages 1 to 3. attach finds the groups and controllers by id, and setActive switches to this
 * screen's camera and poses the scene once. Each updateView plays the current stage's animation,
 * orients that stage's group by the body's angles, and updates the ball shadow, the display node
 * and the flipper state. clearActive stops the running controller, restores the saved camera and
 * hides the scene.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Matrix3;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.StagedBody;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;

public class TableView extends ProtoPickableScreen
{

	protected int selectedIndex;
	
	protected StagedBody stagedBody;
	protected DisplayNode		  displayNode;
	protected FlipperStateListener flipperStateListener;
	protected BallShadow    	  ballShadow;
	protected Group[] groups;
	protected AnimationController[] controllers;

	
	private AnimationController timeController;
	// slot 0 has no controller
	private int[] controllerIds = {
		0,
		737870876,
		615850547,
		895830146
	};
	
	private int[] groupIds = {
		317849773,
		417230000,
		516610227,
		615990454,
	};
	
	/**
	 * BallShadow and DisplayNode read the body through this method, and attach caches its result
	 * in stagedBody.
	 */
	protected StagedBody getStagedBody() {
		return Game.getStagedBody();	
	}
		
	protected final int getNodeId() {
		return 714427916;
	}
	
	public void updateView() {
		if (!stagedBody.isFinalStage()) {
			selectAnimation(stagedBody.stage);
			
			// set m3g board orientation
			Matrix3 orientation = new Matrix3(stagedBody.angleX, stagedBody.angleY, 0);
			SceneUtil.setOrientationFromQuaternion(groups[selectedIndex], orientation);
		}
		
		ballShadow.update();
		displayNode.update();
		flipperStateListener.updateFlipperState();
	}
	
	private void selectAnimation(int stage) {
		// Only a change of stage restarts an animation. The old controller is switched off unless
		// it is slot 0, and the new one runs from sequence time 0 at the current world time. stage
		// must be within 0 to 3.
		if (selectedIndex != stage) {

			if (selectedIndex != 0) {
				controllers[selectedIndex].setActiveInterval(-2, -1);
			}
			
			selectedIndex = stage;
		
			controllers[selectedIndex].setActiveInterval(0, 0);
			controllers[selectedIndex].setPosition(0, PauseTimer.getInstance().getElapsed());
		}
	}
	
	public final void clearActive() {
		super.clearActive();
		if (selectedIndex != 0) {
			controllers[selectedIndex].setActiveInterval(-2, -1);
		}
		SceneRenderer.getInstance().world.setActiveCamera(renderedScene.cameraBackup);

		ballShadow.deactivate();
		displayNode.deactivate();
		renderedScene.root.setRenderingEnable(false);
		flipperStateListener.unregister();
	}	
	
	public final void setActive() {
		flipperStateListener.register();
		renderedScene.root.setRenderingEnable(true);
		
		renderedScene.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();

		timeController.setActiveInterval(0, 0);
		// Setting sequence time 0 at 100 ms before now and then animating at now poses the scene
		// 100 ms into the time controller's sequence, at speed 1. The controller is then switched
		// off again.
		timeController.setPosition(0, PauseTimer.getInstance().getElapsed() - 100);
		renderedScene.root.animate(PauseTimer.getInstance().getElapsed());
		timeController.setActiveInterval(-2, -1);
		

		SceneRenderer.getInstance().world.setActiveCamera(renderedScene.camera);
		ballShadow.activate();
		displayNode.activate();
		
		// With selectedIndex at 0, updateView restarts the current stage's controller on each
		// activation, unless the stage is 0 or final.
		selectedIndex = 0;
		super.setActive();
		updateView();
	}

	
	public final boolean attach(Group root) {
		stagedBody = getStagedBody();
		
		if (ballShadow.bind(root) && displayNode.bind(root)) {
			
			// Map animation controllers
			for (int i=1; i<controllerIds.length; i++) {
				controllers[i] = (AnimationController)root.find(controllerIds[i]);
				if (controllers[i] == null) {
					return false;
				}
			}
			
			// Map main animation controller
			timeController = (AnimationController)root.find(714750854);
			
			// Find all baseline position groups
			for (int i=0; i<groupIds.length; i++) {
				groups[i] = (Group)root.find(groupIds[i]);
				if (groups[i] == null) {
					return false;
				}
			}
			
			return true;
		}
		return false;
	}

	TableView() {
		groups = new Group[4];
		controllers = new AnimationController[4];
		timeController = new AnimationController();
		flipperStateListener = new FlipperStateListener();
		ballShadow = new BallShadow(this);
		displayNode = new DisplayNode(this);
	}
	
}
