/*
 * Turns the /level.txt resource into a LevelData: parse reads it whole, splits it into trimmed
 * lines, skips blank and '#' lines, and passes the rest to parseLine, which adds one object chosen
 * by the line's first letter.
 */
package com.alvazo.pinball.logic.level;

import com.alvazo.math.Matrix2;
import com.alvazo.math.Vector2;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the main table's level data from /level.txt: one object a line, a kind letter (L lamp,
 * R rollover, B pop bumper, T target, G gate) then numbers; '#' lines are comments.
 */
public final class LevelLoader {
	public LevelData data;

	public final LevelLoader parse() {
		data = new LevelData();
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = getClass().getResourceAsStream("/level.txt");
			for (int c = in.read(); c >= 0; c = in.read())
				text.append((char) c);
			in.close();
		} catch (IOException e) {
			// A read error returns with data already created but possibly incomplete.
			return this;
		}
		String s = text.toString();
		for (int start = 0, end; start < s.length(); start = end + 1) {
			end = s.indexOf('\n', start);
			if (end < 0)
				end = s.length();
			String line = s.substring(start, end).trim();
			if (line.length() > 0 && line.charAt(0) != '#')
				parseLine(line);
		}
		return this;
	}

	private void parseLine(String line) {
		float[] v = new float[6];
		int n = 0;
		// Tokens are cut at spaces after the kind letter; empty tokens from repeated spaces are
		// skipped, numbers past the sixth are ignored, and missing ones are left 0.
		for (int i = 1; i < line.length() && n < v.length;) {
			int j = line.indexOf(' ', i + 1);
			if (j < 0)
				j = line.length();
			String token = line.substring(i, j).trim();
			if (token.length() > 0)
				v[n++] = Float.parseFloat(token);
			i = j;
		}
		int id = (int) v[0];
		Vector2 position = new Vector2(v[1], v[2]);
		// Any other kind letter adds nothing; for T, v[5] only sets the shape's rotation.
		switch (line.charAt(0)) {
		case 'L':
			data.addWall(new LevelPoint(id, position, v[3]));
			break;
		case 'R':
			data.addPortal(new LevelPoint(id, position, v[3]));
			break;
		case 'B':
			data.addItem(new LevelPoint(id, position, v[3]));
			break;
		case 'G':
			data.addSensor(new LevelPoint(id, position, v[3]));
			break;
		case 'T':
			Matrix2 shape = new Matrix2();
			shape.setRotation(v[5]);
			data.addTarget(new LevelObject(id, position, v[3], v[4], shape));
			break;
		}
	}
}
