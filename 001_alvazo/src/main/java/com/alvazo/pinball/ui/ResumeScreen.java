package com.alvazo.pinball.ui;

import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

public final class ResumeScreen extends MenuScreen {
   public static final Widget create() {
      return new ResumeScreen();
   }

   protected ResumeScreen() {
      super(17, 0);
   }

   /**
    * On hide, a pending new high score leads to screen 16, otherwise screen 13.
    */
   public final void onHide() {
      if(!ScoreStore.getInstance().newHighScore) {
         GameMenu.instance().showScreen(13);
      } else {
         GameMenu.instance().showScreen(16);
      }
   }

   /**
    * Any tick returns to the previous menu.
    */
   public final void onTick() {
      GameMenu.instance().goBack();
   }
}
