/*
 * JUnit tests of fighting: each one builds a Play at a level, drives its GameScreen frame by frame
 * with press, release and tap, then checks the hero, the enemies, the score and health. Waits go
 * through stepUntil with a frame cap, so a broken rule ends as a failed assertTrue instead of a
 * hang. Several tests call warp first, which places the hero and empties enemies and hazards.
 * Between boss inputs, moves keeps the hero alive and idle. GameScreen.level and
 * GameScreen.chaseLock are static, and the Play constructor sets the level again for each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest
{
	/**
	 * Scans the Vector for an element whose type matches and returns false on an empty one; every
	 * entry must be a GameElement or the cast throws.
	 */
	private static boolean has(java.util.Vector v, int type)
	{
		for(int i = 0; i < v.size(); i++)
			if(((GameElement)v.elementAt(i)).type == type)
				return true;
		return false;
	}

	@Test
	public void aSwordMoveNextToAnEnemyKillsItWithASpark()
	{
		Play p = new Play(1);
		Hero hero = p.screen.hero;
		// Holding RIGHT scrolls level 1 until its first entry is made, which the test expects
		// within 20 frames.
		p.press(Play.RIGHT);
		assertTrue(p.stepUntil(20, () -> p.screen.enemies.size() == 1));
		Enemy enemy = (Enemy)p.screen.enemies.elementAt(0);
		assertTrue(p.stepUntil(20, () -> enemy.posX - hero.posX < 60));
		// With RIGHT let go the enemy has to close the gap itself; 21 pixels or less of x distance
		// is where the sword is swung.
		p.release(Play.RIGHT);
		assertTrue("it comes at him", p.stepUntil(40, () -> Math.abs(enemy.posX - hero.posX) <= 21));
		// Read just before the tap, so the +100 check counts this kill alone.
		int score = p.screen.score;
		p.tap(Play.FIRE);
		assertTrue(p.stepUntil(8, () -> enemy.defeated));
		assertEquals(score + 100, p.screen.score);
		assertTrue("a spark", has(p.screen.effects, 13));
		// A defeated enemy stays in enemies for a while and must leave it within 30 more frames.
		assertTrue(p.stepUntil(30, () -> p.screen.enemies.isEmpty()));
	}

	@Test
	public void theGunNeedsAmmoAndItsBulletKillsAnEnemy()
	{
		Play p = new Play(1);
		// Level 1 starts with no ammo, so GUN leaves gunOn false and the hero in state 0.
		p.tap(Play.GUN);
		p.step(1);
		assertFalse("no ammo, no gun", p.screen.hero.gunOn);
		assertEquals(0, p.screen.hero.state);

		p = new Play(3);
		Hero hero = p.screen.hero;
		assertEquals("level 3's ammo adds 3", 3, hero.ammo);
		p.tap(Play.GUN);
		p.step(1);
		assertTrue(hero.gunOn);
		// FIRE is tapped only once the hero is back in state 0 after drawing the gun.
		assertTrue(p.stepUntil(10, () -> hero.state == 0));
		Enemy enemy = p.enemy(hero.posX + 90, 1);
		int score = p.screen.score;
		p.tap(Play.FIRE);
		p.step(1);
		// One shot spends one round: 3 - 1 = 2.
		assertEquals(2, hero.ammo);
		// The bullet, type 16, goes into screen.elements, not into effects.
		assertTrue("a bullet", has(p.screen.elements, 16));
		assertTrue(p.stepUntil(10, () -> enemy.defeated));
		assertEquals(score + 100, p.screen.score);
	}

	@Test
	public void anEnemysShotHurtsTheHeroUnlessHeDucks()
	{
		Play p = new Play(1);
		Hero hero = p.screen.hero;
		// A type 2 enemy 100 pixels ahead; its shot is looked for as type 1 in hazards.
		p.enemy(hero.posX + 100, 2);
		// DOWN stays held while the shot passes, so health stays 100 and hurt stays false.
		p.press(Play.DOWN);
		assertTrue(p.stepUntil(40, () -> has(p.screen.hazards, 1)));
		GameElement bullet = (GameElement)p.screen.hazards.elementAt(0);
		assertTrue("the bullet passes over him", p.stepUntil(20, () -> bullet.posX < hero.posX));
		assertEquals(100, p.screen.health);
		assertFalse(hero.hurt);

		p.release(Play.DOWN);
		// Standing, the next shot lands: hurt is set first and health falls by 10 one frame later,
		// 100 to 90, while hurt stays true.
		assertTrue(p.stepUntil(40, () -> hero.hurt));
		p.step(1);
		assertEquals(90, p.screen.health);
		assertTrue("he blinks for a while", hero.hurt);
	}

	@Test
	public void atNoHealthHeDiesAndTheLevelStartsAgain()
	{
		Play p = new Play(1).warp(200);
		Hero hero = p.screen.hero;
		p.screen.health = 0;
		p.step(1);
		assertEquals(5, hero.state);
		// gameState 9 lasts stateDelay frames with the same hero object; one frame more builds a
		// new hero, so assertSame and then assertNotSame fix the restart at stateDelay + 1 frames.
		assertTrue(p.stepUntil(40, () -> p.screen.gameState == 9));
		p.step(p.screen.stateDelay);
		assertSame(hero, p.screen.hero);
		p.step(1);
		assertNotSame(hero, p.screen.hero);
		assertEquals(0, p.screen.gameState);
		assertEquals(100, p.screen.health);
		assertEquals(1, GameScreen.level);
		assertEquals(0, p.screen.enemies.size());
	}

	/**
	 * One boss input per key: waits up to 30 frames for state 0, idles 4 frames, sets health back
	 * to 100 so damage during the sequence cannot end the fight, taps the key and steps a frame.
	 */
	private static void moves(Play p, int... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			assertTrue(p.stepUntil(30, () -> p.screen.hero.state == 0));
			p.step(4);
			p.screen.health = 100;
			p.tap(keys[i]);
			p.step(1);
		}
	}

	@Test
	public void theBossHoldsTheHeroTillUpRightDownLeftFireBeatIt()
	{
		Play p = new Play(1).warp(960);
		p.press(Play.RIGHT);
		// From level x 960, running right reaches the boss, and chaseLock turns true when it holds
		// the hero.
		assertTrue(p.stepUntil(60, () -> GameScreen.chaseLock));
		p.release(Play.RIGHT);
		Enemy boss = (Enemy)p.screen.enemies.elementAt(0);
		assertEquals(7, boss.type);
		p.step(1);
		int shake = p.screen.shakeX;
		assertTrue("the screen shakes", shake > 0);
		p.step(1);
		// The shake flips sign each frame, s then -s, and must reach 0 on both axes within 20
		// frames.
		assertEquals(-shake, p.screen.shakeX);
		assertTrue(p.stepUntil(20, () -> p.screen.shakeX == 0 && p.screen.shakeY == 0));

		int score = p.screen.score;
		// LEFT comes where DOWN is due, so the order starts again, and the trailing DOWN, LEFT,
		// FIRE lack the opening UP and cannot finish it.
		moves(p, Play.UP, Play.RIGHT, Play.LEFT, Play.DOWN, Play.LEFT, Play.FIRE);
		p.step(10);
		assertTrue("a wrong move starts the order again", GameScreen.chaseLock);
		assertFalse(boss.defeated);
		// The right order beats the boss for 200 points and clears chaseLock.
		moves(p, Play.UP, Play.RIGHT, Play.DOWN, Play.LEFT, Play.FIRE);
		assertTrue(p.stepUntil(10, () -> boss.defeated));
		assertEquals(score + 200, p.screen.score);
		assertFalse(GameScreen.chaseLock);
	}
}
