/*
 * Runs the pinball game's menu layer as a single shared UI manager. It builds each screen lazily
 * by numeric id and caches it in a static array. A packed table lists, for each layout layer, a
 * flag word and the screen ids that layer shows. buildLayout applies one row: it sets the flags,
 * adds that row's screens as children and hides cached screens left out. Those flags then drive
 * redraw (background, top panel, footer soft-key hints) and keyPressed (which keys reach select or
 * back). activate must run before redraw, because it creates the panel, backgrounds and hint text
 * that redraw paints.
 */
package com.alvazo.pinball.ui;

import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.resource.StringResources;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.UiManager;
import com.alvazo.ui.Widget;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.item.FilledRectItem;
import com.alvazo.ui.item.ImageItem;
import com.alvazo.ui.item.TextItem;
import com.alvazo.ui.item.TiledImageItem;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class GameMenu extends UiManager implements InputListener
{

    // Low byte: soft-key hint bits; 0x100: header panel; 0x200: full background; 0x400: header background with content fill
    private int flags;
    /**
     * Screen cache indexed by the ids createScreen understands; a slot stays null until the screen
     * is first shown or activated.
     */
    private static Widget screens[] = new Widget[104];
    /**
     * One decoded row per layer index: element 0 is the flag word, the rest are screen ids, and a
     * negative id is skipped.
     */
    private static final int slotTable[][];
    // One packed row per layer (see buildRow): 4, flags, then three screen ids, \u8000 meaning none
    private static final String SLOTS = "\004\000\002\044\004\004\000\002\043\004\004\000\012\043\004\004\000\u8000\u8000\u8000\004\000\u8000" +
        "\u8000\u8000\004\u0303\027\004\u8000\004\000\u8000\u8000\u8000\004\000\012\044\u8000\004\000\012\044" +
        "\004\004\u0203\002\036\004\004\u0203\002\006\004\004\u0504\021\004\u8000\004\u0303\005\004\u8000\004" +
        "\u0321\000\004\u8000\004\u0508\014\004\u8000\004\u0502\026\004\u8000\004\u0508\034\012\004\004\u05c0" +
        "\046\004\u8000\004\u0203\012\036\004\004\000\u8000\u8000\u8000\004\u0303\006\004\u8000\004\u0203\024" +
        "\004\u8000\004\u0508\033\012\004\004\u0502\011\004\u8000\004\u0502\010\004\u8000\004\u050a\023\004" +
        "\u8000\004\u0508\031\012\004\004\u0502\007\004\u8000\004\u0504\017\004\u8000\004\u0303\045\004\u8000" +
        "\004\u0503\001\004\u8000\004\u050a\022\004\u8000\004\u0203\012\006\004\004\u0508\032\012\004\004" +
        "\u0508\035\012\004\004\u0502\020\004\u8000\004\u0502\030\004\u8000\004\u0502\025\004\u8000";
    private Container panel;
    private TiledImageItem headerItem;
    private FilledRectItem contentFill;
    private TiledImageItem footerItem;
    private TextItem hintItem;
    public GameplayScreen helpScreen;
    private static GameMenu instance;

    public final boolean keyReleased(int i)
    {
        return false;
    }

    public static final GameMenu getGameMenu()
    {
        return instance;
    }

    protected final boolean buildLayout(int layer)
    {
        // The row's first value replaces the whole flag word, panel and background bits included,
        // not only the hint byte.
        flags = slotTable[layer][0];
        for(int j = 1; j < slotTable[layer].length; j++)
        {
            // Stops at the first screen that cannot be created or added. Screens added before it
            // stay added and the flags stay changed.
            if(slotTable[layer][j] >= 0 && !activateScreen(slotTable[layer][j]))
                return false;
        }

        // Any cached screen that is visible but not a child of this manager after the row is
        // applied is hidden, so a screen from an earlier layer does not keep showing.
        for(int k = 0; k < screens.length; k++)
        {
            if(screens[k] != null && screens[k].isVisible())
            {
                boolean shown = false;
                for(int l = 0; l < children.size(); l++)
                {
                    if(children.elementAt(l) == screens[k])
                    {
                        shown = true;
                        break;
                    }
                }

                if(!shown)
                    screens[k].hide();
            }
        }

        return true;
    }

    /**
     * Compares by reference, so two distinct screens of the same kind count as different.
     */
    public final boolean containsScreen(Widget widget)
    {
        for(int i = 0; i < children.size(); i++)
            if(children.elementAt(i) == widget)
                return true;

        return false;
    }

    public final int getScreenWidth()
    {
        return UiUtils.getWidth();
    }

    // Decodes a row: the char at the offset holds the length, the following chars the values (above 32767 means negative)
    public static int[] buildRow(int offset, String packed)
    {
        // Example: a length char 4 at the offset yields a four-element row read from the next four
        // chars.
        char length = packed.charAt(offset);
        int row[] = new int[length];
        int pos = offset + 1;
        for(int k = 0; k < length; k++)
        {
            int value = packed.charAt(pos++);
            if(value > 32767)
                value = 0x7fff - value;
            row[k] = value;
        }

        return row;
    }

    public final void setFlag(int i)
    {
        // Keeps the panel and background bits and replaces only the soft-key byte. Example: flags
        // 0x503 with setFlag(0x10) gives 0x510.
        flags &= 0xffffff00;
        flags |= i;
    }

    public final boolean activate()
    {
        setContentSize(UiUtils.getWidth(), UiUtils.getHeight());
        panel = Container.create();
        // The panel is 95 pixels tall, matching the header offset and the header height subtracted
        // in getHeaderOffset and getContentHeight.
        panel.setContentSize(contentWidth, 95);
        Widget widget = ImageItem.createAsWidget(ResourceIds.PANEL_TOP_IMAGE);
        Widget widget1 = ImageItem.createAsWidget(ResourceIds.PANEL_BOTTOM_IMAGE);
        // Both images sit 39 pixels either side of the panel's vertical centre. With height 95 the
        // centre is 47, so the top image starts at y 8 and the bottom image ends at y 86.
        widget.setPosition(panel.contentWidth / 2 - widget.getWidth() / 2, panel.contentHeight / 2 - 39);
        widget1.setPosition(panel.contentWidth / 2 - widget1.getWidth() / 2, panel.contentHeight / 2 + 39 - widget1.getHeight());
        panel.addChild(widget);
        panel.addChild(widget1);
        headerItem = TiledImageItem.create(ResourceIds.HEADER_BACKGROUND);
        headerItem.setArea(contentWidth, contentHeight);
        // Starts as a zero-size rectangle; redraw sizes it to the content area each time the 0x400
        // background is drawn.
        contentFill = FilledRectItem.create(0, 0, new RgbColor(255, 255, 255));
        footerItem = TiledImageItem.create(ResourceIds.FOOTER_BACKGROUND);
        footerItem.setArea(contentWidth, footerItem.areaHeight);
        hintItem = TextItem.createFromResource(26, FontRenderer.create(Font.SIZE_MEDIUM, new RgbColor(255, 255, 255)));
        // Registers for key events, so keyPressed is called from here on.
        InputManager.getInstance().addListener(this);
        return super.activate();
    }

    /**
     * Creates and activates the screen without adding it as a child, unlike activateScreen. It
     * returns activate's result, or false for an id createScreen does not know.
     */
    public final boolean showScreen(int i)
    {
        if(screens[i] == null)
        {
            screens[i] = createScreen(i);
            if(screens[i] == null)
                return false;
        }
        if(!screens[i].isActive())
            return screens[i].activate();
        else
            return true;
    }

    public final boolean activateScreen(int i)
    {
        if(screens[i] == null)
        {
            screens[i] = createScreen(i);
            if(screens[i] == null)
                return false;
        }
        // Unlike showScreen, the result of activate is ignored here; success depends only on
        // creation and addChild.
        if(!screens[i].isActive())
            screens[i].activate();
        if(!containsScreen(screens[i]))
            return addChild(screens[i]);
        else
            return true;
    }

    public final Widget createScreen(int i)
    {
        // Any id without a case returns null, which makes showScreen and activateScreen report
        // failure. Ids 21 and 22 create separate list screen instances, each cached in its own
        // slot.
        switch(i)
        {
        case 0:
            return SettingsScreen.create();

        case 1:
            return TipScreen.createTipScreen();

        case 2:
            // Also keeps the gameplay screen in the public helpScreen field as it is created.
            return helpScreen = GameplayScreen.createGameplayScreen();

        case 4:
            return ControlScreen.create();

        case 5:
            return GameOverMenu.create();

        case 6:
            return ToggleOptionsScreen.create();

        case 7:
            return MenuScreen.createWithId(11);

        case 8:
            return MenuScreen.createWithId(10);

        case 9:
            return MenuScreen.createWithId(9);

        case 10:
            return LevelSelectScreen.createLevelSelectScreen();

        case 12:
            return MenuScreen.createWithId(14);

        case 15:
            return PlayScreen.createPlayScreen();

        case 16:
            return ThreeSlotMenu.createThreeSlotMenu();

        case 17:
            return SaveLoadScreen.createSaveLoadScreen();

        case 18:
            return MenuScreen.create(18, 16);

        case 19:
            return ResumeScreen.createResumeScreen();

        case 20:
            return NameEntry.createNameEntry();

        case 21:
            return ListScreen.createListScreen();

        case 22:
            return ListScreen.createListScreen();

        case 23:
            return AboutScreen.create();

        case 24:
            return MenuScreen.createWithId(37);

        case 25:
            return MenuScreen.create(32, 0);

        case 26:
            return MenuScreen.create(33, 0);

        case 27:
            return MenuScreen.createWithId(34);

        case 28:
            return MenuScreen.createWithId(35);

        case 29:
            return MenuScreen.createWithId(36);

        case 30:
            return ResultsScreen.create();

        case 35:
            return CheatScreen.create();

        case 36:
            return TableScreen.create();

        case 37:
            return PauseMenu.create();

        case 38:
            return ExitScreen.createExitScreen();
        }
        return null;
    }

    public final int getHeaderOffset()
    {
        if((flags & 0x100) != 0)
            return 95;
        else
            return 0;
    }

    public final int getContentHeight()
    {
        // Example: height 320, flags 0x103 and a 20-pixel footer give 320 - 95 - 20 = 205.
        int i = UiUtils.getHeight();
        if((flags & 0x100) != 0)
            i -= 95;
        if((flags & 0xff) != 0)
            i -= footerItem.areaHeight;
        return i;
    }

    public final boolean keyPressed(int i)
    {
        int j = flags;
        // A held key becomes a back press when any right-hint bit is set. Otherwise the held key
        // is reported through notifyHeldKey and still goes on to the switch below.
        if(InputManager.isHeld(i))
        {
            if((j & 0x66) != 0)
                i = Canvas.GAME_B;
            else
                notifyHeldKey();
        }
        switch(i)
        {
        case Canvas.FIRE:
        case Canvas.GAME_A:
        case Canvas.KEY_NUM5:
            // Fire, game A and 5 select only while a left-hint bit (mask 0x99) is set; back needs
            // a right-hint bit (mask 0x66).
            if((j & 0x99) != 0)
                notifySelectKey();
            break;
        case Canvas.GAME_B:
            if((j & 0x66) != 0)
                notifyBackKey();
            break;
        }
        // Returns false for every key, the same as keyReleased.
        return false;
    }

    public final void redraw()
    {
        int i = flags;
        boolean showLeftHint = (i & 0x99) != 0;
        boolean showRightHint = (i & 0x66) != 0;
        boolean showPanel = (i & 0x100) != 0;
        if(showPanel)
        {
            if(!panel.isVisible())
                panel.show();
        } else
        if(panel.isVisible())
            panel.hide();
        // Full-screen background: the header tile is stretched over the whole content area.
        if((i & 0x200) != 0)
        {
            headerItem.setArea(contentWidth, contentHeight);
            headerItem.paint(0, 0);
        }
        // Header-only background: the tile covers the top 95 pixels, then a white fill covers the
        // area below the header offset, down to the footer when hints are shown.
        if((i & 0x400) != 0)
        {
            headerItem.setArea(contentWidth, 95);
            headerItem.paint(0, 0);
            contentFill.setRectSize(getScreenWidth(), getContentHeight());
            contentFill.paint(0, getHeaderOffset());
        }
        if(showPanel)
            panel.paint(0, 0);
        if(showLeftHint || showRightHint)
        {
            footerItem.paint(0, contentHeight - footerItem.areaHeight);
            // Centres the hint text in the footer strip, moved 2 pixels down. Example:
            // contentHeight 320, footer 20 and text 14 give 320 - 10 - 7 + 2 = 305.
            int hintY = (contentHeight - footerItem.areaHeight / 2) - (hintItem.getHeight() / 2) + 2;
            // The right hint is painted before the left hint's text is set, because both come from
            // the one shared hintItem, whose text each call overwrites.
            if(showRightHint)
            {
                Widget widget = getRightHint(i);
                widget.paint(contentWidth - widget.getWidth() - 3, hintY);
            }
            if(showLeftHint)
                getLeftHint(i).paint(3, hintY);
        }
        // Children are drawn last, below the header when the panel bit is set, so they paint over
        // the backgrounds.
        paintAt(0, getHeaderOffset());
    }

    private Widget getRightHint(int i)
    {
        // Only single-bit values match. When several right-hint bits, or none, are set, the text
        // stays as the last call left it.
        switch(i & 0x66)
        {
        case 32:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(83)));
            break;

        case 4:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(28)));
            break;

        case 64:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(86)));
            break;

        case 2:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(27)));
            break;
        }
        return hintItem;
    }

    private Widget getLeftHint(int i)
    {
        // As in getRightHint, any mix of left-hint bits leaves the shared text unchanged.
        switch(i & 0x99)
        {
        case 1:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(26)));
            break;

        case 16:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(29)));
            break;

        case 128:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(85)));
            break;

        case 8:
            hintItem.setText(UiUtils.applyCaseMode(StringResources.getStrings().getString(24)));
            break;
        }
        return hintItem;
    }

    static 
    {
        instance = new GameMenu();
        // Each row is five chars long, so row offsets step by 5. The array index is the layer
        // number passed to buildLayout, and several layers reuse the same row offset.
        slotTable = (new int[][] {
            buildRow(15, SLOTS), buildRow(65, SLOTS), buildRow(135, SLOTS), buildRow(120, SLOTS), buildRow(115, SLOTS), buildRow(5, SLOTS), buildRow(10, SLOTS), buildRow(25, SLOTS), buildRow(70, SLOTS), buildRow(30, 
            SLOTS), buildRow(20, SLOTS), buildRow(140, SLOTS), buildRow(175, SLOTS), buildRow(55, SLOTS), buildRow(155, SLOTS), buildRow(125, SLOTS), buildRow(105, SLOTS), buildRow(75, SLOTS), buildRow(185, 
            SLOTS), buildRow(95, SLOTS), buildRow(180, SLOTS), buildRow(60, SLOTS), buildRow(130, SLOTS), buildRow(165, SLOTS), buildRow(110, SLOTS), buildRow(80, SLOTS), buildRow(170, SLOTS), buildRow(100, 
            SLOTS), buildRow(50, SLOTS), buildRow(160, SLOTS), buildRow(45, SLOTS), buildRow(90, SLOTS), buildRow(150, SLOTS), buildRow(0, SLOTS), buildRow(0, SLOTS), buildRow(40, SLOTS), buildRow(35, SLOTS), buildRow(0, SLOTS), buildRow(145, 
            SLOTS), buildRow(15, SLOTS), buildRow(85, SLOTS), buildRow(15, SLOTS)
        });
    }
}
