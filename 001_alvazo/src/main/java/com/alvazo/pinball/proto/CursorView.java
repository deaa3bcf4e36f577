/*
 * Draws a 2D cursor sprite over the ball's position on a 240 by 276 view by projecting the ball
 * through a fixed camera. setUp builds the camera from a constant tilt and eye point and takes the
 * ball from the active game state. loadCursorImage must succeed before drawCursor or updateCursor,
 * which read the image. Each update shows the cursor only while the ball is in play and then
 * reprojects it. projectToScreen maps a world point to normalized view coordinates, and
 * viewToScreen turns those into pixels offset for the back buffer and the board area.
 */
package com.alvazo.pinball.proto;

import com.alvazo.ImageRegion;
import com.alvazo.application.GameScreen;
import com.alvazo.math.MathUtils;
import com.alvazo.math.Matrix2;
import com.alvazo.math.Matrix3;
import com.alvazo.math.Point;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.AbstractBall;
import com.alvazo.pinball.logic.Game;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.renderer.SceneRenderer;

public final class CursorView {
    protected AbstractBall ball;
    private boolean active;
    public Point cursorPosition = new Point();
    private Matrix3 orientation;
    private ImageRegion cursorImage;
    private Vector3 eyePosition;

    private float getHeight() {
        return 276f;
    }

    private float getWidth() {
        return 240f;
    }

    private float getAspectRatio() {
        return getWidth() / getHeight();
    }

    final void hide() {
        setActive(false);
    }

    final void setUp() {
        ball = Game.getActiveState().getBall();
        active = true;

        float[] values = {1f, 0, 0, 0, 0.909962f, -0.414692f, 0, 0.414692f, 0.909962f};
        orientation.setValues(values);
        eyePosition.set(0f, -9.1f, 19f);
        // The transpose stays in orientation for every later projection.
        orientation.transpose();
        // The eye becomes minus the transposed orientation times the old eye, which is the
        // translation that projectToScreen pairs with orientation to carry world points into
        // camera space.
        Vector3 v = Vector3.zero();
        Matrix3.transform(v, orientation, eyePosition);
        v.negate();
        eyePosition.copyFrom(v);

        setActive(false);
    }

    public final Point viewToScreen(float x, float y) {
        Matrix2 screen = Matrix2.obtain();
        screen.m01 = 0;
        // Width scales x and the negated height scales y, with half the view as the offset, so
        // view (0, 0) lands at (120, 138) and y grows downward; for example (0.5, 0.5) gives (240,
        // 0).
        screen.m00 = 1f * getWidth();
        screen.m11 = -1f * getHeight();
        screen.m10 = 0;
        Vector2 align = Vector2.obtain(getWidth() / 2, getHeight() / 2);
        Vector2 vec = Vector2.obtain(x, y);
        Vector2 result = Vector2.zero();
        Matrix2.transformOffset(result, screen, align, vec);

        // menuHeight is the part of the 276-pixel view not taken by the board bounds, a 22-pixel
        // strip and 7 more pixels; for a board height of 200 it is 276 - 222 - 7 = 47, and the
        // cursor is shifted up by that much.
        float menuHeight = 276 - (GameManager.getInstance().boardScene.tableBounds.height + 22) - 7.0F;

        // The x term centers the 240-wide view inside the back buffer's clip width, and adding 0.5
        // before floor rounds each coordinate to the nearest pixel.
        return Point.obtain((int) Math.floor(result.x + (GameScreen.getInstance().backBuffer.getClipWidth() - getWidth()) / 2f + 0.5f), (int) Math.floor(result.y - menuHeight + 0.5f));
    }

    public final Point projectToScreen(Vector3 point) {
        Vector3 vec = Vector3.zero();
        Matrix3.transformOffset(vec, orientation, eyePosition, point);
        // Perspective divide onto the near plane: points in front of the camera have negative z,
        // so dividing by -z keeps the sign of x and y.
        vec.x = vec.x * SceneRenderer.getInstance().getNearClip() / -vec.z;
        vec.y = vec.y * SceneRenderer.getInstance().getNearClip() / -vec.z;
        vec.z = SceneRenderer.getInstance().getNearClip();

        // cameraHeight is the near plane's half-height from the full vertical angle passed to tan,
        // and cameraWidth is the full width, so both divisions map the visible window to the range
        // -0.5 to 0.5.
        float cameraHeight = (float) (SceneRenderer.getInstance().getNearClip() * Math.tan(0.61086524F / 2f));
        float cameraWidth = cameraHeight * getAspectRatio() * 2f;

        vec.x = vec.x / cameraWidth;
        vec.y = vec.y / (cameraHeight * 2f);

        return viewToScreen(vec.x, vec.y);
    }

    public CursorView() {
        orientation = new Matrix3();
        eyePosition = new Vector3();
    }

    public final void drawCursor() {
        if (active) {
            GameScreen.getInstance().drawSprite(cursorImage, cursorPosition.x, cursorPosition.y);
        }
    }

    protected final void updateCursor() {
        Vector2 center = ball.position;
        // Clamping keeps the projected point inside a 9.5 by 13 area shrunk by the ball radius, so
        // a ball beyond it still maps to the area's edge; the 0.2 z is a fixed height for the
        // projection.
        float maxX = 4.75f - ball.radius;
        float maxY = 6.5f - ball.radius;

        cursorPosition = projectToScreen(Vector3.obtain(MathUtils.clamp(-maxX, maxX, center.x),
                MathUtils.clamp(-maxY, maxY, center.y), 0.2f));

        // The projection gives the point where the sprite's center should be; subtracting half the
        // image size moves it to the corner passed to drawSprite.
        cursorPosition.x -= cursorImage.width / 2;
        cursorPosition.y -= cursorImage.height / 2;
    }

    public final void update() {
        setActive(ball.inPlay);
        if (active) {
            updateCursor();
        }
    }

    public final boolean loadCursorImage() {
        cursorImage = ResourceProvider.getProvider().getResource(ResourceIds.CURSOR_IMAGE);
        if (cursorImage != null) {
            return true;
        }

        return false;
    }

    private void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
        }

    }
}
