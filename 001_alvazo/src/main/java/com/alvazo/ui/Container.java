/*
 * Keeps child widgets in a Vector and passes activate, show, hide and paint to them in the order
 * they were added. Children paint relative to the container's own x and y. addChild can only grow
 * the recorded content size, and removeAt and clear leave it unchanged, so setContentSize is the
 * only way to shrink it. A child added while the container is visible is shown at once, which
 * keeps it in step with later show and hide calls on the container.
 */
package com.alvazo.ui;

import java.util.Vector;

/**
 * Content size tracks the largest child seen by addChild. getWidth and getHeight report that size,
 * not the sum of the children.
 */
public class Container extends Widget {
   public final int getWidth() {
      return this.contentWidth;
   }

   public final int getHeight() {
      return this.contentHeight;
   }

   public final void clear() {
      this.children.removeAllElements();
   }

   public final boolean removeAt(int index) {
      int oldSize = this.children.size();
      // removeElementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1
      // rather than returning false.
      this.children.removeElementAt(index);
      if (this.children.size() < oldSize) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean addChild(Widget child) {
      if (child != null) {
         // Width and height are tracked separately, so children of 50x10 and then 20x30 give a
         // content size of 50x30; the short cast keeps only the low 16 bits of larger sizes.
         if (this.contentWidth < child.getWidth()) {
            this.contentWidth = (short)child.getWidth();
         }

         if (this.contentHeight < child.getHeight()) {
            this.contentHeight = (short)child.getHeight();
         }

         this.children.addElement(child);
         // Only a child that is not already visible is shown, and only when the container itself
         // is visible.
         if (this.isVisible() && !child.isVisible()) {
            child.show();
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Unlike getWidth, this sums the widths of the current children, so removed children no longer
    * count.
    */
   public final int totalWidth() {
      int total = 0;

      for(int i = 0; i < this.children.size(); ++i) {
         total += ((Widget)this.children.elementAt(i)).getWidth();
      }

      return total;
   }

   public boolean activate() {
      // Children are activated only after the widget's own activation succeeds, and the loop stops
      // at the first child that fails, leaving later children unactivated.
      if (super.activate()) {
         for(int i = 0; i < this.children.size(); ++i) {
            if (!((Widget)this.children.elementAt(i)).activate()) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public void show() {
      super.show();

      for(int i = 0; i < this.children.size(); ++i) {
         ((Widget)this.children.elementAt(i)).show();
      }

   }

   public void hide() {
      // Children are hidden before the container's own hide runs, which is the reverse of the
      // order used in show.
      for(int i = 0; i < this.children.size(); ++i) {
         Widget child;
         if ((child = (Widget)this.children.elementAt(i)).isVisible()) {
            child.hide();
         }
      }

      super.hide();
   }

   public void paint(int x, int y) {
      for(int i = 0; i < this.children.size(); ++i) {
         Widget child;
         if ((child = (Widget)this.children.elementAt(i)).isVisible()) {
            // Each child gets the parent offset plus this container's position, so child
            // coordinates are relative to the container.
            child.paint(this.x + x, this.y + y);
         }
      }

   }

   protected Container() {
      this.setContentSize(0, 0);
   }

   public final void setContentSize(int newWidth, int newHeight) {
      this.contentWidth = (short)newWidth;
      this.contentHeight = (short)newHeight;
   }

   public static final Container create() {
      return new Container();
   }

   public short contentWidth;
   public short contentHeight;
   public Vector children = new Vector();
}
