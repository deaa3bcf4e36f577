package com.alvazo.pinball.proto;

import com.alvazo.SpriteAnimation;
import com.alvazo.application.GameScreen;
import com.alvazo.pinball.logic.PlungerRod;
import com.alvazo.pinball.logic.Game;
import com.alvazo.ui.Rect;

public final class ProgressBar extends ProtoItem {

	private SpriteAnimation meterSprite;
	
	private PlungerRod plunger;
	
	
	public ProgressBar() {
		super(51);
	}
	
	
	protected final void onPrepare() {
		activate();
		
		// The pull/maximum ratio is mapped to frames 0..4. Adding 0.9 rounds any nonzero part
		// upward: ratio 0 gives 0, 0.1 gives 1 (1.3) and 1 gives 4 (4.9).
		int frame = (int)((plunger.pull / plunger.getMaxPull()) * 4f + 0.9f);
		meterSprite.setFrame(frame);
	}

	
	public final boolean loadImage() {
		// The plunger is cached before the image loads, so it is set even if loading fails.
		plunger = Game.getTableLogic().plunger;
		if (super.loadImage()) {
			// The strip holds five equal frames side by side.
			meterSprite = new SpriteAnimation(image, image.width / 5, image.height);
			if (meterSprite != null) 
				return true;
		}
		return false;
	}
	
	
	/**
	 * The meter is drawn first, then the slots over it.
	 */
	protected final void drawBack(Rect dest) {
		meterSprite.setOffset(screenRect.x, screenRect.y);
		meterSprite.draw(GameScreen.getInstance().backBuffer);
				
		GameManager.getInstance().boardScene.drawParts(screenRect);
	}

	
	protected final void drawFront(Rect dest) {
		GameManager.getInstance().boardScene.drawTable(screenRect);
	}

}
