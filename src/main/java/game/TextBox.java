/*
 * Splits the text into lines once, in the constructor; each paint then draws every line clipped to
 * the view at the current offset and, when scrolling, moves the offset up by the speed afterwards.
 * isFinished reports when the last line has passed above the top, and reset brings the text back.
 * Colour and speed stay 0 until set, so an unset box draws black and does not move.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text broken into lines that fit the width, shown in a view that it scrolls up through by the
 * scroll speed each frame while scroll is set.
 */
public final class TextBox
{
	private Vector lines = new Vector();
	private int width;
	private int viewHeight;
	private int lineHeight;
	private Font font;
	private boolean scroll;
	private int color;
	private int speed;
	private int offset;

	public TextBox(String text, int width, int viewHeight, int lineGap, Font font, boolean scroll)
	{
		this.font = font == null ? Font.getDefaultFont() : font;
		this.width = width;
		this.viewHeight = viewHeight;
		this.lineHeight = this.font.getHeight() + lineGap;
		this.scroll = scroll;
		int start = 0;
		for(int i = 0; i < text.length(); i++)
		{
			// Worked example: "一二三\n四" at two characters' width adds "一二" when three characters
			// exceed it, then "三" at the newline, and the tail "四" last, giving three lines.
			if(text.charAt(i) == '\n')
			{
				lines.addElement(text.substring(start, i));
				// Skips the newline itself so it is never drawn.
				start = i + 1;
			}
			else if(this.font.substringWidth(text, start, i + 1 - start) > width)
			{
				lines.addElement(text.substring(start, i));
				// The overflowing character starts the next line rather than being dropped.
				start = i;
			}
		}
		lines.addElement(text.substring(start));
	}

	public int getWidth()
	{
		return width;
	}

	public int getContentHeight()
	{
		return lines.size() * lineHeight;
	}

	public void setViewHeight(int h)
	{
		viewHeight = h;
	}

	public void setColor(int rgb)
	{
		color = rgb;
	}

	public void setScrollSpeed(int s)
	{
		speed = s;
	}

	public void reset()
	{
		offset = 0;
	}

	public boolean isFinished()
	{
		// E.g. three 20-pixel lines scrolled by 2 a paint finish after 30 paints, when offset
		// reaches -60.
		return offset + getContentHeight() <= 0;
	}

	public void paint(Graphics g, int x, int y)
	{
		g.setClip(x, y, width, viewHeight);
		g.setFont(font);
		g.setColor(color);
		for(int i = 0; i < lines.size(); i++)
		{
			g.drawString((String)lines.elementAt(i), x, y + offset + i * lineHeight, 0);
		}
		if(scroll)
		{
			offset -= speed;
		}
	}
}
