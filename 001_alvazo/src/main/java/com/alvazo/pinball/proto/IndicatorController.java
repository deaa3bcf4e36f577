/*
 * Draws an animated marker centered on the table element that the director currently points at.
 * BoardScene.load calls init, which takes the director from the table logic and builds a four-step
 * frame sequence. BoardScene.updateView calls update each frame, after the table is drawn.
 * findTarget maps the director's kind to a slot group through BoardScene.slotAt and moves cursor;
 * BoardScene repaints that cursor rectangle to erase the previous marker.
 */
package com.alvazo.pinball.proto;

import com.alvazo.ImageRegion;
import com.alvazo.SpriteAnimation;
import com.alvazo.application.GameScreen;
import com.alvazo.pinball.logic.Director;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Rect;

final class IndicatorController {
    private Director game;
    private SpriteAnimation sprite;
    public Rect cursor;

    /**
     * Kind 1 reads the post group, 2 the kickers, 3 the spinners; kind 0 and any other kind draw
     * nothing.
     */
    private boolean findTarget(int kind, int index) {
        Rect target = null;
        switch(kind) {
        case 0:
            return false;
        case 1:
            target = GameManager.getInstance().boardScene.slotAt(8, index).screenRect;
            break;
        case 2:
            target = GameManager.getInstance().boardScene.slotAt(25, index).screenRect;
            break;
        case 3:
            target = GameManager.getInstance().boardScene.slotAt(30, index).screenRect;
            break;
        default:
            break;
        }

        if (target != null) {
            // center the indicator on the target
            this.cursor.x = target.x + target.width / 2 - this.cursor.width / 2;
            this.cursor.y = target.y + target.height / 2 - this.cursor.height / 2;
            return true;
        } else {
            return false;
        }
    }

    public IndicatorController() {
        this.cursor = new Rect();
    }

    public final void update() {
        if (this.findTarget(this.game.kind, this.game.index)) {
            // The frame advances every 100 ms of elapsed time and cycles through the sequence 0,
            // 1, 2, 1.
            this.sprite.setFrame(PauseTimer.getInstance().getElapsed() / 100 % 4);
            this.sprite.setOffset(this.cursor.x, this.cursor.y);
            this.sprite.draw(GameScreen.getInstance().backBuffer);
        }

    }

    public final boolean init() {
        this.game = Game.getTableLogic().director;
        ImageRegion image = ResourceProvider.getProvider().getResource(ResourceIds.INDICATOR);
        // The image is cut into three equal-width frames laid side by side.
        this.sprite = new SpriteAnimation(image, image.width / 3, image.height);
        if (this.sprite != null) {
            this.sprite.setFrames(new int[]{0, 1, 2, 1});
            this.cursor.width = this.sprite.width;
            this.cursor.height = this.sprite.height;
            return true;
        } else {
            return false;
        }
    }
}
