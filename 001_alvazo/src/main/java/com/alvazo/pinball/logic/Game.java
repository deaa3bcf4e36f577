package com.alvazo.pinball.logic;

import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.DampingTable;

/**
 * The game's static facade: builds and loads the six game states (0 main table, 1-5 bonus
 * stages), holds the mission table and the score, and advances the active state every frame.
 */
public final class Game {
	private static final GameState[] states = new GameState[6];
	private static final Table table = new Table();
	private static final ScoreKeeper score = new ScoreKeeper();
	private static GameState activeState;
	/** Set once every state has loaded; later calls load nothing again. */
	private static boolean ready;
	/** The absolute frame time of the previous tick, -1 before the first. */
	private static int lastTime = -1;

	static {
		table.setupStages();
	}

	private Game() {
	}

	/** Builds the states and loads each one (onTap); false while any fails. */
	public static boolean isLoaded() {
		if (ready)
			return true;
		if (states[0] == null) {
			CollisionMap.initCircleTable();
			states[0] = new TableLogic(DampingTable.getInstance(), 0, 1);
			states[1] = new TableBonus();
			states[2] = new BonusTable();
			states[3] = new TargetBank();
			states[4] = new StagedBody();
			states[5] = new PageCarousel();
		}
		for (int i = 0; i < states.length; i++) {
			if (!states[i].onTap(DampingTable.getInstance(), 0, 1))
				return false;
		}
		return true;
	}

	/** Finishes loading each state (isComplete). */
	public static boolean isReady() {
		for (int i = 0; !ready && i < states.length; i++) {
			if (!states[i].isComplete())
				return false;
		}
		return ready = true;
	}

	/**
	 * Starts the frame tick as a game screen shows. The main table runs when layer 5 shows
	 * (GameplayScreen.onLayoutChanged), so its keys stay off during a bonus table.
	 */
	public static void start() {
		PauseTimer.getInstance().reset();
		lastTime = -1;
		TickDispatcher.getInstance().addListener(InputListener.getInstance());
	}

	/**
	 * Stops the game: halts the active state. The game screens call it each time they hide, also
	 * on the way to and from a bonus table, so the score and mission table stay.
	 */
	public static void reset() {
		TickDispatcher.getInstance().removeListener(InputListener.getInstance());
		if (activeState != null)
			activeState.deactivate();
	}

	/** A new game: a fresh score and mission table. */
	public static void newGame() {
		score.reset();
		table.setupStages();
	}

	/** The per-frame tick; time is the absolute frame time in milliseconds. */
	static void onFrame(int time) {
		int delta = lastTime < 0 ? 0 : time - lastTime;
		lastTime = time;
		table.currentStage().checkTimeout();
		if (activeState != null)
			activeState.advance(Math.min(delta, 100) / 1000f);
	}

	static void setActiveState(GameState state) {
		activeState = state;
	}

	/** The active state, or null. */
	public static GameState getActiveState() {
		return activeState;
	}

	public static GameState getState(int index) {
		return states[index];
	}

	/** The mission table: game events, stages and balls. */
	public static Table getTable() {
		return table;
	}

	public static ScoreKeeper getScore() {
		return score;
	}

	/** The main table (state 0). */
	public static TableLogic getTableLogic() {
		return (TableLogic) states[0];
	}

	public static TableBonus getTableBonus() {
		return (TableBonus) states[1];
	}

	public static BonusTable getBonusTable() {
		return (BonusTable) states[2];
	}

	public static TargetBank getTargetBank() {
		return (TargetBank) states[3];
	}

	public static StagedBody getStagedBody() {
		return (StagedBody) states[4];
	}

	public static PageCarousel getPageCarousel() {
		return (PageCarousel) states[5];
	}
}
