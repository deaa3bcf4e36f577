/*
 * Runs a small playfield with one ball and seven circular LaunchTrigger targets, which are built
 * in onTap, registered in isComplete and stepped in advance. onTap must succeed before isComplete.
 * isComplete registers every target and the ball, and only then adds the 4.2 by 4.2 BoundsCollider
 * to colliders; drainListeners takes that collider out again. activate prepares the ball and
 * deactivate undoes it. advance moves anything only while the bank is both active and playing.
 */
package com.alvazo.pinball.logic;

import com.alvazo.Tween;
import com.alvazo.math.Circle;
import com.alvazo.math.Vector2;

import java.util.Vector;

public final class TargetBank extends Playfield {

	private BoundsCollider collider;
		
	private Vector targetList;
	private Ball ball;

	public int activeTarget;
	
	public final void drainListeners() {
		super.drainListeners();
		colliders.remove(collider);
	}
		
	public TargetBank() {
		targetList = new Vector();
		ball = new Ball();
		collider = new BoundsCollider(4.2f, 4.2f);
	}

	/** Very basic update. */
	final void advance(float dt) {
		if (active) {
			if (playing) {
				super.advance(dt);
				ball.advance(dt);
			}
		}
	}

	
	/**
	 * A circle the trigger rejects is not listed, and false aborts setup in onTap.
	 */
	private boolean addTarget(Circle circle) {
		LaunchTrigger target = new LaunchTrigger();
		if (target.setBounds(circle)) {
			targetList.addElement(target);
			return true;
		}
		return false;
	}
	
	public final boolean onTap(Tween t, float x, float y) {
		if (super.onTap(t, x, y)) {
			ball.orientation = this;
			// The targets are built only after the ball loads. If an addTarget fails, the && chain
			// stops there: the targets added before it stay in targetList, and no target is
			// marked.
			if (ball.load()) {
				
				if (addTarget(new Circle(new Vector2(-1.410f,  0.298f), 0.34f)) &&
					addTarget(new Circle(new Vector2(-0.584f,  1.413f), 0.34f)) && 
					addTarget(new Circle(new Vector2( 0.839f,  1.178f), 0.34f)) && 
					addTarget(new Circle(new Vector2( 1.021f, -0.116f), 0.34f)) && 
					addTarget(new Circle(new Vector2(-0.248f, -0.596f), 0.34f)) && 
					addTarget(new Circle(new Vector2(-1.357f, -1.508f), 0.34f)) && 
					addTarget(new Circle(new Vector2( 1.434f, -1.528f), 0.34f))) {
					activateTarget();
					return true;
				} 
			}
		}
		return false;
	}

	
	private void activateTarget() {
		// Index 4 is the fifth target added in onTap, so the list must hold at least five.
		activeTarget = 4;
		((LaunchTrigger)targetList.elementAt(activeTarget)).markWinning();
	}
	
	
	public final void activate() {
		super.activate();
		ball.onReset();
		ball.setUpBody();
		notifyActivated();
	}

	
	/**
	 * Undoes activate in reverse order.
	 */
	public final void deactivate() {
		notifyDeactivated();
		ball.detach();
		super.deactivate();
	}
	
	
	public final AbstractBall getBall() {
		return ball;
	}

	
	public final boolean isComplete() {
		
		// Registration stops at the first target whose register returns false, which leaves the
		// later targets and the ball unregistered.
		if (super.isComplete()) {
			for (int i=0; i<targetList.size(); i++) {
				if (((LaunchTrigger)targetList.elementAt(i)).register() == false) {
					return false;
				}
			}
			
			if (ball.register()) {
				colliders.add(collider);
				return true;
			}
		}
		return false;
	}

}
