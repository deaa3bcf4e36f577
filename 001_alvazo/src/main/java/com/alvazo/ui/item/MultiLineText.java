/*
 * Text item that wraps its text to wrapWidth into TextLine records when activated, then stacks the
 * lines by renderer height and centres each one horizontally. replaceOccurrences records, for each
 * line holding a match, a substitute string drawn in place of that line. The text is not wrapped
 * again, so a longer substitute can be wider than wrapWidth. clearReplacements drops the recorded
 * substitutes. wrapWidth must be set before activate, and replaceOccurrences works on the lines
 * from the latest activation.
 */
package com.alvazo.ui.item;

import com.alvazo.ui.TextLayout;
import com.alvazo.ui.TextLine;
import com.alvazo.ui.TextRenderer;

import java.util.Vector;

public final class MultiLineText extends TextItem {
   public final int getWidth() {
      return this.wrapWidth;
   }

   public final boolean activate() {
      // Lines are rebuilt from scratch on each activation, so lines wrapped for an earlier width
      // never survive.
      this.lines.removeAllElements();
      TextLayout.wrapText(this.lines, this.text, this.renderer, this.wrapWidth);
      return super.activate();
   }

   public final int getHeight() {
      return this.renderer.getHeight() * this.lines.size();
   }

   public final void replaceOccurrences(String search, String replacement) {
      for(int i = 0; i < this.lines.size(); ++i) {
         TextLine line = (TextLine)this.lines.elementAt(i);
         // The search starts at the line's offset, and a match counts only if it begins inside
         // that line; for offset 10 and length 8, positions 10 to 17 qualify.
         int found = this.text.indexOf(search, line.offset);
         if (found >= line.offset && found < line.offset + line.length) {
            // The arrays hold three entries, so at most three matching lines can be recorded
            // between clearReplacements calls.
            this.replacedLineIndexes[this.replacementCount] = i;
            this.replacements[this.replacementCount] = this.text.substring(line.offset, found) + replacement + this.text.substring(found + search.length(), line.offset + line.length);
            ++this.replacementCount;
         }
      }

   }

   public static final MultiLineText create(int resourceId, TextRenderer renderer) {
      MultiLineText item;
      if ((item = new MultiLineText()).loadResource(resourceId, renderer)) {
         return item;
      } else {
         return null;
      }
   }

   public final void clearReplacements() {
      this.replacementCount = 0;
   }

   public final void paint(int x, int y) {
      for(int i = 0; i < this.lines.size(); ++i) {
         TextLine line = (TextLine)this.lines.elementAt(i);
         String lineText = this.text;
         int lineStart = line.offset;
         int lineLength = line.length;

         // If several substitutes target the same line, the last one recorded wins.
         for(int r = 0; r < this.replacementCount; ++r) {
            if (this.replacedLineIndexes[r] == i) {
               lineStart = 0;
               lineText = this.replacements[r];
               lineLength = lineText.length();
            }
         }

         // Width is measured on whichever string is drawn, so a substituted line is centred by its
         // own width.
         int lineWidth = this.renderer.measureSubstring(lineText, lineStart, lineLength);
         int lineY = this.y + i * this.renderer.getHeight();
         // A line is drawn only while its top is between minus one line height and the total text
         // height.
         if (lineY > -this.renderer.getHeight() && lineY < this.getHeight()) {
            this.renderer.drawSubstring(lineText, lineStart, lineLength, x + this.x + this.wrapWidth / 2 - lineWidth / 2, y + lineY);
         }
      }

   }

   public MultiLineText() {
      this.replacements = new String[3];
   }

   private Vector lines = new Vector();
   private int[] replacedLineIndexes = new int[3];
   private String[] replacements;
   private int replacementCount;
   public int wrapWidth;
}
