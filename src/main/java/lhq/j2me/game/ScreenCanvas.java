/*
 * Full-screen canvas that repaints about every 100 ms on its own thread and hands painting and
 * keys to GameScreen.current, which must be set before the thread starts.
 */
package lhq.j2me.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScreenCanvas extends Canvas implements Runnable
{
	public ScreenCanvas()
	{
		setFullScreenMode(true);
		GameScreen.canvas = this;
		// Sizes are read after full-screen mode is set so they cover the whole display.
		GameScreen.screenWidth = getWidth();
		GameScreen.screenHeight = getHeight();
	}

	public void run()
	{
		while(true)
		{
			repaint();
			// serviceRepaints waits for the paint to finish, so frames do not pile up.
			serviceRepaints();
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	protected void paint(Graphics g)
	{
		GameScreen.current.paint(g);
	}

	protected void keyPressed(int keyCode)
	{
		GameScreen.current.keyPressed(keyCode);
	}
}
