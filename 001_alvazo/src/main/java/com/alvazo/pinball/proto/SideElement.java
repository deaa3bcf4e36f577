/*
 * Draws one flipper overlay piece whose visibility follows its flipper's angle. With mode 1 the
 * piece is active only when the flipper is exactly at its up angle; with any other mode, only when
 * it is not. Every draw and erase call first runs onPrepare to set activity, then draws its front
 * or back when active, or erases its own side when inactive. loadImage must run first so that the
 * right flipper is bound.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.Game;
import com.alvazo.ui.Rect;

public final class SideElement extends ProtoItem {
    private int flipperSide;
    private int mode;
    private Flipper flipper;

    public SideElement(int flipperSide, int mode, int layer) {
        // Item id is side*4 + mode*2 + layer; example: right side (1) in mode 1 gives 6 + layer,
        // so distinct combinations get distinct ids when layer is 0 or 1.
        super(0 + (flipperSide * 4 + mode * 2 + layer));
        this.flipperSide = flipperSide;
        this.mode = mode;
    }

    public final void drawState(Rect area) {
        this.drawBack(area);
    }

    public final void render(Rect area) {
        this.drawFront(area);
    }

    /**
     * Acts only for an inactive piece on the front side.
     */
    public final void eraseFront(Rect area) {
        this.onPrepare();
        if (this.side == ProtoItem.SIDE_FRONT && !this.active) {
            super.eraseFront(area);
        }

    }

    /**
     * Acts only for an inactive piece on the back side.
     */
    public final void eraseBack(Rect area) {
        this.onPrepare();
        if (this.side == ProtoItem.SIDE_BACK && !this.active) {
            super.eraseBack(area);
        }

    }

    public final void drawFront(Rect area) {
        this.onPrepare();
        if (this.active) {
            super.drawFront(area);
        }

    }

    public final void drawBack(Rect area) {
        this.onPrepare();
        if (this.active) {
            super.drawBack(area);
        }

    }

    /**
     * A side of 0 picks the left flipper; anything else picks the right one. This must run before
     * onPrepare, which reads flipper.
     */
    public final boolean loadImage() {
        Flipper flipper;
        if (this.flipperSide != 0) {
            flipper = Game.getTableLogic().rightFlipper;
        } else {
            flipper = Game.getTableLogic().leftFlipper;
        }

        this.flipper = flipper;
        return super.loadImage();
    }

    public final void onPrepare() {
        if (this.mode != 1) {
            // Float equality: the piece counts as up only when currentAngle equals getUpAngle
            // exactly.
            if (this.flipper.currentAngle == this.flipper.getUpAngle()) {
                this.deactivate();
                return;
            }

            this.activate();
        } else {
            if (this.flipper.currentAngle != this.flipper.getUpAngle()) {
                this.deactivate();
                return;
            }

            this.activate();
        }

    }
}
