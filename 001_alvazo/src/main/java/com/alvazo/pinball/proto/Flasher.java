package com.alvazo.pinball.proto;

import com.alvazo.math.Matrix3;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.Ball;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.Playfield;
import com.alvazo.pinball.logic.Surface;

class Flasher extends BallMotion {
	
	private boolean flashing = false;
	private int flashStart;
	
	private Vector2 center;
	private Vector3 startOffset;
	private Vector3 midOffset;
	private Vector3 endOffset;
	
	/**
	 * Clearing the flag lets the next drain start a new flash.
	 */
	final void activate() {
		flashing = false;
		super.activate();
	}
	
	Flasher() {
		startOffset = new Vector3();
		midOffset = new Vector3();
		endOffset = new Vector3();
		center = new Vector2();
	}
	
	/**
	 * One-second flash in two halves: start to mid over the first 500 ms, then mid to end.
	 * Example: 750 ms gives 0.75, remapped to 0.5, so transform = half mid + half end. After 1000 ms
	 * the transform is left as last set.
	 */
	protected final void updateFlash() {
		int timeDiff = PauseTimer.getInstance().getElapsed() - flashStart;
		if (timeDiff <= 1000) {
			Vector3 temp = new Vector3();
			float normalizedTime = timeDiff / 1000.0f;

			if (normalizedTime > 0.5f) {
				// interpolate last half
				normalizedTime -= 0.5f;
				normalizedTime *= 2.0f;
				
				Vector3.scale(transform, midOffset, 1.0f - normalizedTime);
				Vector3.scale(temp, endOffset, normalizedTime);
				transform.add(temp);
			} else {
				// interpolate first half
				normalizedTime *= 2.0f;

				Vector3.scale(transform, startOffset, 1.0f - normalizedTime);		
				Vector3.scale(temp, midOffset, normalizedTime);
				transform.add(temp);
			}
		}
	}
	
	protected final void onVisible() {
		// While flashing, the flash replaces the normal visibility update.
		if (flashing == false) {
			super.onVisible();
		} else {
			updateFlash();
		}
	}

	public final void onDrain(Surface surface) {
		// Only the first drain starts a flash; later drains are ignored until activate.
		if (flashing == false) {

			flashStart = PauseTimer.getInstance().getElapsed(); 
			flashing = true;
			
			center.copyFrom(surface.bounds.center);

			// Brings transform up to date so startOffset captures the current position.
			super.onVisible();

			// save original transform
			startOffset.copyFrom(transform);

			// offsets over the drain center, rotated by the playfield orientation
			Playfield pf = ((Ball)ball).orientation;
			pf.updateOrientation();
			Matrix3 temp = new Matrix3(pf.angleX, pf.angleY, 0);
			Vector3 centerPos = new Vector3(center.x, center.y, 0);
			Matrix3.transform(midOffset, temp, centerPos);
			// The end point sits baseZ * 1.41 below the drain centre on z, rotated by the
			// playfield orientation.
			centerPos.z = -super.baseZ * 1.41f;
			Matrix3.transform(endOffset, temp, centerPos);
		}
	}
	
}
