/*
 * Keeps one scene node, found by id and moved into the renderer's world. It is hidden or shown
 * from the plunger state of the StagedBody that TableView supplies, and placed at the plunger's x
 * and y with the next stage's pendulum height. bind must succeed before activate or update,
 * because applyState writes to node.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.Pendulum;
import com.alvazo.pinball.logic.Plunger;
import com.alvazo.pinball.logic.StagedBody;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Group;

public final class DisplayNode {
	
	protected StagedBody stagedBody;
	protected Plunger plunger;
	protected TableView tableView;

	protected Vector3 position;
	private boolean shown;
	private boolean ready;

	Group node;

	DisplayNode(TableView tableView) {
		position = new Vector3();
		this.tableView = tableView;
	}

	protected final void updatePosition() {
		// On the final stage the position is left as it was, so update writes the last translation
		// again.
		if (!stagedBody.isFinalStage()) {
			Pendulum pendulum = stagedBody.getStage(stagedBody.stage + 1);
			// z takes the next stage's pendulum height.
			position.set(plunger.pos.x, plunger.pos.y, pendulum.height);
		}
	}

	public final boolean bind(Group root) {
		node = (Group)root.find(706778125);
		if (node != null) {
			SceneUtil.moveToGroup(node, SceneRenderer.getInstance().world);
			node.setRenderingEnable(false);
			return true;
		}
		return false;
	}

	public final void update() {
		// Shown follows plunger.inPlay. Ready requires the plunger not falling and a stage other
		// than 4.
		applyState(plunger.inPlay, !plunger.falling && stagedBody.stage != 4);
		if (ready && shown) {
			updatePosition();
			SceneUtil.writeTranslation(node, position); 
		}
	}

	final void activate() {
		stagedBody = tableView.getStagedBody();
		plunger = stagedBody.ball;
		// Clearing both flags first makes the combined visibility change, so applyState really
		// enables the node.
		shown = ready = false;
		applyState(true, true);
	}

	final void deactivate() {
		applyState(false, false);
	}

	private void applyState(boolean shown, boolean ready) {
		boolean isVisible = shown && ready;
		boolean wasVisible = this.shown && this.ready;
		if (isVisible != wasVisible) {
			node.setRenderingEnable(shown && ready);
		}
		this.shown = shown;
		this.ready = ready;
	}

}
