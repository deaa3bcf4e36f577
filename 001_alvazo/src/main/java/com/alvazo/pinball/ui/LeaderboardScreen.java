/*
 * Shows one line of text in a framed ticker: a card made of four image pieces around a black
 * 227-pixel strip, with a 227 by 15 viewport centred on it that holds a single text item. setTitle
 * picks a mode from the text width: text that fits is centred and held, and wider text scrolls
 * from right to left. Each tick, while shown and not paused, advances the current phase; when a
 * line finishes, string resource 54 replaces it and the screen goes idle.
 */
package com.alvazo.pinball.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.resource.StringResources;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.Widget;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.item.FilledRectItem;
import com.alvazo.ui.item.ImageItem;
import com.alvazo.ui.item.TextItem;
import com.alvazo.ui.item.ViewportGroup;
import javax.microedition.lcdui.Font;

public final class LeaderboardScreen extends Container implements FrameListener
{
    private TextItem titleItem;

    private ViewportGroup scrollList;

    /**
     * 0 waits to scroll, 1 scrolls, 2 holds centred text, 3 is idle; tick does nothing in phase 3.
     */
    private int phase;

    /**
     * PauseTimer elapsed value that the current phase is timed from.
     */
    private int phaseStart;

    public final void setTextResource(final int resourceId)
    {
        this.setTitle(StringResources.getStrings().getString(resourceId));
    }

    private LeaderboardScreen()
    {
    }

    public final void hide()
    {
        super.hide();
        // Removing the listener stops ticks while the screen is hidden.
        TickDispatcher.getInstance().removeListener(this);
    }

    public final void show()
    {
        // Starts idle, so nothing animates until setTitle chooses a phase.
        phase = 3;
        TickDispatcher.getInstance().addListener(this);
        super.show();
    }

    public static final LeaderboardScreen createLeaderboardScreen()
    {
        return new LeaderboardScreen();
    }

    /**
     * Must run after activate, which creates titleItem and scrollList.
     */
    public final void setTitle(final String title)
    {
        titleItem.setText(title);
        // Example: a 127-pixel title in the 227-pixel viewport goes to x = (227 - 127) / 2 = 50
        // and is held for 5000 time units.
        if (titleItem.getWidth() <= scrollList.contentWidth)
        {
            phase = 2;
            titleItem.setPosition((scrollList.contentWidth - titleItem.getWidth()) / 2, titleItem.y);
            scrollList.setOffset(0, 0);
            phaseStart = PauseTimer.getInstance().getElapsed();
        }
        else
        {
            phase = 1;
            titleItem.setPosition(0, titleItem.y);
            // phaseStart is moved back by half the viewport width times 20, so the first scroll
            // tick already has count near 113 and the text starts at offset 227 - 113 = 114,
            // mid-viewport, instead of at the right edge.
            phaseStart = PauseTimer.getInstance().getElapsed() - scrollList.contentWidth / 2 * 20;
        }
        this.paint(0, 0);
    }

    public final void tick(final int time)
    {
        if (PauseTimer.getInstance().isPaused() || phase == 3)
        {
            return;
        }
        final int now = PauseTimer.getInstance().getElapsed();
        final int elapsed = now - phaseStart;
        int count = 0;
        switch (phase)
        {
            case 0:
                {
                    // Phase 0 switches to scrolling 5000 time units after phaseStart and restarts
                    // the clock.
                    if (elapsed > 5000)
                    {
                        phase = 1;
                        phaseStart = now;
                        this.paint(0, 0);
                        return;
                    }
                    break;
                }
            case 1:
                {
                    // scroll one pixel every 20 time units
                    count = elapsed / 20;
                    // The offset drops by one each time count rises by one. Scrolling ends once
                    // count exceeds the viewport width plus the text width, when the text has
                    // passed the left edge; with a 100-pixel text that means a count above 327.
                    scrollList.setOffset(scrollList.contentWidth - count, 0);
                    if (count > scrollList.contentWidth + titleItem.getWidth())
                    {
                        // setTextResource calls setTitle, which picks phase 1 or 2 and repaints;
                        // setting phase 3 afterwards overrides that, so the replacement text is
                        // placed once and not animated.
                        this.setTextResource(54);
                        phase = 3;
                    }
                    this.paint(0, 0);
                    return;
                }
            case 2:
                {
                    if (elapsed > 5000)
                    {
                        // After the 5000-unit hold, the same switch to resource 54 and to idle
                        // takes place.
                        this.setTextResource(54);
                        phase = 3;
                        this.paint(0, 0);
                    }
                    break;
                }
        }
    }

    /**
     * Builds the viewport and card and lays out the pieces. Returns false if the card cannot be
     * made, any child cannot be added, or the base activation fails.
     */
    public final boolean activate()
    {
        scrollList = ViewportGroup.createViewport();
        titleItem = TextItem.create("", FontRenderer.create(Font.SIZE_SMALL, new RgbColor(0, 255, 0)));
        titleItem.setPosition(0, -1);
        scrollList.addChild(titleItem);
        final Container card = Container.create();
        if (card == null)
        {
            return false;
        }
        final Widget leftPiece = ImageItem.createAsWidget(ResourceIds.TICKER_LEFT);
        final Widget rightPiece = ImageItem.createAsWidget(ResourceIds.TICKER_RIGHT);
        final Widget topPiece = ImageItem.createAsWidget(ResourceIds.TICKER_TOP);
        final Widget bottomPiece = ImageItem.createAsWidget(ResourceIds.TICKER_BOTTOM);
        final Widget middleStrip = FilledRectItem.createAsWidget(227, leftPiece.getHeight(), new RgbColor(0, 0, 0));
        if (card.addChild(leftPiece) && card.addChild(rightPiece) && card.addChild(topPiece) && card.addChild(bottomPiece) && card.addChild(middleStrip))
        {
            // The left piece, strip and right piece form a row below the top piece, and the bottom
            // piece goes under that row.
            leftPiece.setPosition(0, topPiece.getHeight());
            rightPiece.setPosition(leftPiece.getWidth() + middleStrip.getWidth(), topPiece.getHeight());
            middleStrip.setPosition(leftPiece.getWidth(), topPiece.getHeight());
            bottomPiece.setPosition(0, topPiece.getHeight() + middleStrip.getHeight());
            card.setContentSize(leftPiece.getWidth() + middleStrip.getWidth() + rightPiece.getWidth(), topPiece.getHeight() + middleStrip.getHeight() + bottomPiece.getHeight());
            scrollList.setContentSize(227, 15);
            // Centres the viewport inside the card using integer halves.
            scrollList.setPosition(card.contentWidth / 2 - scrollList.contentWidth / 2, card.contentHeight / 2 - scrollList.contentHeight / 2);
            this.addChild(card);
            this.addChild(scrollList);
            if (super.activate())
            {
                // The screen's width is the top piece's width, and its height is the sum of the
                // top, left and bottom piece heights.
                this.setContentSize(topPiece.getWidth(), topPiece.getHeight() + leftPiece.getHeight() + bottomPiece.getHeight());
                return true;
            }
        }
        return false;
    }
}
