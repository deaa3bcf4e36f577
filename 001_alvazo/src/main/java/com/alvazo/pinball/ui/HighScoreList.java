package com.alvazo.pinball.ui;

import com.alvazo.resource.StringResources;
import com.alvazo.pinball.storage.ScoreEntry;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.TextRenderer;
import com.alvazo.ui.Widget;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.item.FilledRectItem;
import javax.microedition.lcdui.Font;

// High-score table drawn in three columns from {@link ScoreStore}. The row of
// the highlighted entry is drawn in red, and a separator row is inserted
// before the second list when the highlighted entry is not in the first one.
public final class HighScoreList extends Widget {
	/**
	 * Each array has 21 rows.
	 */
	protected String[] rankLabels;
	protected String[] nameLabels;
	protected String[] pointsLabels;
	protected TextRenderer normalFont;
    protected TextRenderer highlightFont;

	public int entryCount;
    private int nameColumnX;
    private int rankColumnWidth;
	private int rightEdge;
    public int highlightRow;
	private FilledRectItem separator;
	public int listWidth;

    /**
     * getWidth is the configured width and getHeight the total row height, or 0 before a font exists.
     */
    public final int getWidth() {
		return this.listWidth;
	}
    @Override
    public final int getHeight() {
		if (this.normalFont != null) {
			return this.normalFont.getHeight() * this.entryCount;
		}
		return 0;
	}

    public final boolean activate() {
		this.normalFont = FontRenderer.create(Font.SIZE_SMALL, new RgbColor(0, 0, 0));
		this.highlightFont = FontRenderer.create(Font.SIZE_SMALL, new RgbColor(255, 0, 0));
		this.separator = FilledRectItem.create(this.listWidth, 2, new RgbColor(0, 0, 0));
		if (this.normalFont != null && this.highlightFont != null && this.separator != null && this.separator.activate() && super.activate()) {
			return true;
		}
		return false;
	}

    /**
     * Entries with a rank of zero or less are skipped, so rows are compacted. highlightRow maps
     * entry i to its compacted row. More than 21 rows in total throws.
     */
    protected final void addEntries(ScoreEntry[] entries, int count, int highlightIndex) {
		for (int i = 0; i < count; i++) {
			if (entries[i].rank > 0) {
				this.rankLabels[this.entryCount] = String.valueOf(entries[i].rank);
				this.nameLabels[this.entryCount] = String.valueOf(entries[i].name);
				this.pointsLabels[this.entryCount] = String.valueOf(entries[i].points);
				if (highlightIndex == i) {
					this.highlightRow = this.entryCount;
				}
				this.entryCount++;
			}
		}
	}

    public final void show() {
		// Both counters are reset before loading. highlightRow -1 means no row is drawn in red.
		this.entryCount = 0;
		this.highlightRow = -1;
		this.loadEntries();
		int maxRankWidth = 0;
		int maxNameWidth = 0;
		int maxPointsWidth = 0;
		// Each column's width is its widest text.
		for (int i = 0; i < this.entryCount; i++) {
			if (this.rankLabels[i].length() > 0) {
				maxRankWidth = Math.max(maxRankWidth, this.normalFont.stringWidth(this.rankLabels[i]));
				maxNameWidth = Math.max(maxNameWidth, this.normalFont.stringWidth(this.nameLabels[i]));
				maxPointsWidth = Math.max(maxPointsWidth, this.normalFont.stringWidth(this.pointsLabels[i]));
			}
		}
		// The leftover width is split into two gaps. For example, listWidth 120 with columns 30, 40
		// and 10 gives gap 20 and nameColumnX 50.
		int gap = (this.listWidth - maxRankWidth - maxNameWidth - maxPointsWidth) / 2;
		this.rankColumnWidth = maxRankWidth;
		this.nameColumnX = this.rankColumnWidth + gap;
		this.rightEdge = this.listWidth;
		// An empty table still gets one row: locale string 30, centred across listWidth.
		if (this.entryCount <= 0) {
			this.rankLabels[0] = "";
			this.nameLabels[0] = StringResources.getStrings().getString(30);
			this.pointsLabels[0] = "";
			this.nameColumnX = this.listWidth / 2 - this.normalFont.stringWidth(this.nameLabels[0]) / 2;
			this.entryCount++;
		}
		this.separator.setRectSize(this.listWidth, this.separator.rectHeight);
		super.show();
	}

    /**
     * The empty nameLabels entry is what paint tests to draw the separator instead of text.
     */
    private void addBlankRow() {
		this.rankLabels[this.entryCount] = "";
		this.nameLabels[this.entryCount] = "";
		this.pointsLabels[this.entryCount] = "";
		this.entryCount++;
	}

    public HighScoreList() {
		this.normalFont = null;
        this.highlightFont = null;
		this.rankLabels = new String[21];
		this.nameLabels = new String[21];
		this.pointsLabels = new String[21];
	}

    @Override
    public final void paint(int x, int y) {
		int i = 0;
		int y2 = y + this.y;
		while (i < this.entryCount) {
			TextRenderer textRenderer;
			if (i == this.highlightRow) {
                textRenderer = this.highlightFont;
            } else {
                textRenderer = this.normalFont;
            }
			// This is an identity test against the interned "" literal that addBlankRow stores. A
			// real name is never matched.
			if (this.nameLabels[i] == "") {
				this.separator.paint(x, y2 + textRenderer.getHeight() / 2 - this.separator.rectHeight / 2);
			} else {
				// The first column is right-aligned to rankColumnWidth, the middle one
				// left-aligned at nameColumnX, and the last right-aligned to rightEdge.
				textRenderer.drawString(this.rankLabels[i], x + this.rankColumnWidth - textRenderer.stringWidth(this.rankLabels[i]), y2);
				textRenderer.drawString(this.nameLabels[i], x + this.nameColumnX, y2);
				textRenderer.drawString(this.pointsLabels[i], x + this.rightEdge - textRenderer.stringWidth(this.pointsLabels[i]), y2);
			}
			i++;
			// Each row advances by its own font's height.
			y2 += textRenderer.getHeight();
		}
	}

    protected final void loadEntries() {
		// State 18 shows the ten main scores with lastInsertIndex highlighted. Any other state
		// shows the secondary list. A blank row and the tertiary list are added only when the
		// highlight lies in the tertiary list rather than the secondary one.
		if (GameMenu.getGameMenu().currentLayer() != 18) {
			int count = ScoreStore.getInstance().secondaryCount;
			this.addEntries(ScoreStore.getInstance().secondaryScores, count, ScoreStore.getInstance().secondaryHighlight);
			if (ScoreStore.getInstance().secondaryHighlight == -1 && ScoreStore.getInstance().tertiaryHighlight >= 0) {
				this.addBlankRow();
				this.addEntries(ScoreStore.getInstance().tertiaryScores, ScoreStore.getInstance().tertiaryCount, ScoreStore.getInstance().tertiaryHighlight);
			}
		} else {
			this.addEntries(ScoreStore.getInstance().scores, 10, ScoreStore.getInstance().lastInsertIndex);
		}
	}

	public static final HighScoreList create() {
		return new HighScoreList();
	}

}
