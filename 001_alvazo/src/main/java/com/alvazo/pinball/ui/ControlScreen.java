package com.alvazo.pinball.ui;

import com.alvazo.pinball.proto.GameManager;
import com.alvazo.ui.Ticker;
import com.alvazo.ui.Widget;

public final class ControlScreen extends Widget implements Ticker {
   public static final Widget create() {
      return new ControlScreen();
   }

   private void setSelection(int selection) {
      GameManager.getInstance().soundManager.requestedTrack = selection;
      GameManager.getInstance().soundManager.playRequested();
   }

   private void clearSelection() {
      GameManager.getInstance().soundManager.player.stop();
      GameManager.getInstance().soundManager.requestedTrack = -1;
      GameManager.getInstance().soundManager.playRequested();
   }

   public final void hide() {
      GameMenu.getGameMenu().removeTicker(this);
      super.hide();
      // Cleared after hiding, so the requested track ends at -1.
      this.clearSelection();
   }

   public final void show() {
      super.show();
      GameMenu.getGameMenu().addTicker(this);
   }

   /**
    * Entering a control state from outside selects 2, and leaving one selects 1. Starting from
    * state 0 also selects 1. Other moves keep the current selection.
    */
   public final void onLayoutChanged(int oldState, int newState) {
      if(this.isControlKey(newState) && !this.isControlKey(oldState)) {
         this.setSelection(2);
      } else if(!this.isControlKey(oldState) || this.isControlKey(newState)) {
         if(oldState == 0) {
            this.setSelection(1);
         }
      } else {
         this.setSelection(1);
      }

   }

   private boolean isControlKey(int state) {
      return state == 5 || state == 28 || state == 30 || state == 33 || state == 34 || state == 37;
   }

   public final int getHeight() {
      return 0;
   }

   public final int getWidth() {
      return 0;
   }
}
