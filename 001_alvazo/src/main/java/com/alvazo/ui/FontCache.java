/*
 * Maps keys of any kind to FontRenderer instances in a Hashtable, and getFont returns null for a
 * missing key. A shared instance is made when the class loads, and separate caches can also be
 * constructed.
 */
package com.alvazo.ui;

import com.alvazo.ui.font.FontRenderer;

import java.util.Hashtable;

public final class FontCache
{
    private Hashtable fonts;
    static FontCache instance;

    public FontCache()
    {
        fonts = new Hashtable();
    }

    public final void putFont(final Object key, final FontRenderer value)
    {
        fonts.put(key, value);
    }

    public final FontRenderer getFont(final Object key)
    {
        return (FontRenderer) fonts.get(key);
    }

    public static final FontCache getInstance()
    {
        return FontCache.instance;
    }

    static
    {
        FontCache.instance = new FontCache();
    }
}
