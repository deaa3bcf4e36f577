/*
 * A ticker widget with no size that picks background music from menu layout changes. While it is
 * shown, it is registered with GameMenu, whose layout changes reach onLayoutChanged with the old
 * and new states. Each choice is written to the sound manager's requestedTrack before
 * playRequested is called. Hiding unregisters the ticker, stops the player and then requests track
 * -1.
 */
package com.alvazo.pinball.ui;

import com.alvazo.pinball.proto.GameManager;
import com.alvazo.ui.Ticker;
import com.alvazo.ui.Widget;

public final class ControlScreen extends Widget implements Ticker {
   public static final Widget create() {
      return new ControlScreen();
   }

   /**
    * The track is stored first because playRequested takes no argument and works from
    * requestedTrack.
    */
   private void requestTrack(int track) {
      GameManager.getInstance().soundManager.requestedTrack = track;
      GameManager.getInstance().soundManager.playRequested();
   }

   private void stopMusic() {
      GameManager.getInstance().soundManager.player.stop();
      GameManager.getInstance().soundManager.requestedTrack = -1;
      GameManager.getInstance().soundManager.playRequested();
   }

   public final void hide() {
      GameMenu.getGameMenu().removeTicker(this);
      super.hide();
      // Cleared after hiding, so the requested track ends at -1.
      this.stopMusic();
   }

   public final void show() {
      super.show();
      GameMenu.getGameMenu().addTicker(this);
   }

   /**
    * Entering a main-table state from outside requests track 2, and leaving one requests 1.
    * Starting from state 0 also requests 1. Other moves keep the current track.
    */
   public final void onLayoutChanged(int oldState, int newState) {
      if(this.isMainTableState(newState) && !this.isMainTableState(oldState)) {
         this.requestTrack(2);
      } else if(!this.isMainTableState(oldState) || this.isMainTableState(newState)) {
         // Here both states are main-table states or neither is; for example, 0 to 12 requests
         // track 1, while 12 to 13 requests nothing.
         if(oldState == 0) {
            this.requestTrack(1);
         }
      } else {
         this.requestTrack(1);
      }

   }

   private boolean isMainTableState(int state) {
      // For example, a move from 30 to 31 leaves a main-table state and requests track 1.
      return state == 5 || state == 28 || state == 30 || state == 33 || state == 34 || state == 37;
   }

   public final int getHeight() {
      return 0;
   }

   public final int getWidth() {
      return 0;
   }
}
