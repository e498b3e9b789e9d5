/*
 * Starts the real MIDlet through MicroEmulator's headless launcher and reads its static screen
 * from the test thread while the game loop runs by itself, so checks poll through waitFor instead
 * of stepping frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.Headless;

public class StartTest
{
	/** Waits, at most 20 seconds, for the game loop to bring the condition about. */
	private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms up to 20000 ms, and reads the condition once more at the end, so a
		// success right at the deadline counts.
		long end = System.currentTimeMillis() + 20000;
		while(!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		return condition.getAsBoolean();
	}

	@Test
	public void theMidletStartsLevelOneAndItsLoopRuns() throws InterruptedException
	{
		Headless.main(new String[]{"--appclassloader", "system", "GMidlet"});
		assertTrue(waitFor(() -> GMidlet.screen != null && GMidlet.screen.hero != null));
		GameScreen screen = GMidlet.screen;
		assertEquals(1, GameScreen.level);
		assertEquals(100, screen.health);
		assertTrue("the hero stands on the ground", waitFor(() -> GameScreen.onGround && screen.hero.state == 0));

		screen.keyPressed(screen.getKeyCode(GameScreen.RIGHT));
		assertTrue("the hero runs and the level scrolls to its first enemy", waitFor(() -> screen.enemies.size() > 0));
	}
}
