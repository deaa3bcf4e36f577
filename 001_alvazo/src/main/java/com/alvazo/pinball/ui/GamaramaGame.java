package com.alvazo.pinball.ui;

import com.alvazo.gamarama.Leaderboard;
import com.alvazo.pinball.GameMIDlet;

public final class GamaramaGame extends Leaderboard {
   /**
    * Created once when the class loads; every getInstance call returns this same object.
    */
   private static GamaramaGame instance = new GamaramaGame();

   public static final GamaramaGame getInstance() {
      return instance;
   }

   public final boolean startGamarama() {
      // Fall back to the built-in server and game id when the application properties omit them
      String url = GameMIDlet.getInstance().getProperty("Gamarama-URL");
      if(url == null || url.length() == 0) {
         url = "http://scores.example:8000/Gamarama/gamarama";
      }

      int gameId;
      // getIntProperty returning 0 counts as unset, so 0 can never be configured as the game id.
      if((gameId = GameMIDlet.getInstance().getIntProperty("Gamarama-GameID")) == 0) {
         gameId = 6032;
      }

      return super.setGame(url, gameId);
   }
}
