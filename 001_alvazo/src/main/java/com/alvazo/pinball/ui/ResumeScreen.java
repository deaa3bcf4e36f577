package com.alvazo.pinball.ui;

import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

public final class ResumeScreen extends MenuScreen {
   public static final Widget createResumeScreen() {
      return new ResumeScreen();
   }

   protected ResumeScreen() {
      super(17, 0);
   }

   /**
    * On hide, a pending new high score replaces this layer with 16, otherwise with 13.
    */
   public final void onSelectKey() {
      if(!ScoreStore.getInstance().newHighScore) {
         GameMenu.getGameMenu().replaceLayer(13);
      } else {
         GameMenu.getGameMenu().replaceLayer(16);
      }
   }

   /**
    * Any tick returns to the previous menu.
    */
   public final void onBackKey() {
      GameMenu.getGameMenu().popLayer();
   }
}
