/*
 * Plays one of three animations from a loaded world as a full scene, then hands control back to
 * the table screen. The constructor sets each animation's id and duration. attachAnimations must
 * find all three in the world, selectAnimation picks one, and applyBackground activates this
 * scene's camera and starts the picked controller. While registered, tick starts the timing on its
 * first call and calls onBack on the screen once the duration passes. resetRenderer undoes
 * applyBackground by restoring the previous camera and switching the controller off.
 */
package com.alvazo.pinball.proto;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.scene.SceneUtil;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.ui.TableScreen;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.World;

/**
 * Plays one of three animations. When the elapsed time exceeds the selected handle's duration, it
 * returns to the screen through onBack.
 */
final class TableAnimScene extends RenderedScene implements FrameListener {
    private AnimationHandle[] animations;
    private AnimationHandle currentAnimation;
    private int startTick;
    private final SceneHost owner;
    TableScreen screen;

    public final void resetRenderer() {
        TickDispatcher.getInstance().removeListener(this);
        super.resetRenderer();
        SceneRenderer.getInstance().world.setActiveCamera(super.cameraBackup);
        SceneHost.getScene(this.owner).root.setRenderingEnable(false);
        // An active interval of -2 to -1 covers only world times before the ones used here, so the
        // controller stops affecting the scene.
        this.currentAnimation.controller.setActiveInterval(-2, -1);
    }

    public final void applyBackground() {
        // The viewport starts 22 pixels down and is 254 tall, filling the 240 by 276 area below a
        // 22-pixel strip.
        SceneRenderer.getInstance().setViewport(0, 22, 240, 254);
        TickDispatcher.getInstance().addListener(this);
        this.root.setRenderingEnable(true);
        super.cameraBackup = SceneRenderer.getInstance().world.getActiveCamera();
        SceneRenderer.getInstance().world.setActiveCamera(this.camera);
        fixAspectRatio(this.camera);

        super.applyBackground();
        this.startTick = -1;
        // Sequence position 0 at the current elapsed world time maps the start of the animation to
        // now.
        this.currentAnimation.controller.setPosition(0f, PauseTimer.getInstance().getElapsed());
        // In M3G, an active interval whose start equals its end makes the controller active at all
        // times.
        this.currentAnimation.controller.setActiveInterval(0, 0);
        SceneRenderer.getInstance().renderFrame(PauseTimer.getInstance().getElapsed());
        // startTick is reset after the first frame is rendered, so the first tick restarts the
        // controller and the timing from that tick's elapsed time.
        this.startTick = -1;
    }

    TableAnimScene(SceneHost owner) {
        this.owner = owner;
        this.animations = new AnimationHandle[3];
        // Durations are given in frames and converted to milliseconds: 100 frames for the first
        // animation and 65 for the other two.
        this.animations[0] = new AnimationHandle(this, 261367656, (int) SceneUtil.framesToMillis(100));
        this.animations[1] = new AnimationHandle(this, 91520723, (int) SceneUtil.framesToMillis(65));
        this.animations[2] = new AnimationHandle(this, 214660239, (int) SceneUtil.framesToMillis(65));
    }

    public final void selectAnimation(int anim) {
        this.currentAnimation = this.animations[anim];
    }

    protected final String getResourcePath() {
        return "/table-anim.m3g";
    }

    public final void tick(int elapsedMs) {
        if (this.startTick < 0) {
            this.startTick = PauseTimer.getInstance().getElapsed();
            this.currentAnimation.controller.setPosition(0.0F, this.startTick);
            this.currentAnimation.controller.setActiveInterval(0, 0);
        }

        // For example, with a duration of 1000 and startTick 5000, onBack is called at any tick
        // whose elapsed time is 6001 or later.
        if (PauseTimer.getInstance().getElapsed() - this.startTick > this.currentAnimation.durationMillis) {
            this.screen.onBack();
        }
    }

    public final void release() {
        super.release();
        this.currentAnimation = null;
        for (int i = 0; i < 3; i++) {
            this.animations[i].reset();
        }
    }

    public final boolean attachAnimations(World world) {
        for (int i = 0; i < 3; i++) {
            if (!this.animations[i].lookup(world)) {
                return false;
            }
        }
        return true;
    }

    private void fixAspectRatio(Camera camera) {
        float[] arr = new float[4];
        camera.getProjection(arr);
        // Keeps the loaded camera's field of view and clip planes but replaces its aspect ratio
        // with the renderer's.
        camera.setPerspective(arr[0], (SceneRenderer.getInstance().getAspectRatio()), arr[2], arr[3]);
    }
}
