package com.alvazo.pinball.resource;

import com.alvazo.resource.ResourceProvider;

public final class PlayfieldShapes extends ResourceProvider {
	private static final String[] imagePaths;

	private static final int[][][] shapeTable = {
		{
			parseIntArray(250, ""), parseIntArray(220, "")
		},
		{
			parseIntArray(0, "")
		},
		{
			parseIntArray(0, "")
		},
		{
			parseIntArray(175, ""), parseIntArray(205, ""), parseIntArray(270, ""), parseIntArray(160, ""),
			parseIntArray(15, ""), parseIntArray(215, ""), parseIntArray(110, ""), parseIntArray(300, ""),
			parseIntArray(135, ""), parseIntArray(230, ""), parseIntArray(295, ""), parseIntArray(240, ""),
			parseIntArray(185, ""), parseIntArray(85, ""), parseIntArray(45, ""), parseIntArray(210, ""),
			parseIntArray(40, ""), parseIntArray(200, ""), parseIntArray(105, ""), parseIntArray(120, ""),
			parseIntArray(260, ""), parseIntArray(125, ""), parseIntArray(95, ""), parseIntArray(20, ""),
			parseIntArray(130, ""), parseIntArray(35, ""), parseIntArray(165, ""), parseIntArray(235, ""),
			parseIntArray(225, ""), parseIntArray(30, ""), parseIntArray(5, ""), parseIntArray(275, ""),
			parseIntArray(180, ""), parseIntArray(195, ""), parseIntArray(280, ""), parseIntArray(265, ""),
			parseIntArray(25, ""), parseIntArray(170, ""), parseIntArray(140, ""), parseIntArray(305, ""),
			parseIntArray(245, ""), parseIntArray(80, ""), parseIntArray(255, ""), parseIntArray(150, ""),
			parseIntArray(65, ""), parseIntArray(310, ""), parseIntArray(50, ""), parseIntArray(10, ""),
			parseIntArray(145, ""), parseIntArray(290, ""), parseIntArray(190, ""), parseIntArray(155, ""),
			parseIntArray(115, ""), parseIntArray(60, ""), parseIntArray(100, ""), parseIntArray(55, ""),
			parseIntArray(90, ""), parseIntArray(75, ""), parseIntArray(70, ""), parseIntArray(285, "")
		}
	};
}
