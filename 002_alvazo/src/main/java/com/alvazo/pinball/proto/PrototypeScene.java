package com.alvazo.pinball.proto;

import com.alvazo.application.Updatable;
import com.alvazo.application.UpdateManager;
import com.alvazo.pinball.LoadProgress;
import com.alvazo.pinball.logic.GameClock;

import javax.microedition.m3g.World;

/**
 * Keeps references to views that are used for the current scene in a screen.
 *
 */
public final class PrototypeScene implements Updatable {

  /**
   * Created eagerly, so getInstance never returns null.
   */
  private static PrototypeScene instance = new PrototypeScene();

  public static final PrototypeScene getInstance() {
    return instance;
  }

  // Internal states

  public ScoreView scoreView = new ScoreView();
  private TableView tableView = new TableView();
  private BallView ballView = new BallView();
  private Table tableNode = new Table();
  public Flipper flipper = new Flipper();
  private LightsView lights = new LightsView();
  /**
   * Stays null until assigned elsewhere. While it is null, neither the overlay nor the effects are
   * stepped.
   */
  public Overlay overlay = null;
  public Effects effects = new Effects();
  public Hud hud = new Hud();
  public Spinner spinner = new Spinner();
  public Sparks sparks = new Sparks();

  public final void update(int tickCount) {
    refreshEffects();
  }

  public final void refreshEffects() {
    if (overlay != null) {
      overlay.update();
      effects.step();
    }
  }

  /**
   * Registers the views with the logic models, loads the bonus scene and binds all of the views to it.
   */
  public final boolean enter() {

    // Progress is split into 4 steps, which finish at the call after sparks have loaded.
    LoadProgress.getInstance().begin(4);

    // The renderer is switched to the game clock before any loading takes place.
    com.alvazo.renderer.Renderer.getInstance().clock = GameClock.getInstance();

    // Views are registered before loading. If a later load fails and returns false, they stay
    // registered until exit runs.
    com.alvazo.pinball.logic.LogicModels.score().addView(scoreView);
    com.alvazo.pinball.logic.LogicModels.board().addView(tableView);
    com.alvazo.pinball.logic.LogicModels.ball().addView(ballView);
    com.alvazo.pinball.logic.LogicModels.table().addView(tableNode);
    com.alvazo.pinball.logic.LogicModels.flipper().addView(flipper);
    com.alvazo.pinball.logic.LogicModels.lights().addView(lights);

    World loaderWorld = com.alvazo.renderer.Renderer.getInstance().loadWorld(
        "/bonuses.m3g", LoadProgress.getInstance(), 0.0F, 1.0F, 17.0F);
    // Tags the loaded world with user ID 1.
    loaderWorld.setUserID(1);

    if (!hud.load()) {
      return false;
    }

    if (!spinner.load(loaderWorld)) {
      return false;
    }

    if (!sparks.load(loaderWorld)) {
      return false;
    }

    LoadProgress.getInstance().finish();

    // An exception from scoreView.load is printed and loading continues. Only a false return
    // aborts.
    try {
      if (!scoreView.load()) {
        return false;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (!tableView.load(loaderWorld)) {
      return false;
    }

    if (!ballView.load(loaderWorld)) {
      return false;
    }

    if (!tableNode.load(loaderWorld)) {
      return false;
    }

    if (!flipper.load(loaderWorld)) {
      return false;
    }

    if (!lights.load(loaderWorld)) {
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
    sparks.unload();
    spinner.unload();
    hud.unload();
    com.alvazo.pinball.logic.LogicModels.score().removeView(scoreView);
    com.alvazo.pinball.logic.LogicModels.board().removeView(tableView);
    com.alvazo.pinball.logic.LogicModels.ball().removeView(ballView);
    com.alvazo.pinball.logic.LogicModels.table().removeView(tableNode);
    com.alvazo.pinball.logic.LogicModels.flipper().removeView(flipper);
    com.alvazo.pinball.logic.LogicModels.lights().removeView(lights);

  }

  public final void show() {
    // The scene receives update ticks only between show and hide.
    UpdateManager.getInstance().register(this);
  }

  public final void hide() {
    UpdateManager.getInstance().unregister(this);
  }

}
