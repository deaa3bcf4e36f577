/*
 * An item list with a sound toggle, a music toggle and item 12, which pops the layer.
 * refreshToggles rebuilds the list from ScoreStore's sound and music settings, and each toggle
 * item writes its setting and then rebuilds the list. Because of this, the list shows the item for
 * the value not currently set.
 */
package com.alvazo.pinball.ui;

import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

public final class ToggleOptionsScreen extends ItemListMenu {
   public final void show() {
      this.refreshToggles();
      super.show();
   }

   public static final Widget create() {
      return new ToggleOptionsScreen();
   }

   public final void activateItem(int item) {
      switch(item) {
      case 12:
         GameMenu.getGameMenu().popLayer();
         return;
      case 67:
         ScoreStore.getInstance().setSoundMode(3);
         this.refreshToggles();
         return;
      case 68:
         ScoreStore.getInstance().setSoundMode(4);
         this.refreshToggles();
         return;
      case 69:
         ScoreStore.getInstance().setMusicSetting(3);
         this.refreshToggles();
         return;
      case 70:
         ScoreStore.getInstance().setMusicSetting(4);
         this.refreshToggles();
      default:
      }
   }

   final void refreshToggles() {
      // Rebuild the items for the current settings, keeping the cursor position
      this.clearItems();
      // The saved cursor is restored after all three items are added again; for example, index 1
      // keeps the music toggle selected.
      int savedCursor = this.cursor;
      // Sound setting 3 shows item 68, which sets mode 4; any other value shows item 67, which
      // sets 3.
      if(ScoreStore.getInstance().soundSetting == 3) {
         this.addItem(68);
      } else {
         this.addItem(67);
      }

      // Music setting 3 shows item 70, which sets 4; any other value shows item 69, which sets 3.
      if(ScoreStore.getInstance().musicSetting == 3) {
         this.addItem(70);
      } else {
         this.addItem(69);
      }

      this.addItem(12);
      this.setCursor(savedCursor);
   }
}
