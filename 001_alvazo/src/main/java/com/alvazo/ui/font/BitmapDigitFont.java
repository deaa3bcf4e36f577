/*
 * Bitmap font whose image is a horizontal strip of digit glyphs. Every character is drawn through
 * one shared Glyph, whose region is slid to the matching column. drawNumber and numberWidth
 * convert the value to its decimal string and reuse the inherited string drawing and fixed-width
 * measuring.
 */
package com.alvazo.ui.font;

import com.alvazo.ui.TextRenderer;

public final class BitmapDigitFont extends BitmapFont {
   public static final TextRenderer create(int resourceId) {
      // The char '\n' has the value 10, giving one glyph per decimal digit.
      return createWithDigits(resourceId, '\n');
   }

   public final void drawNumber(int value, int x, int y) {
      this.drawString(String.valueOf(value), x, y);
   }

   public static final TextRenderer createWithDigits(int resourceId, int glyphCount) {
      BitmapDigitFont font;
      if ((font = new BitmapDigitFont()).loadImage(resourceId, glyphCount)) {
         return font;
      } else {
         return null;
      }
   }

   protected final boolean loadImage(int resourceId, int glyphCount) {
      if (super.loadImage(resourceId, glyphCount)) {
         // The region is set to one glyph cell once after loading; after that, getGlyph changes
         // only its x.
         this.glyph.region.x = 0;
         this.glyph.region.y = 0;
         this.glyph.region.width = this.glyphWidth;
         this.glyph.region.height = this.glyphHeight;
         return true;
      } else {
         return false;
      }
   }

   protected final Glyph getGlyph(char c) {
      // The column comes from the character code minus 48. For '7' (55) this gives x = 7 *
      // glyphWidth; the & 255 keeps only the low byte of the char.
      this.glyph.region.x = ((c & 255) - 48) * this.glyphWidth;
      return this.glyph;
   }

   public final int numberWidth(int value) {
      return this.stringWidth(String.valueOf(value));
   }

   /**
    * One Glyph is shared and changed by every getGlyph call, so a returned glyph is valid only
    * until the next call.
    */
   Glyph glyph = new Glyph();
}
