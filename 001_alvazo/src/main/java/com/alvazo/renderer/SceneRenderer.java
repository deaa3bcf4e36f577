/*
 * Loads an M3G world from a resource path, keeps it as the current scene and renders it into
 * GameScreen's back buffer on each dispatcher tick, then calls refresh with the frame time on each
 * registered LevelSelectScreen. One shared instance is built in the static initializer. Once a
 * Graphics3D instance has been obtained, a world must be loaded before registerRenderer, because
 * renderFrame animates and renders world whenever graphics3D is set. unloadWorld, releaseGroup and
 * dispose strip animation tracks, appearances and children before a world is dropped.
 */
package com.alvazo.renderer;

import com.alvazo.SlotList;
import com.alvazo.Tween;
import com.alvazo.application.FrameListener;
import com.alvazo.application.GameScreen;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.ui.LevelSelectScreen;
import com.alvazo.timer.GameTimer;
import com.alvazo.timer.TimeSource;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.World;

public final class SceneRenderer implements Runnable, FrameListener
{

    /**
     * Scene that renderFrame animates and draws; loadScene sets it and dispose sets it back to
     * null.
     */
    public World world;

    /**
     * Viewport origin and size passed to Graphics3D every frame; loadScene sets them to the full
     * screen, and the width and height also feed getAspectRatio.
     */
    public int viewportX;
    public int viewportY;

    public int viewportWidth;
    public int viewportHeight;
    private Graphics3D graphics3D;
    private SlotList listeners;
    private static SceneRenderer instance;
    private String assetPath;
    /**
     * Clock read on every frame; it starts as GameTimer's shared instance and, being public, can
     * be swapped for another TimeSource.
     */
    public TimeSource timer;
    /**
     * Time of the last rendered frame; tick compares it with the timer to skip redraws while
     * paused.
     */
    private int currentTime;
    /**
     * Result slot that run fills and loadWorldWith returns.
     */
    private World loadedWorld = null;

    public static final SceneRenderer getInstance()
    {
        return instance;
    }

    /**
     * Stores the path for run, clears the previous result and calls run on the caller's thread, so
     * the world is fully loaded when this returns.
     */
    public final World loadWorldWith(final String assetPath, final Tween tween, final float aspectRatio, final float nearClip, final float farClip)
    {
        this.assetPath = assetPath;
        loadedWorld = null;
        run();
        return loadedWorld;
    }

    public final void setViewport(final int x, final int y, final int width, final int height)
    {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /**
     * Sets a perspective projection from the fixed values below: 0.7853982 radians times 180 over
     * pi gives 45 degrees, with the viewport aspect ratio, near plane 1 and far plane 60.
     */
    public final void configureCamera(final Camera camera)
    {
        final float[] array = new float[4];
        camera.getProjection(array);
        camera.setPerspective(getFieldOfView() * 180.0f / 3.1415927f, getAspectRatio(), getNearClip(), getFarClip());
    }
    public final World loadWorld(final String assetPath)
    {
        return loadWorldWith(assetPath, null, 0.0f, 0.0f, 0.0f);
    }

    public SceneRenderer()
    {
        graphics3D = null;
        currentTime = 0;
        listeners = new SlotList();
        timer = GameTimer.getInstance();
    }

    /**
     * Detaches the background first, then strips and empties the world's node tree through
     * disposeGroup.
     */
    public final void unloadWorld(final World world)
    {
        world.setBackground(null);
        disposeGroup(world);
    }

    public final void releaseGroup(final Group group)
    {
        disposeGroup(group);
    }

    /**
     * Tracks and appearances are released before children are detached, because in M3G a Group's
     * references include its children, so removing them first would hide those nodes from
     * releaseReferences; a collection is then requested.
     */
    private void disposeGroup(final Group group)
    {
        Runtime.getRuntime().freeMemory();
        releaseReferences(group);
        removeChildren(group);
        System.gc();
    }

    public final void removeListener(final LevelSelectScreen levelSelectScreen)
    {
        listeners.remove(levelSelectScreen);
    }

    public final void addListener(final LevelSelectScreen levelSelectScreen)
    {
        listeners.add(levelSelectScreen);
    }

    public final float getAspectRatio()
    {
        // Float division keeps the fraction, so a 240 by 320 viewport gives 0.75; a zero height
        // gives infinity or NaN rather than an exception.
        return viewportWidth / (float) viewportHeight;
    }

    public final float getNearClip()
    {
        return 1.0f;
    }

    public final float getFieldOfView()
    {
        return 0.7853982f;
    }

    public final float getFarClip()
    {
        return 60.0f;
    }

    public final void dispose()
    {
        clearWorld();
    }

    public final void unregisterRenderer()
    {
        TickDispatcher.getInstance().removeListener(this);
    }

    /**
     * Adds this renderer to the tick dispatcher, so tick runs on every frame until
     * unregisterRenderer removes it.
     */
    public final void registerRenderer()
    {
        TickDispatcher.getInstance().addListener(this);
    }

    /**
     * Afterwards world is null, so loadScene must run again before a frame is rendered with a
     * Graphics3D instance.
     */
    private void clearWorld()
    {
        disposeGroup(world);
        world = null;
        System.gc();
    }

    public final void initGraphics()
    {
        if (graphics3D == null)
        {
            graphics3D = Graphics3D.getInstance();
        }
    }

    /**
     * For every submesh, detaches texture unit 0, the material, polygon mode, fog and compositing
     * mode from its appearance, then removes the appearance from the mesh; a submesh with no
     * appearance is only set to null.
     */
    private void clearMeshAppearance(final Mesh mesh)
    {
        for (int i = 0; i < mesh.getSubmeshCount(); ++i)
        {
            final Appearance appearance = mesh.getAppearance(i);
            if (appearance != null)
            {
                appearance.setTexture(0, null);
                appearance.setMaterial(null);
                appearance.setPolygonMode(null);
                appearance.setFog(null);
                appearance.setCompositingMode(null);
            }
            mesh.setAppearance(i, null);
        }
    }

    /**
     * Always takes child 0 and empties nested groups depth first before detaching them, so the
     * loop ends once the count reaches zero.
     */
    private void removeChildren(final Group group)
    {
        while (group.getChildCount() > 0)
        {
            final Node child = group.getChild(0);
            if (child instanceof Group && ((Group) child).getChildCount() > 0)
            {
                removeChildren((Group) child);
            }
            group.removeChild(child);
        }
    }

    // Strips animation tracks and mesh appearances from everything the object references, recursively
    private void releaseReferences(final Object3D object3D)
    {
        // Passing null returns only the count; the second call fills an array of that size.
        final int references = object3D.getReferences(null);
        if (references > 0)
        {
            final Object3D[] array = new Object3D[references];
            object3D.getReferences(array);
            for (int i = 0; i < references; ++i)
            {
                final Object3D reference = array[i];
                // Removing index 0 until the count is zero drops every track, because the
                // remaining tracks shift down.
                while (reference.getAnimationTrackCount() > 0)
                {
                    reference.removeAnimationTrack(reference.getAnimationTrack(0));
                }
                // SkinnedMesh is a subclass of Mesh, so the cast holds for both.
                if (reference instanceof Mesh || reference instanceof SkinnedMesh)
                {
                    clearMeshAppearance((Mesh) reference);
                }
                releaseReferences(reference);
            }
        }
    }

    /**
     * Loads all root objects from assetPath with the M3G Loader and keeps the first one as the
     * world; a load exception is printed here rather than rethrown.
     */
    public final void run()
    {
        Runtime.getRuntime().freeMemory();
        Object3D[] objects = null;
        try
        {
            objects = Loader.load(assetPath);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        Runtime.getRuntime().freeMemory();
        loadedWorld = (World) objects[0];
    }

    /**
     * Gets Graphics3D if needed, binds it to the back buffer and releases it, loads the world
     * synchronously and sizes the viewport to the whole GameScreen; if loading throws, the
     * exception is printed and world keeps its old value.
     */
    public final void loadScene(final String assetPath)
    {
        System.gc();
        if (graphics3D == null)
        {
            graphics3D = Graphics3D.getInstance();
        }
        graphics3D.bindTarget(GameScreen.getInstance().backBuffer);
        graphics3D.releaseTarget();
        try
        {
            world = loadWorld(assetPath);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        setViewport(0, 0, GameScreen.getInstance().getWidth(), GameScreen.getInstance().getHeight());
        System.gc();
    }

    /**
     * The frame time comes from the timer, not from elapsedMs, so animation follows the pausable
     * clock.
     */
    public final void renderFrame(final int elapsedMs)
    {
        currentTime = timer.getElapsed();
        final Graphics backBuffer = GameScreen.getInstance().backBuffer;
        fireBegin(currentTime);
        // Without a Graphics3D instance the world is neither animated nor rendered.
        if (graphics3D != null)
        {
            world.animate(currentTime);
            // The back buffer is bound only for the render; the finally block releases it even if
            // setViewport or render throws, and listeners are refreshed after the release.
            graphics3D.bindTarget(backBuffer);
            try
            {
                graphics3D.setViewport(viewportX, viewportY, viewportWidth, viewportHeight);
                graphics3D.render(world);
                fireEnd(currentTime);
            } finally
            {
                graphics3D.releaseTarget();
            }
            fireUpdate(currentTime);
        } else
        {
            // No 3D context: fill the screen with a red placeholder
            final int width = GameScreen.getInstance().getWidth();
            final int height = GameScreen.getInstance().getHeight();
            GameScreen.getInstance().backBuffer.setClip(0, 0, width, height);
            GameScreen.getInstance().backBuffer.setColor(155, 20, 20);
            // The fill stops 10 pixels short of the right and bottom edges, so on a 240 by 320
            // screen it covers 230 by 310 from the origin.
            GameScreen.getInstance().backBuffer.fillRect(0, 0, width - 10, height - 10);
            fireUpdate(currentTime);
        }
    }

    public final void tick(final int elapsedMs)
    {
        // While the timer is paused, a frame is drawn only after its elapsed value has moved.
        // Otherwise every tick redraws.
        if (!timer.isPaused() || currentTime != timer.getElapsed())
        {
            renderFrame(elapsedMs);
        }
    }

    /**
     * Runs after the world is rendered and the target released, passing the same frame time to
     * every LevelSelectScreen.
     */
    final void fireUpdate(final int time)
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            ((LevelSelectScreen) elements.nextElement()).refresh(time);
        }
    }

    final void fireBegin(final int time)
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            elements.nextElement();
        }
    }

    final void fireEnd(final int time)
    {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements())
        {
            elements.nextElement();
        }
    }

    /**
     * Creates the shared instance when the class is first loaded, so getInstance returns it from
     * then on.
     */
    static
    {
        SceneRenderer.instance = new SceneRenderer();
    }
}
