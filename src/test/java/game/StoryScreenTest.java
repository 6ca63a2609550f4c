/*
 * Runs the game headless in MicroEmulator on a 240×320 device and checks screens by painting the
 * current one into an off-screen image and counting pixels of a colour. Before each test the event
 * thread is held so the game's loop cannot paint between steps; tests then switch stages, press
 * keys and paint frame by frame, with loops capped at 500 frames. Static state carries across
 * tests, so they reset the shared fields they check, such as score and the story animations.
 */
package game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import lhq.j2me.game.Animation;
import lhq.j2me.game.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The first test by name sees the game as it starts.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryScreenTest
{
	private static final Semaphore held = new Semaphore(0);
	private static final Semaphore released = new Semaphore(0);
	private static Image image;

	@BeforeClass
	public static void startGame() throws InterruptedException
	{
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "game.GameMIDlet"});
		// Waits until startApp has made a screen current.
		while(GameScreen.current == null)
		{
			Thread.sleep(10);
		}
	}

	// Holds the game's event thread, where its own loop paints, while a test drives the screens.
	@Before
	public void holdGame() throws InterruptedException
	{
		// The queued task releases held once it runs on the event thread, then blocks there until
		// releaseGame; acquiring held makes the test wait until that hold is in place.
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable()
		{
			public void run()
			{
				held.release();
				released.acquireUninterruptibly();
			}
		});
		held.acquire();
		// A fresh image each test, so pixels from earlier tests don't count.
		image = Image.createImage(240, 320);
	}

	@After
	public void releaseGame()
	{
		// Lets the held event thread go so the game loop resumes.
		released.release();
	}

	private static void paint()
	{
		GameScreen.current.paint(image.getGraphics());
	}

	// Counts the pixels of a colour, black aside, in the given rectangle.
	private static int count(int rgb, int x, int y, int w, int h)
	{
		int[] pixels = new int[w * h];
		image.getRGB(pixels, 0, w, x, y, w, h);
		// A pixel counts when it has no bits outside rgb and at least one inside, so black is
		// excluded; for 0xffff00 a pixel of 0x808000 counts but 0x808080 does not.
		int n = 0;
		for(int i = 0; i < pixels.length; i++)
		{
			// Text is drawn smoothed: its pixels are shades of its colour.
			if((pixels[i] & ~rgb & 0xffffff) == 0 && (pixels[i] & rgb) != 0)
			{
				n++;
			}
		}
		return n;
	}

	private static boolean cell(int column, int row)
	{
		paint();
		// Samples one pixel at the centre of a 20-pixel cell, e.g. cell (2,2) at (50,50), inside
		// the 19-pixel square Level draws.
		return count(0x808080, column * 20 + 10, row * 20 + 10, 1, 1) == 1;
	}

	private static int framesUntilStage1()
	{
		// Clearing storyAnim2 and painting until it is set again measures how many frames stage 0
		// takes; a result of 501 means it did not happen within the cap.
		StoryScreen.storyAnim2 = null;
		int n = 0;
		while(StoryScreen.storyAnim2 == null && n++ < 500)
		{
			paint();
		}
		return n;
	}

	private static void framesUntilLeaves()
	{
		// Mode is cleared so a later assertion of 1 shows the stage set it.
		GameState.mode = 0;
		// Paints until the story screen hands over to another screen or 500 frames pass.
		for(int n = 0; GameScreen.current == StoryScreen.getInstance() && n < 500; n++)
		{
			paint();
		}
	}

	private static int frame(Animation a) throws Exception
	{
		// Reads the private frame index by reflection.
		Field f = Animation.class.getDeclaredField("frame");
		f.setAccessible(true);
		return f.getInt(a);
	}

	@Test
	public void atStartTheStoryShowsStageZero()
	{
		assertSame(StoryScreen.getInstance(), GameScreen.current);
		paint();
		// The top 110 rows and the 20-pixel side margins above y 300 hold no white, while white
		// text lies in the band from 20 to 220 across and 110 to 210 down, and yellow in the
		// bottom 20 rows.
		assertEquals(0, count(0xffffff, 0, 0, 240, 110) + count(0xffffff, 0, 0, 20, 300) + count(0xffffff, 220, 0, 20, 300));
		assertTrue(count(0xffffff, 20, 110, 200, 100) > 0);
		assertTrue(count(0xffff00, 0, 300, 240, 20) > 0);
	}

	@Test
	public void stageZeroRunsIntoStageOne() throws Exception
	{
		SceneManager.getInstance().switchTo(null, 0);
		framesUntilStage1();
		assertNotNull(StoryScreen.storyAnim2);
		assertSame(StoryScreen.getInstance(), GameScreen.current);
		int f = frame(StoryScreen.storyAnim1);
		paint();
		// One paint is expected to step storyAnim1 one frame, wrapping over 4.
		assertEquals((f + 1) % 4, frame(StoryScreen.storyAnim1));
	}

	@Test
	public void stageOneStartsANewGameAtLevelOne()
	{
		SceneManager.getInstance().switchTo(null, 1);
		// Score and help text are set first so their reset by the new game shows.
		Level.score = 9;
		Level.helpText = null;
		framesUntilLeaves();
		assertSame(Level.getInstance(), GameScreen.current);
		assertEquals(1, GameState.mode);
		assertEquals(1, Level.currentLevel);
		assertEquals(0, Level.score);
		assertTrue(cell(2, 2));
		// Expects red in the area from y 110 down, where Level places the help text.
		assertTrue(count(0xff0000, 20, 110, 200, 210) > 0);
	}

	@Test
	public void laterStagesLeadToTheirLevels()
	{
		// Clearing storyAnim3 shows that switching to stage 2 sets it.
		StoryScreen.storyAnim3 = null;
		SceneManager.getInstance().switchTo(null, 2);
		assertNotNull(StoryScreen.storyAnim3);
		framesUntilLeaves();
		assertEquals(1, GameState.mode);
		assertEquals(6, Level.currentLevel);
		// Level 6's map leaves cell (2,2) empty, unlike level 1's.
		assertFalse(cell(2, 2));

		// Passing the level as the last screen checks the move also works from a level.
		SceneManager.getInstance().switchTo(Level.getInstance(), 3);
		framesUntilLeaves();
		assertSame(Level.getInstance(), GameScreen.current);
		assertEquals(11, Level.currentLevel);
		assertTrue(cell(6, 1));
	}

	@Test
	public void lastStageLeadsToTheEndScreen() throws Exception
	{
		SceneManager.getInstance().switchTo(null, 4);
		framesUntilLeaves();
		assertSame(EndScreen.getInstance(), GameScreen.current);
		paint();
		assertTrue(count(0xffffff, 0, 0, 240, 320) > 0);

		// A new game plays stage 0 again without the last stage's animation over it.
		SceneManager.getInstance().switchTo(null, 0);
		// storyAnim5 is private, hence reflection.
		Field f = StoryScreen.class.getDeclaredField("storyAnim5");
		f.setAccessible(true);
		assertNull(f.get(null));
	}

	@Test
	public void keyZeroSkipsEachStage()
	{
		SceneManager.getInstance().switchTo(null, 0);
		StoryScreen.storyAnim2 = null;
		// Key 0 is expected to skip straight to the next step without any painting.
		GameScreen.current.keyPressed(Canvas.KEY_NUM0);
		assertNotNull(StoryScreen.storyAnim2);

		SceneManager.getInstance().switchTo(null, 1);
		Level.score = 9;
		Level.helpText = null;
		GameScreen.current.keyPressed(Canvas.KEY_NUM0);
		assertSame(Level.getInstance(), GameScreen.current);
		assertEquals(1, Level.currentLevel);
		assertEquals(0, Level.score);
		assertNotNull(Level.helpText);

		SceneManager.getInstance().switchTo(null, 2);
		GameScreen.current.keyPressed(Canvas.KEY_NUM0);
		assertEquals(6, Level.currentLevel);
		SceneManager.getInstance().switchTo(null, 3);
		GameScreen.current.keyPressed(Canvas.KEY_NUM0);
		assertEquals(11, Level.currentLevel);
		SceneManager.getInstance().switchTo(null, 4);
		GameScreen.current.keyPressed(Canvas.KEY_NUM0);
		assertSame(EndScreen.getInstance(), GameScreen.current);
	}

	@Test
	public void downSpeedsTheText()
	{
		int down = GameScreen.canvas.getKeyCode(Canvas.DOWN);
		SceneManager.getInstance().switchTo(null, 0);
		int slow = framesUntilStage1();
		SceneManager.getInstance().switchTo(null, 0);
		GameScreen.current.keyPressed(down);
		// Expects triple speed: (slow + 2) / 3 is slow divided by 3 rounded up, e.g. 100 frames
		// become 34.
		assertEquals((slow + 2) / 3, framesUntilStage1());

		SceneManager.getInstance().switchTo(null, 0);
		GameScreen.current.keyPressed(down);
		// restartText is expected to bring the speed back to normal.
		StoryScreen.getInstance().restartText();
		assertEquals(slow, framesUntilStage1());
	}

	@Test
	public void stageOutside0To4DrawsOnlyTheHint()
	{
		SceneManager.getInstance().switchTo(null, 0);
		SceneManager.getInstance().switchTo(null, 7);
		framesUntilLeaves();
		assertSame(StoryScreen.getInstance(), GameScreen.current);
		// Stage 7 draws no white above y 300 and stays on the story screen, leaving only the
		// yellow hint.
		assertEquals(0, count(0xffffff, 0, 0, 240, 300));
		assertTrue(count(0xffff00, 0, 300, 240, 20) > 0);
	}

	@Test
	public void textBoxWrapsAtWidthAndNewline()
	{
		Font font = Font.getDefaultFont();
		// A width of two characters breaks "一二三" after "二", and the newline puts "四" on its own
		// line: three lines of font height plus a gap of 4.
		TextBox box = new TextBox("一二三\n四", font.charWidth('一') * 2, 90, 4, null, true);
		assertEquals(3 * (font.getHeight() + 4), box.getContentHeight());
	}

	@Test
	public void updateStepsAnimationFramesAndComesRound() throws Exception
	{
		Animation a = Animation.load("kt1.an");
		// The kt1 action in kt1.an is expected to have 4 frames, so the fourth update returns to
		// 0.
		a.setAction("kt1", 0);
		for(int i = 1; i <= 4; i++)
		{
			a.update();
			assertEquals(i % 4, frame(a));
		}
	}
}
