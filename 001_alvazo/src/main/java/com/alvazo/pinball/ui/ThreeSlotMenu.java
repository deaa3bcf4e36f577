/*
 * Container that builds three text pages from texts 21, 22 and 23, sizes each one to its own
 * content area and activates them in order before itself. Activation fails if any page is null or
 * fails to activate. show then displays only the third page.
 */
package com.alvazo.pinball.ui;

import com.alvazo.ui.Container;
import com.alvazo.ui.Widget;

public final class ThreeSlotMenu extends Container {
    private MenuScreen firstPage;
    private MenuScreen secondPage;
    private MenuScreen thirdPage;

    protected ThreeSlotMenu() {
    }

    public final boolean activate() {
        this.firstPage = MenuScreen.createWithId(21);
        this.secondPage = MenuScreen.createWithId(22);
        this.thirdPage = MenuScreen.createWithId(23);
        if (this.firstPage == null || this.thirdPage == null || this.secondPage == null) {
            return false;
        }
        this.firstPage.setContentSize(this.contentWidth, this.contentHeight);
        this.secondPage.setContentSize(this.contentWidth, this.contentHeight);
        this.thirdPage.setContentSize(this.contentWidth, this.contentHeight);
        if (!this.firstPage.activate() || !this.secondPage.activate() || !this.thirdPage.activate()) {
            return false;
        }
        return super.activate();
    }

    /**
     * Clearing first keeps repeated shows from adding the page again.
     */
    public final void show() {
        this.clear();
        this.addChild(this.thirdPage);
        super.show();
    }

    public static final Widget createThreeSlotMenu() {
        return new ThreeSlotMenu();
    }
}
