/*
 * A container that shows the high-score list in a viewport with a scroll bar beside it. activate
 * sizes the children to the menu's content area, links the bar to the viewport and drops the bar
 * when the whole list fits. show registers for screen keys, scrolls to the highlighted row and, on
 * layer 18, sets flag 0x12. Back and held keys pop the layer, and select on layer 18 replaces it
 * with 15. hide unregisters.
 */
package com.alvazo.pinball.ui;

import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.ScreenListener;
import com.alvazo.ui.item.ViewportGroup;
import com.alvazo.ui.item.scroller.ScrollBar;

public final class ListScreen extends Container implements ScreenListener {
   private ScrollBar scroller;
   private HighScoreList scoreList;
   private ViewportGroup menuList;

   public final void onBackKey() {
      GameMenu.getGameMenu().popLayer();
   }

   public final void onHeldKey() {
      GameMenu.getGameMenu().popLayer();
   }

   public final void onSelectKey() {
      // Only layer 18 leads on to layer 15 when this list hides.
      if(GameMenu.getGameMenu().currentLayer() == 18) {
         GameMenu.getGameMenu().replaceLayer(15);
      }

   }

   public final void hide() {
      GameMenu.getGameMenu().removeListener(this);
      super.hide();
   }

   public static final ListScreen createListScreen() {
      return new ListScreen();
   }

   public final void show() {
      GameMenu.getGameMenu().addListener(this);
      super.show();
      if(this.scoreList.highlightRow >= 0) {
         // The fraction is the highlighted row over the entry count, so row 5 of 20 gives 0.25; a
         // negative row leaves the scroll position unchanged.
         this.scroller.setScrollFraction((float)this.scoreList.highlightRow / (float)this.scoreList.entryCount);
      }

      if(GameMenu.getGameMenu().currentLayer() == 18) {
         // Only in layer 18 SYNC opens the online pages.
         GameMenu.getGameMenu().setFlag(0x12);
      }

   }

   public final boolean activate() {
      this.setContentSize(GameMenu.getGameMenu().getScreenWidth(), GameMenu.getGameMenu().getContentHeight());
      this.menuList = ViewportGroup.createViewport();
      // Each of the three children must be created first, and any null makes activate return false
      // before anything is added.
      if((this.menuList = ViewportGroup.createViewport()) != null && (this.scoreList = HighScoreList.create()) != null && (this.scroller = ScrollBar.create(new RgbColor(93, 118, 197), new RgbColor(93, 118, 197), new RgbColor(255, 255, 255))) != null) {
         this.scroller.resize(5, this.contentHeight - 4);
         // The list width leaves 2 pixels on each side plus a 2-pixel gap before the bar; with
         // width 240 and barWidth 5 the list gets 229.
         this.menuList.setContentSize(this.contentWidth - this.scroller.barWidth - 4 - 2, this.contentHeight - 2);
         this.scoreList.listWidth = this.menuList.contentWidth;
         this.menuList.setPosition(2, 2);
         // The bar sits 2 pixels right of the viewport and tracks that viewport through
         // scrollModel.
         this.scroller.setPosition(this.menuList.x + this.menuList.contentWidth + 2, 2);
         this.scroller.scrollModel = this.menuList;
         boolean added = this.menuList.addChild(this.scoreList) && this.addChild(this.menuList) && this.addChild(this.scroller) && super.activate();
         this.scoreList.show();
         // Drop the scroll bar and widen the list when everything fits
         if(this.scoreList.getHeight() < this.menuList.contentHeight + 2) {
            // The scroll bar was the last child added, so removing the last index drops it, and
            // the list then widens to the full content width minus 4.
            this.removeAt(this.children.size() - 1);
            this.menuList.setContentSize(this.contentWidth - 4, this.contentHeight - 2);
            this.scoreList.listWidth = this.menuList.contentWidth;
            super.activate();
         }

         // The result comes from the first activation; the second activation's result is ignored.
         return added;
      } else {
         return false;
      }
   }
}
