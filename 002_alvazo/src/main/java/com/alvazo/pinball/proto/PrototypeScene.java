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

  public BoardScene boardScene = new BoardScene();
  private BallCameraScene ballCameraScene = new BallCameraScene();
  private FlipperScene flipperScene = new FlipperScene();
  private Table tableNode = new Table();
  public Flipper flipper = new Flipper();
  private ProtoLampPanel lampPanel = new ProtoLampPanel();
  /**
   * Stays null until assigned elsewhere. While it is null, neither the screen nor the sound manager
   * is stepped.
   */
  public ProtoScreen screen = null;
  public SoundManager soundManager = new SoundManager();
  public SceneHost sceneHost = new SceneHost();
  public ProtoTask task = new ProtoTask();
  public ProtoEffect effect = new ProtoEffect();

  public final void tick(int elapsedMs) {
    update();
  }

  public final void update() {
    if (screen != null) {
      screen.updateView();
      soundManager.playRequested();
    }
  }

  /**
   * Registers the views with the logic models, loads the bonus scene and binds all of the views to it.
   */
  public final boolean enter() {

    // Loading-bar frame 4 (0.3 of the bar) is pushed here and committed once effect has loaded.
    DampingTable.getInstance().pushFrame(4);

    // The renderer is switched to PauseTimer before any loading takes place.
    com.alvazo.renderer.SceneRenderer.getInstance().timer = PauseTimer.getInstance();

    // Views are registered before loading. If a later load fails and returns false, they stay
    // registered until exit runs.
    com.alvazo.pinball.logic.Game.getTableLogic().addListener(boardScene);
    com.alvazo.pinball.logic.Game.getTableBonus().addListener(ballCameraScene);
    com.alvazo.pinball.logic.Game.getBonusTable().addListener(flipperScene);
    com.alvazo.pinball.logic.Game.getTargetBank().addListener(tableNode);
    com.alvazo.pinball.logic.Game.getStagedBody().addListener(flipper);
    com.alvazo.pinball.logic.Game.getPageCarousel().addListener(lampPanel);

    World loaderWorld = com.alvazo.renderer.SceneRenderer.getInstance().loadWorldWith(
        "/bonuses.m3g", DampingTable.getInstance(), 0.0F, 1.0F, 17.0F);
    // Tags the loaded world with user ID 1.
    loaderWorld.setUserID(1);

    if (!sceneHost.loadWorld()) {
      return false;
    }

    if (!task.bind(loaderWorld)) {
      return false;
    }

    if (!effect.bind(loaderWorld)) {
      return false;
    }

    DampingTable.getInstance().commit();

    // An exception from boardScene.load is printed and loading continues. Only a false return
    // aborts.
    try {
      if (!boardScene.load()) {
        return false;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (!ballCameraScene.bindScene(loaderWorld)) {
      return false;
    }

    if (!flipperScene.bindScene(loaderWorld)) {
      return false;
    }

    if (!tableNode.bindScene(loaderWorld)) {
      return false;
    }

    if (!flipper.bindScene(loaderWorld)) {
      return false;
    }

    if (!lampPanel.bindScene(loaderWorld)) {
      return false;
    }

    return true;

  }

  /**
   * Releases the loaded components and removes the views from the logic models.
   */
  public final void exit() {

    // Unloads only sceneHost, task and effect. The other views are just detached from their
    // logic models.
    effect.release();
    task.release();
    sceneHost.release();
    com.alvazo.pinball.logic.Game.getTableLogic().removeListener(boardScene);
    com.alvazo.pinball.logic.Game.getTableBonus().removeListener(ballCameraScene);
    com.alvazo.pinball.logic.Game.getBonusTable().removeListener(flipperScene);
    com.alvazo.pinball.logic.Game.getTargetBank().removeListener(tableNode);
    com.alvazo.pinball.logic.Game.getStagedBody().removeListener(flipper);
    com.alvazo.pinball.logic.Game.getPageCarousel().removeListener(lampPanel);

  }

  public final void show() {
    // The scene receives update ticks only between show and hide.
    TickDispatcher.getInstance().addListener(this);
  }

  public final void hide() {
    TickDispatcher.getInstance().removeListener(this);
  }

}
