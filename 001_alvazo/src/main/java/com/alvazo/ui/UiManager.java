/*
 * Root container that keeps a stack of integer layer ids and rebuilds its children for the top
 * layer through the subclass's buildLayout. pushAndRelayout, replaceLayer and popLayer change the
 * stack and then call relayout, which shows the new widgets, tells each Ticker the old and new
 * layer and marks the UI dirty; pushLayer and swapLayer change only the stack. Key events go out
 * to the registered ScreenListeners. Each tick calls redraw while the UI is dirty, and paintAt
 * clears the flag after painting.
 */
package com.alvazo.ui;

import com.alvazo.SafeList;
import com.alvazo.application.FrameListener;

import java.util.Enumeration;

public abstract class UiManager extends Container implements FrameListener
{
    /**
     * Records whether the last stack change was a pop; MenuScreen.show reads it to decide whether
     * to keep or reset its cursor.
     */
    UpdateFlag popFlag;
    private FontCache fontCache;
    private boolean dirty;
    /**
     * SafeList registries of key-event listeners and of layer-change tickers.
     */
    private SafeList listeners;
    private SafeList tickers;
    private IndexStack layerStack;
    private static UiManager instance;
    /**
     * Layer id last passed to the tickers; it starts at 0, the value currentLayer reports for an
     * empty stack.
     */
    private int previousLayer;

    public UiManager()
    {
        layerStack = new IndexStack(this, null);
        popFlag = new UpdateFlag(this);
        fontCache = new FontCache();
        listeners = new SafeList();
        tickers = new SafeList();
        // Each construction replaces the shared instance, so getInstance returns the manager built
        // most recently.
        UiManager.instance = this;
        fontCache = new FontCache();
        previousLayer = 0;
    }

    public final void paintAt(final int x, final int y)
    {
        super.paint(x, y);
        dirty = false;
    }

    public final void markDirty()
    {
        dirty = true;
    }

    protected abstract boolean buildLayout(final int layer);

    public void redraw()
    {
    }

    /**
     * redraw repeats on every tick until paintAt clears dirty; the default redraw does nothing.
     */
    public final void tick(final int elapsedMs)
    {
        if (dirty)
        {
            redraw();
        }
    }

    public static final UiManager getInstance()
    {
        return UiManager.instance;
    }

    /**
     * Pushes without rebuilding; pushAndRelayout adds the rebuild. Clearing popped makes the next
     * MenuScreen.show reset its cursor.
     */
    public final void pushLayer(final int layer)
    {
        layerStack.addElement(new Integer(layer));
        popFlag.popped = false;
    }

    public final int currentLayer()
    {
        if (layerStack.size() != 0)
        {
            // Top of the stack; an empty stack reports layer 0.
            return (Integer) layerStack.elementAt(layerStack.size() - 1);
        }
        return 0;
    }

    public final void removeTicker(final Ticker ticker)
    {
        tickers.remove(ticker);
    }

    public final void addTicker(final Ticker ticker)
    {
        tickers.add(ticker);
    }

    public final void addListener(final ScreenListener screenListener)
    {
        listeners.add(screenListener);
    }

    public final void removeListener(final ScreenListener screenListener)
    {
        listeners.remove(screenListener);
    }

    /**
     * Calls onBackKey on each listener. For a MenuScreen that pops a layer.
     */
    public final void notifyBackKey()
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            ((ScreenListener) elements.nextElement()).onBackKey();
        }
    }

    /**
     * Replaces the top layer, or pushes when the stack is empty, and then rebuilds.
     */
    public final void replaceLayer(final int layer)
    {
        swapLayer(layer);
        relayout();
    }

    public final void popLayer()
    {
        // For example, stack [3, 5] becomes [3], popped turns true, and relayout reports a change
        // from 5 to 3 to the tickers; on an empty stack nothing is rebuilt.
        if (layerStack.size() != 0)
        {
            layerStack.removeElementAt(layerStack.size() - 1);
            popFlag.popped = true;
            relayout();
        } else
        {
            popFlag.popped = false;
        }
    }

    // Rebuilds the children for the top layer and tells the tickers about the layer change
    protected final void relayout()
    {
        // previousLayer is read before the rebuild so that the tickers receive both the old and
        // the new id.
        final int previousLayer = this.previousLayer;
        final int currentLayer = currentLayer();
        children.removeAllElements();
        buildLayout(currentLayer());
        for (int i = 0; i < children.size(); ++i)
        {
            final Widget widget = (Widget) children.elementAt(i);
            // Widgets that buildLayout activated are hidden, because Widget.activate clears the
            // visible flag, so each one is shown here; for a MenuScreen this registers its input
            // and screen listeners.
            if (!widget.isVisible())
            {
                widget.show();
            }
        }
        final Enumeration elements = tickers.elements();
        while (elements.hasMoreElements())
        {
            ((Ticker) elements.nextElement()).onLayoutChanged(previousLayer, currentLayer);
        }
        this.previousLayer = currentLayer;
        // Marks dirty so that the next tick calls redraw.
        markDirty();
    }

    /**
     * Calls onSelectKey on each listener. For a MenuScreen that activates the item under the
     * cursor.
     */
    public final void notifySelectKey()
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            ((ScreenListener) elements.nextElement()).onSelectKey();
        }
    }

    public final void pushAndRelayout(final int layer)
    {
        pushLayer(layer);
        relayout();
    }

    public final void swapLayer(final int layer)
    {
        // Popping first keeps the depth the same: [3, 5] with layer 7 gives [3, 7], and an empty
        // stack gives [7].
        if (layerStack.size() != 0)
        {
            layerStack.removeElementAt(layerStack.size() - 1);
        }
        pushLayer(layer);
    }

    /**
     * Calls onHeldKey on each listener. For a MenuScreen that pops a layer.
     */
    public final void notifyHeldKey()
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            ((ScreenListener) elements.nextElement()).onHeldKey();
        }
    }
}
