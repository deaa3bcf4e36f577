/*
 * Widget that draws the part of a string given by offset and length through a TextRenderer, using
 * the renderer's height and measured width as its size. The string comes either from
 * StringResources by id or from the caller. The factories return null when the text or renderer is
 * missing. Negative arguments to initialize are given defaults rather than rejected.
 */
package com.alvazo.ui.item;

import com.alvazo.resource.StringResources;
import com.alvazo.ui.TextRenderer;
import com.alvazo.ui.Widget;

public class TextItem extends Widget {
   public int getWidth() {
      return this.renderer.measureSubstring(this.text, this.offset, this.length);
   }

   public void paint(int x, int y) {
      this.renderer.drawSubstring(this.text, this.offset, this.length, x + this.x, y + this.y);
   }

   public int getHeight() {
      return this.renderer.getHeight();
   }

   protected TextItem() {
   }

   public static final TextItem createFromResource(int resourceId, TextRenderer renderer) {
      TextItem item;
      if ((item = new TextItem()).loadResource(resourceId, renderer)) {
         return item;
      } else {
         return null;
      }
   }

   public static final TextItem create(String text, TextRenderer renderer) {
      if (text != null && renderer != null) {
         return createSubstring(text, 0, text.length(), renderer);
      } else {
         return null;
      }
   }

   public final boolean loadResource(int resourceId, TextRenderer renderer) {
      // The renderer is stored before the lookup and stays assigned even if it fails; unlike
      // initialize, a null renderer is not rejected here.
      this.renderer = renderer;
      if ((this.text = StringResources.getStrings().getString(resourceId)) != null) {
         this.offset = 0;
         this.length = this.text.length();
         return true;
      } else {
         return false;
      }
   }

   public final void setText(String text) {
      // The window is reset to the whole new string; a null text throws NullPointerException on
      // length().
      this.text = text;
      this.offset = 0;
      this.length = text.length();
   }

   public final boolean initialize(String text, int offset, int length, TextRenderer renderer) {
      if (text != null && renderer != null) {
         this.renderer = renderer;
         this.text = text;
         // A negative offset is clamped to 0.
         if (offset < 0) {
            this.offset = 0;
         } else {
            this.offset = offset;
         }

         // A negative length means the rest of the string: text "hello" with offset 2 gives length
         // 3.
         if (length < 0) {
            this.length = text.length() - this.offset;
         } else {
            this.length = length;
         }

         return true;
      } else {
         return false;
      }
   }

   public static final TextItem createSubstring(String text, int offset, int length, TextRenderer renderer) {
      TextItem item;
      if (!(item = new TextItem()).initialize(text, offset, length, renderer)) {
         return null;
      } else {
         return item;
      }
   }

   protected String text;
   public TextRenderer renderer;
   private int offset;
   private int length;
}
