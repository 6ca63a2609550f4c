/*
 * Singleton screen that fills the display black and draws one fixed message in white, centred with
 * the small plain system font.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class EndScreen extends lhq.j2me.game.GameScreen
{
	private static EndScreen instance = null;

	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static EndScreen getInstance()
	{
		if(instance == null)
		{
			instance = new EndScreen();
		}

		return instance;
	}

	private EndScreen()
	{

	}

	public final void paint(Graphics g)
	{
		g.setFont(font);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(0xffffff);
		String s = "全剧终";
		// Centring subtracts the measured text width and the font height from the screen size,
		// e.g. a 36-pixel-wide string on a 240-pixel screen starts at x 102; anchor 0 means
		// top-left.
		g.drawString(s, (screenWidth - font.stringWidth(s)) / 2, (screenHeight - font.getHeight()) / 2, 0);
	}
}
