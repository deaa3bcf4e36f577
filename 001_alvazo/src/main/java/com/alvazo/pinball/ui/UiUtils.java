/*
 * Static helpers for the UI: the clip origin of the game screen's back buffer, a fixed 240 by 299
 * screen size, and case conversion of text by Settings.mode.
 */
package com.alvazo.pinball.ui;

import com.alvazo.application.GameScreen;
import com.alvazo.pinball.Settings;

public final class UiUtils {
   public static final int getClipY() {
      return GameScreen.getInstance().backBuffer.getClipY();
   }

   public static final int getClipX() {
      return GameScreen.getInstance().backBuffer.getClipX();
   }

   public static final int getHeight() {
      return 299;
   }

   public static final int getWidth() {
      return 240;
   }

   public static final String applyCaseMode(String text) {
      // Null, empty or blank text is returned unchanged, as is any text when the mode is not 0, 1
      // or 2.
      if(text != null && !text.trim().equals("") && text.length() >= 1) {
         switch(Settings.mode) {
         case 0:
            text = text.toLowerCase();
            break;
         case 1:
            text = text.toUpperCase();
            break;
         case 2:
            // Mode 2 upper-cases the first character and lower-cases the rest, so "hIGH score"
            // becomes "High score".
            text = text.substring(0, 1).toUpperCase().concat(text.substring(1).toLowerCase());
         }
      }

      return text;
   }
}
