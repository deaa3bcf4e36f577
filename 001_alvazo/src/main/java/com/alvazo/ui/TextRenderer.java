/*
 * Abstract text drawer with three primitives: line height, substring width and substring drawing.
 * drawString and stringWidth apply these to a whole string. The number hooks draw nothing and
 * report zero width until a subclass overrides them.
 */
package com.alvazo.ui;

public abstract class TextRenderer {
   public abstract int getHeight();

   public abstract int measureSubstring(String text, int offset, int length);

   public abstract void drawSubstring(String text, int offset, int length, int x, int y);

   public final void drawString(String text, int x, int y) {
      this.drawSubstring(text, 0, text.length(), x, y);
   }

   public final int stringWidth(String text) {
      return this.measureSubstring(text, 0, text.length());
   }

   public void drawDigits(int value, int digits, int x, int y) {
   }

   public void drawNumber(int value, int x, int y) {
   }

   public int digitsWidth(int value, int digits) {
      return 0;
   }

   public int numberWidth(int value) {
      return 0;
   }
}
