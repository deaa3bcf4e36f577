/*
 * Base for list menus driven by key input. It keeps a cursor over up to six item codes, moves it
 * with the navigation keys, and on a select key passes the code under the cursor to the subclass's
 * activateItem. show registers the menu for input and UiManager screen events and hide removes it,
 * while activate registers it with the tick dispatcher so that each tick marks the UI dirty. The
 * back and held keys pop the current UiManager layer.
 */
package com.alvazo.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import javax.microedition.lcdui.Canvas;

public abstract class MenuScreen extends Widget implements InputListener, FrameListener, ScreenListener
{
    /**
     * Item codes by position; with six slots, at most six addItem calls fit between clearItems or
     * activate calls.
     */
    protected int[] keyCodes;
    protected int cursor;
    protected int itemCount;
    public int menuWidth;
    public int menuHeight;

    protected MenuScreen()
    {
        keyCodes = new int[6];
    }

    /**
     * UP and KEY_NUM2 move up, DOWN and KEY_NUM8 move down. KEY_NUM1 marks dirty and returns
     * false, KEY_NUM3 marks dirty and returns true, and KEY_NUM7 returns false with no change.
     */
    public final boolean keyPressed(final int keyCode)
    {
        switch (keyCode)
        {
            case Canvas.UP:
            case Canvas.KEY_NUM2:
            {
                // Moving up from the first item wraps to the last: with three items, cursor 0
                // becomes 2.
                if (cursor <= 0)
                {
                    setCursor(itemCount - 1);
                } else
                {
                    setCursor(cursor - 1);
                }
                break;
            }
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
            {
                // Moving down from the last item wraps to the first: with three items, cursor 2
                // becomes 0.
                if (cursor < itemCount - 1)
                {
                    setCursor(cursor + 1);
                } else
                {
                    setCursor(0);
                    return false;
                }
                break;
            }
            case Canvas.KEY_NUM1:
            {
                UiManager.getInstance().markDirty();
                return false;
            }
            case Canvas.KEY_NUM3:
            {
                // There is no break here, so this case falls through to default and returns true.
                UiManager.getInstance().markDirty();
            }
            default:
            {
                return true;
            }
            case Canvas.KEY_NUM7:
            {
                break;
            }
        }
        return false;
    }

    public final int getWidth()
    {
        return menuWidth;
    }

    public final void setMenuSize(final int menuWidth, final int menuHeight)
    {
        this.menuWidth = menuWidth;
        this.menuHeight = menuHeight;
    }

    /**
     * Every cursor change marks the UI dirty so that the highlight is repainted.
     */
    protected final void setCursor(final int cursor)
    {
        this.cursor = cursor;
        UiManager.getInstance().markDirty();
    }

    public final void resetCursor()
    {
        cursor = 0;
    }

    /**
     * cursor must point at an added item, because slots at or beyond itemCount still hold old
     * codes.
     */
    public final void onSelectKey()
    {
        activateItem(keyCodes[cursor]);
    }

    /**
     * Clears the cursor and the items and starts receiving ticks; Widget.activate then sets the
     * active flag and clears the visible one.
     */
    public boolean activate()
    {
        cursor = 0;
        itemCount = 0;
        TickDispatcher.getInstance().addListener(this);
        return super.activate();
    }

    public final void clearItems()
    {
        itemCount = 0;
    }

    public final boolean addItem(final int itemCode)
    {
        keyCodes[itemCount] = itemCode;
        ++itemCount;
        return true;
    }

    public void hide()
    {
        UiManager.getInstance().removeListener(this);
        InputManager.getInstance().removeListener(this);
        super.hide();
    }

    public void show()
    {
        // The cursor is kept only when popFlag.popped is true, which popLayer sets. Returning
        // by a pop therefore keeps the selection.
        if (!UiManager.getInstance().popFlag.popped)
        {
            resetCursor();
        }
        super.show();
        // Setting the cursor again after show marks the UI dirty.
        setCursor(cursor);
        InputManager.getInstance().addListener(this);
        UiManager.getInstance().addListener(this);
    }

    public void onHeldKey()
    {
        UiManager.getInstance().popLayer();
    }

    /**
     * Marks dirty on every tick, so while it is registered UiManager calls redraw on each of its
     * ticks.
     */
    public final void tick(final int elapsedMs)
    {
        UiManager.getInstance().markDirty();
    }

    public final boolean keyReleased(final int keyCode)
    {
        return false;
    }

    public void onBackKey()
    {
        UiManager.getInstance().popLayer();
    }

    public final int getHeight()
    {
        return menuHeight;
    }

    public abstract void activateItem(final int itemCode);
}
