/*
 * JUnit checks of GameScreen's static rules: the rectangle overlap test, the on-screen test, the
 * range of randomInt, the scaled sin and cos, and the key bits with when a frame clears them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class RulesTest
{
	@Test
	public void rectanglesThatOnlyTouchDoNotOverlapAndTheScreensEdgesAreOnIt()
	{
		// intersects takes x, y, w, h for each rectangle; boxes that meet at x or y 10 do not
		// overlap, so right and bottom edges are exclusive, while a 1 x 1 box at 9 does overlap.
		assertTrue(GameScreen.intersects(0, 0, 10, 10, 9, 9, 10, 10));
		assertFalse(GameScreen.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(GameScreen.intersects(0, 0, 10, 10, 0, 10, 10, 10));
		assertTrue("a point", GameScreen.intersects(0, 0, 10, 10, 9, 0, 1, 1));

		GameScreen screen = new Play(1).screen;
		// isOnScreen counts the edges: a zero-size box at screenWidth, screenHeight is on, and so
		// is 10 x 10 at -10, which reaches 0; one pixel further out on either side is off.
		assertTrue(screen.isOnScreen(GameScreen.screenWidth, GameScreen.screenHeight, 0, 0));
		assertTrue(screen.isOnScreen(-10, -10, 10, 10));
		assertFalse(screen.isOnScreen(GameScreen.screenWidth + 1, 0, 0, 0));
		assertFalse(screen.isOnScreen(-11, 0, 10, 10));
	}

	@Test
	public void randomIntReachesBothEndsAndSinCosGiveTimes255()
	{
		boolean[] seen = new boolean[5];
		// 1000 draws of randomInt(0, 4) must hit each of 0 to 4, so both ends are inclusive.
		for(int i = 0; i < 1000; i++)
			seen[GameScreen.randomInt(0, 4)] = true;
		for(int i = 0; i < 5; i++)
			assertTrue("sword state " + (11 + i), seen[i]);
		assertEquals(255, GameScreen.sin(90));
		assertEquals(0, GameScreen.sin(0));
		assertEquals(255, GameScreen.cos(0));
		// Degrees in, 255 for 1: 75 * cos(85) / 255 is 6 in integer division, so cos(85) lies
		// between 21 and 23.
		assertEquals("the rope's end at rest", 6, 75 * GameScreen.cos(85) / 255);
	}

	@Test
	public void keysMapToTheirBitsAndAFrameSpendsPressesAndReleases()
	{
		Play p = new Play(1);
		GameScreen screen = p.screen;
		// Digit keys and game-action codes map to the same bits, and POUND maps to 2048.
		int[][] keys = {{Canvas.KEY_NUM2, 1}, {Canvas.KEY_NUM3, 2}, {Canvas.KEY_NUM6, 4}, {Canvas.KEY_NUM8, 16},
				{Canvas.KEY_NUM4, 64}, {Canvas.KEY_NUM1, 128}, {Canvas.KEY_NUM5, 256}, {Canvas.KEY_POUND, 2048},
				{screen.getKeyCode(Canvas.UP), 1}, {screen.getKeyCode(Canvas.RIGHT), 4}, {screen.getKeyCode(Canvas.DOWN), 16},
				{screen.getKeyCode(Canvas.LEFT), 64}, {screen.getKeyCode(Canvas.FIRE), 256}};
		for(int i = 0; i < keys.length; i++)
		{
			// Before any frame, a press sets held and pressed, and a release clears held and
			// leaves tapped true.
			screen.keyPressed(keys[i][0]);
			assertTrue("key " + keys[i][0], GameScreen.isKeyHeld(keys[i][1]) && GameScreen.isKeyPressed(keys[i][1]));
			screen.keyReleased(keys[i][0]);
			assertFalse(GameScreen.isKeyHeld(keys[i][1]));
			assertTrue(GameScreen.isKeyTapped(keys[i][1]));
		}
		// KEY_NUM0 maps to no bit, so after a frame none of the 0xFFFF bits is pressed, released
		// or held.
		screen.keyPressed(Canvas.KEY_NUM0);
		p.step(1);
		assertFalse(GameScreen.isKeyPressed(0xFFFF) || GameScreen.isKeyReleased(0xFFFF) || GameScreen.isKeyHeld(0xFFFF));

		// A frame clears pressed but not held; a release after that frame sets released, but
		// tapped stays false with no press since the frame.
		screen.keyPressed(Canvas.KEY_NUM6);
		p.step(1);
		assertTrue(GameScreen.isKeyHeld(4));
		assertFalse(GameScreen.isKeyPressed(4));
		screen.keyReleased(Canvas.KEY_NUM6);
		assertTrue(GameScreen.isKeyReleased(4));
		assertFalse("up without a press since the last frame", GameScreen.isKeyTapped(4));
	}
}
