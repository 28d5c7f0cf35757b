/*
 * Checks the rules beneath the jobs: placement, upgrade and sale prices, the reload floor, wave
 * rewards, escape costs, hits and slowing, targeting, the small font and spawn timing. Most tests
 * start a Normal run through Play, then call Enemy, Projectile, Tower, SpawnQueue or BitmapFont
 * directly and read their fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules that the jobs rest on, each group through the game's own classes.
 */
public class RulesTest {

	private static ArrayList towers(DefenderPlus game) {
		return Play.<TowerList>get(game, "towerManager").towers;
	}

	@Test
	public void placementIsRefusedOnABlockedOccupiedOrUnaffordableTile() {
		DefenderPlus game = Play.start(250);
		// (30, 50) is a path tile, as the path colour there in JobsTest shows.
		Play.build(0, 30, 50);
		assertTrue("path tile", towers(game).isEmpty());
		Play.build(0, 30, 70);
		Play.build(0, 30, 70);
		assertEquals("occupied tile", 1, towers(game).size());
		// 39 gold is one short of the Cannon's 40.
		game.gold = 39;
		Play.build(0, 50, 70);
		assertEquals("short of gold", 1, towers(game).size());
		game.gold = 1000;
		// Material is 3 after the first Cannon, too little for type 4, and the refused build
		// charges no gold.
		Play.build(4, 50, 70);
		assertEquals("short of material", 1, towers(game).size());
		assertEquals(1000, game.gold);
		assertEquals(3, (int) Play.get(game, "material"));

		// easy mode charges gold alone
		game = Play.start(280);
		assertTrue(Play.get(game, "easyMode"));
		// In easy mode the type 1 build takes all 100 gold and no material.
		Play.build(1, 30, 70);
		assertEquals(1, towers(game).size());
		assertEquals(0, game.gold);
		assertEquals(5, (int) Play.get(game, "material"));
	}

	@Test
	public void upgradeCostAndSellValueGrowWithLevelUpToFive() {
		DefenderPlus game = Play.start(250);
		Play.build(1, 30, 70);
		Tower laser = Play.get(game, "selectedTower");
		// At level 1 the Laser upgrades for 150 and sells for 25; the sale value grows by 25 a
		// level, to 125 at level 5.
		assertEquals(150, laser.getUpgradeCost());
		assertEquals(25, laser.getSellValue());
		game.gold = 100000;
		// Upgrades cost 150, 200, 250 and 300, 50 more per level, each giving 2 points, 8 in all;
		// the fifth click, past level 5, charges nothing.
		for (int i = 0; i < 5; i++) Play.click(175, 372);
		assertEquals(5, laser.level);
		assertEquals(8, laser.skillPoints);
		assertEquals(100000 - 150 - 200 - 250 - 300, game.gold);
		assertEquals(125, laser.getSellValue());
		// the Laser's range has no UP
		Play.click(175, 324);
		assertEquals(50, laser.range);
		assertEquals(8, laser.skillPoints);
	}

	@Test
	public void reloadStopsAtTenAndItsRowCloses() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		Tower cannon = Play.get(game, "selectedTower");
		// Ten points leave the clicks limited only by the floor of 10 reload ticks: five are
		// spent, and the reload row, slot 1, closes.
		cannon.skillPoints = 10;
		for (int i = 0; i < 6; i++) Play.click(175, 340);
		assertEquals(10, cannon.reloadTicks);
		assertFalse(cannon.slotEnabled[1]);
		assertEquals(5, cannon.skillPoints);
	}

	@Test
	public void waveRewardsOneTwoOrThreeMaterialAndNoWaveFollowsTheLast() {
		// Each pair is a starting waveIndex and the material its click must pay: index 10 pays 2,
		// index 20 pays 3, while index 0 in JobsTest pays 1.
		int[][] rewards = {{9, 2}, {19, 3}};
		for (int[] reward : rewards) {
			DefenderPlus game = Play.start(250);
			Play.set(game, "waveIndex", reward[0]);
			Play.click(300, 320);
			assertEquals(reward[0] + 1, (int) Play.get(game, "waveIndex"));
			assertEquals(5 + reward[1], (int) Play.get(game, "material"));
		}
		DefenderPlus game = Play.start(250);
		// From index 24 the click starts nothing, so index and material stay as they were.
		Play.set(game, "waveIndex", 24);
		Play.click(300, 320);
		assertEquals(24, (int) Play.get(game, "waveIndex"));
		assertEquals(5, (int) Play.get(game, "material"));
	}

	@Test
	public void anEscapeCostsOneFourOrTenLivesAndPaysNothing() {
		DefenderPlus game = Play.start(250);
		// Each pair is a walker type and the lives its escape costs; lives return to 10 on each
		// pass.
		int[][] costs = {{0, 1}, {5, 4}, {14, 10}};
		for (int[] cost : costs) {
			game.castle.lives = 10;
			Enemy enemy = new Enemy(game, cost[0]);
			// Placed at the last waypoint, the walker reaches the castle in one updateAll and is
			// removed.
			enemy.pathIndex = game.waypoints.length - 1;
			game.enemyManager.enemies.add(enemy);
			game.enemyManager.updateAll();
			assertEquals(10 - cost[1], game.castle.lives);
			assertTrue(game.enemyManager.enemies.isEmpty());
		}
		// Gold is still the starting 100, so an escape pays no reward.
		assertEquals(100, game.gold);
	}

	@Test
	public void aHitTakesItsDamageAndTheFreezerSlows() {
		DefenderPlus game = Play.start(250);
		Enemy enemy = new Enemy(game, 1);
		Enemy other = new Enemy(game, 1);
		game.enemyManager.enemies.add(enemy);
		game.enemyManager.enemies.add(other);
		// Each projectile starts at its target, so one update lands both hits, 10 and 7 off 40
		// health.
		game.projectileManager.projectiles.add(new Projectile(game, enemy.posX, enemy.posY, 2, enemy, 10, 2));
		game.projectileManager.projectiles.add(new Projectile(game, other.posX, other.posY, 2, other, 7, 1));
		game.projectileManager.update();
		assertTrue(game.projectileManager.projectiles.isEmpty());
		assertEquals(30, enemy.health);
		assertEquals(33, other.health);
		// Only the projectile whose last argument is 2 sets a slow timer, of 150.
		assertEquals(150, enemy.slowTimer);
		assertEquals(0, other.slowTimer);
		assertTrue(game.messageQueue.effects.get(0) instanceof FloatingText);
		// slowed, a walker covers half the ground
		for (int i = 0; i < 40; i++) game.enemyManager.updateAll();
		// In 40 updates the slowed walker covers 10, against the other's 20.
		assertEquals(10, enemy.distance);
		assertEquals(20, other.distance);
	}

	@Test
	public void towersAimAtTheWalkerFarthestAlongThePath() {
		DefenderPlus game = Play.start(250);
		Enemy behind = new Enemy(game, 0);
		Enemy ahead = new Enemy(game, 0);
		behind.distance = 5;
		ahead.distance = 10;
		game.enemyManager.enemies.add(ahead);
		game.enemyManager.enemies.add(behind);
		new Tower(game, -30, 70, 0).update();
		// One update of the Cannon at (-30, 70) fires at the walker at distance 10, not the one at
		// 5.
		assertSame(ahead, ((Projectile) game.projectileManager.projectiles.get(0)).target);
	}

	@Test
	public void theSmallFontDrawsWhereItIsAskedAndAtItsScale() {
		BitmapFont font = new BitmapFont();
		font.setColors(Color.WHITE, Color.BLACK);
		BufferedImage image = new BufferedImage(400, 396, BufferedImage.TYPE_INT_ARGB);
		font.drawText("H", 20, 20, image.getGraphics());
		// At scale 1, white appears in the 5 by 7 area from (20, 20), where drawText was asked to
		// put the glyph.
		assertTrue(Play.shows(image, 20, 20, 25, 27, Color.WHITE));
		font.setScale(2);
		font.drawText("H", 200, 200, image.getGraphics());
		// twice as tall: the glyph reaches below the 7 rows of scale 1
		assertTrue(Play.shows(image, 200, 207, 210, 214, Color.WHITE));
	}

	@Test
	public void aSpawnerAddsItsWalkerOnItsTickAndTheQueueIsDoneAHundredTicksLater() {
		DefenderPlus game = Play.start(250);
		SpawnQueue queue = new SpawnQueue(game);
		// A type 0 spawner at tick 50: onEvent adds its walker only once the queue's time reaches
		// 50.
		queue.entries[queue.count++] = new EnemySpawner(game, 0, 50);
		queue.time = 49;
		queue.entries[0].onEvent(queue);
		assertTrue(game.enemyManager.enemies.isEmpty());
		queue.time = 50;
		queue.entries[0].onEvent(queue);
		assertEquals(1, game.enemyManager.enemies.size());
		// allDone turns true exactly 100 ticks after the spawn tick: false at 149, true at 150.
		queue.time = 149;
		assertFalse(queue.allDone());
		queue.time = 150;
		assertTrue(queue.allDone());
	}
}
