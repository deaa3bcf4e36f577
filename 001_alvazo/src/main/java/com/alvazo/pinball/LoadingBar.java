package com.alvazo.pinball;

import com.alvazo.ImageRegion;
import com.alvazo.TweenListener;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.pinball.ui.UiUtils;
import com.alvazo.ui.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * Progress bar driven by UnitScale while initialize loads. attach must run before any
 * valueChanged.
 */
final class LoadingBar implements TweenListener
{

	private ImageRegion resource;
	private Rect bounds = new Rect ();

	/**
	 * resource stays null after this until attach runs again.
	 */
	public final void release ()
	{
		UnitScale.getInstance ().start ();
		UnitScale.getInstance ().removeListener (this);
		resource = null;
	}

	public final void valueChanged (float elapsed)
	{
		Graphics g = GameScreen.getInstance ().backBuffer;

		GameScreen.getInstance ().drawSprite (resource, bounds.x, bounds.y);

		// cover the part of the bar that is not reached yet
		g.setColor (0xff000000);
		// For example, a 100-pixel bar at elapsed 0.3 shows 30 pixels and blacks out the other 70.
		int width = (int) (bounds.width * elapsed);
		g.fillRect (bounds.x + width, bounds.y, bounds.width - width,
				bounds.height);

		GameScreen.getGameScreen ().flushGraphics ();

		Thread.yield ();
	}

	public final void attach ()
	{

		Graphics g = GameScreen.getInstance ().backBuffer;
		ImageRegion ir = ResourceProvider.getProvider ()
				.getResource (ResourceIds.LOADING_BACKGROUND);

		g.setColor (0xff000000);
		g.fillRect (0, 0, g.getClipWidth (), g.getClipHeight ());

		GameScreen.getInstance ().drawSprite (ir, 0, 0);

		ResourceProvider.getProvider ().release (ResourceIds.LOADING_BACKGROUND);
		ResourceProvider.getProvider ().reset ();

		resource = ResourceProvider.getProvider ().getResource (
				ResourceIds.LOADING_BAR);

		bounds.x = UiUtils.getClipX ();
		// Aligns the bar to the bottom of UiUtils.getHeight(), like the clip set in initialize.
		bounds.y = UiUtils.getClipY () + UiUtils.getHeight ()
				- resource.height;
		bounds.height = resource.height;
		bounds.width = resource.width;

		UnitScale.getInstance ().addListener (this);
		UnitScale.getInstance ().reset ();

	}
}
