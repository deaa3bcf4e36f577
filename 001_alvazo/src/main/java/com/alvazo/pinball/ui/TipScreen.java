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

/**
 * Loading screen that shows a random tip and grows a bar while the level loads inside show.
 */
public final class TipScreen extends Container implements ScreenListener, TweenListener
{
    public final void onBackKey()
    {
    }

    public final void valueChanged(final float ratio)
    {
        // ratio takes the bar from zero to full screen width. It draws and flushes at once because
        // show blocks until loading ends.
        tipLabel.setArea((int)(tipWidth * ratio), tipLabel.areaHeight);
        GameMenu.getGameMenu().redraw();
        GameScreen.getInstance().flushGraphics();
    }

    public final void onSelectKey()
    {
    }

    Widget tipItem;
    TiledImageItem tipLabel;
    int tipWidth;

    private TipScreen()
    {
    }

    /**
     * Returns null when the tip text, the bar or the strip cannot be built or added.
     */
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
        int scriptId = 0;
        // Java's % keeps the sign of the left operand, so any negative nextInt value falls through
        // to default.
        switch (Util.getRandom().nextInt() % 3)
        {
            case 0:
                {
                    scriptId = 72;
                    break;
                }
            case 1:
                {
                    scriptId = 73;
                    break;
                }
            default:
                {
                    scriptId = 74;
                    break;
                }
        }
        final MenuScreen anim = MenuScreen.create(scriptId, 37);
        if (anim == null)
        {
            return false;
        }
        tipLabel = TiledImageItem.create(ResourceIds.TIP_BAR);
        if (tipLabel == null)
        {
            return false;
        }
        tipWidth = GameMenu.getGameMenu().contentWidth;
        tipItem = FilledRectItem.createAsWidget(tipWidth, tipLabel.areaHeight, new RgbColor(0, 0, 0));
        return tipItem != null && this.addChild(anim) && this.addChild(tipItem) && this.addChild(tipLabel);
    }

    public final void show()
    {
        tipLabel.setPosition(0, GameMenu.getGameMenu().getContentHeight());
        tipItem.setPosition(0, GameMenu.getGameMenu().getContentHeight());
        super.show();
        DampingTable.getInstance().addListener(this);
        // ensureLoaded runs synchronously between reset and start, and DampingTable drives valueChanged
        // while it runs.
        DampingTable.getInstance().reset();
        GameScreen.getGameScreen().ensureLoaded(0);
        DampingTable.getInstance().start();
        DampingTable.getInstance().removeListener(this);
        tipLabel.hide();
        tipItem.hide();
        Thread.yield();
        // Key presses made while loading are discarded before input resumes.
        InputManager.getInstance().clear();
    }

    public final void onHeldKey()
    {
        GameMenu.getGameMenu().popLayer();
    }
}
