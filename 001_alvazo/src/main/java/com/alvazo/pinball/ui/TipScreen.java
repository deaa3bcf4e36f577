/*
 * Loading screen that shows one of three random tips, with a progress bar below the content area.
 * createTipScreen returns null if the tip page, bar or background cannot be made or added. show
 * runs the game screen's load synchronously while DampingTable reports progress through
 * valueChanged, which resizes the bar and forces a redraw and flush at each step; then it hides
 * the bar and clears input. Of the key handlers, only a held key acts, by popping the layer.
 */
package com.alvazo.pinball.ui;

import com.alvazo.TweenListener;
import com.alvazo.Util;
import com.alvazo.input.InputManager;
import com.alvazo.pinball.DampingTable;
import com.alvazo.pinball.GameScreen;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.ScreenListener;
import com.alvazo.ui.Widget;
import com.alvazo.ui.item.FilledRectItem;
import com.alvazo.ui.item.TiledImageItem;

public final class TipScreen extends Container implements ScreenListener, TweenListener
{
    public final void onBackKey()
    {
    }

    public final void valueChanged(final float ratio)
    {
        // The bar width is the ratio times the full content width, truncated; with barWidth 240
        // and ratio 0.5 it is 120.
        progressBar.setArea((int)(barWidth * ratio), progressBar.areaHeight);
        GameMenu.getGameMenu().redraw();
        GameScreen.getInstance().flushGraphics();
    }

    public final void onSelectKey()
    {
    }

    Widget progressBackground;
    TiledImageItem progressBar;
    int barWidth;

    private TipScreen()
    {
    }

    public static final Widget createTipScreen()
    {
        final TipScreen tip = new TipScreen();
        if (!tip.pickTip())
        {
            return null;
        }
        return tip;
    }

    private boolean pickTip()
    {
        int tipTextId = 0;
        // nextInt can be negative, so the remainder ranges from -2 to 2; 0 and 1 pick tips 72 and
        // 73, and every other value picks 74.
        switch (Util.getRandom().nextInt() % 3)
        {
            case 0:
                {
                    tipTextId = 72;
                    break;
                }
            case 1:
                {
                    tipTextId = 73;
                    break;
                }
            default:
                {
                    tipTextId = 74;
                    break;
                }
        }
        final MenuScreen tipPage = MenuScreen.create(tipTextId, 37);
        if (tipPage == null)
        {
            return false;
        }
        progressBar = TiledImageItem.create(ResourceIds.TIP_BAR);
        if (progressBar == null)
        {
            return false;
        }
        // The bar and its black background span the full menu content width.
        barWidth = GameMenu.getGameMenu().contentWidth;
        progressBackground = FilledRectItem.createAsWidget(barWidth, progressBar.areaHeight, new RgbColor(0, 0, 0));
        return progressBackground != null && this.addChild(tipPage) && this.addChild(progressBackground) && this.addChild(progressBar);
    }

    public final void show()
    {
        // Both sit at the content height, just below the content area.
        progressBar.setPosition(0, GameMenu.getGameMenu().getContentHeight());
        progressBackground.setPosition(0, GameMenu.getGameMenu().getContentHeight());
        super.show();
        DampingTable.getInstance().addListener(this);
        // ensureLoaded runs synchronously between reset and start, and DampingTable drives valueChanged
        // while it runs.
        DampingTable.getInstance().reset();
        GameScreen.getGameScreen().ensureLoaded(0);
        DampingTable.getInstance().start();
        // Unsubscribing right after the load ends the valueChanged calls from DampingTable.
        DampingTable.getInstance().removeListener(this);
        progressBar.hide();
        progressBackground.hide();
        Thread.yield();
        InputManager.getInstance().clear();
    }

    public final void onHeldKey()
    {
        GameMenu.getGameMenu().popLayer();
    }
}
