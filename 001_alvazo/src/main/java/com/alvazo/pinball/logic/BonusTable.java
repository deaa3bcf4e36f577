package com.alvazo.pinball.logic;

import com.alvazo.Tween;
import com.alvazo.math.Circle;
import com.alvazo.math.Vector2;

import java.util.Vector;

public final class BonusTable extends Playfield {
	public final boolean onTap(Tween tween, float x, float y) {
		if (super.onTap(tween, x, y)) {
			// The bonus map is 4.2 by 4.2. Any failure returns false without undoing the steps
			// already done.
			if ((this.bonusMap = new Bumper()) != null
					&& this.bonusMap.load("/table_bonus2.raw", 4.2F, 4.2F)) {
				// The ball needs its orientation set before it loads.
				this.ball.orientation = this;
				// The && chain stops at the first hole that fails, so the holes after it are
				// never added.
				if (this.ball.load()
						&& this.addHole(new Circle(new Vector2(-1.62F, 1.17F), 0.34F))
						&& this.addHole(new Circle(new Vector2(-0.03F, 1.54F), 0.34F))
						&& this.addHole(new Circle(new Vector2(0.8F, 1.63F), 0.34F))
						&& this.addHole(new Circle(new Vector2(1.61F, -0.83F), 0.34F))) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * With no holes, the loop passes and the other checks decide the result.
	 */
	public final boolean isComplete() {
		if (!super.isComplete() || !this.ball.register() || !this.bonusMap.isActive()) {
			return false;
		} else {
			for (int i = 0; i < this.holes.size(); ++i) {
				TimedToggle b = (TimedToggle) this.holes.elementAt(i);
				if (!b.register()) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * The bonus parts are torn down before super.deactivate, while activate runs super first, so
	 * the two are in mirror order.
	 */
	public final void deactivate() {
		this.notifyDeactivated();
		this.ball.detach();
		this.bonusMap.unregister();

		for (int i = 0; i < this.holes.size(); ++i) {
			TimedToggle b = (TimedToggle) this.holes.elementAt(i);
			b.onDisable();
		}

		super.deactivate();
	}

	public final void activate() {
		super.activate();
		this.bonusMap.register();
		this.ball.onReset();

		for (int i = 0; i < this.holes.size(); ++i) {
			TimedToggle b = (TimedToggle) this.holes.elementAt(i);
			b.reset();
		}

		// The ball body is set up only after the map is registered and the holes have started.
		this.ball.setUpBody();
		this.notifyActivated();
	}

	public final void drainListeners() {
		super.drainListeners();

		for (int i = 0; i < this.holes.size(); ++i) {
			TimedToggle b = (TimedToggle) this.holes.elementAt(i);
			b.unregister();
		}

		// The list is emptied, so a later load adds a fresh set of holes.
		this.holes.removeAllElements();
	}

	final void advance(float dt) {
		if (this.active) {
			// Nothing advances unless the table is both active and running. The drain check runs
			// after the holes have ticked.
			if (this.playing) {
				super.advance(dt);

				for (int i = 0; i < this.holes.size(); ++i) {
					TimedToggle b = (TimedToggle) this.holes.elementAt(i);
					b.tick(dt);
				}

				this.ball.advance(dt);
			}
		}
	}

	public final AbstractBall getBall() {
		return this.ball;
	}

	public final TimedToggle getHole(int i) {
		return (TimedToggle) this.holes.elementAt(i);
	}

	private boolean addHole(Circle c) {
		TimedToggle b = new TimedToggle();
		if (b.setBounds(c)) {
			this.holes.addElement(b);
			return true;
		}

		return false;
	}

	public BonusTable() {
		this.holes = new Vector();
		this.ball = new Ball();
		this.bonusMap = null;
		// The ball must stay out of the holes until the time runs out.
		this.duration = 30000;
	}

	private Vector holes;

	private Bumper bonusMap;

	private Ball ball;
}
