/*
 * Fixed-width bitmap font over one image resource. Every glyph is glyphWidth pixels wide and as
 * tall as the image, so measurements depend only on character counts. Subclasses decide which
 * Glyph region stands for each character. loadImage must succeed before drawing, because it sets
 * the image and the glyph size.
 */
package com.alvazo.ui.font;

import com.alvazo.ImageRegion;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.ui.TextRenderer;

public abstract class BitmapFont extends TextRenderer {
   protected abstract Glyph getGlyph(char c);

   protected final Glyph getDigitGlyph(int digit) {
      // 48 is the character code of '0', so digits 0 to 9 map to the characters '0' to '9'.
      return this.getGlyph((char)(48 + digit));
   }

   public final int getHeight() {
      return this.glyphHeight;
   }

   public final int measureSubstring(String text, int offset, int length) {
      // The text and offset are ignored; width is the character count times the fixed glyph width.
      return length * this.glyphWidth;
   }

   public final int digitsWidth(int value, int digits) {
      return this.glyphWidth * digits;
   }

   public final void drawSubstring(String text, int offset, int length, int x, int y) {
      int drawX = x;

      for(int i = 0; i < length; ++i) {
         this.getGlyph(text.charAt(i + offset)).draw(this.image, drawX, y);
         drawX += this.glyphWidth;
      }

   }

   protected boolean loadImage(int resourceId, int glyphCount) {
      if ((this.image = ResourceProvider.getProvider().getResource(resourceId)) != null) {
         // Integer division sets the cell width; a 105-pixel image with 10 glyphs gives 10-pixel
         // cells, and the remaining 5 pixels are never used.
         this.glyphWidth = this.image.width / glyphCount;
         this.glyphHeight = this.image.height;
         return true;
      } else {
         return false;
      }
   }

   public final void drawDigits(int value, int digits, int x, int y) {
      // Digits are drawn right to left, starting with the least significant one.
      int drawX = x + (short)((digits - 1) * this.glyphWidth);

      for(int i = 0; i < digits; ++i) {
         this.getDigitGlyph(value % 10).draw(this.image, drawX, y);
         value /= 10;
         drawX -= this.glyphWidth;
      }

   }

   protected int glyphWidth;
   protected int glyphHeight;
   protected ImageRegion image;
}
