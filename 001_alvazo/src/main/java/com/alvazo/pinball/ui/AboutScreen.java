/*
 * Two-item menu in which item 7 pushes layer 18 with a relayout and item 12 pops the current
 * layer. activate adds exactly these two items once the base list has activated.
 */
package com.alvazo.pinball.ui;

import com.alvazo.ui.Widget;

public final class AboutScreen extends ItemListMenu {

    public final void activateItem(int titleId) {
		switch (titleId) {
			case 7: {
				GameMenu.getGameMenu().pushAndRelayout(18);
				break;
			}
			case 12: {
				GameMenu.getGameMenu().popLayer();
			}
		}
	}

    @Override
    public final boolean activate() {
		// Both handled items are added; activation fails if either cannot be.
		if (super.activate() && this.addItem(7) && this.addItem(12)) {
			return true;
		}
		return false;
	}

    public static final Widget create() {
		return new AboutScreen();
	}

}
