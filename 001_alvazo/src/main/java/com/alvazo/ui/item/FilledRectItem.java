/*
 * Widget that fills its rectangle with its color on the GameScreen back buffer. The color is set
 * just before each fill. The rectangle's position is the parent offset plus the widget's own x and
 * y. Sizes are stored as shorts, so only the low 16 bits of larger values are kept. create and
 * createAsWidget build the same object and differ only in the declared return type.
 */
package com.alvazo.ui.item;

import com.alvazo.application.GameScreen;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.Widget;

/**
 * Solid rectangle whose size is kept apart from the x and y position fields.
 */
public final class FilledRectItem extends Widget {
   public final int getWidth() {
      return this.rectWidth;
   }

   public final int getHeight() {
      return this.rectHeight;
   }

   public final void paint(int x, int y) {
      GameScreen.getInstance().backBuffer.setColor(this.color.toRgb());
      GameScreen.getInstance().backBuffer.fillRect(x + this.x, y + this.y, this.rectWidth, this.rectHeight);
   }

   public final void setRectSize(int newWidth, int newHeight) {
      // Setting a new size takes effect at the next paint; nothing else needs to be updated.
      this.rectWidth = (short)newWidth;
      this.rectHeight = (short)newHeight;
   }

   protected FilledRectItem(int newWidth, int newHeight, RgbColor color) {
      this.rectWidth = (short)newWidth;
      this.rectHeight = (short)newHeight;
      this.color.copyFrom(color);
   }

   public static final FilledRectItem create(int width, int height, RgbColor color) {
      return new FilledRectItem(width, height, color);
   }

   public static final Widget createAsWidget(int width, int height, RgbColor color) {
      return create(width, height, color);
   }

   protected short rectWidth;
   protected RgbColor color = new RgbColor();
   public short rectHeight;
}
