package com.alvazo.pinball.proto;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;

/**
 * Table view shakes hands with the engine to animate the table it contains.
 *
 */

public final class Table extends ProtoPickableScreen {

  private AnimationController[] controllers;

  /**
   * Seven controllers, so the logic's activeTarget must be between 0 and 6.
   */
  private static final int[] idTable = {
    703154828,
    569333823,
    305661174,
    966827477,
    91832480,
    783162517,
    489326134
  };

  private int activeIndex = 0;

  private BallMotion ballView = new BallMotion();

  protected Group tableGroup;

  private FlipperStateListener stateListener = new FlipperStateListener();

  private com.alvazo.pinball.logic.TargetBank logicState;

  public final boolean attach(Group loaderGroup) {

    logicState = com.alvazo.pinball.logic.Game.getTargetBank();

    // Allocated in attach, so selectAnimation and updateView must not run before a successful
    // attach.
    controllers = new AnimationController[idTable.length];

    // Frame animators
    for (int i = 0; i < idTable.length; i++) {
      controllers[i] = (AnimationController) loaderGroup.find(idTable[i]);
      if (controllers[i] == null)
        return false;
    }

    // The activeIndex is 0 to start
    activeIndex = 0;

    if (!ballView.bind(loaderGroup)) {
      return false;
    }

    // Add table group to receive transformations
    tableGroup = (Group) loaderGroup.find(1071772908);
    if (tableGroup == null)
    return false;

 	  return true;

 	}

  // Switches the active animation controller of the table
  final void selectAnimation(int newIndex) {

    // There is no equality check. Selecting the current index disables and then re-enables it, and
    // its position is not reset.
    controllers[activeIndex].setActiveInterval(-2, -1);
    activeIndex = newIndex;
    controllers[activeIndex].setActiveInterval(0, 0);
  }

 	final void updateView() {

    // Advance the animation
    selectAnimation(logicState.activeTarget);

    // Rotate the whole table
    com.alvazo.math.Matrix3 rotation =
        new com.alvazo.math.Matrix3(logicState.angleX, logicState.angleY, 0);

    com.alvazo.scene.SceneUtil.setOrientationFromQuaternion(tableGroup, rotation);

    // Update the ball view
    ballView.update();

  }

 	public final void setActive() {

    // Register the state listener
    stateListener.register();

    renderedScene.root.setRenderingEnable(true);

    // Saved before switching cameras so clearActive can restore it.
    renderedScene.cameraBackup = com.alvazo.renderer.SceneRenderer.getInstance().world.getActiveCamera();

    com.alvazo.renderer.SceneRenderer.getInstance().world.setActiveCamera(renderedScene.camera);

    ballView.activate();

    super.setActive();

  }

  public final void clearActive() {

    // The state listener is unregistered before super.clearActive, the reverse of the order in
    // setActive.
    stateListener.unregister();

    super.clearActive();

    com.alvazo.renderer.SceneRenderer.getInstance().world.setActiveCamera(renderedScene.cameraBackup);

    ballView.deactivate();

    renderedScene.root.setRenderingEnable(false);
  }

  protected final int getNodeId() {
    return 718088599;
  }

}
