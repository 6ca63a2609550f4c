/*
 * Plays the story scenes shown between chapters. startStage picks stage 0 to 4 and loads that
 * stage's animation and scrolling text box into static fields, which paint then draws each frame
 * over a black background, along with a skip hint. When the text finishes, or the 0 key is
 * pressed, the screen moves on. Stage 0 switches to scene 1, stages 1 to 3 set the mode and level
 * number and load a map, and stage 4 enters the end screen. Stage 1 also builds the level's help
 * text.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import lhq.j2me.game.Animation;

public final class StoryScreen extends lhq.j2me.game.GameScreen
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static StoryScreen instance = null;
	
	/**
	 * Used only for the skip hint; its stringWidth and height place the hint.
	 */
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public static Animation storyAnim1;
	public static Animation storyAnim2;
	public static Animation storyAnim3;
	public static Animation storyAnim4;
	private static Animation storyAnim5;
	private static TextBox textBox;

	
	/**
	 * Chooses the branch in startStage, paint and keyPressed. A value outside 0 to 4 matches no
	 * branch, so paint draws only the background and the hint, and keys other than DOWN do
	 * nothing.
	 */
	private static int stage = 0;
	
	public static StoryScreen getInstance()
	{
		if(instance == null)
		{
			instance = new StoryScreen();
		}
		
		return instance;
	}
	
	private StoryScreen()
	{

	}
	/**
	 * Stage 0 clears animations 2 to 5, so a new run shows only the first one. Stages 1 to 4 add
	 * their own animation and keep the earlier ones. A value outside 0 to 4 only stores the stage
	 * and leaves the fields as they were.
	 */
	public static void startStage(int s)
	{
		stage=s;
		if(stage == 0)
		{
			storyAnim2 = storyAnim3 = storyAnim4 = storyAnim5 = null;
			storyAnim1 = Animation.load("kt1.an");
			storyAnim1.setAction("kt1",0);
			textBox = new TextBox("卡卡龙是一条热爱宇宙冒险的冒险龙，他喜欢在各个宇宙间穿梭旅游。每次经过存在生命的星球的时候，卡卡龙都会对该星球进行友好访问，当然如果该星球上存在邪恶生物的时候，卡卡龙有时候也会帮助该星球的原生生物一起战斗。",200,90,
					4,null,true);
			// Every stage sets up its box the same way: view height equal to content height, white
			// colour, reset, then scroll speed 2. DOWN raises the speed to 6.
			textBox.setViewHeight( textBox.getContentHeight() );
			textBox.setColor(0x00ffffff);
			textBox.reset();
			textBox.setScrollSpeed(2);
		}
		else if(stage == 1)
		{
			storyAnim2 = Animation.load("kt2.an");
			storyAnim2.setAction("cg2",0);
			textBox = new TextBox("这次卡卡龙经过一个曾经访问过的星球的空间站时受到了不友好的攻击，原本是非常友好的星球，对卡卡龙乘坐的飞行器发动了强力的攻击。卡卡龙乘坐的飞行器紧急迫降在该空间站。刚降落到空间站，曾经的友好生物不见了，一群不友好的机械吱吱嘎嘎的向他围了过来...",200,90,
					4,null,true);
			textBox.setViewHeight( textBox.getContentHeight() );
			textBox.setColor(0x00ffffff);
			textBox.reset();
			textBox.setScrollSpeed(2);
		}
		else if(stage == 2)
		{

			storyAnim3 = Animation.load("kt3.an");
			storyAnim3.setAction("kt3",0);
			textBox = new TextBox("打败了空间站所有机械，卡卡龙决定调查该星球发生了什么事情。离开空间站，刚刚抵达星球地面。发现曾经友好的生物都不见了。反而大片的机械对卡卡龙进行进攻...",200,90,
					4,null,true);
			
			textBox.setViewHeight( textBox.getContentHeight() );
			textBox.setColor(0x00ffffff);
			textBox.reset();
			textBox.setScrollSpeed(2);
		}
		else if(stage == 3)
		{
			storyAnim4 = Animation.load("kt4.an");
			storyAnim4.setAction("kt4",0);
			textBox = new TextBox("卡卡龙在打败了高科技大坦克后，发现了让他震惊不已消息，这个星球的生物全部变成了和自己一样样子的石头雕塑。而且变成的原因是...",200,90,
					4,null,true);
			
			textBox.setViewHeight( textBox.getContentHeight() );
			textBox.setColor(0x00ffffff);
			textBox.reset();
			textBox.setScrollSpeed(2);
		}
		else if(stage == 4)
		{
			storyAnim5 = Animation.load("kt5.an");
			storyAnim5.setAction("kt5",0);
			textBox = new TextBox("原来是卡卡龙的老对手黑暗卡卡龙，他尾随在冒险家卡卡龙的身后，统治那些卡卡龙访问过后的星球，还将所有的原来的生物变成了自身模样的石头雕塑。打败了黑暗的卡卡龙，这个世界的所有生物都恢复了原来的状态。在该星球的所有生物的欢呼声中，卡卡龙再次驾驶着自己的宇宙飞行器进行星际旅行。",200,90,
					4,null,true);
			textBox.setViewHeight( textBox.getContentHeight() );
			textBox.setColor(0x00ffffff);
			textBox.reset();
			textBox.setScrollSpeed(2);
		}

	}


	/**
	 * Adds nothing to the base screen's enter.
	 */
	public final void enter(lhq.j2me.game.GameScreen last)
	{
		super.enter( last );

	}

	/**
	 * Runs every frame and also drives the move out of this screen, through the finished checks
	 * below.
	 */
	public final void paint(Graphics g)
	{
		g.setFont(font);
		
		// Full-screen clip so the black fill covers everything drawn before.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		if(stage == 0||stage == 1||stage == 2||stage == 3||stage == 4)
		{
			// These fields are static and cleared only when stage 0 starts, so animations from
			// earlier stages keep painting and updating every frame. They draw in order 1 to 5 at
			// the origin, so the newest stage's animation lands on top.
			if(storyAnim1 != null)
			{
				storyAnim1.paint(g,0,0);
				storyAnim1.update();
			}
			if(storyAnim2 != null)
			{
				storyAnim2.paint(g,0,0);
				storyAnim2.update();
			}
			if(storyAnim3 != null)
			{
				storyAnim3.paint(g,0,0);
				storyAnim3.update();
			}
			if(storyAnim4 != null)
			{
				storyAnim4.paint(g,0,0);
				storyAnim4.update();
			}
			if(storyAnim5 != null)
			{
				storyAnim5.paint(g,0,0);
				storyAnim5.update();
			}
		}

		// The clip is set back to the full screen before the text, and again before the hint, so a
		// clip left by the animations or the text box cannot cut them off.
		g.setClip(0, 0, screenWidth, screenHeight);

		if(textBox != null)
		{
			if(stage == 0)
			{
				// Centred horizontally: a box 200 wide on a screen 240 wide gives x = (240 - 200)
				// / 2 = 20.
				textBox.paint(g, (screenWidth - textBox.getWidth()) / 2, 110);
				if(textBox.isFinished())
				{

					// Clearing the box stops this finished check, and the switch, from running
					// again on the next frame.
					textBox = null;
					SceneManager.getInstance().switchTo(this, 1);
				}
			}
			else if(stage == 1)
			{
				textBox.paint(g, (screenWidth - textBox.getWidth()) / 2, 110);
				if(textBox.isFinished())
				{
					textBox = null;
					GameState.mode = 1;
					Level.currentLevel = 1;
					// Only stage 1 resets the score, since it starts a new game; stages 2 and 3
					// keep the score they carry.
					Level.score = 0;
					SceneManager.getInstance().loadLevel(this, "mmc_001.m");

					// The help box is built after the level load and kept on Level, in red,
					// starting at scroll speed 2.
					Level.helpText = new TextBox("游戏操作：\n按2468键可以向各个方向移动，按5可以释放炸弹。炸弹对敌我双方都会造成伤害，请同时小心躲避炸弹。\n道具：\n牛头图标可以使地图上的所有怪物眩晕，导弹图标可以增加泡泡爆炸的长度。\n积分榜：\n每次死亡前获得的最高分数会在积分榜上显示。\n黑炸弹：初级机器炸弹人，仅会傻傻的走路。\n鲨鱼火箭：高级机器人，对靠近自身2格的敌人会进行防卫攻击，请注意地面。\n追踪型飞碟机器人：能再空中飞行，同时可以进行跟踪，极低的几率发动超时空转移，转移到主角身后。\n兵工厂：有点呆呆的兵工厂，和黑炸弹类似，但是移动速度比黑炸弹快。碰到墙壁后迷惑时间间隔比黑炸弹断。\n空中警戒炸弹：不用低估他呆呆的状态，搭载闪电召唤器，拥有控制闪电的力量，如果靠近它2格范围会被它强力的闪电电焦。\n空战坦克车：巨大的发明，将地面最强武器进行空军化，号称地面移动堡垒变成了空中移动堡垒，强大的火活力，和强大的追踪力让任何人不能忽视它的存在。\n石化卡卡龙：原本这个世界的生物，被暗黑卡卡龙石化后成为了他的仆从，石化后变得呆呆的。\n变异大熊猫：原本是温煦的大熊猫在被暗黑卡卡卡龙控制后变得极为狂暴，从地下刺出的竹子会造成巨大伤害。\n暗黑卡卡龙：强大的精神系卡卡龙，控制了整个星球的所有生物和机械，是卡卡龙的老对手，妄图统治整个星系。强大的精神感知能追踪任何敌人，瞬间移动和对地面的大范围攻击可以摧毁一切生物。",200,60,
					2,null,true);
					Level.helpText.setViewHeight( Level.helpText.getContentHeight() );
					Level.helpText.setColor(0x00ff0000);
					Level.helpText.reset();
					Level.helpText.setScrollSpeed(2);
				}
			}
			else if(stage == 2)
			{
				textBox.paint(g, (screenWidth - textBox.getWidth()) / 2, 110);
				if(textBox.isFinished())
				{

					textBox = null;
					GameState.mode = 1;
					// Stages 2 and 3 start at levels 6 and 11 with their matching map files.
					Level.currentLevel = 6;
					System.out.println("daole");
					SceneManager.getInstance().loadLevel(this, "mmc_006.m");
				}
			}
			else if(stage == 3)
			{
				textBox.paint(g, (screenWidth - textBox.getWidth()) / 2, 110);
				if(textBox.isFinished())
				{
					textBox = null;
					GameState.mode = 1;
					Level.currentLevel = 11;
					SceneManager.getInstance().loadLevel(this, "mmc_0011.m");
				}
			}
			else if(stage == 4)
			{
				textBox.paint(g, (screenWidth - textBox.getWidth()) / 2, 110);
				if(textBox.isFinished())
				{
					textBox = null;
					// Story stage 4 leads to the end screen instead of a level.
					EndScreen.getInstance().enter( this );

				}
			}
		}

		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffff00);
		String s = "按0键跳过";
		// Anchor 0 draws from the top-left corner. For example, screen height 320 and font height
		// 16 give y = 320 - 16 - 2 = 302, just above the bottom edge.
		g.drawString(s, (screenWidth - font.stringWidth(s)) / 2, screenHeight - font.getHeight() - 2, 0);

	}

	/**
	 * Key 0 skips the current stage; every other key is mapped through its game action.
	 */
	public final void keyPressed(int keyCode)
	{
		// Skipping leads to the same place and state as letting the text finish, without nulling
		// textBox.
		if(keyCode == Canvas.KEY_NUM0)
		{
			
			if(stage == 0)
			{

				SceneManager.getInstance().switchTo(this, 1);
			}
			else if(stage == 1)
			{
					GameState.mode = 1;
				Level.currentLevel = 1;
				Level.score = 0;
				SceneManager.getInstance().loadLevel(this, "mmc_001.m");

				Level.helpText = new TextBox("游戏操作：\n按2468键可以向各个方向移动，按5可以释放炸弹。炸弹对敌我双方都会造成伤害，请同时小心躲避炸弹。\n道具：\n牛头图标可以使地图上的所有怪物眩晕，导弹图标可以增加泡泡爆炸的长度。\n积分榜：\n每次死亡前获得的最高分数会在积分榜上显示。\n黑炸弹：初级机器炸弹人，仅会傻傻的走路。\n鲨鱼火箭：高级机器人，对靠近自身2格的敌人会进行防卫攻击，请注意地面。\n追踪型飞碟机器人：能再空中飞行，同时可以进行跟踪，极低的几率发动超时空转移，转移到主角身后。\n兵工厂：有点呆呆的兵工厂，和黑炸弹类似，但是移动速度比黑炸弹快。碰到墙壁后迷惑时间间隔比黑炸弹断。\n空中警戒炸弹：不用低估他呆呆的状态，搭载闪电召唤器，拥有控制闪电的力量，如果靠近它2格范围会被它强力的闪电电焦。\n空战坦克车：巨大的发明，将地面最强武器进行空军化，号称地面移动堡垒变成了空中移动堡垒，强大的火活力，和强大的追踪力让任何人不能忽视它的存在。\n石化卡卡龙：原本这个世界的生物，被暗黑卡卡龙石化后成为了他的仆从，石化后变得呆呆的。\n变异大熊猫：原本是温煦的大熊猫在被暗黑卡卡卡龙控制后变得极为狂暴，从地下刺出的竹子会造成巨大伤害。\n暗黑卡卡龙：强大的精神系卡卡龙，控制了整个星球的所有生物和机械，是卡卡龙的老对手，妄图统治整个星系。强大的精神感知能追踪任何敌人，瞬间移动和对地面的大范围攻击可以摧毁一切生物。",200,60,
						2,null,true);
				Level.helpText.setViewHeight( Level.helpText.getContentHeight() );
				Level.helpText.setColor(0x00ff0000);
				Level.helpText.reset();
				Level.helpText.setScrollSpeed(2);
			}
			else if(stage == 2)
			{
				GameState.mode = 1;
				Level.currentLevel = 6;
				SceneManager.getInstance().loadLevel(this, "mmc_006.m");
			}
			else if(stage == 3)
			{
				GameState.mode = 1;
			Level.currentLevel = 11;
				SceneManager.getInstance().loadLevel(this, "mmc_0011.m");
			}
			else if(stage == 4)
			{
				EndScreen.getInstance().enter( this);
			}

			return;
		}

		// Only DOWN is handled here. It raises the scroll speed from 2 to 6, and only restartText
		// or a new startStage sets it back to 2.
		int gameKey = canvas.getGameAction(keyCode);

		if (gameKey == Canvas.DOWN)
		{
			if(textBox != null)
			{
				textBox.setScrollSpeed(6);
			}
		}
		
	}
	/**
	 * Sets the scroll speed back to the 2 used at the start. It needs textBox to be non-null,
	 * which holds only until the text finishes.
	 */
	public final void restartText() {
		textBox.setScrollSpeed(2);

	}




}
