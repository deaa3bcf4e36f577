package com.alvazo.pinball.ui;

import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.proto.GameManager;
import com.alvazo.pinball.proto.ProtoEffect;
import com.alvazo.pinball.proto.ProtoTask;
import com.alvazo.pinball.proto.SceneHost;
import com.alvazo.renderer.SceneRenderer;
import com.alvazo.ui.Widget;
import javax.microedition.lcdui.Canvas;

/**
 * The menu state picks a mode, and the mode picks which of GameManager's task, sceneHost and
 * effect this screen drives while shown.
 */
public final class TableScreen extends Widget implements InputListener {
   private int mode;
   ProtoTask task;
   SceneHost sceneHost;
   ProtoEffect effect;

   public final int getWidth() {
      return GameMenu.getGameMenu().contentWidth;
   }

   public final int getHeight() {
      return GameMenu.getGameMenu().contentHeight;
   }

   public static final Widget create() {
      return new TableScreen();
   }

   public final boolean keyReleased(int key) {
      return false;
   }

   public final boolean keyPressed(int key) {
      // FIRE and GAME_B leave the screen and return false; all other keys are consumed.
      switch(key) {
      default:
         return true;
      case Canvas.FIRE:
      case Canvas.GAME_B:
         this.onBack();
         return false;
      }
   }

   /**
    * Modes below 3, including -1, go through sceneHost. Modes 3 and 4 use task and effect, and
    * other values do nothing.
    */
   private void stopMode(int modeToStop) {
      if(modeToStop >= 3) {
         switch(modeToStop) {
         case 3:
            this.task.stop();
            return;
         case 4:
            this.effect.stop();
         default:
         }
      } else {
         this.sceneHost.stop();
      }
   }

   public final boolean activate() {
      this.sceneHost = GameManager.getInstance().sceneHost;
      this.task = GameManager.getInstance().task;
      this.effect = GameManager.getInstance().effect;
      // All three senders must exist or activation fails, so the mode methods dereference them
      // without null checks.
      if(this.sceneHost != null && this.task != null && this.effect != null) {
         return super.activate();
      } else {
         return false;
      }
   }

   public final void onBack() {
      this.hide();
      // Modes 0 and 2 replace the layer with 5, modes 1, 3 and 4 go back, and -1 only hides.
      switch(this.mode) {
      case 0:
      case 2:
         GameMenu.getGameMenu().replaceLayer(5);
         break;
      case 1:
      case 3:
      case 4:
         GameMenu.getGameMenu().popLayer();
      default:
      }
   }

   private void startMode(int modeToStart) {
      if(modeToStart >= 3) {
         // Modes 3 and 4 pass the current stage index and register this screen as the sender's
         // screen.
         int tableId = Game.getTable().stageIndex;
         switch(modeToStart) {
         case 3:
            this.task.screen = this;
            this.task.start(tableId);
            return;
         case 4:
            this.effect.screen = this;
            this.effect.start(tableId);
         default:
         }
      } else {
         this.sceneHost.setUiScreen(this);
         this.sceneHost.selectAnimation(this.mode);
         this.sceneHost.start();
      }
   }

   public final void show() {
      // Any active state stops play before a mode starts.
      if(Game.getActiveState() != null) {
         Game.getActiveState().stopPlay();
      }

      // Map the current menu state to the table mode
      switch(GameMenu.getGameMenu().currentLayer()) {
      case 33:
         this.mode = 2;
         break;
      case 34:
         this.mode = 1;
         break;
      case 35:
         this.mode = 3;
         break;
      case 36:
         this.mode = 4;
         break;
      case 37:
         this.mode = 0;
         break;
      default:
         this.mode = -1;
      }

      InputManager.getInstance().addListener(this);
      super.show();
      // mode must be set by the switch above before startMode, and hide passes the same value to
      // stopMode.
      this.startMode(this.mode);
      // The renderer is advanced once with the elapsed pause time right after the mode starts.
      SceneRenderer.getInstance().renderFrame(PauseTimer.getInstance().getElapsed());
   }

   public final void hide() {
      this.stopMode(this.mode);
      InputManager.getInstance().removeListener(this);
      // Only modes 0 and 2 stop events 0 to 4 when hiding.
      if(this.mode == 0 || this.mode == 2) {
         Game.getTableLogic().stopEvent(0);
         Game.getTableLogic().stopEvent(1);
         Game.getTableLogic().stopEvent(2);
         Game.getTableLogic().stopEvent(3);
         Game.getTableLogic().stopEvent(4);
      }

      super.hide();
   }
}
