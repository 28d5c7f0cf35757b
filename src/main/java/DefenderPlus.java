/*
 * A Swing applet that runs a tower-defense game. init loads the sprite sheets, sounds and map,
 * builds a 20x15 grid of buildable tiles from the map's pixels, and starts a thread whose loop
 * calls step about every 20 ms. The input listeners only write raw pointer, button and key fields.
 * step copies these into per-frame fields, so updateGame sees one stable snapshot and can detect a
 * press by comparing it with the previous frame. updateGame advances the TITLE, MAIN, GAMECLEAR
 * and GAMEOVER states: placing, selecting, upgrading and selling towers, and starting waves from
 * 25 spawn queues that setupGame fills. step then draws the matching screen into an off-screen
 * buffer and copies that buffer to the applet.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.PixelGrabber;
import java.util.Iterator;

import javax.swing.JApplet;

/**
 * Acts as its own mouse, motion and key listener and as the Runnable for its game thread, so input
 * fields are written on the event thread and read on the game thread.
 */
public class DefenderPlus extends JApplet implements KeyListener, MouseListener, MouseMotionListener, Runnable {

	/**
	 * A 400x396 off-screen frame, created lazily in step because createImage can return null
	 * before the applet is displayable. paint copies it to the screen.
	 */
	private Image backBuffer;
	/**
	 * Created once from the back buffer with antialiasing on; every drawing call in this class
	 * goes through it.
	 */
	Graphics2D backGraphics;
	/**
	 * volatile because destroy clears it on the host's thread while run keeps checking it on the
	 * game thread.
	 */
	private volatile Thread gameThread;
	/**
	 * The per-frame pointer snapshot that all update and drawing code reads.
	 */
	private int mouseX, mouseY;
	/**
	 * The latest raw pointer position, written by the motion listener at any time.
	 */
	private int pointerX, pointerY;
	/**
	 * leftDown and rightDown hold the button state sampled at the start of the frame.
	 */
	private boolean leftDown, rightDown;
	/**
	 * A fresh click is leftDown && !prevLeftDown, so each action fires only on the frame the
	 * button goes down.
	 */
	private boolean prevLeftDown;
	/**
	 * Raw button state, set and cleared by the mouse listener.
	 */
	private boolean leftPressedEvent, rightPressedEvent;
	/**
	 * soundKeyHeld is raw, and the other two are its current and previous samples, used to toggle
	 * sound once per press.
	 */
	private boolean prevSoundKeyDown, soundKeyDown, soundKeyHeld;

	TextPainter textPainter;
	BitmapFont smallTextPainter;
	/**
	 * Corner points of an orthogonal path in pixels. It starts off-screen at x -30 and ends at
	 * (370, 170), beside the castle that setupGame places at (380, 170).
	 */
	int[][] waypoints;

	/**
	 * Tinted frames built in init: enemySprites fills indices 0 to 14 and leaves 15 to 19 null,
	 * while the tower and projectile arrays fill all five slots.
	 */
	Image[] enemySprites;
	Image[] towerSprites;
	Image[] projectileSprites;

	private Image mapImage;
	private Image iconSheet;
	Image explosionImage;
	Image castleImage;
	private Image titleImage;

	/**
	 * The queue whose spawners run every MAIN frame. It starts as a fresh empty SpawnQueue so the
	 * wave button's checks have an object to call before the first wave.
	 */
	private SpawnQueue currentWave;
	/**
	 * Holds the 25 prepared waves, indexed 0 to 24 to match waveIndex.
	 */
	private SpawnQueue[] waves;
	/**
	 * A preview tower of the type picked in the sidebar. It is never in the tower list, and it is
	 * parked at (-50, -50) while the pointer is off the field.
	 */
	private Tower pendingTower;
	/**
	 * A tower from the tower list whose stats fill the sidebar panel, or null.
	 */
	private Tower selectedTower;
	/**
	 * Indexed [column][row] over 20x15 tiles of 20 px each; 0 means a tower may be built there.
	 */
	private int[][] terrain;
	EnemyManager enemyManager;
	EffectList messageQueue;
	private TowerList towerManager;
	ProjectileManager projectileManager;

	/**
	 * gold is the real amount. displayedGold, and likewise displayedMaterial, roll towards the
	 * real value in updateGame so changes animate.
	 */
	int gold;
	private int displayedGold;
	private int material;
	private int displayedMaterial;
	/**
	 * Counts updates, not drawn frames. The right-button fast mode adds three per step, the value
	 * sets the every-other-update rolling of the counters, and GAMECLEAR uses it to hold off the
	 * closing click.
	 */
	private int frameCounter;

	/**
	 * -1 before the first wave; 24 once the last queue has been started, which disables the wave
	 * button.
	 */
	private int waveIndex;
	LifeDisplay castle;
	GameState state;

	/**
	 * In easy mode material is neither charged on building, refunded on selling nor awarded on a
	 * wave start.
	 */
	private boolean easyMode;

	SoundPool shotSound, hitSound, laserSound, enemySound, bossSound, crushSound;
	private SoundPool goldSound;
	/**
	 * Flipped on each fresh press of S and checked before every play call.
	 */
	boolean soundOn;

	@Override
    public void init() {
        // 400x396 matches the back buffer: a 300 px field on top and a 96 px sidebar below.
        setSize(400, 396);
        setPreferredSize(new Dimension(400, 396));
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        // Needed so the applet can take keyboard focus and receive the S key.
        setFocusable(true);

        textPainter = new TextPainter();
        smallTextPainter = new BitmapFont();

        waypoints = new int[][] {
            {-30, 50}, {170, 50}, {170, 110}, {50, 110},
            {50, 250}, {110, 250}, {110, 170}, {170, 170},
            {170, 250}, {230, 250}, {230, 50}, {350, 50},
            {350, 110}, {290, 110}, {290, 250}, {350, 250},
            {350, 170}, {370, 170}
        };

        // Toolkit.createImage returns at once and loads in the background, so the images are
        // registered with a MediaTracker below before any pixels are read.
        Image enemySheet = Toolkit.getDefaultToolkit().createImage(getClass().getResource("en.gif"));
        Image towerSheet = Toolkit.getDefaultToolkit().createImage(getClass().getResource("tw.gif"));
        Image projectileSheet = Toolkit.getDefaultToolkit().createImage(getClass().getResource("bl.gif"));

        mapImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource("map.gif"));
        iconSheet = Toolkit.getDefaultToolkit().createImage(getClass().getResource("ico.gif"));
        explosionImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource("ex.gif"));
        castleImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource("ca.gif"));
        titleImage = Toolkit.getDefaultToolkit().createImage(getClass().getResource("ti.gif"));

        shotSound = new SoundPool("la.wav");
        hitSound = new SoundPool("hit.wav");
        laserSound = new SoundPool("laser.wav");
        enemySound = new SoundPool("en.wav");
        bossSound = new SoundPool("boss.wav");
        goldSound = new SoundPool("gold.wav");
        crushSound = new SoundPool("crush.wav");

        // Waits for all images before the map is grabbed and frames are tinted. An interrupt only
        // prints its trace, and setup carries on.
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(enemySheet, 0);
        tracker.addImage(towerSheet, 1);
        tracker.addImage(mapImage, 2);
        tracker.addImage(projectileSheet, 3);
        tracker.addImage(iconSheet, 4);
        tracker.addImage(explosionImage, 5);
        tracker.addImage(castleImage, 6);
        tracker.addImage(titleImage, 6);

        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Width and height of -1 grab the whole image, and forceRGB true makes getPixels return an
        // int[] in default ARGB, row by row.
        PixelGrabber grabber = new PixelGrabber(mapImage, 0, 0, -1, -1, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int[] pixels = (int[]) grabber.getPixels();
        int pixelIndex = 0;

        // one map pixel per 20x20 tile: opaque black marks a buildable tile (0), anything else blocks (1)
        terrain = new int[20][15];
        // Rows outer and columns inner follow the row-major pixel order, so pixelIndex walks the
        // array once. This lines up only when the map image is exactly 20 pixels wide, which also
        // fits its being drawn scaled to 400x300.
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 20; col++) {
                int color = pixels[pixelIndex++];
                // The test is on the whole ARGB word, so a black pixel that is not fully opaque
                // also counts as blocked.
                terrain[col][row] = color == 0xFF000000 ? 0 : 1;
            }
        }

        // Each enemy frame comes from a 16x64 region of the sheet at x offset 0, 16, 32, 48 or 64,
        // with three more arguments per type. For example, types 0, 2, 5, 9 and 12 share offset 0
        // and differ only in those last arguments.
        enemySprites = new Image[20];
        enemySprites[0] = EnemyManager.createTintedFrame(enemySheet, 0, 0, 16, 64, 96, 96, 255);
        enemySprites[1] = EnemyManager.createTintedFrame(enemySheet, 16, 0, 16, 64, 192, 192, 192);
        enemySprites[2] = EnemyManager.createTintedFrame(enemySheet, 0, 0, 16, 64, 255, 96, 96);
        enemySprites[3] = EnemyManager.createTintedFrame(enemySheet, 32, 0, 16, 64, 96, 96, 255);
        enemySprites[4] = EnemyManager.createTintedFrame(enemySheet, 48, 0, 16, 64, 192, 192, 255);
        enemySprites[5] = EnemyManager.createTintedFrame(enemySheet, 0, 0, 16, 64, 255, 96, 96);
        enemySprites[6] = EnemyManager.createTintedFrame(enemySheet, 16, 0, 16, 64, 128, 128, 255);
        enemySprites[7] = EnemyManager.createTintedFrame(enemySheet, 32, 0, 16, 64, 255, 96, 96);
        enemySprites[8] = EnemyManager.createTintedFrame(enemySheet, 48, 0, 16, 64, 128, 192, 96);
        enemySprites[9] = EnemyManager.createTintedFrame(enemySheet, 0, 0, 16, 64, 192, 64, 255);
        enemySprites[10] = EnemyManager.createTintedFrame(enemySheet, 16, 0, 16, 64, 255, 255, 255);
        enemySprites[11] = EnemyManager.createTintedFrame(enemySheet, 16, 0, 16, 64, 128, 128, 255);
        enemySprites[12] = EnemyManager.createTintedFrame(enemySheet, 0, 0, 16, 64, 192, 192, 192);
        enemySprites[13] = EnemyManager.createTintedFrame(enemySheet, 32, 0, 16, 64, 64, 64, 64);
        enemySprites[14] = EnemyManager.createTintedFrame(enemySheet, 64, 0, 16, 64, 96, 96, 255);

        // All five tower types cut the same 32x16 region with different last arguments.
        // drawSidebar shows each as two 16x16 halves.
        towerSprites = new Image[5];
        towerSprites[0] = EnemyManager.createTintedFrame(towerSheet, 0, 0, 32, 16, 208, 208, 208);
        towerSprites[1] = EnemyManager.createTintedFrame(towerSheet, 0, 0, 32, 16, 255, 64, 64);
        towerSprites[2] = EnemyManager.createTintedFrame(towerSheet, 0, 0, 32, 16, 192, 192, 255);
        towerSprites[3] = EnemyManager.createTintedFrame(towerSheet, 0, 0, 32, 16, 192, 160, 128);
        towerSprites[4] = EnemyManager.createTintedFrame(towerSheet, 0, 0, 32, 16, 255, 255, 208);

        // Projectile frames are 16x16 regions stepping 16 px along the sheet, all with the same
        // last arguments.
        projectileSprites = new Image[5];
        projectileSprites[0] = EnemyManager.createTintedFrame(projectileSheet, 0, 0, 16, 16, 255, 255, 255);
        projectileSprites[1] = EnemyManager.createTintedFrame(projectileSheet, 16, 0, 16, 16, 255, 255, 255);
        projectileSprites[2] = EnemyManager.createTintedFrame(projectileSheet, 32, 0, 16, 16, 255, 255, 255);
        projectileSprites[3] = EnemyManager.createTintedFrame(projectileSheet, 48, 0, 16, 16, 255, 255, 255);
        projectileSprites[4] = EnemyManager.createTintedFrame(projectileSheet, 64, 0, 16, 16, 255, 255, 255);

        soundOn = true;
        // Must run before the thread starts, because the first step already reads the managers,
        // state and wave queues that setupGame creates.
        setupGame();

        gameThread = new Thread(this);
        gameThread.start();
    }

	/**
	 * Builds a new game in TITLE state: fresh managers, starting money and the 25 waves. Each wave
	 * is a list of spawners with start ticks.
	 */
	final void setupGame() {
		enemyManager = new EnemyManager(this);
		messageQueue = new EffectList(this);
		towerManager = new TowerList(this);
		// A selection or preview left from the last run would point at a tower of the old list.
		selectedTower = pendingTower = null;
		projectileManager = new ProjectileManager(this);
		castle = new LifeDisplay(this, 380, 170);
		// The game starts with 100 gold and 5 material, and the displayed values start equal so
		// nothing rolls at the start.
		displayedGold = gold = 100;
		state = GameState.TITLE;
		displayedMaterial = material = 5;
		frameCounter = 0;

		waves = new SpawnQueue[25];
		// Every queue must exist before spawnWave appends to it.
		for (int i = 0; i < 25; i++) waves[i] = new SpawnQueue(this);

		// Wave 0 is four groups of three type-0 enemies whose groups start 300 ticks apart, at 50,
		// 350, 650 and 950.
		spawnWave(waves[0], 0, 3, 50);
		spawnWave(waves[0], 0, 3, 350);
		spawnWave(waves[0], 0, 3, 650);
		spawnWave(waves[0], 0, 3, 950);

		spawnWave(waves[1], 0, 3, 50);
		spawnWave(waves[1], 0, 3, 350);
		spawnWave(waves[1], 1, 1, 650);
		spawnWave(waves[1], 1, 1, 950);

		spawnWave(waves[2], 0, 1, 50);
		spawnWave(waves[2], 1, 1, 100);
		spawnWave(waves[2], 0, 1, 350);
		spawnWave(waves[2], 1, 1, 400);
		spawnWave(waves[2], 0, 1, 650);
		spawnWave(waves[2], 1, 1, 700);
		spawnWave(waves[2], 0, 1, 950);
		spawnWave(waves[2], 1, 1, 1000);
		spawnWave(waves[2], 1, 1, 1050);

		spawnWave(waves[3], 1, 2, 50);
		spawnWave(waves[3], 1, 2, 350);
		spawnWave(waves[3], 1, 2, 650);
		spawnWave(waves[3], 2, 1, 1000);
		spawnWave(waves[3], 2, 1, 1100);

		spawnWave(waves[4], 2, 2, 50);
		spawnWave(waves[4], 2, 2, 350);
		spawnWave(waves[4], 2, 2, 650);
		spawnWave(waves[4], 2, 2, 950);
		spawnWave(waves[4], 3, 1, 1050);

		spawnWave(waves[5], 3, 1, 50);
		spawnWave(waves[5], 3, 2, 350);
		spawnWave(waves[5], 3, 2, 650);
		spawnWave(waves[5], 3, 3, 950);

		spawnWave(waves[6], 3, 3, 50);
		spawnWave(waves[6], 3, 3, 350);
		spawnWave(waves[6], 4, 2, 1100);

		spawnWave(waves[7], 4, 2, 50);
		spawnWave(waves[7], 4, 2, 350);
		spawnWave(waves[7], 4, 3, 650);
		spawnWave(waves[7], 4, 3, 950);

		spawnWave(waves[8], 4, 3, 50);
		spawnWave(waves[8], 4, 3, 350);
		spawnWave(waves[8], 4, 3, 650);
		spawnWave(waves[8], 4, 4, 950);

		// Waves 9, 19 and 24 each hold a single enemy, of types 5, 11 and 14.
		spawnWave(waves[9], 5, 1, 50);
		spawnWave(waves[10], 6, 2, 50);
		spawnWave(waves[10], 6, 2, 350);
		spawnWave(waves[10], 6, 2, 650);
		spawnWave(waves[10], 6, 2, 950);

		spawnWave(waves[11], 6, 2, 50);
		spawnWave(waves[11], 6, 3, 350);
		spawnWave(waves[11], 6, 3, 650);
		spawnWave(waves[11], 6, 3, 950);

		spawnWave(waves[12], 6, 3, 50);
		spawnWave(waves[12], 6, 3, 350);
		spawnWave(waves[12], 7, 1, 650);
		spawnWave(waves[12], 7, 2, 950);

		spawnWave(waves[13], 7, 3, 50);
		spawnWave(waves[13], 7, 3, 350);
		spawnWave(waves[13], 7, 4, 650);
		spawnWave(waves[13], 7, 4, 950);

		// Wave 14 is one unbroken run of 20 type-4 enemies.
		spawnWave(waves[14], 4, 20, 50);

		spawnWave(waves[15], 5, 1, 50);
		spawnWave(waves[15], 5, 2, 350);
		spawnWave(waves[15], 5, 3, 650);

		spawnWave(waves[16], 8, 2, 50);
		spawnWave(waves[16], 8, 2, 350);
		spawnWave(waves[16], 8, 3, 650);
		spawnWave(waves[16], 9, 1, 950);

		spawnWave(waves[17], 9, 2, 50);
		spawnWave(waves[17], 9, 2, 350);
		spawnWave(waves[17], 9, 3, 650);
		spawnWave(waves[17], 9, 3, 950);

		spawnWave(waves[18], 10, 2, 50);
		spawnWave(waves[18], 10, 2, 350);
		spawnWave(waves[18], 10, 3, 650);

		spawnWave(waves[19], 11, 1, 50);
		spawnWave(waves[20], 12, 1, 50);
		spawnWave(waves[20], 12, 2, 350);
		spawnWave(waves[20], 12, 2, 650);

		spawnWave(waves[21], 12, 2, 50);
		spawnWave(waves[21], 12, 2, 350);
		spawnWave(waves[21], 12, 3, 650);

		spawnWave(waves[22], 11, 1, 50);
		spawnWave(waves[22], 11, 1, 350);

		spawnWave(waves[23], 13, 1, 50);
		spawnWave(waves[23], 13, 2, 350);
		spawnWave(waves[23], 13, 2, 650);

		spawnWave(waves[24], 14, 1, 50);

		// waveIndex -1 with an empty current queue leaves the wave button free and labelled "Start
		// Wave 1".
		currentWave = new SpawnQueue(this);
		waveIndex = -1;
	}

	/**
	 * Creates a throwaway Enemy only to read its step and interval. Each group member then starts
	 * (25 / step) * interval ticks after the one before, using integer division. With step 5 and
	 * interval 3, spacing is 15, so three enemies from tick 50 start at 50, 65 and 80. A step
	 * above 25 gives spacing 0, and the whole group starts together.
	 */
	private void spawnWave(SpawnQueue queue, int type, int count, int startTime) {
        Enemy enemy = new Enemy(this, type);
        int spacing = (25 / enemy.step) * enemy.interval;
        for (int i = 0; i < count; i++) {
            EnemySpawner spawner = new EnemySpawner(this, type, startTime);
            // Appends at queue.count, relying on the queue's entries array having room for every
            // spawner added to that wave.
            queue.entries[queue.count++] = spawner;
            startTime += spacing;
        }

    }

	/**
	 * Runs one frame on the game thread: it samples input, updates once (or twice while the right
	 * button is held), draws the current state into the back buffer, and copies the buffer to the
	 * screen.
	 */
	public void step() {
		// createImage returns null while the applet is not displayable, so the frame is skipped
		// until a buffer exists.
		if (backBuffer == null) backBuffer = createImage(400, 396);
		if (backBuffer == null) return;
		if (backGraphics == null) {
			backGraphics = (Graphics2D) backBuffer.getGraphics();
			backGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// Sampling input once per frame keeps every check in this frame consistent, even if
		// listeners change the raw fields meanwhile.
		mouseX = pointerX;
		mouseY = pointerY;
		prevLeftDown = leftDown;
		leftDown = leftPressedEvent;
		rightDown = rightPressedEvent;
		prevSoundKeyDown = soundKeyDown;
		soundKeyDown = soundKeyHeld;
		frameCounter++;

		// Compares with the previous sample, so holding S toggles sound only once.
		if (soundKeyDown && !prevSoundKeyDown) soundOn = !soundOn;

		// holding the right button runs two updates per frame
		if (rightDown) {
			// Each extra update re-samples input and shifts leftDown into prevLeftDown, so a click
			// handled in the first update is not handled again in the second.
			for (int i = 0; i < 2; i++) {
				updateGame();
				mouseX = pointerX;
				mouseY = pointerY;
				prevLeftDown = leftDown;
				leftDown = leftPressedEvent;
				rightDown = rightPressedEvent;
				frameCounter++;
			}
		} else {
			updateGame();
		}

		backGraphics.setColor(new Color(0, 0, 0));
		backGraphics.fillRect(0, 0, 400, 396);

		switch (state) {
		case TITLE:
			// The title art is drawn 400x400, and its last 4 rows fall outside the 396-high
			// buffer.
			backGraphics.drawImage(titleImage, 0, 0, 400, 400, null);
			textPainter.setScale(2);
			textPainter.setColors(new Color(64, 208, 64), new Color(32, 96, 32));
			textPainter.drawTextCentered("Battle Defender", 200, 100, backGraphics);
			textPainter.drawTextCentered("Plus", 200, 140, backGraphics);

			// While an effect is running after a choice, the chosen button stays highlighted
			// whatever the pointer does: y 270 for easy, y 240 for normal.
			if (!messageQueue.effects.isEmpty()) {
				if (easyMode) {
					backGraphics.setColor(new Color(128, 34, 34));
					backGraphics.fillRect(100, 270, 200, 20);
				} else {
					backGraphics.setColor(new Color(128, 34, 34));
					backGraphics.fillRect(100, 240, 200, 20);
				}
			} else {
				// These hover boxes match the click areas that updateGame tests in TITLE.
				if (mouseX >= 100 && mouseX < 300 && mouseY >= 240 && mouseY < 260) {
					backGraphics.setColor(new Color(128, 34, 34));
					backGraphics.fillRect(100, 240, 200, 20);
				}
				if (mouseX >= 100 && mouseX < 300 && mouseY >= 270 && mouseY < 290) {
					backGraphics.setColor(new Color(128, 34, 34));
					backGraphics.fillRect(100, 270, 200, 20);
				}
			}

			textPainter.setScale(1);
			textPainter.setColors(new Color(255, 255, 64), new Color(64, 64, 32));
			textPainter.drawTextCentered("Normal Start", 200, 250, backGraphics);
			textPainter.setColors(new Color(255, 64, 64), new Color(64, 32, 32));
			textPainter.drawTextCentered("Easy Start", 200, 280, backGraphics);
			textPainter.setColors(new Color(0, 0, 0, 0), new Color(64, 64, 64));
			textPainter.drawTextCentered("(C)2010 EXAMPLE-STUDIO dev", 200, 380, backGraphics);
			textPainter.setColors(new Color(128, 128, 128), new Color(0, 0, 0));
			textPainter.drawTextCentered("'S'key sound ON/OFF", 200, 350, backGraphics);
			// Drawn last, so title effects appear over everything else.
			messageQueue.drawAll();
			break;

		case MAIN:
			// Draw order sets the layering: map, then towers, castle, enemies and projectiles on
			// top.
			backGraphics.drawImage(mapImage, 0, 0, 400, 300, null);
			towerManager.drawAll();
			castle.draw();
			enemyManager.drawAll();
			projectileManager.draw();

			// Once a wave has begun, effects go under the preview, cursor, labels and sidebar.
			// Before the first wave they are drawn after the sidebar instead.
			if (waveIndex != -1) messageQueue.drawAll();
			textPainter.setScale(1);
			smallTextPainter.setScale(1);

			if (pendingTower != null) {
				drawPlacement();
				// The composite is saved and restored so only the preview is half transparent.
				Composite saveComposite = backGraphics.getComposite();
				backGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				pendingTower.draw();
				backGraphics.setComposite(saveComposite);
			}

			boolean inField = mouseX >= 0 && mouseX < 400 && mouseY >= 0 && mouseY < 300;
			if (inField) {
				backGraphics.setColor(new Color(255, 64, 64, 192));
				// Snaps the pointer to its tile: mouseX 57 gives x 40, and a 19-px rectangle
				// outlines the 20-px tile.
				backGraphics.drawRect((mouseX / 20) * 20, (mouseY / 20) * 20, 19, 19);
			}

			if (selectedTower != null) {
				int range = selectedTower.range;
				backGraphics.setColor(new Color(255, 255, 255, 64));
				// The oval's bounding box is 2 * range wide around the tower centre. Range 60
				// gives a 120-px disc from posX - 60. The tower is then redrawn over the disc.
				backGraphics.fillOval(selectedTower.posX - range, selectedTower.posY - range, range << 1, range << 1);
				backGraphics.setColor(new Color(64, 208, 64));
				backGraphics.drawRect(selectedTower.posX - 10, selectedTower.posY - 10, 19, 19);
				selectedTower.draw();
			}

			// Names the tower under the pointer, unless it is the selected one. Tower centres are
			// tile origin + 10, so they are compared with the snapped tile centre.
			if (pendingTower == null && inField) {
				Iterator iterator = towerManager.towers.iterator();
				while (iterator.hasNext()) {
					Tower tower = (Tower) iterator.next();
					if (selectedTower != tower
							&& tower.posX == ((mouseX / 20) * 20) + 10
							&& tower.posY == ((mouseY / 20) * 20) + 10) {

						// Clamping x to 45..355 and y to at least 10 keeps a centred label inside
						// the 400-px field.
						int labelX = tower.posX;
						if (labelX < 45) labelX = 45;
						if (labelX > 355) labelX = 355;

						int labelY = tower.posY - 20;
						if (labelY < 10) labelY = 10;

						// Types 0 to 4 follow the order of the sidebar's tower list.
						switch (tower.type) {
						case 0:
							textPainter.setColors(new Color(208, 208, 208), new Color(0, 0, 0));
							textPainter.drawTextCentered("Cannon LV" + tower.level, labelX, labelY, backGraphics);
							break;
						case 1:
							textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
							textPainter.drawTextCentered("Laser LV" + tower.level, labelX, labelY, backGraphics);
							break;
						case 2:
							textPainter.setColors(new Color(192, 192, 255), new Color(0, 0, 0));
							textPainter.drawTextCentered("Freezer LV" + tower.level, labelX, labelY, backGraphics);
							break;
						case 3:
							textPainter.setColors(new Color(192, 160, 128), new Color(0, 0, 0));
							textPainter.drawTextCentered("Gatling LV" + tower.level, labelX, labelY, backGraphics);
							break;
						case 4:
							textPainter.setColors(new Color(255, 255, 208), new Color(0, 0, 0));
							textPainter.drawTextCentered("Flash LV" + tower.level, labelX, labelY, backGraphics);
						}
					}
				}
			}

			drawSidebar();
			if (waveIndex == -1) messageQueue.drawAll();
			break;

		// The victory screen keeps drawing the field under the closing effect.
		case GAMECLEAR:
			backGraphics.drawImage(mapImage, 0, 0, 400, 300, null);
			towerManager.drawAll();
			castle.draw();
			enemyManager.drawAll();
			projectileManager.draw();
			drawSidebar();
			messageQueue.drawAll();
			break;

		case GAMEOVER:
			// The game-over view leaves out the castle.
			backGraphics.drawImage(mapImage, 0, 0, 400, 300, null);
			towerManager.drawAll();
			enemyManager.drawAll();
			projectileManager.draw();
			drawSidebar();
			messageQueue.drawAll();
		}

		// Draws straight to the component each frame instead of waiting for a repaint. sync
		// flushes the toolkit's queue, and the context is disposed because getGraphics made a new
		// one.
		Graphics screenGraphics = getGraphics();
		if (screenGraphics != null && backBuffer != null) {
			screenGraphics.drawImage(backBuffer, 0, 0, null);
			Toolkit.getDefaultToolkit().sync();
			screenGraphics.dispose();
		}

	}

	/**
	 * Skips the default clearing in update, so a repaint only copies the last finished frame.
	 */
	@Override
	public void update(Graphics graphics) {
		this.paint(graphics);
	}

	@Override
	public void paint(Graphics graphics) {
		graphics.drawImage(backBuffer, 0, 0, null);
	}

	/**
	 * Advances the game one tick for the current state. MAIN handles all input and simulation,
	 * TITLE only reads its two buttons, GAMEOVER only runs effects and the castle, and GAMECLEAR
	 * keeps simulating until a click after a delay.
	 */
	private void updateGame() {
		switch (state) {
		case MAIN:
			// Every other update, each displayed number moves by the largest power of ten that
			// does not overshoot by ten times. From 100 towards 350, the loop stops at delta 100,
			// since 100 + 1000 passes 350, so the display goes 100, 200, 300, then 310, 320, 330,
			// 340, then 341 and on by ones to 350.
			if (frameCounter % 2 == 0) {
				int delta;
				if (displayedGold > gold) {
					for (delta = -1; displayedGold + delta * 10 > gold; delta *= 10) {}
					displayedGold += delta;
				} else if (displayedGold < gold) {
					for (delta = 1; displayedGold + delta * 10 < gold; delta *= 10) {}
					displayedGold += delta;
				}

				if (displayedMaterial > material) {
					for (delta = -1; displayedMaterial + delta * 10 > material; delta *= 10) {}
					displayedMaterial += delta;
				} else if (displayedMaterial < material) {
					for (delta = 1; displayedMaterial + delta * 10 < material; delta *= 10) {}
					displayedMaterial += delta;
				}
			}

			if (pendingTower != null) {
				if (mouseX >= 0 && mouseY >= 0 && mouseX < 400 && mouseY < 300) {
					// The preview sits on the centre of the hovered tile. Off the field it is
					// parked at -50, which drawPlacement shows in red through its tileX >= 0 test.
					pendingTower.posX = (mouseX / 20) * 20 + 10;
					pendingTower.posY = (mouseY / 20) * 20 + 10;
				} else {
					pendingTower.posX = pendingTower.posY = -50;
				}
			}

			if (leftDown && !prevLeftDown) {
				// A click anywhere in the tower-list column drops the selection before a type is
				// picked further below.
				if (mouseX >= 0 && mouseX < 100 && mouseY >= 300 && mouseY < 396) {
					selectedTower = null;
				}

				if (pendingTower == null) {
					if (mouseX >= 0 && mouseY >= 0 && mouseX < 400 && mouseY < 300) {
						int cellX = (mouseX / 20) * 20 + 10;
						int cellY = (mouseY / 20) * 20 + 10;
						Tower matched = null;

						for (Iterator iterator = towerManager.towers.iterator(); iterator.hasNext();) {
							Tower tower = (Tower) iterator.next();
							if (tower.posX == cellX && tower.posY == cellY) {
								matched = tower;
								break;
							}
						}

						// This toggles: clicking the selected tower clears it, another tower takes
						// over, and an empty tile gives matched null, which also clears.
						if (selectedTower == matched) {
							selectedTower = null;
						} else {
							selectedTower = matched;
						}
					}
				} else if (mouseX >= 0 && mouseY >= 0 && mouseX < 400 && mouseY < 300) {
					int targetX = pendingTower.posX;
					int targetY = pendingTower.posY;
					boolean occupied = false;

					for (Iterator iterator = towerManager.towers.iterator(); iterator.hasNext();) {
						Tower other = (Tower) iterator.next();
						if (other.posX == targetX && other.posY == targetY) {
							occupied = true;
							break;
						}
					}

					if (!occupied) {
						// (target - 10) / 20 turns a tile centre back into its index: x 130 gives
						// column 6. In easy mode material is not required.
						if (terrain[(targetX - 10) / 20][(targetY - 10) / 20] == 0
								&& gold >= pendingTower.price
								&& (easyMode || material >= pendingTower.materialCost)) {
							gold -= pendingTower.price;
							if (soundOn) goldSound.play();
							if (!easyMode) material -= pendingTower.materialCost;
							// A new Tower is built rather than reusing the preview, and it becomes
							// the selection so its panel shows at once.
							selectedTower = new Tower(this, targetX, targetY, pendingTower.type);
							towerManager.towers.add(selectedTower);
						}
					}

					pendingTower = null;
				}

				if (mouseX >= 0 && mouseX < 100 && mouseY >= 303 && mouseY < 393) {
					// The list has 18-px rows from y 303, so y 303..392 maps to types 0..4. For
					// example, y 340 gives (340 - 303) / 18 = 2. Clicking the row of the type
					// already previewed cancels the preview.
					int selectedType = (mouseY - 303) / 18;
					if (pendingTower != null && pendingTower.type == selectedType) {
						pendingTower = null;
					} else {
						pendingTower = new Tower(this, -50, -50, selectedType);
					}
				}

				if (selectedTower != null) {
					// The panel column is x 170..249. Rows of 16 px from y 316 are range, reload,
					// damage and level, and y 380..395 sells the tower, refunding getSellValue
					// and, outside easy mode, its material.
					if (mouseX >= 170 && mouseX < 250 && mouseY >= 380 && mouseY < 396) {
						towerManager.towers.remove(selectedTower);
						gold += selectedTower.getSellValue();
						if (soundOn) goldSound.play();
						if (!easyMode) material += selectedTower.materialCost;
						selectedTower = null;
					} else if (mouseX >= 170 && mouseX < 250 && mouseY >= 316 && mouseY < 380) {
						int row = (mouseY - 316) / 16;
						switch (row) {
						case 0:
							// Each stat raise costs one skill point, and only while that slot is
							// enabled.
							if (selectedTower.skillPoints != 0 && selectedTower.slotEnabled[0]) {
								selectedTower.range += selectedTower.slotSteps[0];
								--selectedTower.skillPoints;
							}
							break;
						case 1:
							if (selectedTower.skillPoints != 0 && selectedTower.slotEnabled[1]) {
								// Reload time falls by its step, with a floor of 10. Once it
								// reaches 10 or less it is set to 10 and the slot is switched off.
								// From 14 with step 5 it would drop to 9, become 10, and lock.
								selectedTower.reloadTicks -= selectedTower.slotSteps[1];
								if (selectedTower.reloadTicks <= 10) {
									selectedTower.slotEnabled[1] = false;
									selectedTower.reloadTicks = 10;
								}

								--selectedTower.skillPoints;
							}
							break;
						case 2:
							if (selectedTower.skillPoints != 0 && selectedTower.slotEnabled[2]) {
								selectedTower.damage += selectedTower.slotSteps[2];
								--selectedTower.skillPoints;
							}
							break;
						case 3:
							// Levels stop at 5. The cost is read again before level is raised, and
							// each level grants two skill points.
							if (gold >= selectedTower.getUpgradeCost() && selectedTower.level != 5) {
								if (soundOn) goldSound.play();
								gold -= selectedTower.getUpgradeCost();
								selectedTower.skillPoints += 2;
								selectedTower.level++;
							}
							break;
						default:
						}
					}
				}

				if (mouseX >= 250
						&& mouseX < 400
						&& mouseY >= 300
						&& mouseY < 340
						&& currentWave.allDone()
						&& enemyManager.enemies.isEmpty()
						&& waveIndex != 24) {
					// Reachable only when the current queue is finished, no enemies remain and a
					// wave is left, as the button's highlight shows. The material reward grows
					// with the wave: index 0 to 9 gives 1, 10 to 19 gives 2, 20 and above gives 3.
					waveIndex++;
					int reward = 1;
					if (waveIndex >= 10) reward++;
					if (waveIndex >= 20) reward++;
					if (!easyMode) material += reward;
					currentWave = waves[waveIndex];
					// The effect gets the 1-based wave number, so index 0 is announced as wave 1.
					messageQueue.addEffect(new WaveStartEffect(this, waveIndex + 1));
				}
			}

			// Every spawner in the current queue gets its event each update, and the queue's time
			// rises only afterwards, so all entries in one update see the same time.
			SpawnQueue queue = currentWave;
			int i = 0;

			while (i < queue.count) {
				queue.entries[i].onEvent(queue);
				++i;
			}

			queue.time++;

			// The update order: towers, projectiles, enemies, effects, then the castle.
			towerManager.updateAll();
			projectileManager.update();
			enemyManager.updateAll();
			messageQueue.updateAll();
			castle.update();
			// Exactly zero lives ends the game, and the switch to GAMEOVER stops this branch from
			// running again.
			if (castle.lives == 0) {
				state = GameState.GAMEOVER;
				messageQueue.addEffect(new GameOverEffect(this));
			}

			// Victory needs the last wave started, its queue done, no enemies, no pending effects
			// and lives left. frameCounter is reset so GAMECLEAR counts its 350 updates from this
			// point.
			if (castle.lives > 0
					&& messageQueue.effects.isEmpty()
					&& enemyManager.enemies.isEmpty()
					&& currentWave.allDone()
					&& waveIndex == 24) {
				state = GameState.GAMECLEAR;
				messageQueue.addEffect(new VictoryEffect(this));
				frameCounter = 0;
			}
			break;

		case GAMEOVER:
			// Towers, enemies and projectiles are frozen here, and no input is read.
			messageQueue.updateAll();
			castle.update();
			break;

		case TITLE:
			// The button areas match the highlight boxes in step. A choice is taken only while no
			// effect runs, so a second click during the fade cannot change the mode.
			if (leftDown
					&& !prevLeftDown
					&& mouseX >= 100
					&& mouseX < 300
					&& mouseY >= 270
					&& mouseY < 290
					&& messageQueue.effects.isEmpty()) {
				easyMode = true;
				messageQueue.addEffect(new FadeOutEffect(this));
			}

			if (leftDown
					&& !prevLeftDown
					&& mouseX >= 100
					&& mouseX < 300
					&& mouseY >= 240
					&& mouseY < 260
					&& messageQueue.effects.isEmpty()) {
				easyMode = false;
				messageQueue.addEffect(new FadeOutEffect(this));
			}

			messageQueue.updateAll();
			break;

		case GAMECLEAR:
			towerManager.updateAll();
			projectileManager.update();
			enemyManager.updateAll();
			messageQueue.updateAll();
			castle.update();
			// About 350 updates must pass after victory before a click queues the closing fade. At
			// one update per 20 ms that is roughly 7 seconds, and less in fast mode.
			if (leftDown && !prevLeftDown && frameCounter > 350) {
				messageQueue.addEffect(new FadeOutEffect(this));
			}
		}

	}

	/**
	 * Draws the preview's range disc and its price labels. The disc turns red when the tile is off
	 * the grid, blocked, already taken, or either price is more than the current gold or material.
	 */
	private void drawPlacement() {
		int range = pendingTower.range;
		backGraphics.setColor(new Color(255, 255, 255, 64));
		int tileX = (pendingTower.posX - 10) / 20;
		int tileY = (pendingTower.posY - 10) / 20;
		// red range circle when the tile is blocked, occupied or unaffordable
		if (tileX >= 0
				&& tileY >= 0
				&& terrain[tileX][tileY] != 1
				&& gold >= pendingTower.price
				&& material >= pendingTower.materialCost) {
			Iterator iterator = towerManager.towers.iterator();

			while (iterator.hasNext()) {
				Tower tower = (Tower) iterator.next();
				if (tower.posX == pendingTower.posX && tower.posY == pendingTower.posY) {
					backGraphics.setColor(new Color(255, 64, 64, 64));
					break;
				}
			}
		} else {
			backGraphics.setColor(new Color(255, 64, 64, 64));
		}

		backGraphics.fillOval(pendingTower.posX - range, pendingTower.posY - range, range << 1, range << 1);
		// The gold price sits 20 px above the tile centre and the material price 30 px above, each
		// red when the current amount is short. The material line is drawn only outside easy mode.
		if (gold >= pendingTower.price) {
			smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
		} else {
			smallTextPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
		}

		smallTextPainter.drawTextCentered(
			pendingTower.price + " GOLD",
			pendingTower.posX,
			pendingTower.posY - 20,
			backGraphics
		);
		if (material >= pendingTower.materialCost) {
			smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
		} else {
			smallTextPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
		}

		if (!easyMode) {
			smallTextPainter.drawTextCentered(
				pendingTower.materialCost + " MAT",
				pendingTower.posX,
				pendingTower.posY - 30,
				backGraphics
			);
		}

	}

	/**
	 * Paints the 96-px strip below the field. Separators at x 99 and 249 split it into the tower
	 * list, the panel for the selected or previewed tower, and the wave button with the gold and
	 * material counters.
	 */
	private void drawSidebar() {
		backGraphics.setColor(new Color(64, 64, 64));
		backGraphics.fillRect(0, 300, 400, 96);
		backGraphics.setColor(new Color(255, 255, 255));
		backGraphics.drawLine(0, 300, 0, 395);
		backGraphics.drawLine(399, 300, 399, 395);
		backGraphics.fillRect(99, 300, 2, 96);
		backGraphics.fillRect(249, 300, 2, 96);
		textPainter.setScale(1);
		smallTextPainter.setScale(1);
		backGraphics.setColor(new Color(128, 32, 32));
		int slot = -1;
		// Highlights the hovered list row with the same 18-px formula used for clicks. Otherwise
		// the wave button area is lit only when a wave can start, under the same test as the click
		// in updateGame.
		if (mouseX >= 0 && mouseX < 100 && mouseY >= 303 && mouseY < 393) {
			backGraphics.fillRect(1, 303 + (mouseY - 303) / 18 * 18, 98, 18);
		} else if (mouseX >= 250
				&& mouseX < 400
				&& mouseY >= 300
				&& mouseY < 340
				&& currentWave.allDone()
				&& enemyManager.enemies.isEmpty()
				&& waveIndex != 24) {
			backGraphics.fillRect(251, 300, 148, 40);
		}

		if (pendingTower != null) {
			backGraphics.setColor(new Color(255, 64, 64));
			backGraphics.drawRect(8, 304 + pendingTower.type * 18, 15, 15);
			backGraphics.drawRect(7, 303 + pendingTower.type * 18, 17, 17);
		} else if (selectedTower != null && mouseX >= 170 && mouseX < 250 && mouseY >= 316 && mouseY < 396) {
			backGraphics.setColor(new Color(128, 32, 32));
			slot = (mouseY - 316) / 16;
			backGraphics.fillRect(170, 316 + (slot << 4), 79, 16);
		}

		textPainter.setColors(new Color(208, 208, 208), new Color(0, 0, 0));
		textPainter.drawText("Cannon", 30, 312, backGraphics);
		textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
		textPainter.drawText("Laser", 30, 330, backGraphics);
		textPainter.setColors(new Color(192, 192, 255), new Color(0, 0, 0));
		textPainter.drawText("Freezer", 30, 348, backGraphics);
		textPainter.setColors(new Color(192, 160, 128), new Color(0, 0, 0));
		textPainter.drawText("Gatling", 30, 366, backGraphics);
		textPainter.setColors(new Color(255, 255, 208), new Color(0, 0, 0));
		textPainter.drawText("Flash", 30, 384, backGraphics);

		for (int i = 0; i < 5; i++) {
			// Each tower icon is drawn as two 16x16 halves of its 32x16 frame, at x 8 and x 14, so
			// the halves overlap by 10 px.
			backGraphics.drawImage(towerSprites[i], 8, 304 + i * 18, 24, 320 + i * 18, 0, 0, 16, 16, null);
			backGraphics.drawImage(towerSprites[i], 14, 304 + i * 18, 30, 320 + i * 18, 16, 0, 32, 16, null);
		}

		if (pendingTower == null) {
			if (selectedTower != null) {
				smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				smallTextPainter.drawText("SELECT", 110, 305, backGraphics);
				switch (selectedTower.type) {
				case 0:
					textPainter.setColors(new Color(208, 208, 208), new Color(0, 0, 0));
					textPainter.drawTextCentered("    Cannon LV" + selectedTower.level, 175, 308, backGraphics);
					break;
				case 1:
					textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
					textPainter.drawTextCentered("    Laser LV" + selectedTower.level, 175, 308, backGraphics);
					break;
				case 2:
					textPainter.setColors(new Color(192, 192, 255), new Color(0, 0, 0));
					textPainter.drawTextCentered("    Freezer LV" + selectedTower.level, 175, 308, backGraphics);
					break;
				case 3:
					textPainter.setColors(new Color(192, 160, 128), new Color(0, 0, 0));
					textPainter.drawTextCentered("    Gatling LV" + selectedTower.level, 175, 308, backGraphics);
					break;
				case 4:
					textPainter.setColors(new Color(255, 255, 208), new Color(0, 0, 0));
					textPainter.drawTextCentered("    Flash LV" + selectedTower.level, 175, 308, backGraphics);
				}

				textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				// A stat label turns red only while its row is hovered and a point can be spent on
				// it. The colour is set back to white right after, so only that label changes.
				if (slot == 0 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[0]) {
					textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
				}

				textPainter.drawText("RNG " + selectedTower.range, 110, 324, backGraphics);
				if (slot == 0 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[0]) {
					textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				}

				if (slot == 1 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[1]) {
					textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
				}

				textPainter.drawText("ITV " + selectedTower.reloadTicks, 110, 340, backGraphics);
				if (slot == 1 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[1]) {
					textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				}

				if (slot == 2 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[2]) {
					textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
				}

				textPainter.drawText("POW " + selectedTower.damage, 110, 356, backGraphics);
				if (slot == 2 && selectedTower.skillPoints > 0 && selectedTower.slotEnabled[2]) {
					textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				}

				if (slot == 3 && selectedTower.level != 5) {
					textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
				}

				textPainter.drawText("LV  " + selectedTower.level, 110, 372, backGraphics);
				if (slot == 3 && selectedTower.level != 5) {
					textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				}

				textPainter.drawText("SP  " + selectedTower.skillPoints, 110, 388, backGraphics);
				// With points to spend, enabled slots show "UP", or "1 SP" under the pointer.
				// Without points they show a dim "UP", and disabled slots always read "NO UP".
				if (selectedTower.skillPoints > 0) {
					textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
					if (selectedTower.slotEnabled[0]) {
						if (mouseX >= 170 && mouseX < 250 && mouseY >= 316 && mouseY < 332) {
							textPainter.drawText("1 SP", 175, 324, backGraphics);
						} else {
							textPainter.drawText("UP", 175, 324, backGraphics);
						}
					}

					if (selectedTower.slotEnabled[1]) {
						if (mouseX >= 170 && mouseX < 250 && mouseY >= 332 && mouseY < 348) {
							textPainter.drawText("1 SP", 175, 340, backGraphics);
						} else {
							textPainter.drawText("UP", 175, 340, backGraphics);
						}
					}

					if (selectedTower.slotEnabled[2]) {
						if (mouseX >= 170 && mouseX < 250 && mouseY >= 348 && mouseY < 364) {
							textPainter.drawText("1 SP", 175, 356, backGraphics);
						} else {
							textPainter.drawText("UP", 175, 356, backGraphics);
						}
					}
				} else {
					textPainter.setColors(new Color(0, 0, 0, 0), new Color(32, 32, 32));
					if (selectedTower.slotEnabled[0]) {
						textPainter.drawText("UP", 175, 324, backGraphics);
					}

					if (selectedTower.slotEnabled[1]) {
						textPainter.drawText("UP", 175, 340, backGraphics);
					}

					if (selectedTower.slotEnabled[2]) {
						textPainter.drawText("UP", 175, 356, backGraphics);
					}
				}

				textPainter.setColors(new Color(0, 0, 0, 0), new Color(32, 32, 32));
				if (!selectedTower.slotEnabled[0]) {
					textPainter.drawText("NO UP", 175, 324, backGraphics);
				}

				if (!selectedTower.slotEnabled[1]) {
					textPainter.drawText("NO UP", 175, 340, backGraphics);
				}

				if (!selectedTower.slotEnabled[2]) {
					textPainter.drawText("NO UP", 175, 356, backGraphics);
				}

				textPainter.setColors(new Color(255, 192, 192), new Color(0, 0, 0));
				// At level 5 the "Grow" row is dimmed. Below that, hovering it shows the upgrade
				// cost and hovering the sale row shows the refund.
				if (selectedTower.level == 5) {
					textPainter.setColors(new Color(0, 0, 0, 0), new Color(32, 32, 32));
					textPainter.drawText("Grow", 175, 372, backGraphics);
				} else if (mouseX >= 170 && mouseX < 250 && mouseY >= 364 && mouseY < 380) {
					textPainter.drawText(selectedTower.getUpgradeCost() + " Gold", 175, 372, backGraphics);
				} else {
					textPainter.drawText("Grow", 175, 372, backGraphics);
				}

				if (mouseX >= 170 && mouseX < 250 && mouseY >= 380 && mouseY < 396) {
					textPainter.setColors(new Color(255, 255, 192), new Color(0, 0, 0));
					textPainter.drawText(selectedTower.getSellValue() + " Gold", 175, 388, backGraphics);
				} else {
					textPainter.setColors(new Color(255, 255, 192), new Color(0, 0, 0));
					textPainter.drawText("Sale", 175, 388, backGraphics);
				}
			} else {
				textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				textPainter.drawTextCentered("None", 175, 308, backGraphics);
				textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
				textPainter.drawText("RNG ---", 110, 324, backGraphics);
				textPainter.drawText("ITV ---", 110, 340, backGraphics);
				textPainter.drawText("POW ---", 110, 356, backGraphics);
				textPainter.drawText("LV  ---", 110, 372, backGraphics);
				textPainter.drawText("SP  ---", 110, 388, backGraphics);
			}
		} else {
			smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
			smallTextPainter.drawText("BUILD", 110, 305, backGraphics);
			switch (pendingTower.type) {
			case 0:
				textPainter.setColors(new Color(208, 208, 208), new Color(0, 0, 0));
				textPainter.drawTextCentered("Cannon", 175, 308, backGraphics);
				break;
			case 1:
				textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
				textPainter.drawTextCentered("Laser", 175, 308, backGraphics);
				break;
			case 2:
				textPainter.setColors(new Color(192, 192, 255), new Color(0, 0, 0));
				textPainter.drawTextCentered("Freezer", 175, 308, backGraphics);
				break;
			case 3:
				textPainter.setColors(new Color(192, 160, 128), new Color(0, 0, 0));
				textPainter.drawTextCentered("Gatling", 175, 308, backGraphics);
				break;
			case 4:
				textPainter.setColors(new Color(255, 255, 208), new Color(0, 0, 0));
				textPainter.drawTextCentered("Flash", 175, 308, backGraphics);
				break;
			}

			textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
			textPainter.drawText("RNG " + pendingTower.range, 110, 324, backGraphics);
			textPainter.drawText("ITV " + pendingTower.reloadTicks, 110, 340, backGraphics);
			textPainter.drawText("POW " + pendingTower.damage, 110, 356, backGraphics);
			textPainter.setColors(new Color(255, 192, 192), new Color(0, 0, 0));
			if (easyMode) {
				textPainter.drawTextCentered("0 Material", 175, 372, backGraphics);
			} else {
				textPainter.drawTextCentered(pendingTower.materialCost + " Material", 175, 372, backGraphics);
			}

			textPainter.setColors(new Color(255, 255, 128), new Color(0, 0, 0));
			textPainter.drawTextCentered(pendingTower.price + " Gold", 175, 388, backGraphics);
		}

		textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
		backGraphics.drawImage(iconSheet, 260, 352, 276, 368, 16, 0, 32, 16, null);
		// Kept as a variable so the bonus hint can be placed after it, at 8 px per character:
		// "Material 5" is 10 characters, so the hint starts at x 356.
		String materialText = "Material " + displayedMaterial;
		if (easyMode) {
			textPainter.setColors(new Color(64, 64, 64), new Color(0, 0, 0));
			textPainter.drawText("Material ---", 276, 360, backGraphics);
			textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
		} else {
			textPainter.drawText(materialText, 276, 360, backGraphics);
		}

		backGraphics.drawImage(iconSheet, 260, 372, 276, 388, 0, 0, 16, 16, null);
		textPainter.drawText("Gold " + displayedGold, 276, 380, backGraphics);
		int bonus;
		// Previews the material that the wave button would grant. waveIndex + 1 is the index that
		// the click would start, so at waveIndex 9 the next index is 10 and the hint reads +2,
		// matching the reward in updateGame.
		if (mouseX >= 250
				&& mouseX < 400
				&& mouseY >= 300
				&& mouseY < 340
				&& currentWave.allDone()
				&& enemyManager.enemies.isEmpty()
				&& waveIndex != 24
				&& !easyMode) {
			textPainter.setColors(new Color(255, 64, 64), new Color(0, 0, 0));
			bonus = 1;
			if (waveIndex + 1 >= 10) bonus++;
			if (waveIndex + 1 >= 20) bonus++;
			textPainter.drawText(" +" + bonus, 276 + (materialText.length() << 3), 360, backGraphics);
		}

		if (currentWave.allDone() && enemyManager.enemies.isEmpty() && waveIndex != 24) {
			textPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
		} else {
			textPainter.setColors(new Color(64, 64, 64), new Color(0, 0, 0));
		}

		// waveIndex + 2 is the 1-based number of the next wave, so -1 shows "Start Wave 1". After
		// the last wave the label is dashes.
		if (waveIndex == 24) textPainter.drawTextCentered("-----", 325, 320, backGraphics);
		else if (waveIndex == -1) textPainter.drawTextCentered("Start Wave " + (waveIndex + 2), 325, 320, backGraphics);
		else textPainter.drawTextCentered("Next Wave " + (waveIndex + 2), 325, 320, backGraphics);
	}

	@Override
	public void run() {
		long startTime = System.nanoTime();
		long oversleep = 0L;

		// aim for 20 ms per frame, carrying any oversleep into the next frame, until destroy() lets
		// go of this thread
		while (gameThread == Thread.currentThread()) {
			this.step();
			long afterStep = System.nanoTime();
			// Time left in the 20 ms frame after this step, less the previous frame's oversleep.
			long remaining = 20000000L - (afterStep - startTime) - oversleep;
			// With under 2 ms left, a fixed 2 ms sleep still yields the CPU, and the debt is
			// dropped so slow frames do not pile up.
			if (remaining < 2000000L) {
				try {
					Thread.sleep(2L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				oversleep = 0L;
				startTime = System.nanoTime();
			} else {
				try {
					// Sleeps whole milliseconds. The oversleep is the real sleep minus the
					// request: a 5 ms step leaves 15 ms, and waking after 16 ms carries 1 ms, so
					// the next frame aims for 19 ms. The next frame is timed from this wake-up.
					Thread.sleep(remaining / 1000000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				oversleep = (startTime = System.nanoTime()) - afterStep - remaining;
			}
		}
	}

	/**
	 * The host is done with the applet: the game thread ends after its current frame.
	 */
	@Override
	public void destroy() {
		gameThread = null;
	}

	/**
	 * Clicks are derived from the press and release state, sampled once per frame in step, so the
	 * remaining mouse callbacks are left empty.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Only buttons 1 and 3 are tracked; any other button is ignored.
		switch (e.getButton()) {
		case MouseEvent.BUTTON1:
			this.leftPressedEvent = true;
			break;
		case MouseEvent.BUTTON3:
			this.rightPressedEvent = true;
		}

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		switch (e.getButton()) {
		case MouseEvent.BUTTON1:
			this.leftPressedEvent = false;
			break;
		case MouseEvent.BUTTON3:
			this.rightPressedEvent = false;
		}

	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Movement with a button held arrives here rather than in mouseMoved, so the pointer keeps
		// tracking during drags.
		this.pointerX = e.getX();
		this.pointerY = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		this.pointerX = e.getX();
		this.pointerY = e.getY();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// S is the key named on the title screen.
		if (e.getKeyCode() == KeyEvent.VK_S) {
			this.soundKeyHeld = true;
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// step toggles sound on the change of this flag, so repeated pressed events while the key
		// is held do not toggle again.
		if (e.getKeyCode() == KeyEvent.VK_S) {
			this.soundKeyHeld = false;
		}

	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
