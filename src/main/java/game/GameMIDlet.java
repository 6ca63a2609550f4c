/*
 * Starts the game: builds the canvas first so the shared screen sizes are set, enters story stage
 * 0 so a screen is current, then shows the canvas and starts its paint loop.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import lhq.j2me.game.ScreenCanvas;

public final class GameMIDlet extends MIDlet
{
	protected void startApp()
	{
		ScreenCanvas canvas = new ScreenCanvas();
		SceneManager.getInstance().switchTo(null, 0);
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp()
	{

	}

	protected void destroyApp(boolean unconditional)
	{

	}
}
