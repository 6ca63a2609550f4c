/*
 * Loads a sprite strip with named actions from an .an resource and plays one action at a time:
 * setAction picks the frame list and start index, paint draws the current cell of the strip, and
 * update steps to the next frame with wrap-around. setAction must come before paint or update,
 * since no frame list exists until then.
 */
package lhq.j2me.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An .an file holds words split by white space: the image, the width of one frame, then each
 * action's name followed by its frames, each the number of a frame along the image.
 */
public final class Animation
{
	private Image image;
	private int frameWidth;
	private Hashtable actions = new Hashtable();
	private Vector frames;
	private int frame;

	public static Animation load(String name)
	{
		Animation a = new Animation();
		Vector words = new Vector();
		StringBuffer word = new StringBuffer();
		try
		{
			InputStream in = Animation.class.getResourceAsStream("/" + name);
			for(int c = in.read(); ; c = in.read())
			{
				// Bytes at or below a space, including -1 at end of stream, end a word; the break
				// comes after that flush so the last word is kept.
				if(c > ' ')
				{
					word.append((char)c);
				}
				else if(word.length() > 0)
				{
					words.addElement(word.toString());
					word.setLength(0);
				}
				if(c == -1)
				{
					break;
				}
			}
			in.close();
			a.image = Image.createImage("/" + words.elementAt(0));
		}
		catch(IOException e)
		{
			throw new RuntimeException(e.toString());
		}
		a.frameWidth = Integer.parseInt((String)words.elementAt(1));
		Vector frames = null;
		for(int i = 2; i < words.size(); i++)
		{
			String w = (String)words.elementAt(i);
			// E.g. "walk 0 1 2 stand 3" gives walk frames 0, 1, 2 and stand frame 3; a word
			// starting with a digit joins the latest action.
			if(Character.isDigit(w.charAt(0)))
			{
				frames.addElement(Integer.valueOf(w));
			}
			else
			{
				frames = new Vector();
				a.actions.put(w, frames);
			}
		}
		return a;
	}

	public void setAction(String name, int frame)
	{
		frames = (Vector)actions.get(name);
		this.frame = frame;
	}

	public void paint(Graphics g, int x, int y)
	{
		int f = ((Integer)frames.elementAt(frame)).intValue();
		// The source x is the frame number times the frame width, e.g. frame 2 of 16-pixel frames
		// starts at x 32, and the full image height is used.
		g.drawRegion(image, f * frameWidth, 0, frameWidth, image.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void update()
	{
		// With 4 frames, frame 3 wraps back to 0.
		frame = (frame + 1) % frames.size();
	}
}
