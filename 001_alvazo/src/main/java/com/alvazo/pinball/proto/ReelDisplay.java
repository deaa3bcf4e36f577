/*
 * Draws a three-frame animation strip over screenRect, cycling the frame sequence 0, 1, 2, 1. It
 * is shown only while the table's bonusGate is opened.
 */
package com.alvazo.pinball.proto;

import com.alvazo.SpriteAnimation;
import com.alvazo.application.GameScreen;
import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.ui.Rect;

public final class ReelDisplay extends ProtoItem {
	private SpriteAnimation animation;
	private BallEvent ballEvent;
	

	public ReelDisplay() {
		super(38);
	}

	protected final void drawFront(Rect dest) {
		animation.setOffset(screenRect.x, screenRect.y);
		// Elapsed time divided by 100, mod 4, steps through four values once per 100 ms: 250 ms
		// gives 2, and 400 gives 0.
		animation.setFrame((PauseTimer.getInstance().getElapsed() / 100) % 4);
		animation.draw(GameScreen.getInstance().backBuffer);
	}
	
	public final boolean loadImage() {
		ballEvent = Game.getTableLogic().bonusGate;
		if (super.loadImage()) {
			animation = new SpriteAnimation(image, image.width / 3, image.height);
			if (animation != null) {
				animation.setFrames(new int[] { 0, 1, 2, 1 });
				// Both rects take one frame's size, which is a third of the image width.
				screenRect.width = animation.width;
				screenRect.height = animation.height;
				originRect.width = screenRect.width;
				originRect.height = screenRect.height;
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Visibility follows ballEvent.opened on every prepare.
	 */
	protected final void onPrepare() {
		if (ballEvent.opened) {
			activate();
		} else {
			deactivate();
		}
	}

}
