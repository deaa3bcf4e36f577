package com.alvazo.pinball.logic.level;

import java.util.Vector;

/** Lists of the objects a level is built from. */
public final class LevelData {

	 public Vector walls;
	 public Vector portals;
	 public Vector targets;
	 public Vector sensors;
	 public Vector items;
	 
	 /**
	  * Level objects (the T lines) are stored in targets.
	  */
	 public final void addTarget(LevelObject object) {
		 targets.addElement(object);
	 }
	 public final void addWall(LevelPoint block) {
		 walls.addElement(block);
	 }
	 public final void addPortal(LevelPoint block) {
		 portals.addElement(block);
	 }
	 public final void addSensor(LevelPoint block) {
		 sensors.addElement(block);
	 }
	 public final void addItem(LevelPoint block) {
		 items.addElement(block);
	 }
	 
	 
	 /**
	  * Every list starts empty, so the add methods never meet a null list.
	  */
	 public LevelData() {
		 sensors = new Vector();
		 items = new Vector();
		 walls = new Vector();
		 portals = new Vector();
		 new Vector();
		 targets = new Vector();
	 }
}
