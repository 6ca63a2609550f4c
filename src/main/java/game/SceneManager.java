/*
 * Singleton that moves between screens: switchTo sets the story stage before entering the story
 * screen, and loadLevel loads the map before entering the level, so each screen has its stage or
 * map before it becomes current.
 */
package game;

import lhq.j2me.game.GameScreen;

public final class SceneManager
{
	private static SceneManager instance = null;

	public static SceneManager getInstance()
	{
		if(instance == null)
		{
			instance = new SceneManager();
		}

		return instance;
	}

	private SceneManager()
	{

	}

	public void switchTo(GameScreen last, int stage)
	{
		StoryScreen.startStage(stage);
		StoryScreen.getInstance().enter(last);
	}

	public void loadLevel(GameScreen last, String file)
	{
		Level.getInstance().load(file);
		Level.getInstance().enter(last);
	}
}
