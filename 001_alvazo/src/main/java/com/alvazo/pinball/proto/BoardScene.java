/*
 * Paints the 2D table screen into the back buffer: a tiled background, the table image, nine
 * overlay part images, and 52 slot items for flipper pieces, targets and displays. load fetches
 * every image and builds the slots, calling DampingTable.setScale after each stage that passes,
 * and must succeed before setActive. setActive lays out positions, registers the reset listener
 * and paints the whole screen once. updateView then repaints each frame, either only the ball's
 * old and new 15×15 area or, when fullRedraw is set, the entire table. Drawing keeps a fixed
 * back-to-front order: table, lower slot pass, ball, parts, upper slot pass, then the indicator.
 */
package com.alvazo.pinball.proto;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.math.Point;
import com.alvazo.pinball.DampingTable;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.TableLogic;
import com.alvazo.pinball.logic.Trigger;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.pinball.ui.GameMenu;
import com.alvazo.ui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BoardScene extends ProtoScreen {
    /**
     * Each row is (flipper side, mode, layer) for one SideElement; the eight rows fill slots 0 to
     * 7.
     */
    private static final int[][] SLOT_LAYOUT;
    private TableLogic tableLogic;
    private ImageRegion tileImage;
    /**
     * Fixed index map: 0–7 side pieces, 8–24 posts, 25–29 kickers, 30–37 spinners in reverse
     * order, 38 reel display, 39–50 walls, 51 progress bar. slotAt, IndicatorController and the
     * eight-slot loops in drawUpper and drawLower rely on it.
     */
    private ProtoItem[] slots;
    private ImageRegion[] partImages;
    /**
     * Screen rectangles of the nine part images, matched by index to partImages.
     */
    private Rect[] partBounds;
    private IndicatorController indicator;
    private LaneSelector animator;
    private CursorView ballView;
    private EventResetListener listener;
    private ImageRegion tableImage;
    /**
     * Scratch rectangle that drawParts and drawTable overwrite with each clipped intersection, so
     * its contents last only until the next draw call.
     */
    private Rect viewport;
    /**
     * When set, updateView repaints the whole table each frame instead of only the ball's area.
     */
    public boolean fullRedraw;
    /**
     * Top-left of the ball cursor from the last frame; the 15×15 square there is the area the ball
     * leaves.
     */
    Point ballOffset;
    Rect tableBounds;

    /**
     * Undoes setActive: removes the listener added there and hides the ball view.
     */
    public final void clearActive() {
        Game.getTable().removeChild(listener);
        super.clearActive();
        ballView.hide();
    }

    static {
        SLOT_LAYOUT = new int[][]{{0, 0, ProtoItem.SIDE_FRONT}, {0, 0, ProtoItem.SIDE_BACK}, {0, 1, ProtoItem.SIDE_FRONT}, {0, 1, ProtoItem.SIDE_BACK}, {1, 0, ProtoItem.SIDE_FRONT}, {1, 0, ProtoItem.SIDE_BACK}, {1, 1, ProtoItem.SIDE_FRONT}, {1, 1, ProtoItem.SIDE_BACK}};
    }

    public BoardScene() {
        // 52 is eight side pieces, four target groups of 17, 12, 5 and 8, the reel display and the
        // progress bar; a successful load fills every index.
        this.slots = new ProtoItem[52];
        this.listener = new EventResetListener();
        this.ballView = new CursorView();
        this.animator = new LaneSelector();
        this.indicator = new IndicatorController();
        this.tableBounds = new Rect();
        this.partBounds = new Rect[]{new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect()};
        this.partImages = new ImageRegion[]{null, null, null, null, null, null, null, null, null};
        this.ballOffset = new Point(10, 10);
        this.viewport = new Rect();
        new Rect();
    }

    /**
     * Fails if the table or any of its nine parts is missing. layoutParts reads every image size,
     * so it runs only after these checks.
     */
    private boolean loadImages() {
        this.tableImage = ResourceProvider.getProvider().getResource(ResourceIds.TABLE);
        if (this.tableImage != null) {
            this.partImages[0] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_0);
            this.partImages[1] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_1);
            this.partImages[2] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_2);
            this.partImages[3] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_3);
            this.partImages[4] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_4);
            this.partImages[5] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_5);
            this.partImages[6] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_6);
            this.partImages[7] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_7);
            this.partImages[8] = ResourceProvider.getProvider().getResource(ResourceIds.TABLE_PART_8);

            for(int i = 0; i < this.partImages.length; ++i) {
                if (this.partImages[i] == null) {
                    return false;
                }
            }

            this.layoutParts();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stages run in order and stop at the first failure, returning false. DampingTable gets
     * pushFrame(3) first, then setScale from 0.2 up to 0.9 as stages pass, and commit only when
     * every stage succeeds.
     */
    public final boolean load() {
        this.tableLogic = Game.getTableLogic();
        DampingTable.getInstance().pushFrame(3);
        if (this.loadImages()) {
            DampingTable.getInstance().setScale(0.2F);
            if (this.ballView.loadCursorImage()) {
                DampingTable.getInstance().setScale(0.3F);
                this.createSlots();
                DampingTable.getInstance().setScale(0.4F);
                // These two fixed slots lie between the target ranges that createTargets fills.
                this.slots[51] = new ProgressBar();
                this.slots[38] = new ReelDisplay();
                // Ranges: posts 8–24, walls 39–50, kickers 25–29, spinners 30–37. Each Vector
                // needs at least count entries, or elementAt throws.
                this.createTargets(this.tableLogic.indexedPosts, 8, 17);
                this.createTargets(this.tableLogic.walls, 39, 12);
                this.createTargets(this.tableLogic.kickers, 25, 5);
                this.createTargets(this.tableLogic.spinners, 30, 8);
                DampingTable.getInstance().setScale(0.5F);

                // Every slot must be non-null by now, because this loop calls each one.
                for(int i = 0; i < this.slots.length; ++i) {
                    if (!this.slots[i].loadImage()) {
                        return false;
                    }
                }

                DampingTable.getInstance().setScale(0.6F);
                if (this.indicator.init()) {
                    DampingTable.getInstance().setScale(0.7F);
                    if (this.animator.enable()) {
                        DampingTable.getInstance().setScale(0.8F);
                        this.tileImage = ResourceProvider.getProvider().getResource(ResourceIds.BACKGROUND);
                        if (this.tileImage != null) {
                            DampingTable.getInstance().setScale(0.9F);
                            DampingTable.getInstance().commit();
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public final void setActive() {
        Game.getTable().addChild(this.listener);
        // A zero delta re-runs layoutParts, so every rectangle starts from its base position.
        this.moveBy(new Point(0, 0));
        this.ballView.setUp();
        super.setActive();
        // Full first paint: background above the hud, then the table back to front.
        this.drawBackground(new Rect(GameMenu.getGameMenu().x, GameMenu.getGameMenu().y, GameMenu.getGameMenu().contentWidth, GameMenu.getGameMenu().contentHeight - GameMenu.getGameMenu().helpScreen.hud.contentHeight));
        this.drawTable(this.tableBounds);
        this.drawLower(this.tableBounds);
        this.drawParts(this.tableBounds);
        this.drawUpper(this.tableBounds);

        for(int i = 0; i < this.slots.length; ++i) {
            this.slots[i].resetState();
        }

    }

    /**
     * Does nothing while the table logic is inactive or the timer is paused. Example of the
     * partial path: a ball moving from (10,10) to (14,12) gives squares (10,10,15,15) and
     * (14,12,15,15), whose union spans (10,10,19,17), and only that area is redrawn.
     */
    public final void updateView() {
        if (Game.getTableLogic().active && !PauseTimer.getInstance().isPaused()) {
            if (!this.fullRedraw) {
                // redraw only the area the ball covered before and after moving
                Rect before = Rect.obtain(this.ballOffset.x, this.ballOffset.y, 15, 15);
                this.ballView.update();
                this.ballOffset.copyFrom(this.ballView.cursorPosition);
                Rect after = Rect.obtain(this.ballOffset.x, this.ballOffset.y, 15, 15);
                Rect dirty = Rect.obtainEmpty();
                Rect.unionInto(dirty, before, after);
                this.drawTable(dirty);
                // The indicator's old rectangle is repainted from table and parts here, before
                // indicator.update moves it and draws the new frame, so no stale frame stays on
                // screen.
                this.drawTable(this.indicator.cursor);
                this.drawLower(dirty);
                // The ball is drawn after the lower slot pass and before the parts and upper pass,
                // so those layers cover it.
                this.ballView.drawCursor();
                this.drawParts(dirty);
                this.drawParts(this.indicator.cursor);
                this.drawUpper(dirty);
                this.indicator.update();
            } else {
                // A full redraw repaints everything from the table top down to the hud.
                this.drawBackground(Rect.obtain(0, this.tableBounds.y, GameMenu.getGameMenu().contentWidth, GameMenu.getGameMenu().contentHeight - this.tableBounds.y - GameMenu.getGameMenu().helpScreen.hud.contentHeight));
                this.drawTable(this.tableBounds);
                this.drawLower(this.tableBounds);
                this.ballView.update();
                this.ballOffset.copyFrom(this.ballView.cursorPosition);
                this.ballView.drawCursor();
                this.drawParts(this.tableBounds);
                this.drawUpper(this.tableBounds);
                this.indicator.update();
            }

            this.animator.selectLane();
        }

    }

    /**
     * Tiles the whole content area from (0,0) but clips to area, so only area changes and the
     * pattern lines up the same whatever area is given. The caller's clip is saved first and
     * restored at the end.
     */
    public final void drawBackground(Rect area) {
        Graphics graphics = GameScreen.getInstance().backBuffer;
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(area.x, area.y, area.width, area.height);
        int tileHeight = this.tileImage.height;
        int tileWidth = this.tileImage.width;

        for(int y = 0; y < GameMenu.getGameMenu().contentHeight; y += tileHeight) {
            for(int x = 0; x < GameMenu.getGameMenu().contentWidth; x += tileWidth) {
                GameScreen.getInstance().drawSprite(this.tileImage, x, y);
            }
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * layoutParts resets the base positions first, so bounds end at base + delta rather than
     * adding up. Two calls with (5,0) both leave the table at x = 9. Slot items get the same delta
     * on every call.
     */
    public final void moveBy(Point delta) {
        this.layoutParts();
        this.tableBounds.x += delta.x;
        this.tableBounds.y += delta.y;

        int i;
        for(i = 0; i < this.partBounds.length; ++i) {
            this.partBounds[i].x += delta.x;
            this.partBounds[i].y += delta.y;
        }

        for(i = 0; i < this.slots.length; ++i) {
            this.slots[i].offset(delta);
        }

    }

    /**
     * Side pieces take their eraseBack pass before any slot draws its state.
     */
    final void drawUpper(Rect area) {
        int i;
        // Indices 0–7 are the SideElement slots.
        for(i = 0; i < 8; ++i) {
            this.slots[i].eraseBack(area);
        }

        for(i = 0; i < this.slots.length; ++i) {
            this.slots[i].drawState(area);
        }

    }

    /**
     * Side pieces take their eraseFront pass before any slot renders.
     */
    final void drawLower(Rect area) {
        int i;
        for(i = 0; i < 8; ++i) {
            this.slots[i].eraseFront(area);
        }

        for(i = 0; i < this.slots.length; ++i) {
            this.slots[i].render(area);
        }

    }

    /**
     * Copies only the overlap of each part with area; the source offset is the visible corner
     * minus the part's origin. Example: part 0 at (29,22) with a visible overlap of (40,30,10,10)
     * copies source (11,8), size 10×10, to (40,30).
     */
    final void drawParts(Rect area) {
        Rect visible = this.viewport;

        for(int i = 0; i < this.partBounds.length; ++i) {
            if (this.partBounds[i].intersectInto(visible, area)) {
                GameScreen.getInstance().drawSpriteRegion(this.partImages[i], visible.x - this.partBounds[i].x, visible.y - this.partBounds[i].y, visible.width, visible.height, visible.x, visible.y);
            }
        }

    }

    /**
     * Same clipped copy as drawParts, for the single table image.
     */
    final void drawTable(Rect area) {
        Rect visible = this.viewport;
        if (this.tableBounds.intersectInto(visible, area)) {
            GameScreen.getInstance().drawSpriteRegion(this.tableImage, visible.x - this.tableBounds.x, visible.y - this.tableBounds.y, visible.width, visible.height, visible.x, visible.y);
        }

    }

    /**
     * The table's base origin is (4,22); part origins are fixed offsets from it, e.g. part 3 lands
     * at (161,57). Sizes come from the loaded images, so every partImages entry must be non-null.
     */
    private void layoutParts() {
        this.tableBounds.setBounds(4, 22, this.tableImage.width, this.tableImage.height);
        this.partBounds[0].x = this.tableBounds.x + 25;
        this.partBounds[0].y = this.tableBounds.y + 0;
        this.partBounds[1].x = this.tableBounds.x + 19;
        this.partBounds[1].y = this.tableBounds.y + 16;
        this.partBounds[2].x = this.tableBounds.x + 71;
        this.partBounds[2].y = this.tableBounds.y + 29;
        this.partBounds[3].x = this.tableBounds.x + 157;
        this.partBounds[3].y = this.tableBounds.y + 35;
        this.partBounds[4].x = this.tableBounds.x + 175;
        this.partBounds[4].y = this.tableBounds.y + 16;
        this.partBounds[5].x = this.tableBounds.x + 9;
        this.partBounds[5].y = this.tableBounds.y + 70;
        this.partBounds[6].x = this.tableBounds.x + 175;
        this.partBounds[6].y = this.tableBounds.y + 70;
        this.partBounds[7].x = this.tableBounds.x + 0;
        this.partBounds[7].y = this.tableBounds.y + 158;
        this.partBounds[8].x = this.tableBounds.x + 130;
        this.partBounds[8].y = this.tableBounds.y + 157;

        for(int i = 0; i < this.partImages.length; ++i) {
            this.partBounds[i].width = this.partImages[i].width;
            this.partBounds[i].height = this.partImages[i].height;
        }

    }

    private void createSlots() {
        for(int i = 0; i < SLOT_LAYOUT.length; ++i) {
            this.slots[0 + i] = new SideElement(SLOT_LAYOUT[i][0], SLOT_LAYOUT[i][1], SLOT_LAYOUT[i][2]);
        }

    }

    // the group starting at 30 is stored in reverse order
    private void createTargets(Vector triggers, int start, int count) {
        // Example for spinners (start 30, count 8): trigger 0 goes to slot 37 and trigger 7 to
        // slot 30, while the index passed to TargetElement stays i + start.
        for(int i = 0; i < count; ++i) {
            if (start != 30) {
                this.slots[start + i] = new TargetElement((Trigger)triggers.elementAt(i), i + start);
            } else {
                this.slots[start + count - i - 1] = new TargetElement((Trigger)triggers.elementAt(i), i + start);
            }
        }

    }

    /**
     * Undoes the spinner reversal, so slotAt(30, 0) returns slot 37, which holds trigger 0. The 8
     * matches the spinner count.
     */
    final ProtoItem slotAt(int start, int index) {
        return start == 30 ? this.slots[start + 8 - 1 - index] : this.slots[start + index];
    }
}
