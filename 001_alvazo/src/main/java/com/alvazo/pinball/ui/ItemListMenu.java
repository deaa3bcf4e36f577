package com.alvazo.pinball.ui;

import com.alvazo.resource.StringResources;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Container;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.MenuScreen;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.Widget;
import com.alvazo.ui.item.ImageItem;
import com.alvazo.ui.item.TextItem;
import com.alvazo.ui.item.TiledImageItem;
import javax.microedition.lcdui.Font;

/**
 * Base for vertical text menus. Labels sit on evenly spaced rows, and the cursor row uses the
 * highlight font with the bar drawn behind it.
 */
public abstract class ItemListMenu extends MenuScreen
{
    private TextItem       labelItem;
    private FontRenderer normalFont;
    private Container   highlightBar;
    private FontRenderer highlightFont;

    public void hide()
    {
        highlightBar.hide();
        super.hide();
    }

    public void show()
    {
        setMenuSize(GameMenu.getGameMenu().getScreenWidth(), GameMenu.getGameMenu().getContentHeight());
        highlightBar.show();
        super.show();
    }

    protected ItemListMenu()
    {
    }

    /**
     * Returns false if any font, label or bar part cannot be created, added or activated.
     */
    public boolean activate()
    {
        normalFont = FontRenderer.getOrCreate(Font.SIZE_LARGE, Font.STYLE_PLAIN, new RgbColor(255, 255, 255));
        highlightFont = FontRenderer.getOrCreate(Font.SIZE_LARGE, Font.STYLE_PLAIN, new RgbColor(251, 0, 10));
        labelItem = TextItem.createFromResource(12, normalFont);
        if (normalFont == null || highlightFont == null || labelItem == null)
        {
            return false;
        }
        highlightBar = Container.create();
        final Widget leftCap = ImageItem.createAsWidget(ResourceIds.MENU_BAR_CAP);
        final Widget rightCap = ImageItem.createAsWidget(ResourceIds.MENU_BAR_CAP);
        final TiledImageItem fill = TiledImageItem.create(ResourceIds.MENU_BAR_FILL);
        if (highlightBar == null || leftCap == null || rightCap == null || fill == null)
        {
            return false;
        }
        // The fill spans the screen width less two cap widths (leftCap.getWidth() each). It is offset
        // by one cap, and the second cap goes at the right end.
        fill.setArea(GameMenu.getGameMenu().getScreenWidth() - leftCap.getWidth() * 2, fill.areaHeight);
        if (!highlightBar.addChild(leftCap) || !highlightBar.addChild(fill) || !highlightBar.addChild(rightCap))
        {
            return false;
        }
        highlightBar.setContentSize(highlightBar.totalWidth(), highlightBar.contentHeight);
        fill.setPosition(leftCap.getWidth(), 0);
        rightCap.setPosition(highlightBar.contentWidth - rightCap.getWidth(), 0);
        if (highlightBar.activate())
        {
            return super.activate();
        }
        return false;
    }

    public void paint(final int x, final int y)
    {
        // Row centres are at multiples of menuHeight / 7. For example, menuHeight 280 puts items at
        // y + 40, y + 80, and so on.
        final int rowHeight = menuHeight / 7;
        for (int i = 0; i < itemCount; ++i)
        {
            if (i == cursor)
            {
                // A single TextItem is reused for every row, so its font and text must be set
                // before each paint call.
                labelItem.renderer = highlightFont;
                highlightBar.paint(x, y + rowHeight * (i + 1) - highlightBar.contentHeight / 2);
            }
            else
            {
                labelItem.renderer = normalFont;
            }
            labelItem.setText(StringResources.getStrings().getString(keyCodes[i]));
            labelItem.paint(x + menuWidth / 2 - labelItem.getWidth() / 2, y + rowHeight * (i + 1) - labelItem.getHeight() / 2 + 0);
        }
    }
}
