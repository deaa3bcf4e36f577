package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.PauseTimer;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;

/**
 * Flipper view shakes hands with the engine to animate the flipper it contains.
 *
 */

public class Flipper extends ProtoPickableScreen {

  // Parts of the flipper that we need to pass a reference to the various groups
  protected Group[] groups = new Group[4];

  protected AnimationController[] controllers = new AnimationController[4];

  /**
   * The indices line up with controllers. Slot 0 has no controller, so it stays null and the attach
   * loop starts at 1.
   */
  private int[] idTable = {
    0,                  // Index 0 has no controller, this entry is never used
    737870876,
    615850547,
    895830146
  };

  /**
   * Unlike idTable, all four slots are used, including index 0.
   */
  private int[] rotationKeys = new int[] {
    317849773,
    417230000,
    516610227,
    615990454
  };

  protected int activeIndex;

  protected com.alvazo.pinball.logic.StagedBody currentState;

  private AnimationController baseController = new AnimationController();

  protected FlipperStateListener stateListener = new FlipperStateListener();

  // BallShadow follows a TableView's staged body; GameManager's one has the same body as
  // currentLogicState.
  protected BallShadow ballShadow = new BallShadow(GameManager.getInstance().tableView);
  protected OverlayView overlayView = new OverlayView(this);

  Flipper() {
  }

  /**
   * Retrieves the current logic state the view needs
   * @return current state
   */
  protected com.alvazo.pinball.logic.StagedBody currentLogicState() {
    return com.alvazo.pinball.logic.Game.getStagedBody();
  }

  /**
   * Called when the logic switches to a new state and therefore this changes the active animation
   */
  private void setActiveIndex(int newIndex) {
    // Returning early keeps the active animation from restarting every frame.
    if (activeIndex == newIndex) {
      return;     // Already set
    }
    if (activeIndex != 0) {
      // In M3G, the interval -2 to -1 lies before any non-negative world time, so the controller
      // stays disabled. An interval of 0 to 0 keeps it always active.
      controllers[activeIndex].setActiveInterval(-2, -1);
    }
    //  Need to setActiveInterval afresh
    activeIndex = newIndex;
    controllers[activeIndex].setActiveInterval(0, 0);
    // Sequence time 0 maps to the current world time, so the new animation starts from its
    // beginning now.
    controllers[activeIndex].setPosition(0, PauseTimer.getInstance().getElapsed());
  }

  public void updateView() {

    if (!currentState.isFinalStage()) {

      // The logic state is used directly as an index, so it must be between 0 and 3.
      setActiveIndex(currentState.stage);

      com.alvazo.math.Matrix3 rotation =
          new com.alvazo.math.Matrix3(currentState.angleX, currentState.angleY, 0);

      // Match group to rotation
      com.alvazo.scene.SceneUtil.setOrientationFromQuaternion(groups[activeIndex], rotation);
    }

    ballShadow.update();
    overlayView.update();

    stateListener.updateFlipperState();

  }

  // Binds reference
  public final boolean attach(Group loaderGroup) {

    currentState = currentLogicState();

    if (!ballShadow.bind(loaderGroup)) {
      return false;
    }

    if (!overlayView.bind(loaderGroup)) {
      return false;
    }

    // Frame animators
    for (int i = 1; i < idTable.length; i++) {
      // Any missing object makes attach fail.
      controllers[i] = (AnimationController) loaderGroup.find(idTable[i]);
      if (controllers[i] == null) {
        return false;
      }
    }

    // Base controller
    baseController = (AnimationController) loaderGroup.find(714750854);

    // Set up the groups for controlling rotations
    for (int i = 0; i < rotationKeys.length; i++) {
      groups[i] = (Group) loaderGroup.find(rotationKeys[i]);
      if (groups[i] == null) {
        return false;
      }
    }

 	  return true;

 	}

  public final void setActive() {

    // Register the state listener
    stateListener.register();

    renderedScene.root.setRenderingEnable(true);

    // Cameras
    renderedScene.cameraBackup = com.alvazo.renderer.SceneRenderer.getInstance().world.getActiveCamera();

    // Enables the base pose for one frame. Example: at time 5000 the position maps 4900 to 0, so
    // animating at 5000 samples sequence time 100, and the controller is then disabled again.
    baseController.setActiveInterval(0, 0);
    baseController.setPosition(0, PauseTimer.getInstance().getElapsed() - 100);
    renderedScene.root.animate(PauseTimer.getInstance().getElapsed());
    baseController.setActiveInterval(-2, -1);

    com.alvazo.renderer.SceneRenderer.getInstance().world.setActiveCamera(renderedScene.camera);

    ballShadow.activate();
    overlayView.start();

    // Resetting to 0 makes the following updateView start the current state's animation afresh.
    activeIndex = 0;
    super.setActive();
    updateView();
  }

  public final void clearActive() {

    super.clearActive();

    // Reset the static animation
    if (activeIndex != 0) {
      controllers[activeIndex].setActiveInterval(-2, -1);
    }

    // Set active camera to be the game again
    com.alvazo.renderer.SceneRenderer.getInstance().world.setActiveCamera(renderedScene.cameraBackup);

    ballShadow.deactivate();
    overlayView.stop();

		renderedScene.root.setRenderingEnable(false);

		stateListener.unregister();
  }

  protected final int getNodeId() {
    return 714427916;
  }

}
