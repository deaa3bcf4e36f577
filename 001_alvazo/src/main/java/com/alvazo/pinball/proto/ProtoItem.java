/*
 * Base for table items whose resource id, table position and drawing side come from one row of a
 * static layout table chosen by index. loadImage fetches the sprite and turns the table position
 * into a screen rectangle by adding the board's table bounds. render is the front pass and
 * drawState the back pass: an active item draws its sprite only in the pass matching its side, and
 * an inactive one asks the shared board scene to repaint that area instead. offset moves the
 * screen rectangle relative to the load-time snapshot, so loadImage must run before drawing or
 * offsetting.
 */
package com.alvazo.pinball.proto;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.math.Point;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Rect;

abstract class ProtoItem {
    /**
     * Table coordinates from the layout row, not screen coordinates; loadImage adds the board
     * origin.
     */
    protected Point position = new Point();
    // screen rectangle as computed at load time, before any offset
    protected Rect originRect = new Rect();
    /**
     * Where the sprite is drawn and erased; offset rebuilds it from originRect each call.
     */
    protected Rect screenRect = new Rect();
    /**
     * Items start inactive; only activate and deactivate change this afterwards.
     */
    protected boolean active;
    private int resourceId;
    /**
     * Compared against SIDE_FRONT and SIDE_BACK, so each item draws in exactly one of the two
     * passes.
     */
    protected int side;
    protected static int SIDE_FRONT = 0;
    protected static int SIDE_BACK = 1;
    protected ImageRegion image;
    /**
     * Both flags are set on every activate/deactivate transition. render clears frontChanged and
     * drawState clears backChanged.
     */
    private boolean frontChanged;
    private boolean backChanged;
    // resource id, x, y and drawing side of every item
    private static final int[][] LAYOUT_TABLE = new int[][]{{ResourceIds.BANK3_21, 62, 215, SIDE_FRONT}, {ResourceIds.BANK3_22, 62, 215, SIDE_BACK}, {ResourceIds.BANK3_18, 66, 196, SIDE_FRONT}, {ResourceIds.BANK3_19, 66, 196, SIDE_BACK}, {ResourceIds.BANK3_24, 113, 215, SIDE_FRONT}, {ResourceIds.BANK3_25, 113, 215, SIDE_BACK}, {ResourceIds.BANK3_15, 115, 196, SIDE_FRONT}, {ResourceIds.BANK3_16, 115, 196, SIDE_BACK}, {ResourceIds.BANK3_49, 103, 204, SIDE_FRONT}, {ResourceIds.BANK3_53_FIRST, 75, 172, SIDE_FRONT}, {ResourceIds.BANK3_53_SECOND, 96, 172, SIDE_FRONT}, {ResourceIds.BANK3_53_THIRD, 112, 172, SIDE_FRONT}, {ResourceIds.BANK3_53_FOURTH, 128, 172, SIDE_FRONT}, {ResourceIds.BANK3_50_LEFT, 23, 157, SIDE_FRONT}, {ResourceIds.BANK3_50_RIGHT, 184, 157, SIDE_FRONT}, {ResourceIds.BANK3_52_LEFT, 69, 134, SIDE_FRONT}, {ResourceIds.BANK3_52_RIGHT, 139, 134, SIDE_FRONT}, {ResourceIds.BANK3_56_RIGHT, 158, 99, SIDE_FRONT}, {ResourceIds.BANK3_56_LEFT, 47, 81, SIDE_FRONT}, {ResourceIds.BANK3_57_LEFT, 62, 41, SIDE_FRONT}, {ResourceIds.BANK3_57_RIGHT, 145, 41, SIDE_FRONT}, {ResourceIds.BANK3_58_LEFT, 92, 20, SIDE_FRONT}, {ResourceIds.BANK3_54, 115, 20, SIDE_FRONT}, {ResourceIds.BANK3_58_RIGHT, 104, 27, SIDE_FRONT}, {ResourceIds.BANK3_59, 104, 14, SIDE_FRONT}, {ResourceIds.BANK3_44, 102, 88, SIDE_BACK}, {ResourceIds.BANK3_45_LEFT, 76, 66, SIDE_BACK}, {ResourceIds.BANK3_45_RIGHT, 120, 57, SIDE_BACK}, {ResourceIds.BANK3_51_RIGHT, 124, 31, SIDE_BACK}, {ResourceIds.BANK3_51_LEFT, 84, 31, SIDE_BACK}, {ResourceIds.BANK3_40_TOP, 170, 103, SIDE_FRONT}, {ResourceIds.BANK3_40_MIDDLE, 175, 116, SIDE_FRONT}, {ResourceIds.BANK3_40_BOTTOM, 180, 130, SIDE_FRONT}, {ResourceIds.BANK3_41_TOP, 36, 102, SIDE_FRONT}, {ResourceIds.BANK3_41_MIDDLE, 31, 116, SIDE_FRONT}, {ResourceIds.BANK3_41_BOTTOM, 25, 130, SIDE_FRONT}, {ResourceIds.BANK3_31, 49, 159, SIDE_BACK}, {ResourceIds.BANK3_30, 149, 159, SIDE_BACK}, {ResourceIds.BANK3_14, 90, 127, SIDE_FRONT}, {ResourceIds.BANK3_55, 80, 135, SIDE_FRONT}, {ResourceIds.BANK3_55, 86, 126, SIDE_FRONT}, {ResourceIds.BANK3_55, 95, 121, SIDE_FRONT}, {ResourceIds.BANK3_55, 105, 119, SIDE_FRONT}, {ResourceIds.BANK3_55, 116, 119, SIDE_FRONT}, {ResourceIds.BANK3_55, 126, 124, SIDE_FRONT}, {ResourceIds.BANK3_55, 129, 133, SIDE_FRONT}, {ResourceIds.BANK3_55, 123, 142, SIDE_FRONT}, {ResourceIds.BANK3_55, 114, 147, SIDE_FRONT}, {ResourceIds.BANK3_55, 103, 150, SIDE_FRONT}, {ResourceIds.BANK3_55, 92, 149, SIDE_FRONT}, {ResourceIds.BANK3_55, 83, 144, SIDE_FRONT}, {ResourceIds.BANK3_17, 211, 209, SIDE_BACK}};

    /**
     * Hook run at the start of every render, before the active check; the base version does
     * nothing.
     */
    protected void onPrepare() {
    }

    /**
     * The flags are raised only on a real transition, so calling activate on an active item
     * changes nothing.
     */
    protected final void activate() {
        if (!this.active) {
            this.active = true;
            this.frontChanged = true;
            this.backChanged = true;
        }

    }

    protected final void deactivate() {
        if (this.active) {
            this.active = false;
            this.frontChanged = true;
            this.backChanged = true;
        }

    }

    /**
     * Leaves the item inactive with both change flags raised, whatever its state was; an already
     * inactive item is activated and then deactivated at once.
     */
    public final void resetState() {
        this.activate();
        this.deactivate();
    }

    public void drawState(Rect rect) {
        if (this.active) {
            this.drawBack(rect);
        } else {
            this.eraseBack(rect);
        }

        this.backChanged = false;
    }

    public void render(Rect rect) {
        this.onPrepare();
        if (this.active) {
            this.drawFront(rect);
        } else {
            this.eraseFront(rect);
        }

        this.frontChanged = false;
    }

    /**
     * index selects a layout row and must be 0 to 51, or the array access throws; the coordinates
     * are narrowed to short.
     */
    public ProtoItem(int index) {
        this.resourceId = LAYOUT_TABLE[index][0];
        this.position.set((short)LAYOUT_TABLE[index][1], (short)LAYOUT_TABLE[index][2]);
        this.side = LAYOUT_TABLE[index][3];
        this.active = false;
    }

    /**
     * Returns false and leaves both rectangles untouched when the provider has no image. With
     * table bounds at (10, 20), row 0 at (62, 215) gets a screen rectangle at (72, 235), sized to
     * the image.
     */
    public boolean loadImage() {
        this.image = ResourceProvider.getProvider().getResource(this.resourceId);
        if (this.image != null) {
            this.screenRect.x = this.position.x + GameManager.getInstance().boardScene.tableBounds.x;
            this.screenRect.y = this.position.y + GameManager.getInstance().boardScene.tableBounds.y;
            this.screenRect.width = this.image.width;
            this.screenRect.height = this.image.height;
            // Snapshot that offset restores from, so shifts never add up.
            this.originRect.copyFrom(this.screenRect);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sprite drawn at screenRect, not at the passed rect.
     */
    protected void drawFront(Rect rect) {
        if (this.side == SIDE_FRONT) {
            GameScreen.getInstance().drawSprite(this.image, this.screenRect.x, this.screenRect.y);
        }

    }

    protected void drawBack(Rect rect) {
        if (this.side == SIDE_BACK) {
            GameScreen.getInstance().drawSprite(this.image, this.screenRect.x, this.screenRect.y);
        }

    }

    /**
     * An inactive back-side item hands its rect to the board's drawParts instead of drawing its
     * sprite.
     */
    protected void eraseBack(Rect rect) {
        if (this.side == SIDE_BACK) {
            GameManager.getInstance().boardScene.drawParts(this.screenRect);
        }

    }

    /**
     * An inactive front-side item has the board table repainted over its own screenRect.
     */
    protected void eraseFront(Rect rect) {
        if (this.side == SIDE_FRONT) {
            GameManager.getInstance().boardScene.drawTable(this.screenRect);
        }

    }

    /**
     * The result is always originRect plus delta: with originRect.x 72, two calls with delta.x 5
     * both give 77, not 82.
     */
    final void offset(Point delta) {
        this.screenRect.copyFrom(this.originRect);
        this.screenRect.x += delta.x;
        this.screenRect.y += delta.y;
    }
}
