package com.alvazo.pinball.proto;

import com.alvazo.math.Vector3;

import javax.microedition.m3g.Group;

final class BallShadow extends NodeView {

	protected TableView tableView;

	BallShadow(TableView tableView) {
		this.tableView = tableView;
	}

	/**
	 * Binding is left wholly to NodeView.
	 */
	public final boolean bind(Group root) {
		if (!super.bind(root)) {
			return false;
		}
		return true;
	}

	/**
	 * The shadow follows the staged body's ball position on each visible update.
	 */
	protected final void onVisible() {
		Vector3 pos = tableView.getStagedBody().ball.pos;
		transform.set(pos.x, pos.y, pos.z);
	}

}
