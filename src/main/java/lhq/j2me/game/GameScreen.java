/*
 * Base for screens: the static current screen receives every paint and key from the canvas, enter
 * makes a screen current, and the canvas sets the shared sizes.
 */
package lhq.j2me.game;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen
{
	public static GameScreen current = null;
	
	public static ScreenCanvas canvas;
	public static int screenWidth;
	public static int screenHeight;
	
	public void enter(GameScreen last)
	{
		current = this;
	}

	public abstract void paint(Graphics g);

	public void keyPressed(int keyCode)
	{

	}
}
