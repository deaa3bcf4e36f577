/*
 * Rectangle within an image; draw copies that sub-rectangle to a screen position through
 * GameScreen.
 */
package com.alvazo.ui.font;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.ui.Rect;

public final class Glyph {
   final void draw(ImageRegion image, int x, int y) {
      GameScreen.getInstance().drawSpriteRegion(image, this.region.x, this.region.y, this.region.width, this.region.height, x, y);
   }

   Rect region = new Rect();
}
