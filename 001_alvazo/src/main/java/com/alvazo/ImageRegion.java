/*
 * Wraps a rectangle of a larger image so callers can draw the whole rectangle, or a piece of it,
 * untransformed with its top-left at a given screen point.
 */
package com.alvazo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageRegion {
    public Image image;

    public int width;
    public int height;

    private int regionX;
    private int regionY;

    public ImageRegion(Image image, int x, int y, int width, int height) {
        this.image = image;

        this.regionX = x;
        this.regionY = y;

        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics graphics, int x, int y) {
        // x, y is the top-left corner.
        graphics.drawRegion(image, regionX, regionY, width, height,
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * dx and dy are measured from the region's own corner, so dx 16 reads source column regionX +
     * 16; w and h are passed through without checking them against the region's size.
     */
    public final void drawAt(Graphics graphics, int dx, int dy, int w, int h,
            int x, int y) {
        graphics.drawRegion(image, regionX + dx, regionY + dy, w, h, Sprite.TRANS_NONE,
                x, y, Graphics.TOP | Graphics.LEFT);
    }
}
