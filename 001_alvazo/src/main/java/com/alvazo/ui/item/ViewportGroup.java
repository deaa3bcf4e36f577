/*
 * Container that shows its children through a window the size of its content, moved by a scroll
 * offset. Children are painted with the offset added, inside a clip set to the window. Unlike
 * Container.paint, this paints every child regardless of visibility. show resets the offset to
 * zero. getMaxChildHeight recomputes the tallest current child, while contentHeight never shrinks.
 */
package com.alvazo.ui.item;

import com.alvazo.application.GameScreen;
import com.alvazo.ui.Container;
import com.alvazo.ui.Widget;

import javax.microedition.lcdui.Graphics;

public final class ViewportGroup extends Container {
   public final void show() {
      // The scroll position is reset before the children are shown, so every showing starts at the
      // top-left.
      this.offsetY = this.offsetX = 0;
      super.show();
   }

   public final void setOffset(int x, int y) {
      this.offsetX = (short)x;
      this.offsetY = (short)y;
   }

   public static final ViewportGroup createViewport() {
      return new ViewportGroup();
   }

   protected ViewportGroup() {
   }

   public final void paint(int x, int y) {
      Graphics g;
      int clipX = (g = GameScreen.getInstance().backBuffer).getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // setClip replaces the clip instead of intersecting it, so the window can draw outside an
      // enclosing clip; the old clip is saved above and restored afterwards.
      g.setClip(x + this.x, y + this.y, this.contentWidth, this.contentHeight);

      for(int i = 0; i < this.children.size(); ++i) {
         Widget child = (Widget)this.children.elementAt(i);
         // A negative offsetY moves the content up, which shows lower children in the window.
         child.paint(x + this.x + this.offsetX, y + this.y + this.offsetY);
      }

      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   public final int getMaxChildHeight() {
      int max = 0;

      for(int i = 0; i < this.children.size(); ++i) {
         int childHeight = ((Widget)this.children.elementAt(i)).getHeight();
         if (max < childHeight) {
            max = childHeight;
         }
      }

      return max;
   }

   public short offsetX;
   public short offsetY;
}
