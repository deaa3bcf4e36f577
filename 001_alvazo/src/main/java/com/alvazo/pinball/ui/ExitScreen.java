/*
 * A menu screen built with the arguments 84 and 0 whose select key ends the game through stopGame.
 */
package com.alvazo.pinball.ui;

import com.alvazo.pinball.GameMIDlet;

public final class ExitScreen extends MenuScreen {
   public static final ExitScreen createExitScreen() {
      return new ExitScreen();
   }

   protected ExitScreen() {
      super(84, 0);
   }

   public final void onSelectKey() {
      GameMIDlet.getInstance().stopGame();
   }
}
