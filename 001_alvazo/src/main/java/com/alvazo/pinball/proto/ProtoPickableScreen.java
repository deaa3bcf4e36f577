/*
 * Base for screens backed by a 3D scene node. bindScene finds the node by its id under the root,
 * attaches content to it and initialises renderedScene from it. setActive configures viewport,
 * camera and background, registers the screen and then renders one frame at once. clearActive
 * unregisters it and resets the renderer.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Group;

public abstract class ProtoPickableScreen extends ProtoScreen {
    protected RenderedScene renderedScene = new RenderedScene();

    protected abstract int getNodeId();

    public abstract boolean attach(Group group);

    /**
     * Returns false if getNodeId() is not under root or renderedScene.init fails. attach runs
     * before init, so init sees the attached content.
     */
    public boolean bindScene(Group root) {
        // A node with this id that is not a Group throws ClassCastException here.
        Group node = (Group)root.find(this.getNodeId());
        if (node != null) {
            this.renderedScene.backgroundResId = ResourceIds.BANK1_0;
            this.attach(node);
            if (this.renderedScene.init(node)) {
                return true;
            }
        }

        return false;
    }

    void setActive() {
        SceneRenderer.getInstance().setViewport(0, 22, 240, 254);
        SceneRenderer.getInstance().configureCamera(this.renderedScene.camera);
        this.renderedScene.applyBackground();
        // The screen is registered with GameManager before its first frame is rendered.
        super.setActive();
        SceneRenderer.getInstance().renderFrame(PauseTimer.getInstance().getElapsed());
    }

    void clearActive() {
        super.clearActive();
        this.renderedScene.resetRenderer();
    }

    ProtoPickableScreen() {
    }
}
