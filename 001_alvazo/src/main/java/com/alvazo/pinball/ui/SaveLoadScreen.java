/*
 * Runs a chain of leaderboard requests and copies the results into ScoreStore. show starts either
 * a rank range request (no stored name) or a login with the stored name and session id, then
 * registers for frame ticks. Each tick checks GamaramaGame: in state 1, request type 1 leads to a
 * rank vicinity request. Type 5 stores up to 10 entries in the tertiary list and requests the rank
 * range. Type 6 stores the secondary list and replaces the layer with 17. State 2, or a request
 * that fails to start, replaces the layer with 12.
 */
package com.alvazo.pinball.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.gamarama.RankList;
import com.alvazo.math.MathUtils;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

public final class SaveLoadScreen extends MenuScreen implements FrameListener {
   /**
    * Set when a request call returns false, so the next tick moves to layer 12; show resets it
    * each time.
    */
   private boolean pendingTransition;

   public final void onHeldKey() {}

   public final void onBackKey() {
      GameMenu.getGameMenu().popLayer();
   }

   public SaveLoadScreen() {
      super(20, 0);
   }

   public final void tick(int elapsedMs) {
      // Once any request failed to start, the next tick replaces this layer with 12.
      if(!this.pendingTransition) {
         // In state 1, request types 2 to 4 or any unlisted type fall through to the state 2
         // check, which fails, so the tick waits.
         if(GamaramaGame.getInstance().state == 1) {
            // Chain the next request once the previous one has completed
            switch(GamaramaGame.getInstance().requestType) {
            case 1:
               this.pendingTransition = !GamaramaGame.getInstance().requestRankVicinity();
               return;
            case 2:
            case 3:
            case 4:
            default:
               break;
            case 5:
               ScoreStore.getInstance().resetTertiary();
               RankList ranking = GamaramaGame.getInstance().ranking;

               // The stored rank is first + index + 1, e.g. first 40 and index 0 give rank 41. A
               // null ranking array stores nothing, leaving the list reset.
               for(int index = 0; ranking.ranking != null && index < MathUtils.clamp(0, 10, ranking.ranking.length); ++index) {
                  ScoreStore.getInstance().addTertiary(ranking.first + index + 1, ranking.ranking[index].name, ranking.ranking[index].score);
               }

               // The tertiary list is saved before the rank range request starts, so a failure to
               // start that request still leaves the list stored.
               ScoreStore.getInstance().saveAll();
               this.pendingTransition = !GamaramaGame.getInstance().requestRankRange();
               return;
            case 6:
               ScoreStore.getInstance().resetSecondary();
               RankList rangeRanking = GamaramaGame.getInstance().ranking;

               // This is the same copy as above, now into the secondary list, followed by a save
               // before layer 17 replaces this one.
               for(int index = 0; rangeRanking.ranking != null && index < MathUtils.clamp(0, 10, rangeRanking.ranking.length); ++index) {
                  ScoreStore.getInstance().addSecondary(rangeRanking.first + index + 1, rangeRanking.ranking[index].name, rangeRanking.ranking[index].score);
               }

               ScoreStore.getInstance().saveAll();
               GameMenu.getGameMenu().replaceLayer(17);
               return;
            }
         }

         // Leaderboard state 2 always ends on layer 12.
         if(GamaramaGame.getInstance().state == 2) {
            GameMenu.getGameMenu().replaceLayer(12);
            return;
         }
      } else {
         GameMenu.getGameMenu().replaceLayer(12);
         return;
      }

   }

   public final void hide() {
      TickDispatcher.getInstance().removeListener(this);
      super.hide();
   }

   public final void show() {
      super.show();
      this.pendingTransition = false;
      // Without a stored name there is no login, and the tertiary list is not reset; the chain
      // starts directly at the rank range request.
      if(!ScoreStore.getInstance().nameSet) {
         this.pendingTransition = !GamaramaGame.getInstance().requestRankRange();
      } else {
         // Login uses the stored player name and session id, and the tertiary list is cleared
         // before the request starts.
         GamaramaGame.getInstance().nickname = ScoreStore.getInstance().playerName;
         GamaramaGame.getInstance().password = ScoreStore.getInstance().sessionId;
         ScoreStore.getInstance().resetTertiary();
         this.pendingTransition = !GamaramaGame.getInstance().requestLogin();
      }

      // Ticks are registered only after the first request has been attempted.
      TickDispatcher.getInstance().addListener(this);
   }

   public static final Widget createSaveLoadScreen() {
      return new SaveLoadScreen();
   }
}
