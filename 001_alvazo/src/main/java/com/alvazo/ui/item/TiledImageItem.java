/*
 * Widget that fills a rectangle by repeating one image as tiles from the rectangle's top-left
 * corner. While painting, it narrows the back-buffer clip to the overlap of the current clip and
 * its own area, then restores the old clip. Loading an image sets the area to one tile; setArea
 * then resizes it, keeping the low 16 bits of each value.
 */
package com.alvazo.ui.item;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.ui.Widget;

import javax.microedition.lcdui.Graphics;

public final class TiledImageItem extends Widget {
   protected ImageRegion image;
   private short areaWidth;
   public short areaHeight;

   public final int getWidth() {
      return this.areaWidth;
   }

   public final int getHeight() {
      return this.areaHeight;
   }

   protected TiledImageItem() {
   }

   public final void paint(int x, int y) {
      Graphics g;
      int clipX = (g = GameScreen.getInstance().backBuffer).getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // Overlap of clip and area on x: with a clip of 0 to 240 and an item at 200 that is 100
      // wide, left is 200 and visibleWidth is 240 - 200 = 40.
      int left = Math.max(clipX, x + this.x);
      int visibleWidth = Math.min(clipX + clipWidth, x + this.x + this.areaWidth) - left;
      // Nothing is drawn when the area and clip do not overlap on either axis.
      if (visibleWidth > 0) {
         int top = Math.max(clipY, y + this.y);
         int visibleHeight = Math.min(clipY + clipHeight, y + this.y + this.areaHeight) - top;
         if (visibleHeight > 0) {
            g.setClip(left, top, visibleWidth, visibleHeight);

            // Tiles stop once their start passes the area edge; the last row and column can stick
            // out past the area and are cut off by the narrowed clip.
            for(int tileX = x + this.x; tileX < x + this.x + this.areaWidth; tileX += this.image.width) {
               for(int tileY = y + this.y; tileY < y + this.y + this.areaHeight; tileY += this.image.height) {
                  GameScreen.getInstance().drawSprite(this.image, tileX, tileY);
               }
            }

            // The saved clip is restored so that later painting is not limited to this item's
            // area.
            g.setClip(clipX, clipY, clipWidth, clipHeight);
         }
      }

   }

   public final boolean loadImage(int resourceId) {
      if ((this.image = ResourceProvider.getProvider().getResource(resourceId)) != null) {
         this.areaWidth = (short)this.image.width;
         this.areaHeight = (short)this.image.height;
         return true;
      } else {
         return false;
      }
   }

   public final void setArea(int newWidth, int newHeight) {
      this.areaWidth = (short)newWidth;
      this.areaHeight = (short)newHeight;
   }

   public static final TiledImageItem create(int resourceId) {
      TiledImageItem item;
      if (!(item = new TiledImageItem()).loadImage(resourceId)) {
         return null;
      } else {
         return item;
      }
   }
}
