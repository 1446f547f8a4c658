/*
 * Runs GameMidlet in MicroEmulator's headless host on a daemon thread and gives tests its canvas,
 * then drives that canvas by calling its key handlers directly and polling its fields. start must
 * run before any other helper, because every one of them reads the static canvas it sets. It is
 * synchronized and does its work only while canvas is null, so all test classes in one JVM share a
 * single running MIDlet. Waiting is done by polling a Condition every 10 ms until a deadline, so
 * the game's own threads keep running while a test waits.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts GameMidlet once per JVM in MicroEmulator's headless host, hands out the
 * GameCanvas it shows, and sends it keys.
 */
final class Emulator {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/**
	 * Set once by start; the exit test compares it with the host's current MIDlet to see it
	 * destroyed.
	 */
	static MIDlet midlet;
	static GameCanvas canvas;

	interface Condition {
		boolean holds();
	}

	static synchronized GameCanvas start() {
		if (canvas == null) {
			Thread host = new Thread(new Runnable() {
				public void run() {
					// The arguments keep record stores in memory and name the system class loader,
					// so the cast to GameCanvas below meets the same class the tests use.
					Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
				}
			});
			// A daemon thread does not keep the JVM alive once the tests end.
			host.setDaemon(true);
			host.start();
			waitFor("the MIDlet starts", 20000, new Condition() {
				public boolean holds() {
					return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
							&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
				}
			});
			midlet = MIDletBridge.getCurrentMIDlet();
			canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			// The helpers treat screenMode 1 as the menu and 3 as play.
			waitFor("the menu shows", 30000, new Condition() {
				public boolean holds() {
					return canvas.screenMode == 1;
				}
			});
		}
		return canvas;
	}

	/** Starts the MIDlet if need be and a new game from the menu's first item. */
	static GameCanvas newGame() {
		start();
		menuTo(0);
		tap(FIRE);
		waitFor("play", 10000, new Condition() {
			public boolean holds() {
				return canvas.screenMode == 3;
			}
		});
		return canvas;
	}

	static void waitFor(String what, long millis, Condition c) {
		// The condition is checked before the clock, so one that already holds returns at once,
		// even with millis 0.
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses a key the game clears once it has acted on it (menu keys, fire, soft keys). */
	static void tap(int key) {
		// The release is sent only once keyMask reads 0 again; a key the game never clears times
		// out here after 3 s, which is why hold exists.
		canvas.keyPressed(key);
		waitFor("key " + key + " is taken", 3000, new Condition() {
			public boolean holds() {
				return canvas.keyMask == 0;
			}
		});
		canvas.keyReleased(key);
	}

	/** Holds a key for the given time. */
	static void hold(int key, long millis) {
		canvas.keyPressed(key);
		sleep(millis);
		canvas.keyReleased(key);
	}

	/** Moves the menu cursor to an item with the up key, the way a player would. */
	static void menuTo(final int item) {
		// At most 8 UP taps, each after moveDelay is back to 0; the final wait fails after 3 s if
		// the cursor never reached the item.
		for (int i = 0; i < 8 && canvas.menuState != item; i++) {
			waitFor("the menu takes keys", 3000, new Condition() {
				public boolean holds() {
					return canvas.moveDelay == 0;
				}
			});
			tap(UP);
		}
		waitFor("the menu takes keys", 3000, new Condition() {
			public boolean holds() {
				return canvas.moveDelay == 0 && canvas.menuState == item;
			}
		});
	}

	/** From play (or a paused or ended stage) back to the menu through the soft keys. */
	static void toMenu() {
		// A running game is paused first; from pause SOFT_LEFT leaves, while the death and ending
		// screens leave by SOFT_RIGHT.
		if (canvas.screenMode == 3 && canvas.gameSubState == 0) {
			tap(SOFT_RIGHT);
		}
		if (canvas.screenMode == 3) {
			tap(canvas.gameSubState == 1 ? SOFT_LEFT : SOFT_RIGHT);
		}
		waitFor("the menu shows", 3000, new Condition() {
			public boolean holds() {
				return canvas.screenMode == 1;
			}
		});
	}

	/**
	 * Loads a stage through the death screen's retry path (mode 4), which reloads the map, the
	 * sprites and the player.
	 */
	static void loadStage(int stage) {
		canvas.stage = stage;
		// Mode 4 makes the game's loop reload the stage set just above, so stage must be written
		// first.
		canvas.screenMode = 4;
		waitFor("stage " + stage + " plays", 10000, new Condition() {
			public boolean holds() {
				return canvas.screenMode == 3 && canvas.role.state <= 1;
			}
		});
		sleep(200);
	}

	/**
	 * Puts the player's feet on map cell (row, col), the camera following as the game's setCamera
	 * does, and lets play go on.
	 */
	static void place(int row, int col, int facing) {
		pauseAt(row, col, facing);
		canvas.gameSubState = 0;
		sleep(150);
	}

	/** As place, but leaves play paused, so the rules can be called without the game's loop. */
	static void pauseAt(int row, int col, int facing) {
		canvas.gameSubState = 1;
		// Play is paused and given 250 ms before fields are overwritten, so the loop does not move
		// the player between the writes.
		sleep(250);
		Player r = canvas.role;
		// Cell centre: with 16-pixel tiles, row 14 and col 3 give x 56 and y 232, the start
		// position job03 checks.
		int x = col * canvas.tileSize + canvas.tileSize / 2;
		int y = row * canvas.tileSize + canvas.tileSize / 2;
		// The camera puts the feet at the player's home screen spot, clamped to the scroll range;
		// near a map edge the clamp wins and the player is drawn off that spot instead.
		canvas.cameraX = Math.max(canvas.minScrollX, Math.min(canvas.maxScrollX, x - r.homeX));
		canvas.cameraY = Math.max(canvas.minScrollY, Math.min(canvas.maxScrollY, y - r.homeY));
		canvas.levelMap.setViewport(canvas.cameraX, canvas.cameraY);
		r.screenX = x - canvas.cameraX;
		r.screenY = y - canvas.cameraY;
		r.facing = facing;
		// State 0 and a cleared keyMask drop any motion or key left from before the move.
		r.setState(0);
		canvas.keyMask = 0;
	}

	/** The player's feet in world pixels. */
	static int worldX() {
		return canvas.role.screenX + canvas.cameraX;
	}

	static int worldY() {
		return canvas.role.screenY + canvas.cameraY;
	}

	static Object first(Class type) {
		// Enemies are searched before other sprites; the first match in Vector order wins, and
		// null means none.
		for (int i = 0; i < canvas.enemies.size(); i++) {
			if (type.isInstance(canvas.enemies.elementAt(i))) {
				return canvas.enemies.elementAt(i);
			}
		}
		for (int i = 0; i < canvas.sprites.size(); i++) {
			if (type.isInstance(canvas.sprites.elementAt(i))) {
				return canvas.sprites.elementAt(i);
			}
		}
		return null;
	}
}
