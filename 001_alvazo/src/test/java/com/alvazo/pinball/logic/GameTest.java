package com.alvazo.pinball.logic;

import static org.junit.Assert.*;

import com.alvazo.application.TickDispatcher;
import com.alvazo.input.InputManager;
import com.alvazo.timer.GameTimer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main table as the program drives it: loaded and started through Game, fed frames and keys. */
public class GameTest {
	private int time;
	private TableLogic table;
	private AbstractBall ball;

	/** Loaded once, as GameScreen.ensureLoaded does. */
	@BeforeClass
	public static void load() {
		TickDispatcher.getInstance().clearPause();
		InputManager.getInstance().register();
		assertTrue(Game.isLoaded() && Game.isReady());
	}

	@Before
	public void startGame() {
		InputManager.getInstance().clear();
		Game.reset();
		Game.newGame();
		// As BaseGameScreen.show and GameplayScreen.show do, then the change to layer 5.
		Game.start();
		Game.getTable().currentStage().restartSequence();
		Game.getState(0).activate();
		Game.getTableLogic().getBall().setUpBody();
		Game.getState(0).startPlay();
		table = Game.getTableLogic();
		ball = table.getBall();
	}

	/** Runs frames of 20 ms, as GameScreen.paint does with the absolute time. */
	private void run(int ms) {
		for (int end = time + ms; time < end;) {
			time += 20;
			TickDispatcher.getInstance().dispatch(time);
		}
	}

	private void place(float x, float y, float vx, float vy) {
		ball.position.set(x, y);
		ball.velocity.set(vx, vy);
	}

	@Test
	public void launchedBallTravelsUpTheLaneIntoPlay() {
		run(1500);
		assertEquals(4.21f, ball.position.x, 0.05f);
		assertTrue(ball.position.y < -4f);
		InputManager.getInstance().queuePress(6);
		run(1000);
		InputManager.getInstance().queueRelease(6);
		float top = -10;
		for (int i = 0; i < 100 && ball.position.x > 3.4f; i++) {
			run(20);
			top = Math.max(top, ball.position.y);
		}
		assertTrue(top > 2.5f);
		assertTrue(ball.position.x < 3.4f);
	}

	/** A ball that drops onto the plunger beside its middle rests where it fell. */
	@Test
	public void ballFallingOntoThePlungerKeepsItsPlaceInTheLane() {
		place(4.4f, -4f, 0, 0);
		run(500);
		assertEquals(4.4f, ball.position.x, 0.02f);
		assertTrue(ball.position.y < -4.4f);
	}

	/** A second resume of the game clock, with no pause between, takes no time off it. */
	@Test
	public void aSecondResumeLeavesTheGameClockAlone() throws InterruptedException {
		GameTimer timer = GameTimer.getInstance();
		timer.reset();
		timer.pause();
		Thread.sleep(300);
		timer.resume();
		timer.resume();
		timer.updateElapsed();
		assertTrue(timer.elapsed >= 0);
	}

	/** The highest point the ball reaches in ms. */
	private float top(int ms) {
		float top = ball.position.y;
		for (int end = time + ms; time < end;) {
			run(20);
			top = Math.max(top, ball.position.y);
		}
		return top;
	}

	/**
	 * A ball lying still on a lowered flipper goes up the table to the height of the top lanes when
	 * that flipper's key is pressed.
	 */
	@Test
	public void flipperKeySendsABallRestingOnItUpTheTable() {
		run(20);
		place(-1.3f, -5.08f, 0, 0);
		InputManager.getInstance().queuePress(2);
		run(40);
		assertTrue(table.leftFlipper.currentAngle > 0);
		assertEquals(0f, table.rightFlipper.currentAngle, 0f);
		assertTrue(ball.velocity.y > 10);
		assertTrue(top(1500) > 4.6f);
		InputManager.getInstance().queueRelease(2);
		run(20);
		place(0.62f, -5.1f, 0, 0);
		InputManager.getInstance().queuePress(5);
		run(40);
		assertTrue(table.rightFlipper.currentAngle > 0);
		assertTrue(ball.velocity.y > 10);
		assertTrue(top(1500) > 4.6f);
	}

	/**
	 * Balls let fall from rest over each flipper, beside each pivot and between the tips roll off
	 * the lowered flippers and drain between their tips.
	 */
	@Test
	public void looseBallsDrainBetweenTheFlipperTips() {
		float[][] drops = { { -1.3f, -4.6f }, { 0.6f, -4.6f }, { -2.7f, -4.0f }, { 2.0f, -4.0f }, { -0.35f, -5.0f } };
		run(20);
		for (int i = 0; i < drops.length; i++) {
			Game.getTable().ballsLeft = 3;
			place(drops[i][0], drops[i][1], 0, 0);
			for (int ms = 0; Game.getTable().ballsLeft == 3; ms += 20) {
				assertTrue("drop " + i + " still in play", ms < 3000);
				run(20);
				if (ball.position.y < -5.8f)
					assertTrue("drop " + i + " below the flippers at x " + ball.position.x,
							ball.position.x > -0.65f && ball.position.x < -0.05f);
			}
		}
	}

	@Test
	public void bumperRolloverAndTargetEachScore() {
		ScoreKeeper score = Game.getScore();
		place(0.14f, 2.4f, 0, -8);
		run(200);
		assertEquals(100, score.total);
		assertTrue(ball.velocity.y > 0);
		place(-1.35f, -0.8f, 0, -5);
		run(200);
		assertEquals(600, score.total);
		place(2.0f, -1.6f, 0, -6);
		run(200);
		assertEquals(1600, score.total);
		assertTrue(ball.position.y > -2.3f);
	}

	@Test
	public void tableWallsKeepTheBallOnTheTable() {
		place(2.5f, 0, 12, 0);
		run(300);
		assertTrue(ball.position.x < 3.4f);
		assertTrue(ball.velocity.x < 0);
	}

	@Test
	public void drainedBallCostsABallAndTheLastEndsTheGame() {
		final int[] saves = new int[1];
		GameListener saveCounter = (GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { GameListener.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						if (m.getName().equals("equals"))
							return Boolean.valueOf(p == a[0]);
						if (m.getName().equals("onSave"))
							saves[0]++;
						return null;
					}
				});
		Game.getTable().addChild(saveCounter);
		Game.getTable().ballsLeft = 2;
		place(-0.4f, -6f, 0, -5);
		run(200);
		assertEquals(1, Game.getTable().ballsLeft);
		assertEquals(0, saves[0]);
		assertTrue(ball.inPlay);
		assertEquals(4.21f, ball.position.x, 0.05f);
		place(-0.4f, -6f, 0, -5);
		run(200);
		assertEquals(1, saves[0]);
		Game.getTable().removeChild(saveCounter);
	}

	@Test
	public void missionRouteAdvancesAsItsTargetsAreHit() {
		Director director = table.director;
		assertEquals(2, director.kind);
		assertEquals(0, director.index);
		place(0.14f, 2.4f, 0, -8);
		run(200);
		assertEquals(3, director.kind);
		assertEquals(4, director.index);
		// At the middle of the face of each target that the route names next: 4, 1, then 6.
		place(-3f, 0.05f, -6, 0);
		run(300);
		assertEquals(3, director.kind);
		assertEquals(1, director.index);
		place(-2.5f, -1.9f, 0, -6);
		run(300);
		assertEquals(6, director.index);
		place(2.46f, -0.77f, 5.7f, 1.8f);
		run(300);
		assertEquals(7, director.index);
	}

	@Test
	public void ballIsServedAgainForFreeWhileNoMissionRuns() {
		Game.getTable().currentStage().clearActive();
		place(-0.4f, -6f, 0, -5);
		run(200);
		assertEquals(1, Game.getTable().ballsLeft);
		assertTrue(ball.inPlay);
	}

	@Test
	public void nudgeLocksTheFlippersOutForAMoment() {
		run(20);
		InputManager.getInstance().queuePress(1);
		run(20);
		InputManager.getInstance().queuePress(2);
		run(100);
		assertEquals(0f, table.leftFlipper.currentAngle, 0f);
		InputManager.getInstance().queueRelease(2);
		run(600);
		InputManager.getInstance().queuePress(2);
		run(40);
		assertTrue(table.leftFlipper.currentAngle > 0);
	}
}
