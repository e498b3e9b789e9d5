import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/** Makes a GameScreen of its own and steps it frame by frame as its loop does, painting into an off-screen image. */
class Play
{
	/**
	 * The bits the game's key mask uses. RulesTest checks each against its key code.
	 */
	static final int UP = 1, UP_RIGHT = 2, RIGHT = 4, DOWN = 16, LEFT = 64, UP_LEFT = 128, FIRE = 256, GUN = 2048;
	private static final int[] KEYS = {UP, UP_RIGHT, RIGHT, DOWN, LEFT, UP_LEFT, FIRE, GUN};
	/**
	 * The emulator is started once per JVM. Later Plays reuse its context.
	 */
	private static boolean started;

	final GameScreen screen;
	private final Graphics g;
	private GameElement mark;
	private int markX;

	Play(int level)
	{
		if(!started)
		{
			Headless.main(new String[]{"--appclassloader", "system", "TestMidlet"});
			started = true;
		}
		// The level is static, shared by every screen, and a previous test may have changed it.
		GameScreen.level = level;
		screen = new GameScreen();
		g = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight).getGraphics();
		// Key state is static too, so keys held by a previous test are released before the first
		// frame.
		for(int i = 0; i < KEYS.length; i++)
			release(KEYS[i]);
		step(4);
	}

	/** From a level's start: puts the hero at x in the level, with the camera after him and no enemy about. */
	Play warp(int x)
	{
		screen.hero.posX += x - 60;
		// One frame lets the camera catch up. Enemies made on the way are cleared after it.
		step(1);
		screen.enemies.removeAllElements();
		screen.hazards.removeAllElements();
		mark = new GameElement(-400, 0, 1000, 0, 0, 0, false, 28, screen);
		screen.effects.addElement(mark);
		// Chosen so heroX() equals x right after the warp: markX + posX - (-400) = x.
		markX = x - screen.hero.posX - 400;
		return this;
	}

	/** The hero's x in the level, read against a mark that the camera moves with the level. */
	int heroX()
	{
		return markX + screen.hero.posX - mark.posX;
	}

	void step(int frames)
	{
		for(int i = 0; i < frames; i++)
		{
			screen.step();
			// Painting follows each step, as in the game's loop.
			screen.paint(g);
		}
	}

	/** Steps until the condition holds, at most the given frames; true when it held. */
	boolean stepUntil(int frames, java.util.function.BooleanSupplier condition)
	{
		// Checked before each frame, so a condition already true steps no frame.
		for(int i = 0; i < frames && !condition.getAsBoolean(); i++)
			step(1);
		return condition.getAsBoolean();
	}

	/** An enemy of the given type, its image and sprite set the same number, 28 x 46 on the ground at x on the screen. */
	Enemy enemy(int x, int type)
	{
		// y 146 is the ground's top 192 minus the enemy's height 46.
		Enemy e = new Enemy(x, 146, 28, 46, -1, 1, type, type, type, screen, 0, 0, ' ');
		screen.enemies.addElement(e);
		return e;
	}

	GameElement element(int type)
	{
		for(int i = 0; i < screen.elements.size(); i++)
			if(((GameElement)screen.elements.elementAt(i)).type == type)
				return (GameElement)screen.elements.elementAt(i);
		return null;
	}

	void press(int key)
	{
		screen.keyPressed(code(key));
	}

	void release(int key)
	{
		screen.keyReleased(code(key));
	}

	/**
	 * Both land before the next step, so that frame sees the key as tapped.
	 */
	void tap(int key)
	{
		press(key);
		release(key);
	}

	private int code(int key)
	{
		switch(key)
		{
			case UP: return screen.getKeyCode(Canvas.UP);
			// The diagonals have no game action, so they use number keys 1 and 3. GUN falls
			// through to the pound key.
			case UP_RIGHT: return Canvas.KEY_NUM3;
			case RIGHT: return screen.getKeyCode(Canvas.RIGHT);
			case DOWN: return screen.getKeyCode(Canvas.DOWN);
			case LEFT: return screen.getKeyCode(Canvas.LEFT);
			case UP_LEFT: return Canvas.KEY_NUM1;
			case FIRE: return screen.getKeyCode(Canvas.FIRE);
		}
		return Canvas.KEY_POUND;
	}
}
