/*
 * JUnit tests of movement against level 1's layout as given in the class comment: running and
 * skidding, jumps and dives, falling, ladders, a rope and a wall. Each test warps the hero near
 * the feature and reads his level position through heroX, because while running his screen x stays
 * put and the world scrolls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 1: ground from the start, a ladder at x 280 up to a platform whose top is at y 122, a wall face at x 504,
 *  a pit from x 672 to 770 with a rope whose end hangs at x 686; the ground's top is at y 192, the hero 28 x 46. */
public class WorldTest
{
	@Test
	public void runningMovesTheWorldUnderTheHeroHeSkidsAndAWallStopsHim()
	{
		Play p = new Play(1).warp(120);
		Hero hero = p.screen.hero;
		p.press(Play.RIGHT);
		p.step(5);
		assertEquals(1, hero.state);
		// After 5 frames of running he is at screen x 60 but level x 150, 30 pixels on from 120.
		assertEquals(60, hero.posX);
		assertEquals(150, p.heroX());
		p.release(Play.RIGHT);
		p.step(1);
		// Letting go of RIGHT gives state 9, and he goes on moving until state 0.
		assertEquals("he skids", 9, hero.state);
		assertTrue(p.stepUntil(10, () -> hero.state == 0));
		assertTrue(p.heroX() > 150);

		p.press(Play.LEFT);
		assertTrue(p.stepUntil(40, () -> GameScreen.wallLeft));
		p.step(3);
		// Running left ends at level x 14, where wallLeft stops him.
		assertEquals("the wall at the level's start stops him", 14, p.heroX());
	}

	@Test
	public void heJumpsUpAndToTheSidesFallsLandsOnATileDivesAndDucks()
	{
		Play p = new Play(1).warp(120);
		Hero hero = p.screen.hero;
		p.tap(Play.UP);
		p.step(4);
		assertEquals(2, hero.state);
		// Four frames into a jump, y is 90, 56 above the standing y of 146, which is 192 - 46.
		assertEquals(146 - 56, hero.posY);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));
		assertEquals("he lands on the ground's top", 146, hero.posY);

		// The diagonal jumps set facing to 1 and -1; the left one lands more than 20 pixels left
		// of where it began.
		p.tap(Play.UP_RIGHT);
		p.step(3);
		assertTrue(hero.posY < 146);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));
		assertEquals(1, hero.facing);
		assertTrue(p.heroX() > 150);
		int x = p.heroX();
		p.tap(Play.UP_LEFT);
		p.step(1);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));
		assertEquals(-1, hero.facing);
		assertTrue(p.heroX() < x - 20);

		p.tap(Play.UP);
		p.step(2);
		// A second UP tap while in the air gives state 3.
		p.tap(Play.UP);
		p.step(1);
		assertEquals("a tap in the air dives", 3, hero.state);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));

		// DOWN held gives state 4, and one frame after release he is back at 0.
		p.press(Play.DOWN);
		p.step(1);
		assertEquals(4, hero.state);
		p.release(Play.DOWN);
		p.step(1);
		assertEquals(0, hero.state);
	}

	@Test
	public void aFallOffTheBottomOfTheScreenKillsHim()
	{
		// From 650 he runs into the pit; one frame after y passes screenHeight, health is 0 and
		// state 5.
		Play p = new Play(1).warp(650);
		p.press(Play.RIGHT);
		assertTrue(p.stepUntil(30, () -> p.screen.hero.posY > GameScreen.screenHeight));
		p.step(1);
		assertEquals(0, p.screen.health);
		assertEquals(5, p.screen.hero.state);
	}

	@Test
	public void heClimbsALadderOntoItsTopAndBackDown()
	{
		Play p = new Play(1).warp(280);
		Hero hero = p.screen.hero;
		assertTrue(GameScreen.onLadder);
		assertFalse(GameScreen.atLadderTop);
		p.press(Play.UP);
		p.step(1);
		assertEquals(7, hero.state);
		assertTrue(p.stepUntil(20, () -> hero.state != 7));
		p.release(Play.UP);
		p.step(3);
		// Climbing in state 7 ends on the platform: 122 - 46 = 76, with onGround and atLadderTop
		// set.
		assertEquals("he stands on the ladder's top", 122 - 46, hero.posY);
		assertTrue(GameScreen.onGround && GameScreen.atLadderTop);

		// DOWN from the top climbs back to the ground's y of 146.
		p.press(Play.DOWN);
		p.step(1);
		assertEquals(7, hero.state);
		assertTrue(p.stepUntil(20, () -> hero.state != 7));
		p.release(Play.DOWN);
		assertEquals(0, hero.state);
		assertEquals(146, hero.posY);
	}

	@Test
	public void heHangsOnARopeSwingsJumpsOffAndLetsGo()
	{
		// Warped to 668, he is under the rope end at 686; UP grabs it, giving state 8, rope.hit,
		// and a y that follows rope.endY as the angle swings.
		Play p = new Play(1).warp(668);
		Hero hero = p.screen.hero;
		GameElement rope = p.element(0);
		p.tap(Play.UP);
		p.step(1);
		assertEquals(8, hero.state);
		assertTrue(rope.hit);
		int angle = rope.angle;
		p.step(3);
		assertTrue("he swings with the rope", Math.abs(rope.angle - angle) > 20);
		assertEquals(rope.endY, hero.posY);

		p.press(Play.RIGHT);
		// Holding RIGHT, the jump is made with frame 1 and an angle under 70, and he lands with
		// his right side past 770 with no lost health.
		assertTrue(p.stepUntil(40, () -> hero.frame == 1 && rope.angle < 70));
		p.tap(Play.UP);
		p.step(1);
		assertEquals(2, hero.state);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));
		p.release(Play.RIGHT);
		assertTrue("he lands beyond the pit", p.heroX() + hero.width > 770);
		assertEquals(100, p.screen.health);

		Play q = new Play(1).warp(668);
		q.tap(Play.UP);
		q.step(1);
		assertTrue(q.stepUntil(40, () -> q.element(0).angle < 70));
		// DOWN on the rope gives state 6 and clears hit, and he falls below the screen into the
		// pit.
		q.tap(Play.DOWN);
		q.step(1);
		assertEquals(6, q.screen.hero.state);
		assertFalse(q.element(0).hit);
		assertTrue("he falls into the pit", q.stepUntil(20, () -> q.screen.hero.posY > GameScreen.screenHeight));
	}

	@Test
	public void heHangsOnAWallAndJumpsAwayFromIt()
	{
		// From 460, a running jump at the face at 504 gives state 8 with wallRight, and y holds
		// for 5 frames.
		Play p = new Play(1).warp(460);
		Hero hero = p.screen.hero;
		p.press(Play.RIGHT);
		p.tap(Play.UP);
		assertTrue(p.stepUntil(10, () -> hero.state == 8));
		assertTrue(GameScreen.wallRight);
		p.release(Play.RIGHT);
		int y = hero.posY;
		p.step(5);
		assertEquals("he hangs there", y, hero.posY);

		// UP jumps off facing -1, to a heroX below 504 - 28 - 10 = 466.
		p.tap(Play.UP);
		p.step(2);
		assertEquals(2, hero.state);
		assertEquals(-1, hero.facing);
		assertTrue(p.heroX() < 504 - 28 - 10);
		assertTrue(p.stepUntil(20, () -> hero.state == 0));
	}
}
