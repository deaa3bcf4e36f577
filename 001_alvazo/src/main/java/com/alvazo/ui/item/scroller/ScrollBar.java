/*
 * Draws a vertical scroll bar for a ViewportGroup and scrolls that group's vertical offset with
 * the up and down keys. Pressing a key records a start time and a base offset. Each tick turns the
 * time held into a displacement from that base, clamps it between the bottom limit and zero, and
 * writes it to the group. Painting reads the group's heights and offset back to size and place the
 * thumb. show and hide add and remove the tick and input registrations, and scrollModel must be
 * set before any tick or paint.
 */
package com.alvazo.ui.item.scroller;

import com.alvazo.application.GameScreen;
import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.math.MathUtils;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.UiManager;
import com.alvazo.ui.Widget;
import com.alvazo.ui.item.ViewportGroup;
import com.alvazo.ui.ElapsedClock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollBar
extends Widget
implements FrameListener, InputListener
{

    private RgbColor thumbColor = new RgbColor();
    private RgbColor borderColor = new RgbColor();
    private RgbColor backgroundColor = new RgbColor();
    public ViewportGroup scrollModel;
    public short barWidth;
    private short barHeight;
    private boolean upPressed;
    private int upSpeed;
    private int upStartTime;
    private boolean downPressed;
    private int downSpeed;
    private int downStartTime;
    /**
     * Base that held-key displacement is added to; it is reset to the group's offset when a key
     * changes state, and to the limit when an end is reached.
     */
    private int offset;

    public static final ScrollBar create(RgbColor thumbColor, RgbColor borderColor, RgbColor backgroundColor)
    {
        return new ScrollBar(thumbColor, borderColor, backgroundColor);
    }

    /**
     * Visible share of the content: a contentHeight of 100 over a getMaxChildHeight of 400 gives a
     * thumb one quarter of the track.
     */
    private float computeThumbRatio() {
        return MathUtils.clamp(0.0F, 1.0F, (float)scrollModel.contentHeight / scrollModel.getMaxChildHeight());
    }

    /**
     * Fraction scrolled from the top: an offsetY of -100 with an overflow of 200 gives 0.5.
     */
    private float computePositionRatio()
    {
        float overflow = scrollModel.getMaxChildHeight() - scrollModel.contentHeight;
        float ratio = scrollModel.offsetY / overflow;
        return MathUtils.clamp(0.0F, 1.0F, -ratio);
    }

    public final void setScrollFraction(float percentage)
    {
        // Scroll offsets are never positive: 0 shows the top and contentHeight - maxChildHeight shows the
        // bottom. For example, an overflow of 200 at fraction 0.5 gives -100. This only sets the
        // base that the next tick applies.
        this.offset = (int)MathUtils.clamp(scrollModel.contentHeight - scrollModel.getMaxChildHeight(), 0.0F, -((scrollModel.getMaxChildHeight() - scrollModel.contentHeight) * percentage));
    }

    public final void tick(int elapsedMs)
    {
        int now = ElapsedClock.getInstance().getElapsed();
        // Speed grows with how long the key has been held; a short tap on release scrolls a fixed step
        if(upPressed)
        {
            // This is a distance, not a speed: 60 pixels per second held, so holding for 500 ms
            // puts the view 30 above the base.
            upSpeed = (int)(((now - upStartTime) / 1000F) * 60F);
            // Only keyReleased passes -1, so a press shorter than 150 ms moves a fixed 9 pixels.
            if(elapsedMs == -1 && now - upStartTime < 150)
            {
                upSpeed = 9;
            }
        }
        if(downPressed)
        {
            // Down moves toward more negative offsets, so its distance is negated.
            downSpeed = -(int)(((now - downStartTime) / 1000F) * 60F);
            if(elapsedMs == -1 && now - downStartTime < 150)
            {
                downSpeed = -9;
            }
        }
        int targetOffset = offset + upSpeed + downSpeed;
        int maxOffset = scrollModel.contentHeight - scrollModel.getMaxChildHeight();
        if(targetOffset < maxOffset)
        {
            targetOffset = maxOffset;
            resetDrag();
            offset = targetOffset;
        }
        if(targetOffset > 0)
        {
            targetOffset = 0;
            resetDrag();
            offset = targetOffset;
        }
        scrollModel.setOffset(scrollModel.offsetX, targetOffset);
        // The content moved, so the UI is marked for repaint.
        UiManager.getInstance().markDirty();
    }

    private void resetDrag()
    {
        // Restarting both clocks from the group's current offset stops the next tick from jumping.
        downSpeed = upSpeed = 0;
        downStartTime = upStartTime = ElapsedClock.getInstance().getElapsed();
        offset = scrollModel.offsetY;
    }

    protected ScrollBar(RgbColor thumbColor, RgbColor borderColor, RgbColor backgroundColor)
    {
        this.thumbColor.copyFrom(thumbColor);
        this.borderColor.copyFrom(borderColor);
        this.backgroundColor.copyFrom(backgroundColor);
    }

    public final void paint(int i, int j)
    {
        Graphics graphics = GameScreen.getInstance().backBuffer;
        graphics.setColor(this.borderColor.toRgb());
        // drawRect spans barWidth + 1 by barHeight + 1 pixels, and the fill sits one pixel inside
        // that border.
        graphics.drawRect(i + x, j + y, barWidth, barHeight);

        graphics.setColor(backgroundColor.toRgb());
        graphics.fillRect(i + x + 1, j + y + 1, barWidth - 1, barHeight - 1);

        graphics.setColor(thumbColor.toRgb());
        // With barHeight 101, a ratio of 0.25 and a position of 0.5, the thumb is 25 high and its
        // top is at 38.5, truncated to 38 below the bar's top.
        int targetHeight = (int)((barHeight - 1) * computeThumbRatio());
        int targetPos = (int)((j + y) + computePositionRatio() * (barHeight - 1 - targetHeight) + 1.0F);
        graphics.fillRect(i + x + 1, targetPos, barWidth - 1, targetHeight);
    }

    public final void resize(int width, int height)
    {
        barWidth = (short)width;
        barHeight = (short)height;
    }

    public final int getWidth()
    {
        return barWidth;
    }

    public final int getHeight()
    {
        return barHeight;
    }

    public final boolean keyReleased(int keyCode)
    {
        // tick runs before the flag is cleared so that a tap still gets its fixed step.
        if((keyCode == Canvas.UP)
            || keyCode == Canvas.KEY_NUM2)
        {
            tick(-1);
            this.upPressed = false;
            resetDrag();
        }
        if(keyCode == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            tick(-1);
            this.downPressed = false;
            resetDrag();
        }
        return true;
    }

    public final boolean keyPressed(int keyCode)
    {
        // A press starts its motion from where the view is now.
        if((keyCode == Canvas.UP)
            || keyCode == Canvas.KEY_NUM2)
        {
            this.upPressed = true;
            resetDrag();
        }
        if(keyCode == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            this.downPressed = true;
            resetDrag();
        }
        return true;
    }

    public final void hide()
    {
        super.hide();
        // Without these registrations, tick no longer moves the group while the bar is hidden.
        TickDispatcher.getInstance().removeListener(this);
        InputManager.getInstance().removeListener(this);
    }

    public final void show()
    {
        InputManager.getInstance().addListener(this);
        TickDispatcher.getInstance().addListener(this);
        // Starts with no keys held and a zero base, which the next tick writes to the group.
        this.offset = 0;
        this.downPressed = false;
        this.upPressed = false;
        super.show();
    }
}
