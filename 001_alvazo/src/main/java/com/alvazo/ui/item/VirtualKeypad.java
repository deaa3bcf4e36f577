/*
 * On-screen keyboard that takes text input from directional keys. Its 38 keys form rows of ten,
 * except the last row, which has eight keys ending in delete and submit. While shown it is
 * registered with InputManager: arrow keys move the selection through moveSelection, and selectKey
 * applies the selected key to text. Subclasses supply onSubmit. activate must run before paint,
 * because it sets startX and keyWidth and creates the text item drawn above the keys.
 */
package com.alvazo.ui.item;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.pinball.ui.GameMenu;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.font.FontRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class VirtualKeypad extends Container implements InputListener
{
  protected abstract void onSubmit();

  /**
   * Pixel y of the top of the key grid.
   */
  protected int keypadY = 140;
  protected int fontSize = Font.SIZE_LARGE;

  /**
   * Layout values are static, so changing one affects every keypad.
   */
  protected static int keypadWidth = 240;
  protected static int margin = 20;
  protected static int keyHeight = 33;
  protected static int labelOffsetY = -8;
  protected static int leftGap = 39;
  protected static int rightGap = 50;
  protected static int maxLength = 10;
  /**
   * Set by activate; with the defaults it is (240 - 2 * 20) / 10 = 20.0.
   */
  private static float keyWidth;

  private void paintKey(final int index, final boolean selected) {
    // Index to row and column, e.g. index 23 gives row 2, column 3 and label 'N'.
    final int row = index / 10;
    final char label = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ<>".charAt(index);
    final int col = index - row * 10;

    // Work out centre co-ordinates for the key's image / label.
    final int cx = keyCenterX(row, col);
    final int cy = keyCenterY(row, col);

    if (label == '<' || label == '>') {
      // '<' uses image column 0 and '>' column 1 of keyImageIds.
      drawKeyImage(cx, cy, label != '<' ? 1 : 0, selected);
    } else { // Draw character.
      drawLabel(cx, cy, label, selected);
    }
  }

  /**
   * colStep is the column step and rowStep the row step, each -1, 0 or 1.
   */
  private int moveSelection(final int index, final int colStep, final int rowStep) {
    // rows holds 10, the number of keys in rows 0 to 2; row 3 has 8.
    final int rows = 10;
    int selr = index / rows;
    int selc = index - selr * rows;

    // Remember center position of selected key before moving.
    final int prevCX = keyCenterX(selr, selc);

    // Move selected rows and columns, making sure they stay in boundaries.
    selr = (selr + rowStep + 4) % 4;
    selc = (selc + colStep + (selr == 3 ? 8 : rows)) % (selr == 3 ? 8 : rows);
    if (rowStep != 0) {
      // If the selected row has changed, then we should instead select the
      // column which is closest to the initially selected key.
      int selection = -1;
      int selectionDist = Integer.MAX_VALUE;
      // The strict < keeps the leftmost column when two are equally close.
      for (int c = 0; c < (selr == 3 ? 8 : rows); ++c) {
        final int currCX = keyCenterX(selr, c);
        final int dist = Math.abs(prevCX - currCX);

        if (dist < selectionDist) {
          selection = c;
          selectionDist = dist;
        }
      }

      selc = selection;
    }

    // Using new row and column of selection, find key index.
    return selr * (rows) + selc;
  }

  private int keyCenterX(int row, int col) {
    // Row 3 columns 6 and 7 are placed by gaps after the previous key. With the defaults, column 5
    // is at 130, column 6 at 130 + 10 + 19 = 159, and column 7 at 159 + 19 + 25 = 203.
    if (row == 3 && col == 6) {
      return keyCenterX(3, 5) + (int) (keyWidth / 2) + (leftGap / 2);
    } else if (row == 3 && col == 7) {
      return keyCenterX(3, 6) + (leftGap / 2) + (rightGap / 2);
    } else {
      return this.startX + (int) (keyWidth / 2 + col * (keyWidth));
    }
  }

  private int keyCenterY(int row, int col) {
    // y depends only on the row: row 1 gives 140 + 16 + 33 = 189.
    return keypadY + (keyHeight / 2) + row * keyHeight;
  }

  private void drawLabel(final int cx, final int cy, final char label,
                         final boolean selected) {
    final Graphics g = GameScreen.getInstance().backBuffer;

    // If the key is selected, fill a white box behind the letter.
    int textColour;
    if (selected) {
      g.setColor(0xffffff);
      g.fillRect(cx - (int) keyWidth / 2, cy - keyHeight / 2,
                 (int) keyWidth, keyHeight);
      textColour = 0x000000;
    } else {
      textColour = 0xffffff;
    }

    // Calculate text dimensions.
    final int fontHeight =
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight();

    // Draw the key label.
    g.setColor(textColour);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize));
    g.drawChar(label, cx, cy + fontHeight / 2 + labelOffsetY,
               Graphics.HCENTER | Graphics.BASELINE);
  }

  // Images of the delete ('<') and submit ('>') keys; the second row is used when selected.
  private static final int[][] keyImageIds = new int[][]{
      {ResourceIds.IMG_KEY_DELETE, ResourceIds.IMG_KEY_SUBMIT},
      {ResourceIds.IMG_KEY_DELETE_SELECTED, ResourceIds.IMG_KEY_SUBMIT_SELECTED}};

  private void drawKeyImage(final int cx, final int cy,
                            final int i, final boolean selected) {
    ImageRegion image = ResourceProvider.getProvider().getResource(
        keyImageIds[selected ? 1 : 0][i]);
    GameScreen.getInstance().drawSprite(image, cx - image.width / 2, cy -
        image.height / 2);
  }

  /**
   * Current text entered in keypad.
   */
  public String text = "";

  /**
   * Text item displaying <code>text</code>.
   */
  TextItem textItem;

  /**
   * Initial keypad X position.
   */
  int startX;

  /**
   * Selected key index.
   */
  int selectedIndex = 0;

  private void updateText() {
    if (text.length() > maxLength) {
      text = text.substring(0, maxLength);
    }

    // The "|" cursor is added only to the displayed string and never to text.
    textItem.setText(text + "|");
  }

  public final void setText(final String text) {
    this.text = text;

    updateText();
  }

  public void hide() {
    // Removing the listener stops keys from changing a keypad that is no longer shown.
    InputManager.getInstance().removeListener(this);
    super.hide();
  }

  public void show() {
    InputManager.getInstance().addListener(this);
    // Each showing starts with key 0, the '1', selected.
    selectedIndex = 0;
    super.show();
  }

  public final boolean activate() {
    startX = margin;

    this.keyWidth = (this.keypadWidth - 2 * margin) / 10f;

    // TextItem.create returns null for null text, so addChild then fails and activate returns
    // false.
    this.textItem = TextItem.create(this.text, FontRenderer.create(Font.SIZE_LARGE,
            new RgbColor(255, 255, 255)));

    if (this.addChild(textItem)) {
      return super.activate();
    } else {
      return false;
    }
  }

  protected final void selectKey() {
    final char chosenKey = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ<>".
        charAt(selectedIndex);

    switch (chosenKey) {
      case '>':
        onSubmit();
        return;
      case '<':
        // Delete removes the last character and does nothing on empty text.
        if (text.length() > 0) {
          text = text.substring(0, text.length() - 1);
        }
        break;
      default:
        String appendText = "" + chosenKey;
        // The first character keeps its uppercase form and later letters are lowercased, so A, B,
        // C give "Abc".
        if (text.length() != 0) {
          text += appendText.toLowerCase();
        } else {
          text = appendText;
        }
        break;
    }

    updateText();
  }

  public final boolean keyReleased(int keyCode) {
    return true;
  }

  public final boolean keyPressed(final int keyCode) {

    int colStep = 0;
    int rowStep = 0;
    // keyCode is compared directly with Canvas game-action constants.
    switch (keyCode) {
      case Canvas.UP: // previous row
        rowStep = -1;
        break;
      case Canvas.LEFT: // previous column
        colStep = -1;
        break;
      case Canvas.RIGHT: // next column
        colStep = 1;
        break;
      case Canvas.DOWN: // next row
        rowStep = 1;
        break;
      default:
        // Non-arrow keys return true straight away; arrow keys return false after moving the
        // selection.
        return true;
    }

    this.selectedIndex = moveSelection(selectedIndex, colStep, rowStep);

    GameMenu.getGameMenu().markDirty();

    return false;
  }

  public final void paint(int x, int y) {
    // The children are shifted so the text item is centred over keypadWidth: x + 120 minus half
    // its width with the defaults.
    super.paint(x + this.keypadWidth / 2 -
                   textItem.getWidth() / 2, y);

    // 38 is the length of the key label string, so each index has a label.
    for (int i = 0; i < 38; ++i) {
      paintKey(i, i == selectedIndex);
    }
  }
}
