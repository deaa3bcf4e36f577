/*
 * A widget with no size that, while shown, listens for keys and lifecycle events and opens the
 * pause menu. keyPressed acts only on menu layers 5 and 6. There, a held key or GAME_B pushes
 * layer 30 (from layer 5) or layer 31 (otherwise). KEY_NUM1 fires the table trigger on layer 5
 * when the "cheats" property allows it. activate reads that property, so cheats stay off until it
 * runs.
 */
package com.alvazo.pinball.ui;

import com.alvazo.application.GameScreen;
import com.alvazo.application.Lifecycle;
import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.pinball.GameMIDlet;
import com.alvazo.pinball.logic.Game;
import com.alvazo.ui.Widget;
import javax.microedition.lcdui.Canvas;

public final class CheatScreen extends Widget implements InputListener, Lifecycle {
   /**
    * Set by activate from the "cheats" application property and false until then.
    */
   private boolean cheatsEnabled;

   public final int getHeight() {
      return 0;
   }

   public final void onShow() {}

   /**
    * A lifecycle hide opens the pause menu, pushing layer 30 or 31 in the same way as a GAME_B
    * press.
    */
   public final void onHide() {
      this.openPauseMenu();
   }

   /**
    * Keys and lifecycle events are listened to only while shown.
    */
   public final void hide() {
      InputManager.getInstance().removeListener(this);
      GameScreen.getInstance().removeListener(this);
      super.hide();
   }

   public final boolean keyReleased(int key) {
      return false;
   }

   public final void show() {
      super.show();
      InputManager.getInstance().addListener(this);
      GameScreen.getInstance().addListener(this);
   }

   public final int getWidth() {
      return 0;
   }

   public final void openPauseMenu() {
      // From layer 5 this pushes layer 30; from any other layer, including 6, it pushes 31.
      GameMenu.getGameMenu().pushAndRelayout(GameMenu.getGameMenu().currentLayer() == 5?30:31);
   }

   public final boolean keyPressed(int key) {
      // Outside layers 5 and 6 every key is consumed without any action.
      if(GameMenu.getGameMenu().currentLayer() != 5 && GameMenu.getGameMenu().currentLayer() != 6) {
         return true;
      } else {
         // A held key of any kind opens the pause menu, and then the switch below handles the key
         // as well.
         if(InputManager.isHeld(key)) {
            this.openPauseMenu();
         }

         switch(key) {
         case Canvas.GAME_B:
            this.openPauseMenu();
            break;
         case Canvas.KEY_NUM1:
            // Debug shortcut, only active when the "cheats" property is enabled
            if(this.cheatsEnabled && GameMenu.getGameMenu().currentLayer() == 5) {
               Game.getTable().onTrigger(null);
            }
         default:
            return true;
         }

         return true;
      }
   }

   private CheatScreen() {}

   public final boolean activate() {
      String cheats = GameMIDlet.getInstance().getProperty("cheats");
      // A missing property leaves cheats off, and the match ignores case, so "ENABLED" also turns
      // them on.
      this.cheatsEnabled = cheats != null && cheats.equalsIgnoreCase("enabled");
      return super.activate();
   }

   public static final Widget create() {
      return new CheatScreen();
   }
}
