/*
 * Plays each job end to end through Play. Play keeps one static DefenderPlus with its own thread
 * parked, so each test resets it with Play.start and then drives clicks, keys and frames itself.
 * It reads private fields by reflection and checks pixels in Play.screen. Only the first test runs
 * the real AppletHost window, whose game thread draws freely, and it polls that window's back
 * buffer instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.sound.sampled.Clip;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * One test for each job in ../shared/JOBS.md, played through the game's own listeners and frames.
 */
public class JobsTest {

	/**
	 * Play.shows compares getRGB values, so only a pixel of exactly this opaque white matches.
	 */
	private static final Color WHITE = new Color(255, 255, 255);

	@Test
	public void startOpensTheTitleScreenAndLightsTheModeUnderTheMouse() throws Exception {
		// main keeps no reference to its window, so the frame is found afterwards by its title
		// among the visible frames.
		AppletHost.main(new String[0]);
		JFrame frame = null;
		for (Frame each : Frame.getFrames()) {
			if (each.isVisible() && "DefenderPlus".equals(each.getTitle())) frame = (JFrame) each;
		}
		DefenderPlus applet = (DefenderPlus) frame.getContentPane().getComponent(0);
		// pack sizes the window to the applet, so these two check the 400x396 area the host gives
		// it.
		assertEquals(400, applet.getWidth());
		assertEquals(396, applet.getHeight());
		// The pointer goes to (200, 250), the y that Play.start clicks for Normal, so that row
		// should light.
		applet.mouseMoved(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, 200, 250, 0, false));
		// The game thread that init() started draws the frames; it is polled, with a time limit.
		long deadline = System.currentTimeMillis() + 10000;
		BufferedImage shot;
		// The loop ends only when the pixel at (105, 245) on the Normal row has the lit red and
		// some pixel between (60, 90) and (340, 110) has the title's green.
		do {
			Thread.sleep(50);
			// The back buffer is read afresh on each pass because it stays null until the game
			// thread makes it on its first frame.
			shot = Play.get(applet, "backBuffer");
			assertTrue("title screen drawn in time", System.currentTimeMillis() < deadline);
		} while (shot == null
				|| shot.getRGB(105, 245) != new Color(128, 34, 34).getRGB()
				|| !Play.shows(shot, 60, 90, 340, 110, new Color(64, 208, 64)));
		assertEquals(GameState.TITLE, applet.state);

	}

	@Test
	public void normalStartFadesToTheField() {
		// y 250 picks Normal, and the 130 steps cover both fades, leaving 10 lives, 100 gold, 5
		// material and waveIndex -1, before any wave.
		DefenderPlus game = Play.start(250);
		assertEquals(GameState.MAIN, game.state);
		assertEquals(10, game.castle.lives);
		assertEquals(100, game.gold);
		assertEquals(5, (int) Play.get(game, "material"));
		assertFalse(Play.get(game, "easyMode"));
		assertEquals(-1, (int) Play.get(game, "waveIndex"));
		// the map stretched over the field: a black buildable tile and the path
		assertEquals(Color.BLACK.getRGB(), Play.screen.getRGB(10, 10));
		assertEquals(new Color(128, 96, 64).getRGB(), Play.screen.getRGB(30, 50));
		// White text in the band around (300, 320), where the wave tests click the wave button.
		assertTrue(Play.shows(Play.screen, 260, 312, 390, 328, WHITE));
	}

	@Test
	public void sKeyTurnsSoundOffAndOnAndBuildsPlayTheirClip() throws Exception {
		DefenderPlus game = Play.start(250);
		// The pool's index moves when it plays a clip, so an unchanged index after the silent
		// build means nothing played.
		SoundPool gold = Play.get(game, "goldSound");
		int played = Play.get(gold, "index");
		Play.pressS();
		assertFalse(game.soundOn);
		Play.build(0, 30, 70);
		assertEquals(played, (int) Play.get(gold, "index"));
		Play.pressS();
		assertTrue(game.soundOn);
		Play.build(0, 50, 70);
		// a sound whose clips could not be loaded is skipped, not a crash of the game thread
		new SoundPool("none.wav").play();
		int index = Play.get(gold, "index");
		assertNotEquals(played, index);
		// The clip at the new index is the one the second build played; its frame position leaves
		// zero once it really sounds.
		Clip clip = ((Clip[]) Play.get(gold, "clips"))[index];
		long deadline = System.currentTimeMillis() + 5000;
		while (clip.getLongFramePosition() == 0) {
			assertTrue("clip plays in time", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	@Test
	public void buildingATowerChargesForItAndTheSameTypeCancels() {
		DefenderPlus game = Play.start(250);
		// (40, 312) is the build column's first row, type 0, the same row Play.build clicks for
		// type 0.
		Play.click(40, 312);
		Play.move(35, 75);
		// One step lets the frame move the preview, snapped from the pointer at (35, 75) to the
		// tile at (30, 70).
		Play.steps(1);
		Tower preview = Play.get(game, "pendingTower");
		assertEquals(0, preview.type);
		assertEquals(30, preview.posX);
		assertEquals(70, preview.posY);
		Play.click(35, 75);
		ArrayList towers = Play.<TowerList>get(game, "towerManager").towers;
		assertEquals(1, towers.size());
		// A Normal Cannon costs 40 gold and 2 material: 100 falls to 60 and 5 falls to 3.
		assertEquals(60, game.gold);
		assertEquals(3, (int) Play.get(game, "material"));
		// (40, 330) is the type 1 row: the first click picks it, and a second click on the same
		// type cancels the pick.
		Play.click(40, 330);
		Play.click(40, 330);
		assertNull(Play.get(game, "pendingTower"));
	}

	@Test
	public void hoverLabelsATowerAndClicksSelectAndDeselectIt() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		Tower tower = Play.get(game, "selectedTower");
		Play.click(30, 70);
		assertNull(Play.get(game, "selectedTower"));
		// "Cannon LV1" in the Cannon's colour above the tower, held on screen at x 45
		assertTrue(Play.shows(Play.screen, 0, 42, 100, 58, new Color(208, 208, 208)));
		// Clicking the tile again selects the very same tower object.
		Play.click(30, 70);
		assertSame(tower, Play.get(game, "selectedTower"));
	}

	@Test
	public void growAndUpRowsRaiseTheSelectedTower() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		Tower tower = Play.get(game, "selectedTower");
		game.gold = 1000;
		// (175, 372) raises the level: level 2 costs 60 gold and gives 2 skill points.
		Play.click(175, 372);
		assertEquals(2, tower.level);
		assertEquals(2, tower.skillPoints);
		assertEquals(940, game.gold);
		// The rows at y 324 and 356 raise range and damage, each spending one of the two points.
		Play.click(175, 324);
		Play.click(175, 356);
		assertEquals(46, tower.range);
		assertEquals(5, tower.damage);
		assertEquals(0, tower.skillPoints);
		// The reload row is clicked with no points left, and the tower must hold 40 reload ticks.
		Play.click(175, 340);
		assertEquals(40, tower.reloadTicks);
	}

	@Test
	public void saleRemovesTheTowerAndRefundsGoldAndMaterial() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		// (175, 388) sells: the level 1 Cannon returns 10 of its 40 gold, taking gold from 60 to
		// 70, and both material, taking material from 3 to 5.
		Play.click(175, 388);
		assertTrue(Play.<TowerList>get(game, "towerManager").towers.isEmpty());
		assertNull(Play.get(game, "selectedTower"));
		assertEquals(70, game.gold);
		assertEquals(5, (int) Play.get(game, "material"));
	}

	@Test
	public void waveButtonStartsTheNextWaveOnceTheLastIsSpent() {
		DefenderPlus game = Play.start(250);
		// (300, 320) is the wave button: wave 0 starts, pays one material and queues a
		// WaveStartEffect first.
		Play.click(300, 320);
		assertEquals(0, (int) Play.get(game, "waveIndex"));
		assertEquals(6, (int) Play.get(game, "material"));
		assertTrue(game.messageQueue.effects.get(0) instanceof WaveStartEffect);
		Play.click(300, 320);
		assertEquals(0, (int) Play.get(game, "waveIndex"));
	}

	@Test
	public void towersShootTheWaveAndAKillPaysItsReward() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		Play.click(300, 320);
		// The Cannon's first kill lifts gold from 60 to exactly 63.
		Play.stepUntil(3000, () -> game.gold > 60);
		assertEquals(63, game.gold);
	}

	@Test
	public void holdingTheRightButtonRunsTwoUpdatesAFrame() {
		DefenderPlus game = Play.start(250);
		Play.click(300, 320);
		SpawnQueue wave = Play.get(game, "currentWave");
		// wave.time counts updates: 10 frames with the right button held add 20, and 10 frames
		// without it add 10.
		int time = wave.time;
		Play.holdRight(true);
		Play.steps(10);
		assertEquals(time + 20, wave.time);
		Play.holdRight(false);
		Play.steps(10);
		assertEquals(time + 30, wave.time);
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndFadesToTheTitle() {
		DefenderPlus game = Play.start(250);
		Play.build(0, 30, 70);
		// With one life left, the first walker to reach the castle ends the game; the held right
		// button doubles the updates per step.
		game.castle.lives = 1;
		Play.click(300, 320);
		Play.holdRight(true);
		Play.stepUntil(3000, () -> game.state == GameState.GAMEOVER);
		assertTrue(game.messageQueue.effects.get(game.messageQueue.effects.size() - 1) instanceof GameOverEffect);
		// Red text must show in the middle band within 400 steps, then the game must return to the
		// title within 400 more.
		Play.stepUntil(400, () -> Play.shows(Play.screen, 100, 130, 300, 170, new Color(255, 64, 64)));
		Play.stepUntil(400, () -> game.state == GameState.TITLE);
		// the new run starts clean, without the tower selected in the last one
		assertEquals(10, game.castle.lives);
		assertNull(Play.get(game, "selectedTower"));
	}

	@Test
	public void clearingTheLastWaveShowsTheVictoryAndAClickReturnsToTheTitle() {
		DefenderPlus game = Play.start(250);
		// From waveIndex 23 the click starts the last wave, index 24.
		Play.set(game, "waveIndex", 23);
		Play.click(300, 320);
		Play.stepUntil(100, () -> !game.enemyManager.enemies.isEmpty());
		Enemy boss = (Enemy) game.enemyManager.enemies.get(0);
		assertTrue(boss.boss);
		// The first walker is a boss, and zero health must let the game clear within 400 steps.
		boss.health = 0;
		Play.stepUntil(400, () -> game.state == GameState.GAMECLEAR);
		Play.steps(200);
		assertTrue(Play.shows(Play.screen, 60, 90, 340, 110, new Color(255, 255, 128)));
		// This first click leaves the victory screen up for 100 more steps; a second click 60
		// steps later returns to the title within 100 steps.
		Play.click(200, 200);
		Play.steps(100);
		assertEquals(GameState.GAMECLEAR, game.state);
		Play.steps(60);
		Play.click(200, 200);
		Play.stepUntil(100, () -> game.state == GameState.TITLE);
	}
}
