import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 9-18 and 4, run with keys through GameMidlet in MicroEmulator on the stages' own maps and
 * sprites. Travel is shortened by placing the player next to what a test is about.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayJobsTest {

	static GameCanvas c;

	@BeforeClass
	public static void newGame() {
		c = Emulator.start();
		Emulator.tap(Emulator.FIRE);
		Emulator.waitFor("play", 10000, new Emulator.Condition() {
			public boolean holds() {
				return c.screenMode == 3;
			}
		});
	}

	static void waitState(final int state, long millis) {
		Emulator.waitFor("player state " + state, millis, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == state;
			}
		});
	}

	static void waitStanding() {
		Emulator.waitFor("the player stands", 5000, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == 0;
			}
		});
	}

	@Test
	public void job09WalkRunBrakeBlockAndFall() {
		Emulator.loadStage(1);
		Emulator.place(14, 5, 0);
		int camera = c.cameraX;
		c.keyPressed('6');
		waitState(1, 2000);
		waitState(2, 2000);
		Emulator.sleep(500);
		c.keyReleased('6');
		waitState(3, 1000);
		waitStanding();
		int x = Emulator.worldX();
		Emulator.sleep(300);
		assertEquals(x, Emulator.worldX());
		assertTrue(x > 5 * 16 + 60);
		assertTrue(c.cameraX > camera);

		// Floor 48's wall (block tiles from column 30) stops the walk.
		Emulator.place(48, 27, 0);
		Emulator.hold(Emulator.RIGHT, 1200);
		assertEquals(30 * 16 - 6, Emulator.worldX());

		// Floor 17 ends in a gap at columns 4-5: walking into it falls to floor 34.
		Emulator.place(17, 7, 1);
		Emulator.hold('4', 600);
		Emulator.waitFor("the fall ends on floor 34", 5000, new Emulator.Condition() {
			public boolean holds() {
				return Emulator.worldY() == 34 * 16 + 8 && c.role.state == 0;
			}
		});
	}

	@Test
	public void job10JumpsLandOnTheFloorAndTheSlideStops() {
		Emulator.loadStage(1);
		Emulator.place(14, 22, 0);
		final int y = Emulator.worldY();
		int x = Emulator.worldX();
		c.keyPressed('2');
		waitState(4, 1000);
		c.keyReleased('2');
		int top = y;
		while (c.role.state != 0) {
			top = Math.min(top, Emulator.worldY());
			Emulator.sleep(5);
		}
		assertEquals(y - 36, top);
		assertEquals(y, Emulator.worldY());
		assertEquals(x, Emulator.worldX());

		Emulator.hold('3', 300);
		waitState(10, 2000);
		waitStanding();
		assertEquals(y, Emulator.worldY());
		assertEquals(x + 6 * 11, Emulator.worldX());

		Emulator.hold('1', 300);
		waitState(10, 2000);
		waitStanding();
		assertEquals(x, Emulator.worldX());

		Emulator.hold('8', 200);
		waitState(11, 1000);
		waitStanding();
		assertEquals(x - 3 * 10, Emulator.worldX());
	}

	@Test
	public void job11WeaponsStrikeAndThrow() {
		Emulator.loadStage(1);
		Emulator.tap('*');
		assertEquals(0, c.role.weapon);
		// The rake lying on floor 41 at column 28.
		Emulator.place(41, 25, 0);
		Emulator.hold('6', 600);
		assertEquals(1, c.role.ammo[1]);
		Emulator.tap('*');
		assertEquals(1, c.role.weapon);
		// The lion at floor 48, column 43, struck twice with the rake.
		final Lion lion = (Lion) Emulator.first(Lion.class);
		assertEquals(48 * 16 + 8, lion.pixelY);
		c.role.energy = 9;
		final int score = c.role.score;
		for (int i = 0; i < 2 && c.effects.contains(lion); i++) {
			Emulator.place(48, lion.pixelX / 16 - 2, 0);
			Emulator.tap(Emulator.FIRE);
			waitState(32, 1000);
			waitStanding();
		}
		Emulator.waitFor("the lion dies", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.effects.contains(lion);
			}
		});
		assertEquals(score + 30, c.role.score);

		// Stage 2: the firecracker on floor 13 at column 14, thrown at the ball on floor 14.
		Emulator.loadStage(2);
		Emulator.place(13, 11, 0);
		Emulator.hold('6', 600);
		assertEquals(1, c.role.ammo[2]);
		Emulator.tap('*');
		assertEquals(2, c.role.weapon);
		Ball target = null;
		for (int i = 0; i < c.effects.size(); i++) {
			Object o = c.effects.elementAt(i);
			if (o instanceof Ball && ((Ball) o).pixelY == 14 * 16 + 8) {
				target = (Ball) o;
			}
		}
		assertNotNull(target);
		final Ball hit = target;
		// Five columns off, out of the ball's sight, so it waits where it stands.
		Emulator.place(14, hit.pixelX / 16 - 5, 0);
		Emulator.tap(Emulator.FIRE);
		Emulator.waitFor("a firecracker flies", 2000, new Emulator.Condition() {
			public boolean holds() {
				for (int i = 0; i < c.enemies.size(); i++) {
					Object f = c.enemies.elementAt(i);
					if (f instanceof Firecracker && ((Firecracker) f).state == 29) {
						return true;
					}
				}
				return false;
			}
		});
		assertEquals(0, c.role.ammo[2]);
		assertEquals(0, c.role.weapon);
		Emulator.waitFor("the ball is hit", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.effects.contains(hit);
			}
		});
	}
}
