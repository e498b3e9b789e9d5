/*
 * JUnit tests of level content: when entries from the level's columns are made, how finishing a
 * level leads to the next, and how hazards, the bonus and level five's shots, bombs and turrets
 * act on the hero. Elements are often put straight into screen.elements through add, bypassing the
 * level's own placement; the Play then steps frames and the test checks health, score and element
 * state. The last part of the end-of-level test relies on level 5 wrapping back to level 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest
{
	/**
	 * Passes x, y, w, h, dx, dy and type in the constructor's order with false for the flag, and
	 * appends the element so the next step updates it.
	 */
	private static GameElement add(Play p, int x, int y, int w, int h, int dx, int dy, int type)
	{
		GameElement e = new GameElement(x, y, w, h, dx, dy, false, type, p.screen);
		p.screen.elements.addElement(e);
		return e;
	}

	@Test
	public void anEntryIsMadeWhenItsColumnComesOntoTheScreenAndOnlyOnce()
	{
		Play p = new Play(1);
		assertEquals(0, p.screen.enemies.size());
		p.press(Play.RIGHT);
		assertTrue(p.stepUntil(20, () -> p.screen.enemies.size() == 1));
		Enemy first = (Enemy)p.screen.enemies.elementAt(0);
		assertEquals(1, first.type);
		// The first enemy is made at the screen's right edge minus 14 or further right.
		assertTrue("at the screen's right edge", first.posX >= GameScreen.screenWidth - 14);

		// With the enemy removed, a short walk left and back over its column makes no new one,
		// because an entry is made only once.
		p.screen.enemies.removeAllElements();
		p.release(Play.RIGHT);
		p.press(Play.LEFT);
		p.step(10);
		p.release(Play.LEFT);
		p.press(Play.RIGHT);
		p.step(12);
		assertEquals(0, p.screen.enemies.size());
	}

	@Test
	public void aRopeThatWentOffTheRightEdgeIsMadeAgainWhenItsColumnComesBack()
	{
		// At warp(560) the rope, type 0, comes on screen while running right.
		Play p = new Play(1).warp(560);
		p.press(Play.RIGHT);
		assertTrue(p.stepUntil(20, () -> p.element(0) != null));
		p.release(Play.RIGHT);
		p.press(Play.LEFT);
		p.step(2);
		p.release(Play.LEFT);
		p.step(2);
		// After 2 frames left and 2 idle, the rope that went off the right edge is gone from
		// elements.
		assertNull("gone after a turn", p.element(0));
		p.press(Play.RIGHT);
		assertTrue(p.stepUntil(20, () -> p.element(0) != null));
		// Remade at column 49: 49 * 14 = 686 in level x, checked as its screen distance from the
		// hero, 686 minus heroX.
		assertEquals("at its column", 49 * 14 - p.heroX(), p.element(0).posX - p.screen.hero.posX);
	}

	@Test
	public void theEndOfALevelClearsItAndTheNextStartsAndAfterLevelFiveLevelOne()
	{
		Play p = new Play(1).warp(1100);
		p.press(Play.RIGHT);
		// Running right from level x 1100 reaches gameState 18, and stateDelay + 1 frames later
		// level 2 starts at state 0 with health 100.
		assertTrue(p.stepUntil(30, () -> p.screen.gameState == 18));
		p.step(p.screen.stateDelay + 1);
		p.release(Play.RIGHT);
		assertEquals(2, GameScreen.level);
		assertEquals(0, p.screen.gameState);
		assertEquals(100, p.screen.health);

		Play last = new Play(5);
		// Emptying level 5's elements leaves no turret, so a single step ends the level, and after
		// the delay the level number wraps to 1.
		last.screen.elements.removeAllElements();
		last.step(1);
		assertEquals("no turret left", 18, last.screen.gameState);
		last.step(last.screen.stateDelay + 1);
		assertEquals(1, GameScreen.level);
		assertEquals(0, last.screen.hero.state);
	}

	@Test
	public void theTrapHurtsUnlessTheHeroDucks()
	{
		Play p = new Play(2).warp(120);
		Hero hero = p.screen.hero;
		// A type 7 element 20 pixels ahead, 28 x 46 like the hero; 40 frames of ducking leave
		// health at 100.
		add(p, hero.posX + 20, hero.posY, 28, 46, 0, 0, 7);
		p.press(Play.DOWN);
		p.step(40);
		assertEquals(100, p.screen.health);
		p.release(Play.DOWN);
		// Standing, hurt is set first and health drops 10 one frame later.
		assertTrue(p.stepUntil(40, () -> hero.hurt));
		p.step(1);
		assertEquals(90, p.screen.health);
	}

	@Test
	public void theFallingObjectHurts()
	{
		Play p = new Play(3).warp(120);
		Hero hero = p.screen.hero;
		// A type 9 element 7 pixels into the hero's x, at y 10, with dy 8; once it hits, it is
		// dead and health is 90.
		GameElement object = add(p, hero.posX + 7, 10, 14, 14, 0, 8, 9);
		assertTrue(p.stepUntil(30, () -> hero.hurt));
		p.step(1);
		assertTrue(object.dead);
		assertEquals(90, p.screen.health);
	}

	@Test
	public void theRollingBombKillsTheEnemiesItReaches()
	{
		Play p = new Play(2).warp(120);
		Enemy enemy = p.enemy(p.screen.hero.posX + 90, 1);
		// A type 6 element 24 pixels right of the enemy at y 178 with dx -4 reaches it; the score
		// check is at least 100, not exact.
		add(p, enemy.posX + 24, 178, 14, 14, -4, 0, 6);
		assertTrue(p.stepUntil(20, () -> enemy.defeated));
		assertTrue(p.screen.score >= 100);
	}

	@Test
	public void theBonusAddsFifty()
	{
		Play p = new Play(1).warp(120);
		int score = p.screen.score;
		// 12 frames with a type 11 element at 100, 100 add exactly 50.
		add(p, 100, 100, 12, 12, 0, 0, 11);
		p.step(12);
		assertEquals(score + 50, p.screen.score);
	}

	/**
	 * Searches from the end of elements, so it returns the newest element of the type, not an
	 * older shot.
	 */
	private static GameElement shot(Play p, int type)
	{
		for(int i = p.screen.elements.size() - 1; i >= 0; i--)
			if(((GameElement)p.screen.elements.elementAt(i)).type == type)
				return (GameElement)p.screen.elements.elementAt(i);
		return null;
	}

	@Test
	public void levelFiveShotsBombsTurretsAndTheSpecialShot()
	{
		Play p = new Play(5);
		Hero hero = p.screen.hero;
		assertEquals(18, hero.state);
		p.tap(Play.FIRE);
		p.step(1);
		// FIRE in level 5 makes a type 23 shot whose x stays fixed while y falls.
		GameElement up = shot(p, 23);
		int x = up.posX, y = up.posY;
		p.step(2);
		assertEquals("straight up", x, up.posX);
		assertTrue(up.posY < y);

		// A type 22 bomb near the bottom with dy 2 costs 5 health: 100 to 95.
		add(p, 150, GameScreen.screenHeight - 40, 9, 8, 0, 2, 22);
		assertTrue(p.stepUntil(20, () -> p.screen.health < 100));
		assertEquals("a bomb on the ground costs 5", 95, p.screen.health);

		p.press(Play.LEFT);
		p.step(4);
		p.release(Play.LEFT);
		// Four frames of LEFT bring the hero to screen x 36, where the turret, type 19, is
		// watched.
		assertEquals(36, hero.posX);
		GameElement turret = p.element(19);
		assertTrue("it opens and drops a bomb", p.stepUntil(100, () -> p.element(22) != null));
		p.step(20);
		p.tap(Play.FIRE);
		p.step(20);
		// FIRE while the turret is closed leaves phase at 0.
		assertEquals("closed, it takes no hit", 0, turret.phase);
		// Waits for one bomb to go and the next to drop, then fires three times while the turret
		// is open.
		assertTrue(p.stepUntil(100, () -> p.element(22) == null));
		assertTrue(p.stepUntil(100, () -> p.element(22) != null));
		for(int i = 0; i < 3; i++)
		{
			p.tap(Play.FIRE);
			p.step(1);
		}
		assertTrue(p.stepUntil(20, () -> turret.phase == 2));
		assertFalse(turret.dead);
		// Phase reaches 2 while the turret still stands, and it is dead within 2 more frames.
		assertTrue("open, it breaks at the third hit", p.stepUntil(2, () -> turret.dead));
		// The wreck, type 28, joins elements, and the newest effect is type 26 or 27.
		assertNotNull("a wreck", p.element(28));
		GameElement pickup = (GameElement)p.screen.effects.lastElement();
		assertTrue("ammo or health", pickup.type == 26 || pickup.type == 27);

		// GUN makes the type 25 special shot only with ammo: none at 0, and at 1 it spends the
		// round.
		hero.ammo = 0;
		p.tap(Play.GUN);
		p.step(1);
		assertNull(shot(p, 25));
		hero.ammo = 1;
		p.tap(Play.GUN);
		p.step(1);
		assertNotNull(shot(p, 25));
		assertEquals(0, hero.ammo);
	}
}
