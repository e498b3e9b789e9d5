/*
 * Runs a side-scrolling platform game on a MIDP canvas. A thread calls step about every 66 ms, and
 * each step updates the hero, resolves his pending movement against a grid of 14-pixel tiles,
 * scrolls the camera, spawns level entries as they come into view and then repaints. Enemies,
 * elements, hazards and effects are kept in screen coordinates, so each camera move shifts them
 * all by the same amount, and the tile lookups add camX back to reach world columns. Key callbacks
 * set bits in static masks that the hero and the level-5 controls read during a frame; the pressed
 * and released masks are then cleared. Clearing a level, or the hero's death, starts a timed
 * state, after which loadLevel rebuilds the level.
 */
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

public final class GameScreen extends Canvas implements Runnable
{
	public static int screenWidth, screenHeight;
	/**
	 * This is the index into levelTiles and levelEntries plus one, from 1 to 5; step wraps 5 back
	 * to 1, and because it is static it keeps its value across GameScreen instances.
	 */
	public static int level = 1;

	// keys, a bit each: 1 up, 2 up-right, 4 right, 16 down, 64 left, 128 up-left, 256 fire, 2048 gun
	private static int keysHeld, keysPressed, keysReleased;

	// the hero's contacts with the level
	public static boolean onGround, wallLeft, wallRight, onLadder, atLadderTop;

	// a boss holds the hero; these sword states beat it: up, right, down, left, fire
	public static boolean chaseLock;
	public static final byte[] comboSequence = {13, 14, 15, 11, 12};

	private static final Random random = new Random();

	/**
	 * Filled by the constructor; they stay null if loading throws, since that exception is only
	 * printed.
	 */
	public static Image spriteSheet, enemySheet, itemImage;

	// x, y, w, h, draw offset x, draw offset y: a frame each
	public static final short[] spriteFrames = {
			0,0, 6,2, 0,0,  0,0, 4,2, 0,0,  0,0, 4,2, 0,0,  0,0, 4,2, 0,0,  0,4, 12,8, 0,0,
			0,12, 20,6, 0,0,  0,12, 20,6, 0,0,  0,12, 20,6, 0,0,  0,20, 8,8, 0,0,
			0,28, 18,18, 0,0,  0,28, 18,18, 0,0,  0,28, 18,18, 0,0,  0,28, 18,18, 0,0,
			20,0, 4,4, 0,0,  20,0, 4,4, 0,0,  20,0, 4,4, 0,0,
			20,12, 12,12, 0,0,  20,12, 12,12, 0,0,  20,12, 12,12, 0,0,  20,0, 4,4, 0,0,
			32,0, 20,20, 0,0,  20,28, 10,10, 0,0,  20,28, 10,10, 0,0,  20,28, 10,10, 0,0,
			32,20, 8,8, -4,-4,  32,20, 8,8, -4,-4,  40,20, 9,8, 0,0,
			40,28, 6,6, 0,0,  40,28, 6,6, 0,0,  40,28, 6,6, 0,0,  40,28, 6,6, 0,0,
			50,0, 3,8, 0,0,  0,48, 8,10, 0,0,  32,48, 12,12, 0,0};
	/**
	 * Uses the same six-short layout as spriteFrames and holds 33 frames; four of them carry a
	 * draw offset of -14.
	 */
	public static final short[] enemyFrames = {
			0,0, 14,46, 0,0,  14,0, 14,46, -14,0,  14,0, 14,46, -14,0,  14,0, 14,46, -14,0,  14,0, 14,46, -14,0,
			0,48, 14,14, 0,0,  0,48, 14,14, 0,0,  0,48, 14,14, 0,0,  0,48, 14,14, 0,0,
			0,48, 14,14, 0,0,  0,48, 14,14, 0,0,  0,48, 14,14, 0,0,
			0,48, 14,14, 0,0,  0,48, 14,14, 0,0,  0,48, 14,14, 0,0,  0,48, 14,14, 0,0,
			16,48, 14,14, 0,0,  16,48, 14,14, 0,0,  16,48, 14,14, 0,0,
			32,48, 8,8, 0,0,  32,48, 8,8, 0,0,  32,48, 8,8, 0,0,  32,48, 8,8, 0,0,  32,48, 8,8, 0,0,
			32,48, 8,8, 0,0,  32,48, 8,8, 0,0,
			48,48, 14,14, 0,0,  48,48, 14,14, 0,0,  48,48, 14,14, 0,0,  48,48, 14,14, 0,0,
			0,64, 28,20, 0,0,  0,84, 28,20, 0,0,  112,64, 28,20, 0,0};

	// enemy frames: x, y, w, h each, and the first frame of each sprite set
	public static final short[] frameRects = {
			0, 0, 30, 40, 30, 0, 30, 40, 60, 0, 30, 40, 90, 0, 30, 40, 120, 0, 30, 40, 150, 0, 30, 40, 180, 0, 30, 40,
			0, 0, 28, 46, 28, 0, 28, 46, 56, 0, 28, 46, 84, 0, 28, 46, 112, 0, 28, 46, 140, 0, 28, 46,
			0, 0, 28, 46, 28, 0, 28, 46, 56, 0, 28, 46, 84, 0, 28, 46, 112, 0, 28, 46, 140, 0, 28, 46,
			0, 0, 30, 46, 30, 0, 30, 46, 60, 0, 30, 46, 90, 0, 30, 46, 120, 0, 30, 46, 150, 0, 30, 46, 180, 0, 30, 46, 210, 0, 30, 46,
			0, 0, 30, 46, 30, 0, 30, 46, 60, 0, 30, 46, 90, 0, 30, 46, 120, 0, 30, 46, 150, 0, 30, 46, 180, 0, 30, 46, 210, 0, 30, 46,
			0, 0, 28, 46, 28, 0, 28, 46, 56, 0, 28, 46, 84, 0, 28, 46, 112, 0, 28, 46, 140, 0, 28, 46,
			0, 0, 28, 46, 28, 0, 28, 46, 56, 0, 28, 46, 84, 0, 28, 46, 112, 0, 28, 46, 140, 0, 28, 46,
			0, 0, 40, 52, 40, 0, 40, 52, 80, 0, 40, 52, 120, 0, 40, 52, 160, 0, 40, 52, 200, 0, 40, 52, 240, 0, 40, 52, 280, 0, 40, 52, 320, 0, 40, 52, 360, 0, 70, 52, 400, 0, 40, 52, 440, 0, 40, 52, 480, 0, 40, 52, 520, 0, 40, 52,
			0, 52, 40, 52, 40, 52, 40, 52, 80, 52, 40, 52, 120, 52, 40, 52, 160, 52, 70, 52, 200, 52, 40, 52, 240, 52, 40, 52, 280, 52, 40, 52, 320, 52, 70, 52, 360, 52, 40, 52, 400, 52, 40, 52, 440, 52, 40, 52, 480, 52, 40, 52, 520, 52, 40, 52,
			0, 0, 28, 40, 28, 0, 28, 40, 56, 0, 28, 40, 84, 0, 28, 40, 112, 0, 28, 40, 140, 0, 28, 40, 168, 0, 28, 40,
			0, 0, 28, 40, 28, 0, 28, 40, 56, 0, 28, 40, 84, 0, 28, 40, 112, 0, 28, 40,
			0, 0, 24, 24, 24, 0, 24, 24, 48, 0, 24, 24, 72, 0, 24, 24, 96, 0, 24, 24, 120, 0, 24, 24, 144, 0, 24, 24};
	/**
	 * Holds two bytes per frameRects frame, 188 for its 94 frames, so the pair of frame n starts
	 * at index 2n; the only non-zero values are -30, at the three frames whose rectangle is 70
	 * wide.
	 */
	public static final byte[] offsetsRight = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, -30, 0, 0, 0, 0, 0, 0, 0, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Has the same length as offsetsRight so both share frame indexing; it is created zero-filled.
	 */
	public static final byte[] offsetsLeft = new byte[offsetsRight.length];
	/**
	 * Each value adds the previous set's frame count, 0 + 7 = 7 and 7 + 6 = 13. So frame 14, the
	 * second frame of set 2, is the rectangle at shorts 56 to 59: 28, 0, 28, 46.
	 */
	public static final byte[] frameBase = {0, 7, 13, 19, 27, 35, 41, 47, 61, 75, 82, 87};

	// tile rows: '#' solid, 'H' ladder, '.' empty; the bottom row sits at the bottom of the screen
	private static final String[][] levelTiles = {
		{ // level 1
			"#..............................................................................................#",
			"#..............................................................................................#",
			"#..............................................................................................#",
			"#...................................###........................................................#",
			"#...................................###........................................................#",
			"#...................................###........................................................#",
			"#...................................###........................................................#",
			"#...................................###........................................................#",
			"#...................HH########......###........................................................#",
			"#...................HH.........................................................................#",
			"#...................HH.........................................................................#",
			"#...................HH.........................................................................#",
			"#...................HH.........................................................................#",
			"################################################.......#########################################",
			"################################################.......#########################################",
		},
		{ // level 2
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#.............................HH#############......................................................#",
			"#.............................HH...................................................................#",
			"#.............................HH...................................................................#",
			"#.............................HH...................................................................#",
			"#.............................HH...................................................................#",
			"#.............................HH...................................................................#",
			"####################################################################################################",
			"####################################################################################################",
		},
		{ // level 3
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#.......................................####.......................................................#",
			"#.......................................####.......................................................#",
			"##################################################.......###########################################",
			"##################################################.......###########################################",
		},
		{ // level 4
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#..................................................................................................#",
			"#.......................................###........................................................#",
			"#.......................................###........................................................#",
			"#.......................................###........................................................#",
			"#.......................................###........................................................#",
			"#.......................................###........................................................#",
			"#.......................................###...................HH#########..........................#",
			"#.............................................................HH...................................#",
			"#.............................................................HH...................................#",
			"#.............................................................HH...................................#",
			"#.............................................................HH...................................#",
			"####################################################################################################",
			"####################################################################################################",
		},
		{ // level 5
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#...........#",
			"#############",
			"#############",
		},
	};
	// entries: world column, the row they stand on, then 0 and an Enemy's w, h, facing, hit limit, type, image, sprite set,
	// or 1 and a GameElement's type, w, h, dx, dy
	private static final short[][][] levelEntries = {
		{ // level 1
			{4, 13, 1, 12, 20, 20, 0, 0},
			{14, 13, 0, 28, 46, -1, 1, 1, 1, 1},
			{26, 8, 1, 11, 12, 12, 0, 0},
			{28, 8, 0, 28, 46, -1, 1, 2, 2, 2},
			{32, 13, 0, 30, 46, -1, 2, 3, 3, 3},
			{49, 9, 1, 0, 0, 0, 1, 0},
			{62, 13, 0, 28, 46, -1, 1, 1, 1, 1},
			{70, 13, 0, 30, 46, -1, 2, 3, 3, 3},
			{80, 13, 0, 40, 52, -1, 1, 7, 7, 7},
		},
		{ // level 2
			{6, 13, 1, 12, 20, 20, 0, 0},
			{16, 6, 0, 30, 40, -1, 1, 0, 9, 0},
			{24, 13, 0, 28, 46, -1, 1, 5, 5, 5},
			{38, 7, 1, 11, 12, 12, 0, 0},
			{40, 7, 1, 5, 14, 14, 0, 0},
			{46, 13, 1, 7, 28, 46, 0, 0},
			{60, 13, 0, 28, 46, -1, 1, 6, 6, 6},
			{66, 13, 1, 6, 14, 14, -4, 0},
			{72, 13, 0, 30, 46, -1, 2, 4, 4, 4},
			{86, 13, 0, 40, 52, -1, 1, 8, 7, 8},
		},
		{ // level 3
			{6, 12, 1, 26, 0, 0, 0, 0},
			{10, 13, 1, 12, 20, 20, 0, 0},
			{20, 13, 0, 28, 46, -1, 1, 2, 2, 2},
			{28, 1, 1, 9, 14, 14, 0, 8},
			{34, 10, 1, 10, 28, 28, 0, 0},
			{51, 9, 1, 0, 0, 0, 1, 0},
			{60, 2, 1, 14, 8, 8, 0, 0},
			{64, 13, 0, 28, 40, -1, 1, 9, 8, 9},
			{70, 2, 0, 28, 40, -1, 1, 10, 0, 10},
			{74, 10, 1, 11, 12, 12, 0, 0},
			{86, 13, 0, 40, 52, -1, 1, 7, 7, 7},
		},
		{ // level 4
			{8, 13, 1, 12, 20, 20, 0, 0},
			{18, 12, 0, 24, 24, -1, 1, 11, 10, 11},
			{26, 13, 1, 7, 28, 46, 0, 0},
			{34, 13, 0, 28, 40, -1, 1, 9, 8, 9},
			{48, 13, 0, 30, 46, -1, 2, 3, 3, 3},
			{56, 13, 0, 30, 46, -1, 2, 4, 4, 4},
			{68, 8, 1, 11, 12, 12, 0, 0},
			{74, 8, 0, 24, 24, -1, 1, 11, 10, 11},
			{78, 1, 1, 14, 8, 8, 0, 0},
			{86, 13, 0, 40, 52, -1, 1, 8, 7, 8},
		},
		{ // level 5
			{2, 3, 1, 19, 28, 20, 0, 0},
			{5, 3, 1, 20, 28, 20, 0, 0},
			{8, 3, 1, 19, 28, 20, 0, 0},
		},
	};

	public Hero hero;
	/**
	 * These lists must hold only Enemy or GameElement objects, because shift and drawAll cast
	 * anything that is not an Enemy to GameElement.
	 */
	public Vector enemies = new Vector();
	public Vector elements = new Vector();
	public Vector hazards = new Vector();
	public Vector effects = new Vector();
	public GameElement currentElement;

	/**
	 * health is reset to 100 by each loadLevel, and moveHero zeroes it when the hero falls below
	 * the screen.
	 */
	public int score, health;
	/**
	 * stateTimer counts frames spent in state 9 or 18, and the level reloads once it passes
	 * stateDelay; a clear sets them to 0 and 30, so the reload comes 31 frames later, about two
	 * seconds.
	 */
	public int gameState, stateTimer, stateDelay;//9: the hero is dead, 18: the level is cleared
	/**
	 * These are pixels the hero should move this frame; they are set before moveHero, which zeroes
	 * them even when a wall stops part of the move.
	 */
	public int moveX, moveY;
	/**
	 * heroScreenX is the screen x the camera keeps the hero at; ladderX and ladderTopStep are
	 * recomputed by moveHero whenever the hero overlaps a ladder.
	 */
	public int heroScreenX, ladderX, ladderTopStep;
	/**
	 * shakeY is a countdown that paint lowers by 4 each frame, and shakeX is the horizontal jolt
	 * derived from it.
	 */
	public int shakeX, shakeY;

	/**
	 * These are the current level's rows; tilesTop is the screen y of row 0.
	 */
	private String[] tiles;
	/**
	 * camX is the world x of the screen's left edge, kept between 0 and maxCam; nextEntry is the
	 * index of the first entry not yet spawned.
	 */
	private int tilesTop, camX, maxCam, nextEntry;
	/**
	 * Holds one slot per level entry: the GameElement it spawned, or null for enemy entries.
	 */
	private GameElement[] made;

	/**
	 * Screen size is stored before loadLevel because the tile origin and the camera limit depend
	 * on it; an image that fails to load is reported and the level still loads.
	 */
	public GameScreen()
	{
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		try
		{
			spriteSheet = Image.createImage("/sprites.png");
			enemySheet = Image.createImage("/enemies.png");
			itemImage = Image.createImage("/items.png");
		}catch(Exception e){System.out.println("Error in GameScreen Image Creation :"+e.toString());}
		loadLevel();
	}

	/**
	 * Resets all per-level state: the lists are emptied, the hero is recreated and nextEntry
	 * returns to 0, so every entry spawns again from the first.
	 */
	private void loadLevel()
	{
		tiles = levelTiles[level - 1];
		// Puts the last row on the screen's bottom edge; 15 rows take 210 pixels, so on a
		// 320-pixel screen row 0 starts at y 110.
		tilesTop = screenHeight - tiles.length * 14;
		camX = 0;
		// This is the level width less the screen width; with 100 columns and a 240-pixel screen
		// it is 1400 - 240 = 1160.
		maxCam = tiles[0].length() * 14 - screenWidth;
		nextEntry = 0;
		made = new GameElement[levelEntries[level - 1].length];
		enemies.removeAllElements();
		elements.removeAllElements();
		hazards.removeAllElements();
		effects.removeAllElements();
		chaseLock = false;
		shakeX = shakeY = 0;
		gameState = 0;
		health = 100;
		Hero.loadImages();
		Enemy.loadImages();
		// The y value puts the bottom of a 46-high box on the top edge of row 13, the first ground
		// row in these levels.
		hero = new Hero((screenWidth >> 1) - 28, tilesTop + 13 * 14 - 46, 28, 46, 1, this);
		// On level 5 the hero starts in state 18, which is the state step checks before applying
		// the fixed-screen controls.
		if(level == 5)
			hero.state = 18;
	}

	/**
	 * Each frame targets 66 ms, about 15 per second: the loop sleeps whatever step left over, runs
	 * late frames back to back, and never ends.
	 */
	public void run()
	{
		while(true)
		{
			long start = System.currentTimeMillis();
			step();
			long wait = 66 - (System.currentTimeMillis() - start);
			try
			{
				if(wait > 0)
					Thread.sleep(wait);
			}catch(InterruptedException e){}
		}
	}

	// one frame: the hero, who spends the keys of this frame, the world, the picture
	void step()
	{
		// Both end states count frames, and loadLevel ends them by setting gameState to 0. A clear
		// advances the level, with 5 wrapping to 1, while a death reloads the same level.
		if(gameState == 9 || gameState == 18)
		{
			stateTimer++;
			if(stateTimer > stateDelay)
			{
				if(gameState == 18)
					level = level % 5 + 1;
				loadLevel();
			}
		}
		// A dead hero is not updated, but movement, spawning and painting still run.
		if(gameState != 9)
			hero.update();
		if(level == 5 && hero.state == 18)
		{
			// On level 5 the hero moves 6 pixels a frame and fires shots rising 8 pixels a frame
			// from his center. The 2048 key spends one ammo and fires a type 25 shot instead of a
			// type 23 one.
			if(isKeyHeld(4))
				moveX += 6;
			else if(isKeyHeld(64))
				moveX -= 6;
			if(isKeyPressed(256))
				elements.addElement(new GameElement(hero.posX + (hero.width >> 1), hero.posY, 3, 8, 0, -8, false, 23, this));
			if(isKeyPressed(2048) && hero.ammo > 0)
			{
				hero.ammo--;
				elements.addElement(new GameElement(hero.posX + (hero.width >> 1) - 4, hero.posY, 8, 10, 0, -8, false, 25, this));
			}
		}
		// These masks are cleared after every reader in this frame, so a press counts for one
		// frame only, while keysHeld lasts until the key is released.
		keysPressed = keysReleased = 0;
		moveHero();
		// The guards make this run once, so the hero's frame is not reset to 0 on every following
		// frame.
		if(health <= 0 && hero.state != 5 && gameState != 9)
		{
			hero.state = 5;
			hero.frame = 0;
		}
		short[][] entries = levelEntries[level - 1];
		// Entries must be ordered by column, because the loop stops at the first one whose left
		// edge is not yet on screen. With camX 300 and a 240-wide screen, column 38 (x 232) spawns
		// but column 40 (x 260) waits.
		for(int i = 0; i < entries.length && entries[i][0] * 14 - camX < screenWidth; i++)
		{
			short[] e = entries[i];
			// Entries before nextEntry were spawned already. One is made again only if it made a
			// GameElement that is now dead and was last at an x past screenWidth, so enemy
			// entries, which leave made null, never return.
			if(i < nextEntry && (made[i] == null || !made[i].dead || made[i].posX <= screenWidth))
				continue;
			nextEntry = Math.max(nextEntry, i + 1);
			// y is the top edge of the entry's row, and the object is placed with its bottom
			// there: row 13 and height 46 give tilesTop + 136.
			int x = e[0] * 14 - camX, y = tilesTop + e[1] * 14;
			if(e[2] == 0)
				enemies.addElement(new Enemy(x, y - e[4], e[3], e[4], e[5], e[6], e[7], e[8], e[9], this, 0, 0, ' '));
			else
				elements.addElement(made[i] = new GameElement(x, y - e[5], e[4], e[5], e[6], e[7], false, e[3], this));
		}
		// Level 5 is cleared when no type 19 or 20 element is left, and the other levels when the
		// camera reaches maxCam. Only state 0 can change to 18, so this fires once per level.
		if(gameState == 0 && (level == 5 ? !turretLeft() : camX >= maxCam))
		{
			gameState = 18;
			stateTimer = 0;
			stateDelay = 30;
		}
		// serviceRepaints waits for paint to finish, so the drawing and the per-object logic run
		// by drawAll complete before the next step.
		repaint();
		serviceRepaints();
	}

	private boolean turretLeft()
	{
		for(int i = 0; i < elements.size(); i++)
		{
			int t = ((GameElement)elements.elementAt(i)).type;
			if(t == 19 || t == 20)
				return true;
		}
		return false;
	}

	// moves the hero by moveX, moveY against the level, finds his contacts and keeps him at heroScreenX
	private void moveHero()
	{
		// step is the sign of moveX; when moveX is 0 the loop does not run. Moving one pixel at a
		// time leaves the hero flush against the first solid tile.
		int step = moveX > 0 ? 1 : -1;
		while(moveX != 0 && !solid(hero.posX + step, hero.posY, hero.width, hero.height))
		{
			hero.posX += step;
			moveX -= step;
		}
		// pushed is true when a wall blocked part of the horizontal move.
		boolean pushed = moveX != 0;
		// Rising tests only the one-pixel strip above his head; falling stops as soon as standing
		// holds, which includes a ladder top.
		while(moveY < 0 && !solid(hero.posX, hero.posY - 1, hero.width, 1))
		{
			hero.posY--;
			moveY++;
		}
		while(moveY > 0 && !standing())
		{
			hero.posY++;
			moveY--;
		}
		moveX = moveY = 0;
		onGround = standing();
		wallLeft = solid(hero.posX - 1, hero.posY, 1, hero.height);
		wallRight = solid(hero.posX + hero.width, hero.posY, 1, hero.height);
		// Below the grid, tile returns '.', so a hero who drops through a gap keeps falling until
		// this sets health to 0.
		if(hero.posY > screenHeight)
			health = 0;

		// In states 2, 3 and 6, touching the end point of a rope not yet hit, or being pushed into
		// a wall on the side he faces, switches him to state 8. Marking the rope as hit keeps it
		// from catching him twice.
		if(hero.state == 2 || hero.state == 3 || hero.state == 6)
		{
			for(int i = 0; i < elements.size(); i++)
			{
				GameElement rope = (GameElement)elements.elementAt(i);
				if(rope.type == 0 && !rope.hit && intersects(hero.posX, hero.posY, hero.width, hero.height, rope.endX, rope.endY, 1, 1))
				{
					rope.hit = true;
					hero.state = 8;
				}
			}
			if(pushed && (hero.facing == 1 ? wallRight : wallLeft))
			{
				hero.state = 8;
				hero.frame = 0;
			}
		}

		// d is clamped so camX stays within 0 to maxCam, and everything shifts by the same d. With
		// camX 100, maxCam 1000, posX 130 and heroScreenX 80, d is 50, camX becomes 150 and posX
		// becomes 80. Level 5 never scrolls.
		if(level != 5)
		{
			int d = Math.max(-camX, Math.min(hero.posX - heroScreenX, maxCam - camX));
			camX += d;
			hero.posX -= d;
			shift(enemies, d);
			shift(elements, d);
			shift(hazards, d);
			shift(effects, d);
		}

		// The ladder test uses the column under the hero's center. The row range reaches the row
		// holding his feet line, so a ladder he stands on top of is also found.
		int c = cell(camX + hero.posX + (hero.width >> 1));
		onLadder = false;
		for(int r = cell(hero.posY - tilesTop); r <= cell(hero.posY + hero.height - tilesTop) && !onLadder; r++)
			if(tile(c, r) == 'H')
			{
				onLadder = true;
				// This climbs r to the ladder's top row. ladderTopStep is how far his feet are
				// below that row's top edge, and 0 to 27, within two tiles, counts as being at the
				// top.
				while(tile(c, r - 1) == 'H')
					r--;
				ladderTopStep = hero.posY + hero.height - (tilesTop + r * 14);
				atLadderTop = ladderTopStep >= 0 && ladderTopStep <= 27;
				// Ladders are two columns wide, and ladderX centers him on their shared edge: a
				// left column of 20, width 28 and camX 100 give 280 + 14 - 14 - 100 = 180.
				ladderX = (tile(c - 1, r) == 'H' ? c - 1 : c) * 14 + 14 - (hero.width >> 1) - camX;
			}
		if(!onLadder)
			atLadderTop = false;
	}

	// his feet rest on a solid tile, or on a ladder's top unless he climbs
	private boolean standing()
	{
		// feet is the first pixel row below him. A ladder top holds him only when feet lies
		// exactly on a tile boundary and the H tile in the row below has no H above it.
		int feet = hero.posY + hero.height;
		if(solid(hero.posX, feet, hero.width, 1))
			return true;
		if(hero.state == 7 || (feet - tilesTop) % 14 != 0)
			return false;
		int r = cell(feet - tilesTop);
		for(int c = cell(camX + hero.posX); c <= cell(camX + hero.posX + hero.width - 1); c++)
			if(tile(c, r) == 'H' && tile(c, r - 1) != 'H')
				return true;
		return false;
	}

	/**
	 * Takes a screen-space rectangle, adds camX to get world columns and tests every covered tile
	 * for '#'; a w or h of 1 makes a one-pixel probe.
	 */
	private boolean solid(int x, int y, int w, int h)
	{
		for(int r = cell(y - tilesTop); r <= cell(y + h - 1 - tilesTop); r++)
			for(int c = cell(camX + x); c <= cell(camX + x + w - 1); c++)
				if(tile(c, r) == '#')
					return true;
		return false;
	}

	private char tile(int c, int r)
	{
		// Anything outside the grid reads as empty, so the only walls and floors are the '#' tiles
		// inside it.
		if(r < 0 || r >= tiles.length || c < 0 || c >= tiles[r].length())
			return '.';
		return tiles[r].charAt(c);
	}

	private static int cell(int v)
	{
		// Negative values map to -1 instead of truncating toward 0, which tile treats as outside
		// the grid: cell(-5) is -1, cell(13) is 0 and cell(14) is 1.
		return v < 0 ? -1 : v / 14;
	}

	private static void shift(Vector v, int d)
	{
		// Moves each object left by the camera's move d, keeping it fixed in the world while all
		// positions stay in screen coordinates.
		for(int i = 0; i < v.size(); i++)
			if(v.elementAt(i) instanceof Enemy)
				((Enemy)v.elementAt(i)).posX -= d;
			else
				((GameElement)v.elementAt(i)).posX -= d;
	}

	// draws each one, which runs its logic too, and drops what is removed or dead
	private static void drawAll(Vector v, Graphics g)
	{
		for(int i = 0; i < v.size(); i++)
		{
			Object o = v.elementAt(i);
			boolean gone;
			if(o instanceof Enemy)
			{
				((Enemy)o).draw(g);
				gone = ((Enemy)o).removed;
			}
			else
			{
				((GameElement)o).draw(g);
				gone = ((GameElement)o).dead;
			}
			// Stepping i back after a removal keeps the following object from being skipped.
			if(gone)
				v.removeElementAt(i--);
		}
	}

	protected void paint(Graphics g)
	{
		try
		{
			g.setColor(0x5C94FC);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// This makes the shake alternate and fade: starting at shakeY 20 and shakeX 0, shakeX
			// goes 2, -2, 1, -1, 0 as shakeY falls 16, 12, 8, 4, 0.
			if(shakeY > 0)
			{
				shakeY -= 4;
				shakeX = (shakeX > 0 ? -shakeY : shakeY) >> 3;
			}
			else
				shakeX = 0;
			// Only the world shakes, because the translation is undone before the score line is
			// drawn.
			g.translate(shakeX, 0);
			g.setStrokeStyle(Graphics.SOLID);
			for(int r = 0; r < tiles.length; r++)
				for(int c = cell(camX); c <= cell(camX + screenWidth); c++)
				{
					int x = c * 14 - camX, y = tilesTop + r * 14;
					if(tile(c, r) == '#')
					{
						g.setColor(0x8B5A2B);
						g.fillRect(x, y, 14, 14);
					}
					else if(tile(c, r) == 'H')
					{
						// Each H tile draws a rung across its middle, and a rail only on a side
						// with no H next to it, so a two-column ladder gets a rail on each outer
						// edge.
						g.setColor(0x4A2810);
						g.drawLine(x, y + 7, x + 13, y + 7);
						if(tile(c - 1, r) != 'H')
							g.drawLine(x + 1, y, x + 1, y + 13);
						if(tile(c + 1, r) != 'H')
							g.drawLine(x + 12, y, x + 12, y + 13);
					}
				}
			// The order sets the layering: later lists, and the hero last, draw on top.
			drawAll(elements, g);
			drawAll(enemies, g);
			drawAll(hazards, g);
			drawAll(effects, g);
			hero.paint(g);
			g.translate(-shakeX, 0);
			g.setColor(0xFFFFFF);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("SCORE " + score, 2, 0, Graphics.TOP | Graphics.LEFT);
			g.drawString("HP " + health + "  AMMO " + hero.ammo, screenWidth - 2, 0, Graphics.TOP | Graphics.RIGHT);
		}catch(Exception e){System.out.println("err in paint>>"+e);}
	}

	public void playSound(int id)
	{
		try
		{
			// Plays MIDI note 60 + 2 * id for 80 ms at volume 60, so id 3 gives note 66; any
			// failure is ignored.
			Manager.playTone(60 + id * 2, 80, 60);
		}catch(Exception e){}
	}

	public boolean isOnScreen(int x, int y, int w, int h)
	{
		// Edges count, so a box that only touches the screen border is on screen.
		return x <= screenWidth && x + w >= 0 && y <= screenHeight && y + h >= 0;
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// The comparisons are strict, so boxes that only share an edge, such as x 0 width 10 and x
		// 10, do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static int randomInt(int a, int b)
	{
		// Both a and b are included; b < a makes nextInt throw IllegalArgumentException.
		return a + random.nextInt(b - a + 1);
	}

	// degrees in, value x 255 out
	public static int sin(int deg)
	{
		// The result is truncated toward zero, so sin(30) is 127 and cos(90) is 0.
		return (int)(Math.sin(Math.toRadians(deg)) * 255);
	}

	public static int cos(int deg)
	{
		return (int)(Math.cos(Math.toRadians(deg)) * 255);
	}

	public static boolean isKeyHeld(int m)
	{
		return (keysHeld & m) != 0;
	}

	public static boolean isKeyPressed(int m)
	{
		return (keysPressed & m) != 0;
	}

	public static boolean isKeyReleased(int m)
	{
		return (keysReleased & m) != 0;
	}

	// went down and up again since the last frame
	public static boolean isKeyTapped(int m)
	{
		// A press and a release both recorded since the last clear, so a tap between two frames is
		// not lost even though keysHeld is already clear again.
		return (keysPressed & keysReleased & m) != 0;
	}

	protected void keyPressed(int keyCode)
	{
		// Sets the key's bit in the held and pressed masks; an unmapped code gives 0 and changes
		// nothing.
		int k = keyBit(keyCode);
		keysHeld |= k;
		keysPressed |= k;
	}

	protected void keyReleased(int keyCode)
	{
		// Clears the held bit but records the release, which lets isKeyTapped still see a press
		// made in the same frame.
		int k = keyBit(keyCode);
		keysHeld &= ~k;
		keysReleased |= k;
	}

	private int keyBit(int keyCode)
	{
		// Number keys are checked first, so a code that is also a game action gets its number
		// mapping; 5 and FIRE both map to 256.
		switch(keyCode)
		{
			case KEY_NUM1: return 128;
			case KEY_NUM2: return 1;
			case KEY_NUM3: return 2;
			case KEY_NUM4: return 64;
			case KEY_NUM5: return 256;
			case KEY_NUM6: return 4;
			case KEY_NUM8: return 16;
			case KEY_POUND: return 2048;
		}
		switch(getGameAction(keyCode))
		{
			case UP: return 1;
			case RIGHT: return 4;
			case DOWN: return 16;
			case LEFT: return 64;
			case FIRE: return 256;
		}
		return 0;
	}
}
