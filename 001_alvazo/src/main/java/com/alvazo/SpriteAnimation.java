/*
 * Plays frames from a strip of equal-sized frames cut from an ImageRegion, drawing the current
 * frame at a set offset through GameScreen's back buffer. The strip runs horizontally or
 * vertically, depending on which source dimension is larger than the frame.
 */
package com.alvazo;

import com.alvazo.application.GameScreen;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation {
    public int width;
    public int height;

    private ImageRegion region;
    private int[] frames;
    private int offsetX = 0;
    private int offsetY = 0;

    private int frameCount;
    private int stepX;
    private int stepY;
    private int frame = 0;

    public final void draw(Graphics g) {
        // The source offset is the frame times the step, so frame 3 with stepX 16 reads from x 48.
        GameScreen.getInstance().drawSpriteRegion(region, frame * stepX,
                frame * stepY, width, height, offsetX, offsetY);
    }

    /**
     * index indexes the frames table, not the strip.
     */
    public final void setFrame(int index) {
        frame = frames[index];
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void setFrames(int[] sequence) {
        frames = new int[sequence.length];
        for (int j = 0; j < sequence.length; j++)
            frames[j] = sequence[j];

    }

    public SpriteAnimation(ImageRegion source, int frameWidth, int frameHeight) {
        width = frameWidth;
        height = frameHeight;
        region = source;
        // A region 64 wide with frames 16 wide gives 4 frames stepped 16 in x. If the height also
        // exceeds frameHeight, the vertical check below wins, and if neither dimension does,
        // frameCount stays 0.
        if (frameWidth < source.width) {
            frameCount = source.width / frameWidth;
            stepX = frameWidth;
            stepY = 0;
        }
        if (frameHeight < source.height) {
            frameCount = source.height / frameHeight;
            stepX = 0;
            stepY = frameHeight;
        }
        frames = new int[frameCount];
        for (int l = 0; l < frameCount; l++)
            frames[l] = l;

    }
}
