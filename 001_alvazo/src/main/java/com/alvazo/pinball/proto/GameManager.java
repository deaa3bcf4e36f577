/*
 * Owns the prototype's scenes, the sound manager and the screen as one shared instance, and ties
 * them to the game logic. load hooks six scene objects to Game's logic objects as listeners, loads
 * the world and binds every scene to it; detach releases and unhooks the same set. Once register
 * adds the instance to TickDispatcher, each tick calls update. update does nothing until screen is
 * set, because the constructor leaves it null.
 */
package com.alvazo.pinball.proto;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.DampingTable;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.World;

public final class GameManager implements FrameListener 
{
	/**
	 * The shared instance is built during class initialisation, and boardScene is created by its
	 * field initialiser ahead of the constructor body.
	 */
	private static GameManager instance = new GameManager(); 
	
	private FlipperScene flipperScene;
	private BallCameraScene ballCameraScene;
	private ProtoLampPanel lampPanel;
	private LightRing lightRing;
	public SoundManager soundManager;
	public ProtoScreen screen;
	public ProtoEffect effect;
	public ProtoTask task;
	public BoardScene boardScene = new BoardScene();
	public TableView tableView;
	public SceneHost sceneHost;
	
	/**
	 * The elapsed time is not used; each frame just runs update.
	 */
	public final void tick(int elapsed) {
		this.update();
	}

	public final static GameManager getInstance() {
		return instance;
	}
	
	public final void register() {
		TickDispatcher.getInstance().addListener(this);
	}
	
	public final void unregister() {
		TickDispatcher.getInstance().removeListener(this);
	}
	
	public final void update() {
		if (screen != null) {
			screen.updateView();
			soundManager.playRequested();
		}
	}
	
	public GameManager() {
		ballCameraScene = new BallCameraScene();
		
		flipperScene = new FlipperScene();

		lightRing = new LightRing();
		
		tableView = new TableView();
		
		lampPanel = new ProtoLampPanel();
		
		screen = null;
		
		soundManager = new SoundManager();
		
		sceneHost = new SceneHost();
		
		task = new ProtoTask();
		
		effect = new ProtoEffect();
	}
	
	public final void detach() {

		effect.release();
		task.release();
		sceneHost.release();
		
		Game.getTableLogic().removeListener(boardScene);
		Game.getTableBonus().removeListener(ballCameraScene);
		Game.getBonusTable().removeListener(flipperScene);
		Game.getTargetBank().removeListener(lightRing);
		Game.getStagedBody().removeListener(tableView);
		Game.getPageCarousel().removeListener(lampPanel);
	}
	

	/**
	 * Listeners are added before any loading step, so when load returns false they stay attached
	 * until detach removes them.
	 */
	public final boolean load() {
		DampingTable.getInstance().pushFrame(4);
		SceneRenderer.getInstance().timer = PauseTimer.getInstance();

		Game.getTableLogic().addListener(boardScene);
		Game.getTableBonus().addListener(ballCameraScene);
		Game.getBonusTable().addListener(flipperScene);
		Game.getTargetBank().addListener(lightRing);
		Game.getStagedBody().addListener(tableView);
		Game.getPageCarousel().addListener(lampPanel);
		
		World world = SceneRenderer.getInstance().loadWorldWith("/bonuses.m3g", DampingTable.getInstance(), 0.0f, 1.0f, 17.0f);
		world.setUserID(1);
		
		// Assign UID's the scenes who keep our models
		if (sceneHost.loadWorld() && 
			task.bind(world) && 
			effect.bind(world)) {

			// Reached only when sceneHost, task and effect all bind; a failed bind skips this
			// commit after the pushFrame above.
			DampingTable.getInstance().commit();
			
			// An exception from boardScene.load is printed and loading goes on to the bindScene
			// steps. Only a false return aborts.
			try {
				if (!boardScene.load())
					return false;
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			// Load Progress Interface
			if (ballCameraScene.bindScene(world) &&
				flipperScene.bindScene(world) && 
				lightRing.bindScene(world) && 	
				tableView.bindScene(world) && 
				lampPanel.bindScene(world))
				return true;

		}
		return false;
	}
	
}
