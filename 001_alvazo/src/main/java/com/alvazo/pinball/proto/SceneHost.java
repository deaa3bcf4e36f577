/*
 * Owns one TableAnimScene and forwards calls to it. loadWorld loads the scene's file, tags the
 * world with user id 1, looks up the animations, initializes the scene and, on success, moves its
 * root into the renderer's world. start and stop show and hide the animation. setUiScreen and
 * selectAnimation must be called before start, since the scene reads the screen and the selected
 * animation.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.pinball.ui.TableScreen;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.World;

public final class SceneHost {
    private TableAnimScene scene;

    public final void stop() {
        this.scene.resetRenderer();
    }

    public final void start() {
        this.scene.applyBackground();
    }

    // Lets the scene reach its host's scene field.
    final static TableAnimScene getScene(SceneHost el) {
        return el.scene;
    }

    SceneHost() {
        this.scene = new TableAnimScene(this);
    }

    public final void selectAnimation(int anim) {
        this.scene.selectAnimation(anim);
    }

    public final void setUiScreen(TableScreen ui) {
        this.scene.screen = ui;
    }

    public final void release() {
        this.scene.release();
    }

    public final boolean loadWorld() {
        World world = this.scene.loadWorld(this.scene.getResourcePath());
        world.setUserID(1);
        initAnimations(world);
        if (this.scene.init(world)) {
            SceneUtil.moveToGroup(this.scene.root, SceneRenderer.getInstance().world);
            return true;
        }
        return false;
    }

    public final boolean initAnimations(World world) {
        return this.scene.attachAnimations(world);
    }
}
