package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One bit per grid cell says whether it is solid; solid cells listed in segmentData also carry an
 * index into circleTable for their normal. The grid is centred on the origin and spans mapWidth
 * by mapHeight in total.
 */
final class CollisionMap {
	/**
	 * Walks the grid cells on the line from start to end and reports the first solid cell that is hit.
	 */
	public final boolean trace(Vector2 start, Vector2 end, Contact colInfo) {
		int col;
		int rowAccum = 0;
		// tmpVec holds end minus start and is handed to resolveCell as the motion. Because it is a
		// shared field, trace must not run from two callers at once.
		this.tmpVec.copyFrom(end);
		this.tmpVec.subtract(start);

		int startCol = toColumn(start.x);
		int startRow = toRow(start.y);
		int endCol = toColumn(end.x);
		int endRow = toRow(end.y);

		int dx = endCol - startCol;
		int dy = endRow - startRow;

		if (dx > 0) {
			col = 1;
		} else if (dx < 0) {
			col = -1;
		} else {
			col = 0;
		}

		int step;
		if (dy > 0) {
			step = 1;
		} else if (dy < 0) {
			step = -1;
		} else {
			step = 0;
		}

		if (dx < 0) {
			dx = -dx;
		}

		if (dy < 0) {
			dy = -dy;
		}

		// The longer axis takes a step on every iteration and the shorter one steps when its
		// accumulator reaches maxDelta. With dx=4 and dy=2, the row changes on iterations 2 and 4.
		// If start and end are in the same cell, maxDelta is 0 and trace returns false.
		int maxDelta = dx > dy ? dx : dy;

		int stepAccum = 0;
		int lastCol = startCol;
		int lastRow = startRow;

		// The start cell is never tested; the first cell checked is the one reached after the
		// first step.
		for (int i = 0; i < maxDelta; ++i) {
			stepAccum += dx;
			rowAccum += dy;

			int stepX = 0;
			int stepY = 0;

			if (stepAccum >= maxDelta) {
				stepX = col;
				stepAccum -= maxDelta;
				lastCol = startCol;
				startCol += col;
			}

			if (rowAccum >= maxDelta) {
				stepY = step;
				rowAccum -= maxDelta;
				lastRow = startRow;
				startRow += step;
			}

			// Cells outside the grid are passed over, not treated as solid, so a trace can leave
			// the grid and come back in.
			if (startCol >= 0 && startRow >= 0 && startCol < this.columns && startRow < this.rows
					&& this.resolveCell(startCol, startRow, lastCol, lastRow, stepX, stepY,
							this.tmpVec, colInfo, i == maxDelta - 1)) {
				return true;
			}
		}

		return false;
	}

	private boolean resolveCell(int col, int row, int prevCol, int prevRow, int stepX, int stepY,
			Vector2 motion, Contact colInfo, boolean endCell) {
		boolean result = false;

		int state = this.cellState(col, row);
		switch (state) {
		// A solid cell with no stored normal pushes straight back against the motion and places
		// the contact at the centre of the previous cell.
		case -2:
			colInfo.normal.copyFrom(motion);
			colInfo.normal.negate();
			colInfo.normal.normalize();
			colInfo.position.x = this.cellCenterX(prevCol, 0.0F);
			colInfo.position.y = this.cellCenterY(prevRow, 0.0F);
			result = true;
			break;

		case -1:
			result = false;
			break;

		default:
			Vector2 normal = this.findSegmentNormal(col, row);
			colInfo.normal.copyFrom(normal);

			// If the normal faces along the motion, the contact is moved 0.71 of a cell along the
			// normal from the hit cell. Otherwise it stays in the previous cell, offset 0.48 of a
			// cell in the step direction.
			if (Vector2.dot(normal, motion) >= 0.0F) {
				colInfo.position.x = this.cellCenterX(col, normal.x * BLEND_FACTOR_HIGH);
				colInfo.position.y = this.cellCenterY(row, normal.y * BLEND_FACTOR_HIGH);
				result = true;
			} else {
				colInfo.position.x = this.cellCenterX(prevCol, stepX * BLEND_FACTOR_LOW);
				colInfo.position.y = this.cellCenterY(prevRow, stepY * BLEND_FACTOR_LOW);
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns -1 for an empty cell, -2 for a solid cell without a stored normal and 0 for a solid cell with one.
	 */
	private int cellState(int col, int row) {
		// Bit col % 8 of each byte holds that column's cell; each row takes whole bytes.
		int bitIndex = row * ((this.columns + 7) / 8) + col / 8;
		int value = this.toUnsigned(this.cellBits[bitIndex]);
		int mask = 1 << col % 8;
		if ((value & mask) != 0) {
			return this.findSegmentNormal(col, row) == null ? -2 : 0;
		}

		return -1;
	}

	private Vector2 findSegmentNormal(int col, int row) {
		int dataOffset = this.rowOffsets[row];
		int rowLength;
		if (row >= this.rows - 1) {
			rowLength = (this.segmentLength - dataOffset) / 2;
		} else {
			rowLength = (this.rowOffsets[row + 1] - dataOffset) / 2;
		}

		// Each entry is a pair of bytes: a normal index, then a column.
		for (int i = 0; i < rowLength; ++i) {
			int normalIndex = this.toUnsigned(this.segmentData[dataOffset + i * 2]);
			int segCol = this.toUnsigned(this.segmentData[dataOffset + i * 2 + 1]);
			if (segCol == col) {
				// The normal index must be below 252. Until initCircleTable has run, every entry
				// is null, so cellState reports such cells as having no normal.
				return CollisionMap.circleTable[normalIndex];
			}
		}

		return null;
	}

	private int toUnsigned(byte value) {
		// This adds 256 to negative bytes, so -1 gives 255.
		return (value < 0) ? 1 + 255 + value : value;
	}

	private float cellCenterX(int col, float blend) {
		// This maps a cell index plus an offset in cells to a world coordinate. With columns=10
		// and mapWidth=4, column 0 with no offset gives -1.8.
		return ((blend + 0.5F + col) / this.columns - 0.5F) * this.mapWidth;
	}

	private float cellCenterY(int row, float blend) {
		return ((blend + 0.5F + row) / this.rows - 0.5F) * this.mapHeight;
	}

	private int toColumn(float x) {
		// Math.floor makes points left of the grid map to negative columns rather than 0. With
		// columns=10 and mapWidth=4, x=-2 gives 0 and x=1.99 gives 9.
		return (int) Math.floor(this.columns * (x + 0.5F * this.mapWidth) / this.mapWidth);
	}

	private int toRow(float y) {
		return (int) Math.floor(this.rows * (y + 0.5F * this.mapHeight) / this.mapHeight);
	}

	static final CollisionMap getInstance() {
		return instance;
	}

	CollisionMap() {
		this.tmpVec = new Vector2();
	}

	/**
	 * Reads a little-endian 16-bit value.
	 */
	private int readUnsignedShort(InputStream in) throws IOException {
		// The low byte comes first in the stream.
		int low = in.read();
		int high = in.read() << 8;
		if (low < 0) {
			low = 256 - low;
		}

		return high + low;
	}

	/**
	 * Fills the table with unit vectors spread evenly around the circle.
	 */
	public static final void initCircleTable() {
		for (int i = 0; i < CollisionMap.circleTable.length; ++i) {
			// There are 252 even steps. Index 63 is a quarter turn, which is (0, 1).
			float angle = i * 2 * (float) Math.PI / CollisionMap.circleTable.length;
			CollisionMap.circleTable[i] = new Vector2((float) Math.cos(angle),
					(float) Math.sin(angle));
		}
	}

	/**
	 * The arrays are sized only on the first load and are reused afterwards, so a later map must
	 * fit them. An IOException returns false with the fields partly overwritten.
	 */
	public final boolean load(String resource, float mapWidth, float mapHeight) {
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(resource));
		try {
			this.columns = this.readUnsignedShort(in);
			this.rows = this.readUnsignedShort(in);
			int totalDataLength = this.readUnsignedShort(in);
			// Each row takes the column count divided by 8, rounded up; 13 columns take 2 bytes.
			int flagBitsSize = this.columns / 8 + (this.columns % 8 != 0 ? 1 : 0);
			int cellBitSize = flagBitsSize * this.rows;
			// totalDataLength includes the 2 bytes per row of the row offset table.
			int segmentDataSize = totalDataLength - 2 * this.rows;
			this.segmentLength = segmentDataSize;
			if (this.cellBits == null) {
				this.cellBits = new byte[cellBitSize];
			}

			if (this.rowOffsets == null) {
				this.rowOffsets = new int[this.rows];
			}

			if (this.segmentData == null) {
				this.segmentData = new byte[segmentDataSize];
			}

			in.readFully(this.cellBits, 0, cellBitSize);
			for (int i = 0; i < this.rows; ++i) {
				this.rowOffsets[i] = this.readUnsignedShort(in);
			}

			in.readFully(this.segmentData, 0, segmentDataSize);
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static final float BLEND_FACTOR_HIGH = 0.71F;
	private static final float BLEND_FACTOR_LOW = 0.48F;
	private static final int CIRCLE_RESOLUTION = 252;
	private static CollisionMap instance;
	private Vector2 tmpVec;
	private static Vector2[] circleTable;
	private int rows;
	private int columns;
	private float mapWidth;
	private float mapHeight;
	private byte[] cellBits;
	private byte[] segmentData;
	private int[] rowOffsets;
	private int segmentLength;

	static {
		// The table is allocated here but filled only by initCircleTable.
		CollisionMap.instance = new CollisionMap();
		CollisionMap.circleTable = new Vector2[CIRCLE_RESOLUTION];
	}

}
