/*
 * Walks the menu jobs on the MIDlet that Emulator.start brings up, asserting on the canvas's menu
 * fields and on record 1 of the "Noodle" record store. JUnit runs the methods in name order, so
 * the two-digit job numbers fix the sequence. Each test starts where the last left the cursor, and
 * job08 destroys the MIDlet, so it must stay last. No new game is started in setup, so the first
 * test sees the menu just as start-up left it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1-3 and 5-8 of the program, run through GameMidlet in MicroEmulator, in this order on one
 * MIDlet (exit ends it).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

	static GameCanvas c;

	@BeforeClass
	public static void launch() {
		c = Emulator.start();
	}

	static byte[] savedRecord() throws Exception {
		// false means the store is not created if absent; closing in finally keeps it from being
		// left open when getRecord throws.
		RecordStore rms = RecordStore.openRecordStore("Noodle", false);
		try {
			return rms.getRecord(1);
		} finally {
			rms.closeRecordStore();
		}
	}

	@Test
	public void job01StartShowsSplashesThenMenuAndAddsTheFirstRecord() throws Exception {
		// splashStep 3, menu item 0 and no save: the state start-up leaves, with record 1 holding
		// the single byte 1.
		assertEquals(3, c.splashStep);
		assertEquals(1, c.screenMode);
		assertEquals(0, c.menuState);
		assertFalse(c.hasSave);
		assertArrayEquals(new byte[] { 1 }, savedRecord());
	}

	@Test
	public void job02MenuCursorWrapsAndSkipsContinueWithoutSave() {
		// Expected items after each press: with no save, item 1 is skipped, so 0 goes to 2, and 5
		// wraps to 0; DOWN and RIGHT alternate to show both move down.
		int[] down = { 2, 3, 4, 5, 0 };
		for (int i = 0; i < down.length; i++) {
			Emulator.waitFor("the menu takes keys", 3000, new Emulator.Condition() {
				public boolean holds() {
					return c.moveDelay == 0;
				}
			});
			Emulator.tap(i % 2 == 0 ? Emulator.DOWN : Emulator.RIGHT);
			assertEquals(down[i], c.menuState);
		}
		// menuTo on the current item taps nothing and just waits until the menu takes keys; going
		// up, 0 wraps to 5 and 2 skips 1 back to 0.
		int[] up = { 5, 4, 3, 2, 0 };
		for (int i = 0; i < up.length; i++) {
			Emulator.menuTo(c.menuState);
			Emulator.tap(i % 2 == 0 ? Emulator.UP : Emulator.LEFT);
			assertEquals(up[i], c.menuState);
		}
	}

	@Test
	public void job03NewGameLoadsStageOne() {
		Emulator.menuTo(0);
		Emulator.tap(Emulator.FIRE);
		Emulator.waitFor("play", 10000, new Emulator.Condition() {
			public boolean holds() {
				return c.screenMode == 3;
			}
		});
		assertEquals(1, c.stage);
		// Stage 1's map is 52 columns wide.
		assertEquals(52, c.levelMap.mapCols);
		assertTrue(Emulator.first(Beast.class) != null && Emulator.first(Coin.class) != null);
		// The map's start: feet on the top floor (row 14), column 3.
		assertEquals(14 * 16 + 8, Emulator.worldY());
		assertEquals(3 * 16 + 8, Emulator.worldX());
		// Back to the menu so the next job starts there.
		Emulator.toMenu();
	}

	@Test
	public void job05HelpScrollsAndReturnsToItsItem() {
		Emulator.menuTo(2);
		// '5' opens an item like FIRE does; help shows as menuState 10, and closing it restores
		// item 2 with scrollY reset to 0.
		Emulator.tap('5');
		assertEquals(10, c.menuState);
		Emulator.waitFor("the text scrolls", 3000, new Emulator.Condition() {
			public boolean holds() {
				return c.scrollY > 20;
			}
		});
		Emulator.tap(Emulator.FIRE);
		assertEquals(2, c.menuState);
		assertEquals(0, c.scrollY);
	}

	@Test
	public void job06AboutScrollsAndReturnsToItsItem() {
		Emulator.menuTo(3);
		Emulator.tap(Emulator.FIRE);
		// About shows as menuState 11 and returns to item 3.
		assertEquals(11, c.menuState);
		Emulator.waitFor("the text scrolls", 3000, new Emulator.Condition() {
			public boolean holds() {
				return c.scrollY > 20;
			}
		});
		Emulator.tap('5');
		assertEquals(3, c.menuState);
	}

	@Test
	public void job07SettingsSwitchSound() {
		Emulator.menuTo(3);
		Emulator.tap(Emulator.DOWN);
		assertEquals(4, c.menuState);
		Emulator.menuTo(4);
		Emulator.tap(Emulator.FIRE);
		// Settings show as menuState 12: '4' and LEFT turn sound on, '6' turns it off, and FIRE
		// goes back to item 4.
		assertEquals(12, c.menuState);
		Emulator.tap('4');
		assertTrue(c.soundOn);
		Emulator.tap('6');
		assertFalse(c.soundOn);
		Emulator.tap(Emulator.LEFT);
		assertTrue(c.soundOn);
		Emulator.tap(Emulator.FIRE);
		assertEquals(4, c.menuState);
		Emulator.menuTo(4);
		// Item 5 is exit; UP leaves it unselected so the exit test picks it on purpose.
		Emulator.tap(Emulator.DOWN);
		assertEquals(5, c.menuState);
		Emulator.menuTo(5);
		Emulator.tap(Emulator.UP);
		assertEquals(4, c.menuState);
	}

	@Test
	public void job08ExitSavesTheStageAndDestroysTheMidlet() throws Exception {
		RecordStore rms = RecordStore.openRecordStore("Noodle", false);
		// Record 1 is set to 4 first; reading 1 after exit shows exiting wrote the current stage,
		// stage 1 from job03, over it.
		rms.setRecord(1, new byte[] { 4 }, 0, 1);
		rms.closeRecordStore();
		Emulator.menuTo(4);
		Emulator.tap(Emulator.DOWN);
		Emulator.menuTo(5);
		Emulator.tap(Emulator.FIRE);
		// The host no longer reports the MIDlet that start stored once it is destroyed.
		Emulator.waitFor("the MIDlet is destroyed", 5000, new Emulator.Condition() {
			public boolean holds() {
				return org.microemu.MIDletBridge.getCurrentMIDlet() != Emulator.midlet;
			}
		});
		assertFalse(c.running);
		assertNotSame(Emulator.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
		assertArrayEquals(new byte[] { 1 }, savedRecord());
	}
}
