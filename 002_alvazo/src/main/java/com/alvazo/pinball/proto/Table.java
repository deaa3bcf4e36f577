package com.alvazo.pinball.proto;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;

/**
 * Table view shakes hands with the engine to animate the table it contains.
 *
 */

public final class Table extends SceneView {

  private AnimationController[] controllers;

  /**
   * Seven controllers, so the logic's animationIndex must be between 0 and 6.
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

  private TableLights lights = new TableLights();

  protected Group tableGroup;

  private EffectsPlayer effects = new EffectsPlayer();

  private com.alvazo.pinball.logic.TableLogic logicState;

  public final boolean bind(Group loaderGroup) {

    logicState = com.alvazo.pinball.logic.LogicModels.table();

    // Allocated in bind, so selectAnimation and updateTransform must not run before a successful
    // bind.
    controllers = new AnimationController[idTable.length];

    // Frame animators
    for (int i = 0; i < idTable.length; i++) {
      controllers[i] = (AnimationController) loaderGroup.find(idTable[i]);
      if (controllers[i] == null)
        return false;
    }

    // The activeIndex is 0 to start
    activeIndex = 0;

    if (!lights.bind(loaderGroup)) {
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

 	final void updateTransform() {

    // Advance the animation
    selectAnimation(logicState.animationIndex);

    // Rotate the whole table
    com.alvazo.math.Rotation rotation =
        new com.alvazo.math.Rotation(logicState.rotationX, logicState.rotationY, 0);

    com.alvazo.e3d.NodeUtils.setRotation(tableGroup, rotation);

    // Update lights
    lights.update();

  }

 	public final void activate() {

    // Start the effects player
    effects.start();

    scene.root.setRenderingEnable(true);

    // Saved before switching cameras so deactivate can restore it.
    scene.previousCamera = com.alvazo.renderer.Renderer.getInstance().world.getActiveCamera();

    com.alvazo.renderer.Renderer.getInstance().world.setActiveCamera(scene.camera);

    lights.activate();

    super.activate();

  }

  public final void deactivate() {

    // Effects stop before the superclass deactivates, the reverse of the order in activate.
    effects.stop();

    super.deactivate();

    com.alvazo.renderer.Renderer.getInstance().world.setActiveCamera(scene.previousCamera);

    lights.deactivate();

    scene.root.setRenderingEnable(false);
  }

  protected final int getTypeId() {
    return 718088599;
  }

}
