/*
 * Text renderer backed by a MIDP proportional system font. Renderers are looked up in FontCache by
 * a FontKey built from size, style and color. A matching request gets the cached renderer back,
 * and otherwise a new one is created and stored. Drawing goes to the GameScreen back buffer, and
 * color and font are set on every call because that Graphics object is shared.
 */
package com.alvazo.ui.font;

import com.alvazo.application.GameScreen;
import com.alvazo.ui.FontCache;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.TextRenderer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer extends TextRenderer {
  public static final TextRenderer create(int size, RgbColor color) {
    // create always uses the plain style; getOrCreate lets the caller choose it.
    return getOrCreate(size, Font.STYLE_PLAIN, color);
  }

  public static final FontRenderer getOrCreate(int size, int style, RgbColor color) {
    FontKey key;
    FontRenderer renderer;
    if ((renderer = FontCache.getInstance().getFont(
            key = new FontKey(size, style, color))) == null) {
      renderer = new FontRenderer(size, style, color);
      FontCache.getInstance().putFont(key, renderer);
    }

    return renderer;
  }

  protected FontRenderer(int size, int style, RgbColor color) {
    // size must be one of the Font SIZE_ constants.
    this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
    // The renderer keeps its own RgbColor instance, filled through copyFrom.
    this.color.copyFrom(color);
  }

  public final void drawSubstring(String text, int offset, int length, int x, int y) {
    GameScreen.getInstance().backBuffer.setColor(this.color.toRgb());
    GameScreen.getInstance().backBuffer.setFont(this.font);
    // x, y is the top-left corner of the text.
    GameScreen.getInstance().backBuffer.drawSubstring(text, offset, length, x, y,
        Graphics.TOP | Graphics.LEFT);
  }

  public final int getHeight() {
    // Height and substring widths come directly from the font metrics, so proportional widths
    // depend on the text.
    return this.font.getHeight();
  }

  public final int measureSubstring(String text, int offset, int length) {
    return this.font.substringWidth(text, offset, length);
  }

  protected Font font;
  protected RgbColor color = new RgbColor();
}
