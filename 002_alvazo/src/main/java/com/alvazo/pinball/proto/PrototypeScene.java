package com.alvazo.pinball.proto;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.DampingTable;
import com.alvazo.pinball.logic.PauseTimer;

import javax.microedition.m3g.World;

/**
 * Keeps references to views that are used for the current scene in a screen.
 *
 */
public final class PrototypeScene implements FrameListener {

  /**
   * Created eagerly, so getInstance never returns null.
   */
  private static PrototypeScene instance = new PrototypeScene();

  public static final PrototypeScene getInstance() {
    return instance;
  }

  // Internal states

  public BoardScene scoreView = new BoardScene();
  private BallCameraScene tableView = new BallCameraScene();
  private FlipperScene ballView = new FlipperScene();
  private Table tableNode = new Table();
  public Flipper flipper = new Flipper();
  private ProtoLampPanel lights = new ProtoLampPanel();
  /**
   * Stays null until assigned elsewhere. While it is null, neither the overlay nor the effects are
   * stepped.
   */
  public ProtoScreen overlay = null;
  public SoundManager effects = new SoundManager();
  public SceneHost hud = new SceneHost();
  public ProtoTask spinner = new ProtoTask();
  public ProtoEffect sparks = new ProtoEffect();

  public final void tick(int tickCount) {
    refreshEffects();
  }

  public final void refreshEffects() {
    if (overlay != null) {
      overlay.updateView();
      effects.playRequested();
    }
  }

  /**
   * Registers the views with the logic models, loads the bonus scene and binds all of the views to it.
   */
  public final boolean enter() {

    // Loading-bar frame 4 (0.3 of the bar) is pushed here and committed once sparks have loaded.
    DampingTable.getInstance().pushFrame(4);

    // The renderer is switched to PauseTimer before any loading takes place.
    com.alvazo.renderer.SceneRenderer.getInstance().timer = PauseTimer.getInstance();

    // Views are registered before loading. If a later load fails and returns false, they stay
    // registered until exit runs.
    com.alvazo.pinball.logic.Game.getTableLogic().addListener(scoreView);
    com.alvazo.pinball.logic.Game.getTableBonus().addListener(tableView);
    com.alvazo.pinball.logic.Game.getBonusTable().addListener(ballView);
    com.alvazo.pinball.logic.Game.getTargetBank().addListener(tableNode);
    com.alvazo.pinball.logic.Game.getStagedBody().addListener(flipper);
    com.alvazo.pinball.logic.Game.getPageCarousel().addListener(lights);

    World loaderWorld = com.alvazo.renderer.SceneRenderer.getInstance().loadWorldWith(
        "/bonuses.m3g", DampingTable.getInstance(), 0.0F, 1.0F, 17.0F);
    // Tags the loaded world with user ID 1.
    loaderWorld.setUserID(1);

    if (!hud.loadWorld()) {
      return false;
    }

    if (!spinner.bind(loaderWorld)) {
      return false;
    }

    if (!sparks.bind(loaderWorld)) {
      return false;
    }

    DampingTable.getInstance().commit();

    // An exception from scoreView.load is printed and loading continues. Only a false return
    // aborts.
    try {
      if (!scoreView.load()) {
        return false;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (!tableView.bindScene(loaderWorld)) {
      return false;
    }

    if (!ballView.bindScene(loaderWorld)) {
      return false;
    }

    if (!tableNode.bindScene(loaderWorld)) {
      return false;
    }

    if (!flipper.bindScene(loaderWorld)) {
      return false;
    }

    if (!lights.bindScene(loaderWorld)) {
      return false;
    }

    return true;

  }

  /**
   * Releases the loaded components and removes the views from the logic models.
   */
  public final void exit() {

    // Unloads only hud, spinner and sparks. The other views are just detached from their logic
    // models.
    sparks.release();
    spinner.release();
    hud.release();
    com.alvazo.pinball.logic.Game.getTableLogic().removeListener(scoreView);
    com.alvazo.pinball.logic.Game.getTableBonus().removeListener(tableView);
    com.alvazo.pinball.logic.Game.getBonusTable().removeListener(ballView);
    com.alvazo.pinball.logic.Game.getTargetBank().removeListener(tableNode);
    com.alvazo.pinball.logic.Game.getStagedBody().removeListener(flipper);
    com.alvazo.pinball.logic.Game.getPageCarousel().removeListener(lights);

  }

  public final void show() {
    // The scene receives update ticks only between show and hide.
    TickDispatcher.getInstance().addListener(this);
  }

  public final void hide() {
    TickDispatcher.getInstance().removeListener(this);
  }

}
