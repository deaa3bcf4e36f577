/*
 * Widget that draws one image resource at its own position plus the parent offset; its size is the
 * image's size. create and createAsWidget return null when the resource cannot be loaded.
 */
package com.alvazo.ui.item;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.ui.Widget;

public final class ImageItem extends Widget {
   public static final ImageItem create(int resourceId) {
      ImageItem item;
      if ((item = new ImageItem()).loadImage(resourceId)) {
         return item;
      } else {
         return null;
      }
   }

   public final boolean loadImage(int resourceId) {
      // On failure, image is left null. getWidth, getHeight and paint all dereference it, so they
      // need a successful load first.
      if ((this.image = ResourceProvider.getProvider().getResource(resourceId)) == null) {
         return false;
      } else {
         return true;
      }
   }

   public final int getWidth() {
      return this.image.width;
   }

   public final int getHeight() {
      return this.image.height;
   }

   public final void paint(int x, int y) {
      GameScreen.getInstance().drawSprite(this.image, this.x + x, this.y + y);
   }

   public static final Widget createAsWidget(int resourceId) {
      return create(resourceId);
   }

   protected ImageItem() {
   }

   protected ImageRegion image;
}
