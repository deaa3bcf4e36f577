package com.alvazo.pinball.logic;

import static org.junit.Assert.*;

import com.alvazo.Util;
import com.alvazo.application.TickDispatcher;
import com.alvazo.input.InputManager;
import com.alvazo.timer.GameTimer;
import org.junit.Before;
import org.junit.Test;

/**
 * The bonus tables as the program drives them: the main table's gate, then the calls the game
 * screens make when GameMenu moves to the bonus layers and back.
 */
public class BonusTablesTest {
	private int time;
	private int total;

	@Before
	public void startGame() {
		TickDispatcher.getInstance().clearPause();
		GameTimer.getInstance().elapsed = 0;
		assertTrue(Game.isLoaded() && Game.isReady());
		Game.reset();
		Game.newGame(); // the game-mode menu's NORMAL GAME
		showMainTable();
	}

	/** Frames of 20 ms with the absolute time, as GameScreen.paint runs them. */
	private void run(int ms) {
		run(ms, 20);
	}

	/** Frames of frameMs, as a slower phone runs them. */
	private void run(int ms, int frameMs) {
		for (int end = time + ms; time < end;) {
			time += frameMs;
			GameTimer.getInstance().elapsed = time;
			TickDispatcher.getInstance().dispatch(time);
		}
	}

	/** A key (2 LEFT, 5 RIGHT), as the canvas queues it and InputManager's frame delivers it. */
	private void key(int code, boolean down) {
		InputManager.getInstance().queueEvent(code, down);
		InputManager.getInstance().dispatch();
	}

	/** BaseGameScreen.show and GameplayScreen.show, then the change to layer 5. */
	private void showMainTable() {
		Game.start();
		Game.getTable().currentStage().restartSequence();
		Game.getState(0).activate();
		Game.getTableLogic().getBall().setUpBody();
		Game.getState(0).startPlay();
	}

	/** After the gate: GameplayScreen.hide, LevelSelectScreen.show, then its layer-6 start. */
	private Playfield enterBonus(int level) {
		Game.getTable().stageIndex = level;
		Game.getScore().add(1000); // the level's points on the main table
		total = Game.getScore().total;
		Game.getState(0).deactivate();
		Game.reset();
		Game.getTable().currentStage().clearActive();
		Game.start();
		Game.getTable().currentStage().enterState();
		Game.getTable().currentStage().start();
		return (Playfield) Game.getActiveState();
	}

	/** BaseGameScreen.startNextBall/Level, LevelSelectScreen.hide, GameplayScreen.show. */
	private void returnToMainTable() {
		int level = Game.getTable().stageIndex;
		Game.getTable().nextStage();
		Game.getTable().getStage(level).exitState();
		Game.reset();
		showMainTable();
	}

	/** Rolls the bonus ball from (x, y) with speed (vx, vy) for ms. */
	private void roll(float x, float y, float vx, float vy, int ms) {
		AbstractBall ball = Game.getActiveState().getBall();
		ball.position.set(x, y);
		ball.velocity.set(vx, vy);
		run(ms);
	}

	/** Back on the main table at the next level; a win has added the level's points again. */
	private void assertBackOnMainTable(boolean won) {
		int level = Game.getTable().stageIndex;
		returnToMainTable();
		assertSame(Game.getTableLogic(), Game.getActiveState());
		assertTrue(Game.getTableLogic().playing);
		assertEquals(level + 1, Game.getTable().stageIndex);
		assertEquals(total + (won ? Game.getScore().levelScore(level) : 0), Game.getScore().total);
	}

	@Test
	public void ballThroughTheOpenGateStartsBonusTableOne() {
		for (int i = 0; i < 10; i++) // the route of level 0 done: the gate opens
			Game.getTable().onCellChange(0, 0);
		assertTrue(Game.getTableLogic().bonusGate.opened);
		AbstractBall ball = Game.getTableLogic().getBall();
		ball.position.set(0.25f, -0.8f);
		ball.velocity.set(0, -2);
		run(200);
		assertFalse(Game.getTableLogic().bonusGate.opened);
		assertEquals(-1, Game.getTable().currentStage().getRemainingTime());
		Playfield bonus = enterBonus(Game.getTable().stageIndex);
		assertSame(Game.getTableBonus(), bonus);
		run(1000);
		assertEquals(29000, bonus.getTimeLeft(), 40);
	}

	@Test
	public void tiltingMovesTheBonusBall() {
		Playfield bonus = enterBonus(0);
		assertFalse(Game.getTableLogic().playing); // the main table's keys are off
		float x = bonus.getBall().position.x;
		key(2, true);
		run(400);
		assertTrue(bonus.angleY > 0);
		assertTrue(bonus.getBall().position.x < x - 0.2f);
		assertEquals(1.7f, bonus.getBall().position.y, 0.01f); // it starts and rolls in the open
		key(2, false);
		run(20);
		assertEquals(0, bonus.angleY, 0);
	}

	/** RIGHT pressed before LEFT is let go (a roll): the release of LEFT leaves the right tilt. */
	@Test
	public void rollingFromLeftToRightTiltsToTheRight() {
		Playfield bonus = enterBonus(0);
		float x = bonus.getBall().position.x;
		key(2, true);
		run(100);
		key(5, true);
		run(40);
		key(2, false);
		run(400);
		assertTrue(bonus.angleY < 0);
		assertTrue(bonus.getBall().position.x > x);
	}

	@Test
	public void aBallOutOfTheBoardLosesAndReturnsToTheMainTable() {
		Playfield bonus = enterBonus(0);
		roll(2.05f, 0, 3, 0, 100);
		assertFalse(bonus.playing);
		assertBackOnMainTable(false);
	}

	@Test
	public void outlastingTheTimeWinsAndAddsTheLevelScore() {
		Playfield bonus = enterBonus(0);
		run(29900);
		assertTrue(bonus.playing);
		run(200);
		assertFalse(bonus.playing);
		assertBackOnMainTable(true);
	}

	@Test
	public void anOpenHoleSwallowsTheBallAndTheHolesCloseWhenTheTableEnds() {
		Util.getRandom().setSeed(1); // the holes' phases: none flips in the first second
		BonusTable holes = (BonusTable) enterBonus(1);
		holes.getHole(0).disable();
		roll(-1.62f, 1.7f, 0, -3, 200);
		assertTrue(holes.playing);
		holes.getHole(0).enable();
		roll(-1.62f, 1.7f, 0, -3, 200);
		assertFalse(holes.playing);
		assertBackOnMainTable(false);
		for (int i = 0; i < 4; i++)
			assertFalse(holes.getHole(i).enabled);
	}

	@Test
	public void onlyTheLitTargetHoleWins() {
		TargetBank bank = (TargetBank) enterBonus(2);
		roll(-1.41f, 0.9f, 0, -2, 400);
		assertFalse(bank.playing);
		assertBackOnMainTable(false);
		bank = (TargetBank) enterBonus(2);
		roll(-0.248f, 0, 0, -2, 400);
		assertFalse(bank.playing);
		assertBackOnMainTable(true);
	}

	@Test
	public void steppingOntoTheNextPlatformLandsAndOffItLoses() {
		StagedBody platforms = (StagedBody) enterBonus(3);
		platforms.ball.position.set(1.55f, -0.5f);
		run(1500);
		assertEquals(1, platforms.stage);
		assertFalse(platforms.ball.falling);
		platforms.ball.position.set(1.45f, 1.6f);
		run(1500);
		assertFalse(platforms.playing);
		assertBackOnMainTable(false);
	}

	/** At 80 ms frames the ball still lands on each platform that it steps onto. */
	@Test
	public void slowFramesStillLandOnEachPlatform() {
		StagedBody platforms = (StagedBody) enterBonus(3);
		platforms.ball.position.set(1.55f, -0.5f);
		run(2000, 80);
		assertEquals(1, platforms.stage);
		platforms.ball.position.set(-1.45f, -1.6f);
		run(2000, 80);
		assertEquals(2, platforms.stage);
		platforms.ball.position.set(-1.45f, -1.6f);
		run(2000, 80);
		assertEquals(3, platforms.stage);
		assertFalse(platforms.ball.falling);
	}

	@Test
	public void landingOnTheLastPlatformWins() {
		StagedBody platforms = (StagedBody) enterBonus(3);
		platforms.ball.position.set(-1.5f, -4.5f);
		platforms.enterStage(3);
		run(2500);
		assertEquals(3, platforms.stage);
		platforms.ball.position.set(1.45f, -1.6f);
		run(1500);
		assertEquals(4, platforms.stage);
		assertFalse(platforms.playing);
		assertBackOnMainTable(true);
	}

	/** Play that goes on after the win (ResultsScreen pauses the table again) keeps the last platform. */
	@Test
	public void theBallRollingOffTheLastPlatformStaysOnIt() {
		StagedBody platforms = (StagedBody) enterBonus(3);
		platforms.ball.position.set(-1.5f, -4.5f);
		platforms.enterStage(3);
		run(2500);
		platforms.ball.position.set(1.45f, -1.6f);
		run(1500);
		assertEquals(4, platforms.stage);
		platforms.startPlay();
		platforms.ball.position.set(1.49f, 0);
		platforms.ball.velocity.set(2, 0);
		run(500);
		assertEquals(4, platforms.stage);
	}
}
