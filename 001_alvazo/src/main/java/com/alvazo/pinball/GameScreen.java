/*
 * Pinball game canvas that runs the blocking startup sequence and the per-frame update. initialize
 * runs once on the MIDlet's thread. It waits on a sound prompt, shows a splash and a 3D intro of
 * about 3.3 s, then loads the scene, resources, score store, menu screens and many classes.
 * Meanwhile it steps UnitScale upward so the LoadingBar listener redraws progress. After that,
 * each repaintIfShown call runs paint with null, which advances GameTimer and feeds its elapsed
 * time to TickDispatcher and the game menu, then flushes the back buffer. The paused flag, set
 * through setPaused, showNotify and hideNotify, gates flushing and frames and pauses or resumes
 * GameTimer.
 */
package com.alvazo.pinball;

import com.alvazo.GraphicsUtil;
import com.alvazo.ImageRegion;
import com.alvazo.application.TickDispatcher;
import com.alvazo.input.InputManager;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.proto.GameManager;
import com.alvazo.pinball.resource.LocaleStringTable;
import com.alvazo.resource.StringResources;
import com.alvazo.pinball.resource.PlayfieldShapes;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.pinball.ui.GameMenu;
import com.alvazo.pinball.ui.GamaramaGame;
import com.alvazo.pinball.ui.UiUtils;
import com.alvazo.renderer.SceneRenderer;
import com.alvazo.timer.GameTimer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.World;

public final class GameScreen extends com.alvazo.application.GameScreen
{

	/**
	 * Each of these fields caches a Class resolved by name during initialize; a non-null value
	 * skips the lookup on a later call.
	 */
	static Class scoreStoreClass;
	static Class boardSceneClass;
	static Class lightRingClass;
	static Class reelDisplayClass;
	static Class indicatorControllerClass;
	static Class displayNodeClass;
	static Class sceneHostClass;
	static Class flasherClass;
	static Class ballMotionClass;
	static Class flipperSceneClass;
	static Class progressBarClass;
	static Class tableViewClass;
	static Class animationHandleClass;
	static Class audioChannelClass;
	static Class fontCacheClass;
	static Class aboutScreenClass;
	static Class filledRectItemClass;
	static Class multiLineTextClass;
	static Class bitmapFontClass;
	static Class textLayoutClass;
	static Class tipScreenClass;
	static Class textItemClass;
	static Class tiledImageItemClass;

	/**
	 * When true, collectGarbage forces ten rounds of collection; while false it does nothing.
	 */
	private static boolean memoryDebug = false;
	/**
	 * showSoundPrompt keeps redrawing until code elsewhere sets this to true.
	 */
	public static boolean soundPromptAnswered = false;

	private GameMIDlet midlet;
	/**
	 * Set only after the game and GameManager have loaded, so later ensureLoaded calls return true
	 * at once.
	 */
	public boolean loaded = false;
	private boolean paused = false;
	LoadingBar loadingBar = new LoadingBar ();

	public static final GameScreen getGameScreen ()
	{
		return (GameScreen) com.alvazo.application.GameScreen.getInstance ();
	}

	public final String getProperty (String key)
	{
		return midlet.getAppProperty (key);
	}

	/**
	 * Same-value calls return early, so the timer is paused or resumed, and fireHide or fireShow
	 * fires, only on a real change.
	 */
	public final void setPaused (boolean value)
	{
		if (paused == value)
			return;

		paused = value;

		if (paused)
		{
			if (GameTimer.getInstance () != null)
				GameTimer.getInstance ().pause ();

			this.fireHide ();
		}
		else
		{
			if (GameTimer.getInstance () != null)
				GameTimer.getInstance ().resume ();

			this.fireShow ();
		}
	}

	/**
	 * Loads stored options, then wraps string 87 to eleven twelfths of the width; on a 240-pixel
	 * screen that is 240 - 20 = 220 pixels.
	 */
	private void showSoundPrompt ()
	{
		ScoreStore.getInstance ().loadOptions ();

		Font f = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);

  		String[] lines = GraphicsUtil.wrapLines (StringResources.getStrings ().getString (
        		 87), f,  getWidth () - getWidth () / 12);
		
		// Redraws until soundPromptAnswered becomes true. The calling thread blocks here until then.
		do
		{
			// The soft-key labels sit 3 pixels in from each side edge, on the last pixel row.
			int margin = 3;
			int softBottom = getHeight () - 1;
			int softRight = getWidth () - margin;

			clearScreen (0xffffff);
			Graphics g= GameScreen.getInstance().backBuffer;
			
			g.setFont (f);
			g.setColor (0xff);

			for (int i = 0; i < lines.length; i++)
				g.drawString (
						lines[i],
						getWidth () / 2,
						getHeight () / 2 - f.getHeight ()
								* (1 - i),
						Graphics.HCENTER | Graphics.TOP);

			// String 85 is drawn bottom left and string 86 bottom right, both passed through
			// applyCaseMode.
			g.drawString (UiUtils.applyCaseMode (StringResources.getStrings ().getString (
        		      85)), margin, softBottom,
					Graphics.LEFT | Graphics.BOTTOM);
			
			g.drawString (UiUtils.applyCaseMode (StringResources.getStrings ().getString (
              	86)), softRight, softBottom,
					Graphics.RIGHT | Graphics.BOTTOM);

			// The flush does nothing while paused, yet the loop keeps spinning until the prompt is
			// answered.
			flushGraphics ();
			Thread.yield ();
		} while (!soundPromptAnswered);
	}

	/**
	 * Loads the intro world, animates and renders it against wall-clock time until about 3333 ms
	 * have passed, then unloads it. A null world skips the intro; an IllegalStateException is
	 * printed and ends it.
	 */
	private void playIntroAnimation ()
	{
		com.alvazo.renderer.SceneRenderer.getInstance ()
				.initGraphics ();
		Graphics3D g3d = Graphics3D.getInstance ();

		try
		{
			World world = com.alvazo.renderer.SceneRenderer
					.getInstance ().loadWorld ("/swerve_logo.m3g");
			if (world != null)
			{
				world.setUserID (2);

				GraphicsUtil.configureCamera (world.getActiveCamera ());

				long aniStart = System.currentTimeMillis ();

				while (true)
				{
					long time = System.currentTimeMillis ();
					Graphics g2d = GameScreen.getInstance ().backBuffer;

					// The animation time is milliseconds since the start, so playback speed does
					// not depend on frame rate.
					world.animate ((int) (time - aniStart));

					// The viewport matches the clip set in initialize.
					int width = UiUtils.getWidth ();
					int height = UiUtils.getHeight ();

					g3d.bindTarget (g2d);
					g3d.setViewport (0, 0, width, height);
					g3d.render (world);
					g3d.releaseTarget ();

					flushGraphics ();
					Thread.yield ();

					// The check comes after drawing, so the last frame rendered is the first at or
					// past 3333 ms.
					if (time - aniStart >= 3333)
						break;

				}

				SceneRenderer.getInstance ().unloadWorld (world);

				// A collection right after unloading returns the world's memory before loading
				// continues.
				System.gc ();
				Thread.yield ();
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace ();
			return;
		}

	}

	/**
	 * Derived only from paused, without asking the Display, so any unpaused canvas counts as shown
	 * for flushing and frame updates.
	 */
	public final boolean isShown ()
	{
		if (paused)
			return false;
		else
			return true;
	}

	/**
	 * Runs ten paired System.gc and Runtime.gc calls, only when memoryDebug is true.
	 */
	public final void collectGarbage (String reason)
	{
		if (memoryDebug)
		{
			for (int repeat = 0; repeat < 10; repeat++)
			{
				System.gc ();
				Runtime.getRuntime ().gc ();
			}
		}

	}

	public final void paint (Graphics g)
	{
		// A system repaint only shows the back buffer; frames run from repaintIfShown.
		if (g != null)
		{
			super.paint (g);
			return;
		}
		// The timer is updated first so the dispatcher and the menu tick both receive the same
		// elapsed value for this frame.
		GameTimer.getInstance ().updateElapsed ();
		TickDispatcher.getInstance ().dispatch (
				GameTimer.getInstance ().elapsed);
		GameMenu.getGameMenu ().tick (
				GameTimer.getInstance ().elapsed);
	}


	/**
	 * Loading needs Game to be loaded and ready and GameManager.load to succeed; if any check
	 * fails, loaded stays false and the next call tries again.
	 */
	public final boolean ensureLoaded (int mode)
	{
		if (!loaded)
		{
			collectGarbage ("Mem/before load");
			if (Game.isLoaded () && Game.isReady ()
					&& GameManager.getInstance ().load ())
			{

				collectGarbage ("Mem/after load");
				loaded = true;
				return true;
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Synchronized, so flushes from the loading bar, the prompt and the frame loop run one at a
	 * time; nothing is flushed while paused.
	 */
	public final synchronized void flushGraphics ()
	{
		if (!paused && isShown())
			super.flushGraphics ();
	}


	private void hideLoadingBar ()
	{
		loadingBar.release ();
	}

	private void showLoadingBar ()
	{
		loadingBar.attach ();
	}

	/**
	 * Busy-waits, yielding each pass, until at least millis milliseconds have passed; 1500 gives
	 * the splash 1.5 s on screen.
	 */
	private void waitMillis (int millis)
	{
		long start = System.currentTimeMillis ();
		long time;
		do
		{
			time = System.currentTimeMillis () - start;
			Thread.yield ();
		} while (time < millis);
	}

	/**
	 * Resets the back buffer clip to the whole canvas before filling, so it also replaces any clip
	 * set earlier, such as the one in initialize.
	 */
	private void clearScreen (int color)
	{
		int width = getWidth ();
		int height = getHeight ();

		Graphics g = GameScreen.getInstance ().backBuffer;

		g.setClip (0, 0, width, height);
	
		g.setColor (color);
		g.fillRect (0, 0, width, height);
	}

	private void showSplash ()
	{
		clearScreen (0xffffff);
		ImageRegion logo = ResourceProvider.getProvider ()
				.getResource (ResourceIds.SPLASH_LOGO);
		// The logo is centred, and drawn before its region is released.
		GameScreen.getInstance ().drawSprite (logo, getWidth () / 2 - logo.width / 2, getHeight () / 2 - logo.height / 2);

		flushGraphics ();
		ResourceProvider.getProvider ().release (ResourceIds.SPLASH_LOGO);

		// The splash stays up during this wait because nothing else draws to the back buffer
		// meanwhile.
		waitMillis (1500);

		System.gc ();
		Thread.yield ();
	}

	/**
	 * Both steps block the calling thread: splash first, then the 3D intro.
	 */
	private void startup ()
	{
		showSplash ();
		playIntroAnimation ();
	}

	/**
	 * Restarts tick dispatch, detaches GameManager, resets Game, unregisters input and disposes
	 * the renderer, then resumes dispatch and stops the sound manager.
	 */
	public final void shutdown ()
	{
		TickDispatcher.getInstance ().restart ();

		GameManager.getInstance ().detach ();
		Game.reset ();
		InputManager.getInstance ().unregister ();
		SceneRenderer.getInstance ().dispose ();

		TickDispatcher.getInstance ().resume ();
		GameManager.getInstance ().soundManager.stop ();
	}

	public GameScreen (GameMIDlet midlet)
	{
		this.midlet = midlet;

		// display is an inherited field, bound to the same MIDlet the constructor received.
		display = Display.getDisplay (this.midlet);
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
	 * so a missing class leaves initialize as an Error, not through its NullPointerException
	 * handler.
	 */
	static final Class loadClass (String name)
	{
		try
		{
			return Class.forName (name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

	/**
	 * Graphics are captured again each time the canvas is shown, before unpausing; any exception
	 * is printed instead of reaching the caller.
	 */
	public final synchronized void showNotify ()
	{
		try
		{
			this.captureGraphics ();

			setPaused (false);
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}

	/**
	 * Called once per loop pass from the MIDlet thread; does nothing while paused.
	 */
	public final void repaintIfShown ()
	{
		if (!paused && isShown ())
		{
			// null runs one frame into the back buffer.
			paint (null);
			try
			{
				flushGraphics ();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace ();
			}
		}
	}

	/**
	 * Runs the whole startup on the calling thread and returns true only when resetAll, menu
	 * activation and startGamarama all succeed. On false, GameMIDlet.run shuts down and exits.
	 */
	public final boolean initialize (boolean onlyGraphics)
	{
		collectGarbage ("Mem/before initialize");

		GameTimer.getInstance ().reset ();

		// The string table must be installed before the sound prompt reads strings 85 to 87.
		StringResources.setStrings (new LocaleStringTable ());
		StringResources.getStrings ().isReady ();

		// The canvas is made current before anything is drawn, so the prompt and splash appear on
		// screen.
		GameMIDlet.getInstance ().display.setCurrent (GameMIDlet.getInstance ().game);

		// showSoundPrompt replaces the clip when it clears the screen.
		GameScreen.getInstance ().backBuffer.setClip (0, 0, UiUtils
				.getWidth (), UiUtils.getHeight ());

		showSoundPrompt ();
		// Dispatch pausing is cleared once the prompt is answered; dispatch is paused again during
		// loading and resumed only on success.
		TickDispatcher.getInstance ().clearPause ();

		// From here every getResource call, including the splash, the loading images and the
		// preload loop, goes through this provider.
		ResourceProvider.setProvider (new PlayfieldShapes ());

		ResourceProvider
				.getProvider ().getResource (ResourceIds.LOADING_BAR);

		startup ();

		try
		{
			// attach draws the loading background, registers the bar as a UnitScale listener and
			// resets UnitScale, so the setScale steps below drive the bar.
			showLoadingBar ();

			ResourceProvider.getProvider ().reset ();

			UnitScale.getInstance ().pushFrame (0);
			UnitScale.getInstance ().setScale (0.025f);
			SceneRenderer.getInstance ().loadScene ("/world.m3g");
			UnitScale.getInstance ().setScale (0.05f);
			InputManager.getInstance ().register ();
			UnitScale.getInstance ().setScale (0.075f);
			UnitScale.getInstance ().setScale (0.1f);
			// Tick dispatch stays paused for the rest of loading and resumes only on the success
			// path at the end.
			TickDispatcher.getInstance ().pause ();

			UnitScale.getInstance ().setScale (0.125f);
			ResourceProvider.getProvider ().getResource (
					ResourceIds.BANK3_1);

			// The scale climbs from 0.125 at PRELOAD_FIRST to 0.25 at PRELOAD_LAST. PRELOAD_LAST must
			// exceed PRELOAD_FIRST, or the step divides by zero.
			for (int i = ResourceIds.PRELOAD_FIRST; i <= ResourceIds.PRELOAD_LAST; i++)
			{
				// The float numerator keeps the division in float. If the range were 10 to 14, the
				// step would be 0.125 / 4 = 0.03125, giving 0.125 at 10, 0.1875 at 12 and 0.25 at
				// 14.
				UnitScale.getInstance ().setScale (0.125f + 0.125f / (ResourceIds.PRELOAD_LAST - ResourceIds.PRELOAD_FIRST)
								* (i - ResourceIds.PRELOAD_FIRST));
				ResourceProvider.getProvider ().getResource (i);
			}

			UnitScale.getInstance ().setScale (0.25f);
			ResourceProvider.getProvider ().getResource (
					ResourceIds.TABLE_PART_5);
			UnitScale.getInstance ().setScale (0.26f);
			ResourceProvider.getProvider ().getResource (
					ResourceIds.TICKER_TOP);

			UnitScale.getInstance ().setScale (0.27f);

			// each step resolves a class by name and advances the bar
			if (scoreStoreClass == null)
				scoreStoreClass = loadClass ("com.alvazo.pinball.storage.ScoreStore");

			// Class.forName also runs the class's static initialisers, so that work happens while
			// the bar is showing; getName merely uses the result.
			scoreStoreClass.getName ();

		UnitScale.getInstance ().setScale (0.275f);

			UnitScale.getInstance ().setScale (0.3f);
			// A false from resetAll skips the rest of the sequence, and initialize returns false.
			if (ScoreStore.getInstance ().resetAll ())
			{
				UnitScale.getInstance ().setScale (0.325f);
				
				if (boardSceneClass == null)
					boardSceneClass = loadClass ("com.alvazo.pinball.proto.BoardScene");

				boardSceneClass.getName ();
				UnitScale.getInstance ().setScale (0.35f);

				if (lightRingClass == null)
					lightRingClass = loadClass ("com.alvazo.pinball.proto.LightRing");

				lightRingClass.getName ();
				UnitScale.getInstance ().setScale (0.375f);

				if (reelDisplayClass == null)
					reelDisplayClass = loadClass ("com.alvazo.pinball.proto.ReelDisplay");

				reelDisplayClass.getName ();
				UnitScale.getInstance ().setScale (0.4f);

				if (indicatorControllerClass == null)
					indicatorControllerClass = loadClass ("com.alvazo.pinball.proto.IndicatorController");

				indicatorControllerClass.getName ();
				UnitScale.getInstance ().setScale (0.425f);

				if (displayNodeClass == null)
					displayNodeClass = loadClass ("com.alvazo.pinball.proto.DisplayNode");

				displayNodeClass.getName ();
				UnitScale.getInstance ().setScale (0.45f);

				if (sceneHostClass == null)
					sceneHostClass = loadClass ("com.alvazo.pinball.proto.SceneHost");

				sceneHostClass.getName ();
				UnitScale.getInstance ().setScale (0.475f);

				if (flasherClass == null)
					flasherClass = loadClass ("com.alvazo.pinball.proto.Flasher");

				flasherClass.getName ();
				UnitScale.getInstance ().setScale (0.5f);

				if (ballMotionClass == null)
					ballMotionClass = loadClass ("com.alvazo.pinball.proto.BallMotion");

				ballMotionClass.getName ();
				UnitScale.getInstance ().setScale (0.525f);

				if (flipperSceneClass == null)
					flipperSceneClass = loadClass ("com.alvazo.pinball.proto.FlipperScene");

				flipperSceneClass.getName ();
				UnitScale.getInstance ().setScale (0.55f);

				if (progressBarClass == null)
					progressBarClass = loadClass ("com.alvazo.pinball.proto.ProgressBar");

				progressBarClass.getName ();
				UnitScale.getInstance ().setScale (0.575f);

				if (tableViewClass == null)
					tableViewClass = loadClass ("com.alvazo.pinball.proto.TableView");

				tableViewClass.getName ();
				UnitScale.getInstance ().setScale (0.59f);

				if (animationHandleClass == null)
					animationHandleClass = loadClass ("com.alvazo.pinball.proto.AnimationHandle");

				animationHandleClass.getName ();
				UnitScale.getInstance ().setScale (0.6f);

				UnitScale.getInstance ().setScale (0.625f);
				if (audioChannelClass == null)
					audioChannelClass = loadClass ("com.alvazo.sound.AudioChannel");

				audioChannelClass.getName ();
				UnitScale.getInstance ().setScale (0.65f);
				// Sound starts only after AudioChannel has been resolved.
				GameManager.getInstance ().soundManager.start ();
				UnitScale.getInstance ().setScale (0.675f);
				
				if (fontCacheClass == null)
					fontCacheClass = loadClass ("com.alvazo.ui.FontCache");

				fontCacheClass.getName ();

				UnitScale.getInstance ().setScale (0.7f);
				UnitScale.getInstance ().setScale (0.725f);

				// Menu activation gates the remaining steps; if it fails, initialize returns
				// false.
				if (GameMenu.getGameMenu ().activate ())
				{
					UnitScale.getInstance ().setScale (0.75f);
					UnitScale.getInstance ().setScale (0.775f);
					UnitScale.getInstance ().setScale (0.8f);
					UnitScale.getInstance ().setScale (0.81f);

					if (aboutScreenClass == null)
						aboutScreenClass = loadClass ("com.alvazo.pinball.ui.AboutScreen");

					aboutScreenClass.getName ();
					UnitScale.getInstance ().setScale (0.82f);
					
					if (filledRectItemClass == null)
						filledRectItemClass = loadClass ("com.alvazo.ui.item.FilledRectItem");

					filledRectItemClass.getName ();
					UnitScale.getInstance ().setScale (0.83f);
					if (multiLineTextClass == null)
						multiLineTextClass = loadClass ("com.alvazo.ui.item.MultiLineText");

					multiLineTextClass.getName ();

					if (bitmapFontClass == null)
						bitmapFontClass = loadClass ("com.alvazo.ui.font.BitmapFont");

					bitmapFontClass.getName ();
	
					UnitScale.getInstance ().setScale (0.835f);
					
					if (textLayoutClass == null)
						textLayoutClass = loadClass ("com.alvazo.ui.TextLayout");

					textLayoutClass.getName ();
					UnitScale.getInstance ().setScale (0.84f);
					UnitScale.getInstance ().setScale (0.845f);
					UnitScale.getInstance ().setScale (0.85f);
					UnitScale.getInstance ().setScale (0.855f);

					if (tipScreenClass == null)
						tipScreenClass = loadClass ("com.alvazo.pinball.ui.TipScreen");

					tipScreenClass.getName ();
					UnitScale.getInstance ().setScale (0.86f);

					if (textItemClass == null)
						textItemClass = loadClass ("com.alvazo.ui.item.TextItem");

					textItemClass.getName ();

					if( tiledImageItemClass == null)
						tiledImageItemClass = loadClass("com.alvazo.ui.item.TiledImageItem");
							
					tiledImageItemClass.getName ();

					UnitScale.getInstance ().setScale (0.89f);
					UnitScale.getInstance ().setScale (0.9f);
					GameMenu.getGameMenu ().showScreen (4);
					UnitScale.getInstance ().setScale (0.92f);
					GameMenu.getGameMenu ().showScreen (0);
					UnitScale.getInstance ().setScale (0.94f);
					GameMenu.getGameMenu ().showScreen (1);
					UnitScale.getInstance ().setScale (0.945f);

					if (tipScreenClass == null)
						tipScreenClass = loadClass ("com.alvazo.pinball.ui.TipScreen");

					tipScreenClass.getClass ();

					UnitScale.getInstance ().setScale (0.95f);
					
					GameMenu.getGameMenu ().showScreen (0);
					UnitScale.getInstance ().setScale (0.955f);
					UnitScale.getInstance ().setScale (0.96f);
					GameMenu.getGameMenu ().showScreen (2);
					UnitScale.getInstance ().setScale (0.98f);
					GameMenu.getGameMenu ().pushAndRelayout (1);
					UnitScale.getInstance ().setScale (0.985f);

					if (GamaramaGame.getInstance ().startGamarama ())
					{
						// Success path: UnitScale is committed and dispatch resumed, then release
						// restarts UnitScale and removes the bar as a listener.
						UnitScale.getInstance ().setScale (0.995f);
						UnitScale.getInstance ().commit ();
						TickDispatcher.getInstance ().resume ();
						
						hideLoadingBar ();
						return true;
					}
				}
			}
			return false;
		}
		catch (NullPointerException e)
		{
			// A NullPointerException anywhere in the sequence is printed, and initialize returns
			// false.
			e.printStackTrace ();
		}
		return false;
	}

	/**
	 * When the system hides the canvas, the game and its timer pause through setPaused.
	 */
	public final synchronized void hideNotify ()
	{
		setPaused (true);
	}
}
