package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.Plunger;

import javax.microedition.m3g.Group;

/**
 * Overlay group positioned from the ball and the flipper's logic state; only rendered while both are active.
 *
 */

public final class OverlayView {

  private boolean visible;

  protected com.alvazo.pinball.logic.StagedBody state;

  protected Plunger ballModel;

  private boolean active;
  protected com.alvazo.math.Vector3 transform = new com.alvazo.math.Vector3();
  Group group;

  protected Flipper flipper;

  public final boolean bind(Group loaderGroup) {

    group = (Group) loaderGroup.find(706778125);
    if (group == null)
      return false;

    // Attached to the world and hidden until start enables it.
    com.alvazo.scene.SceneUtil.moveToGroup(group, com.alvazo.renderer.SceneRenderer.getInstance().world);

    group.setRenderingEnable(false);

    return true;
  }

  OverlayView(Flipper flipper) {
    this.flipper = flipper;
  }

  final void start() {
    // Get current state
    state = flipper.currentLogicState();
    ballModel = state.ball;

    visible = false;
    active = false;
    // Both flags are false just before this call, so rendering is switched on.
    updateRendering(true, true);
  }

  final void stop() {

    // Hide
    updateRendering(false, false);
  }

  private void updateRendering(boolean vis, boolean act) {

    // Use the interface to turn rendering on / off
    boolean isVisible = vis && act;
    // setRenderingEnable is called only when the combined visible-and-active flag changes.
    boolean wasVisible = visible && active;
    if (isVisible != wasVisible) {
      // State has changed
      group.setRenderingEnable(isVisible);
    }
    visible = vis;
    active = act;

  }

  protected final void updateTransform() {

    if (state.isFinalStage())
      return;

    // The z value comes from the stage one past the current stage.
    com.alvazo.pinball.logic.Pendulum pendulum = state.getStage(state.stage + 1);

    com.alvazo.math.Vector3 ballTransform = ballModel.pos;
    transform.set(ballTransform.x, ballTransform.y, pendulum.height);

  }

  public final void update() {

    // The overlay is hidden while the ball is falling or the flipper stage is 4.
    boolean ready = !ballModel.falling && state.stage != 4;
    updateRendering(ballModel.inPlay, ready);

    // The position is updated only while the overlay is shown.
    if (!active || !visible) {
      return;
    }
    updateTransform();

    com.alvazo.scene.SceneUtil.writeTranslation(group, transform);

  }


}
