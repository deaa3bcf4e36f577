/*
 * Holds one 3D scene's root group, camera and background image inside the shared SceneRenderer
 * world. init finds the root and its camera by fixed M3G user ids, moves the root into the world
 * with rendering disabled, and wraps the background resource in an Image2D. applyBackground then
 * puts that image, cropped to the renderer's viewport, on the world background and registers the
 * renderer. release returns the root to the renderer and drops all references.
 */
package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.renderer.SceneRenderer;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.World;

public class RenderedScene {
    /**
     * Subclasses can change this before init to use another background resource.
     */
    protected int backgroundResId = ResourceIds.BACKGROUND;
    Camera camera;
    Image2D backgroundImage;
    Group root;
    Camera cameraBackup;

    public final World loadWorld(String name) {
        return SceneRenderer.getInstance().loadWorld(name);
    }

    public void release() {
        SceneRenderer.getInstance().releaseGroup(this.root);
        this.root = null;
        this.camera = null;
        this.backgroundImage = null;
        this.cameraBackup = null;
    }

    void applyBackground() {
        Background background = SceneRenderer.getInstance().world.getBackground();
        background.setImage(this.backgroundImage);
        SceneRenderer renderer = SceneRenderer.getInstance();
        background.setCrop(renderer.viewportX, renderer.viewportY, renderer.viewportWidth, renderer.viewportHeight);
        background.setImageMode(33, 33);
        SceneRenderer.getInstance().registerRenderer();
    }

    private boolean findCamera(Group scene) {
        this.root = (Group)scene.find(728244546);
        if (this.root != null) {
            this.camera = (Camera)this.root.find(778511261);
            if (this.camera != null) {
                SceneUtil.moveToGroup(this.root, SceneRenderer.getInstance().world);
                // The root joins the world disabled, so it draws nothing until rendering is
                // enabled on it.
                this.root.setRenderingEnable(false);
                return true;
            }
        }

        return false;
    }

    public final boolean init(Group scene) {
        if (scene != null) {
            boolean found = this.findCamera(scene);
            // The image is built even when the root or camera lookup fails; the return value still
            // reports that failure.
            this.backgroundImage = new Image2D(99, ResourceProvider.getProvider().getResource(this.backgroundResId).image);
            return found;
        } else {
            return false;
        }
    }

    void resetRenderer() {
        SceneRenderer.getInstance().unregisterRenderer();
    }

    RenderedScene() {
    }
}
