/*
 * Singleton screen that loads a text map resource and paints it as grey 19-pixel squares on a
 * 20-pixel pitch, with the shared help text on top. load must run before the first paint, which
 * SceneManager.loadLevel does before entering the screen.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The level screen: it shows the loaded map, a line a row and a digit a cell, 0 for empty.
 */
public final class Level extends lhq.j2me.game.GameScreen
{
	private static Level instance = null;

	public static int currentLevel = 0;
	public static int score = 0;
	public static TextBox helpText;

	private byte[] map;

	public static Level getInstance()
	{
		if(instance == null)
		{
			instance = new Level();
		}

		return instance;
	}

	private Level()
	{

	}

	public void load(String file)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			InputStream in = Level.class.getResourceAsStream("/" + file);
			// Reads byte by byte to the end of the stream, so the whole resource, newlines
			// included, becomes the map.
			for(int c = in.read(); c != -1; c = in.read())
			{
				out.write(c);
			}
			in.close();
		}
		catch(IOException e)
		{
			// A read failure becomes an unchecked exception carrying only the message text.
			throw new RuntimeException(e.toString());
		}
		map = out.toByteArray();
	}

	public final void paint(Graphics g)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(0x808080);
		int x = 0;
		int y = 0;
		// Worked example: "010\n1" fills the square at (20,0), then the newline moves down 20 and
		// "1" fills (0,20).
		for(int i = 0; i < map.length; i++)
		{
			if(map[i] == '\n')
			{
				x = 0;
				y += 20;
			}
			else
			{
				if(map[i] != '0')
				{
					// A 19-pixel square on a 20-pixel step leaves a one-pixel gap between cells.
					g.fillRect(x, y, 19, 19);
				}
				x += 20;
			}
		}

		if(helpText != null)
		{
			// Centred horizontally at a fixed y of 110, drawn after the map so it lies over it.
			helpText.paint(g, (screenWidth - helpText.getWidth()) / 2, 110);
		}
	}
}
