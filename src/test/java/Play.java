import java.awt.Color;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

/**
 * Drives one DefenderPlus from the test thread: init() as the host calls it, then the game's own
 * listener methods and step(). The thread that init() starts is held where its first frame asks for
 * the back buffer, so the test thread alone runs the frames, one step() at a time.
 */
final class Play {

	static DefenderPlus game;
	static BufferedImage screen;
	private static Thread driver;
	private static final CountDownLatch held = new CountDownLatch(1);

	/** The game reset as setupGame leaves it for a new run: the title screen, sound on, no button held. */
	static DefenderPlus title() {
		if (game == null) {
			driver = Thread.currentThread();
			game = new DefenderPlus() {
				@Override
				public Image createImage(int width, int height) {
					if (Thread.currentThread() != driver) {
						held.countDown();
						for (;;) LockSupport.park();
					}
					return screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				}
			};
			game.init();
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 0, 0, MouseEvent.BUTTON1));
		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 0, 0, MouseEvent.BUTTON3));
		game.keyReleased(key(KeyEvent.KEY_RELEASED));
		game.setupGame();
		game.soundOn = true;
		move(399, 299);
		steps(1);
		return game;
	}

	/** Clicks a mode on the title screen (y 250 Normal, 280 Easy) and waits out both fades. */
	static DefenderPlus start(int y) {
		title();
		click(200, y);
		steps(130);
		return game;
	}

	static void steps(int count) {
		for (int i = 0; i < count; i++) game.step();
	}

	static void move(int x, int y) {
		game.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON));
	}

	static void click(int x, int y) {
		move(x, y);
		game.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1));
		steps(1);
		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1));
		steps(1);
	}

	/** Picks a type in the build column, then clicks the tile at x, y. */
	static void build(int type, int x, int y) {
		click(40, 312 + type * 18);
		click(x, y);
	}

	static void holdRight(boolean down) {
		MouseEvent event = mouse(down ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED, 0, 0, MouseEvent.BUTTON3);
		if (down) game.mousePressed(event);
		else game.mouseReleased(event);
	}

	static void pressS() {
		game.keyPressed(key(KeyEvent.KEY_PRESSED));
		steps(1);
		game.keyReleased(key(KeyEvent.KEY_RELEASED));
		steps(1);
	}

	static MouseEvent mouse(int id, int x, int y, int button) {
		return new MouseEvent(game, id, 0, 0, x, y, 1, false, button);
	}

	static KeyEvent key(int id) {
		return new KeyEvent(game, id, 0, 0, KeyEvent.VK_S, 's');
	}

	/** Steps until the condition holds, failing after limit steps. */
	static void stepUntil(int limit, java.util.function.BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == limit) throw new AssertionError("not reached in " + limit + " steps");
			game.step();
		}
	}

	/** True when some pixel of the area (x0, y0)-(x1, y1) has exactly this colour. */
	static boolean shows(BufferedImage image, int x0, int y0, int x1, int y1, Color color) {
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (image.getRGB(x, y) == color.getRGB()) return true;
			}
		}
		return false;
	}

	/** Reads a private field of the game's own state. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			Field field = (owner instanceof DefenderPlus ? DefenderPlus.class : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = (owner instanceof DefenderPlus ? DefenderPlus.class : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
