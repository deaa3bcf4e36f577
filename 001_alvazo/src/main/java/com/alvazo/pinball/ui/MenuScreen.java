package com.alvazo.pinball.ui;

import com.alvazo.AppInfo;
import com.alvazo.pinball.logic.Game;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.ScreenListener;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.item.MultiLineText;
import com.alvazo.ui.item.ViewportGroup;
import com.alvazo.ui.item.scroller.ScrollBar;
import javax.microedition.lcdui.Font;

// Full-screen text page. A {@link ScrollBar} sits beside the
// {@link ViewportGroup} holding the text and is left out when the text
// fits on the screen.
public class MenuScreen extends Container implements ScreenListener {
	private ScrollBar scrollBar;
	private ViewportGroup itemList;
	private MultiLineText titleText;

    /**
     * Zero makes onSelectKey go back; any other value is navigated to instead.
     */
    private int returnScreenId;
    protected int textId;
    /**
     * Cleared in activate when the text fits; show then gives the list the full width.
     */
    private boolean scrollEnabled = true;

	@Override
	public void hide() {
		GameMenu.getGameMenu().removeListener(this);
		super.hide();
	}

    public void onHeldKey() {
		GameMenu.getGameMenu().popLayer();
	}

    public void onBackKey() {
		GameMenu.getGameMenu().popLayer();
	}

    public void onSelectKey() {
		if (this.returnScreenId != 0) {
			GameMenu.getGameMenu().replaceLayer(this.returnScreenId);
		} else {
			GameMenu.getGameMenu().popLayer();
		}
	}

	@Override
	public final boolean activate() {
		this.setContentSize(GameMenu.getGameMenu().getScreenWidth(), GameMenu.getGameMenu().getContentHeight());
		this.itemList = ViewportGroup.createViewport();
		if ((this.itemList = ViewportGroup.createViewport()) != null && (this.titleText = MultiLineText.create(this.textId, FontRenderer.create(Font.SIZE_LARGE, new RgbColor(0, 0, 0)))) != null && (this.scrollBar = ScrollBar.create(new RgbColor(93, 118, 197), new RgbColor(93, 118, 197), new RgbColor(255, 255, 255))) != null) {
			boolean bl;
            this.scrollBar.scrollModel = this.itemList;
			// The list takes the width minus the bar and 6 pixels of margin. For example, contentWidth
			// 240 with a 5-pixel bar leaves 229.
			this.scrollBar.resize(5, this.contentHeight - 4);
			this.itemList.setContentSize(this.contentWidth - this.scrollBar.barWidth - 4 - 2, this.contentHeight - 2);
			this.titleText.wrapWidth = this.itemList.contentWidth;
			if (this.itemList.addChild(this.titleText) && this.addChild(this.itemList) && this.addChild(this.scrollBar) && super.activate()) {
				bl = true;
			} else {
                bl = false;
            }
			// If the text is shorter than the list height plus 6, the scroll bar (the last child)
			// is removed and the list widened to contentWidth - 4. The result still comes from the first
			// activation.
			if (this.titleText.getHeight() < this.itemList.contentHeight + 4 + 2) {
				this.removeAt(this.children.size() - 1);
				this.itemList.setContentSize(this.contentWidth - 4, this.contentHeight - 2);
				this.titleText.wrapWidth = this.itemList.contentWidth;
				super.activate();
                this.scrollEnabled = false;
			}
			return bl;
		}
		return false;
	}

	@Override
	public void show() {
		this.setContentSize(GameMenu.getGameMenu().getScreenWidth(), GameMenu.getGameMenu().getContentHeight());
		this.scrollBar.resize(5, this.contentHeight - 4);
		if (this.scrollEnabled) {
			this.itemList.setContentSize(this.contentWidth - this.scrollBar.barWidth - 4 - 2, this.contentHeight - 2);
		} else {
			this.itemList.setContentSize(this.contentWidth - 4, this.contentHeight - 2);
		}
		this.titleText.wrapWidth = this.itemList.contentWidth;
		// The list sits at offset 2,2, and the bar is placed 2 pixels past the list's right edge.
		this.itemList.setPosition(2, 2);
		this.scrollBar.setPosition(this.itemList.x + this.itemList.contentWidth + 2, 2);
		GameMenu.getGameMenu().addListener(this);
		// Replacements are rebuilt on every show so that %totalScore% reflects the current total.
		this.titleText.clearReplacements();
		this.titleText.replaceOccurrences("%version%", AppInfo.version);
		this.titleText.replaceOccurrences("%totalScore%", String.valueOf(Game.getScore().total));
		super.show();
	}

    protected MenuScreen(int textId, int nextScreenId) {
        this.textId = textId;
        this.returnScreenId = nextScreenId;
    }

	public static final MenuScreen create(int textId, int nextScreenId) {
		return new MenuScreen(textId, nextScreenId);
	}

	/**
	 * returnScreenId 0 makes onSelectKey go back.
	 */
	public static final MenuScreen createWithId(int textId) {
		return new MenuScreen(textId, 0);
	}

}
