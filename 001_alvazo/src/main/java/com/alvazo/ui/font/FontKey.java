/*
 * Cache key for fonts made of size, style and color. hashCode is the constant 0, so every key
 * hashes alike and equals alone tells keys apart.
 */
package com.alvazo.ui.font;

import com.alvazo.ui.RgbColor;

final class FontKey {
   public final int hashCode() {
      return 0;
   }

   public final boolean equals(Object other) {
      FontKey key;
      return this.size == (key = (FontKey)other).size && this.style == key.style && this.color.equals(key.color);
   }

   public FontKey(int size, int style, RgbColor color) {
      this.size = size;
      this.style = style;
      // The key keeps its own RgbColor instance, filled through copyFrom, and does not hold the
      // caller's object.
      this.color.copyFrom(color);
   }

   private int size;
   private int style;
   private RgbColor color = new RgbColor();
}
