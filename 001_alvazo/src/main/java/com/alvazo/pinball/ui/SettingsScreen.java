/*
 * A five-entry item list in which each item pushes a layer: item 0 pushes 38, 1 pushes 21, 2
 * pushes 2, 3 pushes 18 and 4 pushes 40. The back and held keys push 40 too, the same as item 4.
 */
package com.alvazo.pinball.ui;

import com.alvazo.input.InputManager;
import com.alvazo.ui.Widget;

public final class SettingsScreen extends ItemListMenu {
   protected SettingsScreen() {}

   public final void show() {
      Thread.yield();
      // Clearing the input manager before showing drops keys still pending from the previous
      // screen.
      InputManager.getInstance().clear();
      super.show();
   }

   public final boolean activate() {
      // Adding stops at the first failing addItem, so later items are not added and activate
      // returns false.
      if(super.activate() && this.addItem(0) && this.addItem(1) && this.addItem(2) && this.addItem(3) && this.addItem(4)) {
         return true;
      } else {
         return false;
      }
   }

   public final void activateItem(int item) {
      switch(item) {
      case 0:
         GameMenu.getGameMenu().pushAndRelayout(38);
         break;
      case 1:
         GameMenu.getGameMenu().pushAndRelayout(21);
         break;
      case 2:
         GameMenu.getGameMenu().pushAndRelayout(2);
         break;
      case 3:
         GameMenu.getGameMenu().pushAndRelayout(18);
         break;
      case 4:
         GameMenu.getGameMenu().pushAndRelayout(40);
      }

   }

   public static final Widget create() {
      return new SettingsScreen();
   }

   public final void onHeldKey() {
      GameMenu.getGameMenu().pushAndRelayout(40);
   }

   public final void onBackKey() {
      GameMenu.getGameMenu().pushAndRelayout(40);
   }
}
