/*
 * Widget that shows an integer through a TextRenderer in one of two modes. A nonzero digits value
 * uses the fixed-digit drawDigits and digitsWidth calls; zero uses drawNumber and numberWidth.
 * With a renderer that does not override these hooks, nothing is drawn and the width is 0.
 * Factories return null when the renderer is null.
 */
package com.alvazo.ui.item;

import com.alvazo.ui.TextRenderer;
import com.alvazo.ui.Widget;

public final class RenderedItem extends Widget {
   public final int getHeight() {
      return this.renderer.getHeight();
   }

   public final int getWidth() {
      // The width follows the same digits check as paint, so the measured size matches what is
      // drawn.
      return this.digits != 0 ? this.renderer.digitsWidth(this.value, this.digits) : this.renderer.numberWidth(this.value);
   }

   public final void paint(int x, int y) {
      if (this.digits != 0) {
         this.renderer.drawDigits(this.value, this.digits, x + this.x, y + this.y);
      } else {
         this.renderer.drawNumber(this.value, x + this.x, y + this.y);
      }

   }

   public final void setValue(int value, int digits) {
      this.value = value;
      this.digits = digits;
   }

   public final boolean initialize(int value, int digits, TextRenderer renderer) {
      if (renderer != null) {
         this.renderer = renderer;
         this.value = value;
         this.digits = digits;
         return true;
      } else {
         return false;
      }
   }

   public static final RenderedItem create(int value, int digits, TextRenderer renderer) {
      RenderedItem item;
      if ((item = new RenderedItem()).initialize(value, digits, renderer)) {
         return item;
      } else {
         return null;
      }
   }

   public static final RenderedItem createNumber(int value, TextRenderer renderer) {
      return create(value, 0, renderer);
   }

   public final void setValue(int value) {
      // The single-argument form always switches to variable-length mode by setting digits to 0.
      this.setValue(value, 0);
   }

   protected RenderedItem() {
   }

   private TextRenderer renderer;
   private int value;
   private int digits;
}
