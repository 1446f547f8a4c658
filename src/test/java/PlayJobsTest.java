/*
 * Plays the stage jobs through keys on the live canvas. Each job loads a stage with
 * Emulator.loadStage and moves the player with place, then presses keys and waits on player state,
 * world position, score, energy or a sprite's fields, all read from the test thread while the game
 * thread runs. Helpers hold a key until a condition holds, wait for a state or a landing, and
 * measure a jump's top by sampling. Positions are cell centres of 16-pixel tiles, so row r puts
 * the feet at r*16+8. Name order fixes the job sequence, and the continue test relies on job15
 * having saved stage 5.
 */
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
	public static void launch() {
		// A new game, so play is already running when the first job loads its stage.
		c = Emulator.newGame();
	}

	static void waitState(final int state, long millis) {
		Emulator.waitFor("player state " + state, millis, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == state;
			}
		});
	}

	/** Holds a key until the condition holds, then lets it go. */
	static void holdUntil(int key, String what, Emulator.Condition until) {
		// The key is released in finally, so a timed-out wait does not leave it held for the next
		// test.
		c.keyPressed(key);
		try {
			Emulator.waitFor(what, 3000, until);
		} finally {
			c.keyReleased(key);
		}
	}

	static void holdState(int key, final int state) {
		holdUntil(key, "player state " + state, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == state;
			}
		});
	}

	/** Holds a key until the player has left the ground (or met what a jump meets at once). */
	static void jump(int key) {
		holdUntil(key, "the player leaves the ground", new Emulator.Condition() {
			public boolean holds() {
				// States 0, 1, 9 and 25 count as still on the ground; any other, a hurt state
				// included, ends the hold.
				int s = c.role.state;
				return s != 0 && s != 1 && s != 9 && s != 25;
			}
		});
	}

	static Emulator.Condition scoreAbove(final int score) {
		return new Emulator.Condition() {
			public boolean holds() {
				// Strictly above, so a pickup worth 0 would never satisfy it.
				return c.role.score > score;
			}
		};
	}

	static void waitLanded(final int row) {
		Emulator.waitFor("the player stands on row " + row, 5000, new Emulator.Condition() {
			public boolean holds() {
				// Both standing and feet exactly on the row's centre: row 48 needs worldY 776.
				return c.role.state == 0 && Emulator.worldY() == row * 16 + 8;
			}
		});
	}

	/** Jumps straight up with 2 and returns the highest the feet reached before standing again. */
	static int jumpTop() {
		// The key is released only after state 4 starts, so the jump is a plain one; the least y
		// seen while airborne is the top, since y grows downward.
		c.keyPressed('2');
		waitState(4, 1000);
		c.keyReleased('2');
		int top = Emulator.worldY();
		// Sampled every 5 ms until standing again.
		while (c.role.state != 0) {
			top = Math.min(top, Emulator.worldY());
			Emulator.sleep(5);
		}
		return top;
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
		// Holding '6' goes from state 1 to state 2; after release the player stops, and x
		// unchanged over 300 ms shows the slide is over.
		Emulator.loadStage(1);
		Emulator.place(14, 5, 0);
		int camera = c.cameraX;
		c.keyPressed('6');
		waitState(1, 2000);
		waitState(2, 2000);
		Emulator.sleep(500);
		c.keyReleased('6');
		waitStanding();
		int x = Emulator.worldX();
		Emulator.sleep(300);
		assertEquals(x, Emulator.worldX());
		// More than 60 px past column 5's centre, 88, and the camera followed.
		assertTrue(x > 5 * 16 + 60);
		assertTrue(c.cameraX > camera);

		// Floor 48's wall (block tiles from column 30) stops the walk.
		Emulator.place(48, 27, 0);
		c.keyPressed(Emulator.RIGHT);
		Emulator.waitFor("the wall is reached", 3000, new Emulator.Condition() {
			public boolean holds() {
				// The feet stop at 474, 6 px short of the wall's left edge at 480, the half-width
				// of the body.
				return Emulator.worldX() == 30 * 16 - 6;
			}
		});
		// Still held for 400 ms, and the position does not change.
		Emulator.sleep(400);
		c.keyReleased(Emulator.RIGHT);
		assertEquals(30 * 16 - 6, Emulator.worldX());

		// Floor 41 ends in a gap at columns 46-47: walking into it falls to floor 42.
		Emulator.place(41, 43, 0);
		holdUntil('6', "the player falls", new Emulator.Condition() {
			public boolean holds() {
				return Emulator.worldY() > 41 * 16 + 8;
			}
		});
		Emulator.waitFor("the fall ends on floor 42", 5000, new Emulator.Condition() {
			public boolean holds() {
				return Emulator.worldY() == 42 * 16 + 8 && c.role.state == 0;
			}
		});
		// Column 46 starts at 736, so the fall happened over the gap.
		assertTrue(Emulator.worldX() >= 46 * 16);
	}

	@Test
	public void job10JumpsLandOnTheFloorAndTheSlideStops() {
		Emulator.loadStage(1);
		Emulator.place(14, 22, 0);
		final int y = Emulator.worldY();
		int x = Emulator.worldX();
		int top = jumpTop();
		// A plain jump from floor 14 (y 232) tops out at 196, 36 px up, and lands where it left.
		assertEquals(y - 36, top);
		assertEquals(y, Emulator.worldY());
		assertEquals(x, Emulator.worldX());

		jump('3');
		waitStanding();
		assertEquals(y, Emulator.worldY());
		// A forward jump with '3' lands 66 px right; a jump with '1' brings the player back.
		assertEquals(x + 6 * 11, Emulator.worldX());

		jump('1');
		waitStanding();
		assertEquals(x, Emulator.worldX());

		holdState('8', 11);
		waitStanding();
		// The slide that '8' starts (state 11) ends 30 px to the left of x.
		assertEquals(x - 3 * 10, Emulator.worldX());
	}

	@Test
	public void job11WeaponsStrikeAndThrow() {
		Emulator.loadStage(1);
		Emulator.tap('*');
		// With nothing picked up, cycling leaves weapon 0.
		assertEquals(0, c.role.weapon);
		// The rake lying on floor 41 at column 28.
		Emulator.place(41, 25, 0);
		walkRightUntilAmmo(1);
		assertEquals(1, c.role.ammo[1]);
		Emulator.tap('*');
		assertEquals(1, c.role.weapon);
		// The lion at floor 48, column 43, struck twice with the rake.
		final Lion lion = (Lion) Emulator.first(Lion.class);
		assertEquals(48 * 16 + 8, lion.pixelY);
		// Lives at 9 so the lion's blows during the tries cannot end the game.
		c.role.energy = 9;
		final int score = c.role.score;
		// Up to 6 strikes, each from two columns left of wherever the lion has walked, facing it;
		// the loop stops once it is gone.
		for (int i = 0; i < 6 && c.enemies.contains(lion); i++) {
			Emulator.place(48, lion.pixelX / 16 - 2, 0);
			Emulator.tap(Emulator.FIRE);
			waitStanding();
		}
		Emulator.waitFor("the lion dies", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.enemies.contains(lion);
			}
		});
		// The lion is worth 30 points.
		assertEquals(score + 30, c.role.score);

		// Stage 2: the firecracker on floor 13 at column 14, thrown at the ball on floor 14.
		Emulator.loadStage(2);
		Emulator.place(13, 11, 0);
		walkRightUntilAmmo(2);
		assertEquals(1, c.role.ammo[2]);
		Emulator.tap('*');
		assertEquals(2, c.role.weapon);
		Ball target = ballOnFloor14();
		assertNotNull(target);
		final Ball hit = target;
		// Five columns off, out of the ball's sight, so it waits where it stands.
		Emulator.place(14, hit.pixelX / 16 - 5, 0);
		// A Firecracker sprite in state 29 is treated as one in flight.
		Emulator.tap(Emulator.FIRE);
		Emulator.waitFor("a firecracker flies", 2000, new Emulator.Condition() {
			public boolean holds() {
				for (int i = 0; i < c.sprites.size(); i++) {
					Object f = c.sprites.elementAt(i);
					if (f instanceof Firecracker && ((Firecracker) f).state == 29) {
						return true;
					}
				}
				return false;
			}
		});
		// Throwing used the only firecracker and put the weapon back to slot 0.
		assertEquals(0, c.role.ammo[2]);
		assertEquals(0, c.role.weapon);
		Emulator.waitFor("the ball is hit", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.enemies.contains(hit);
			}
		});
	}

	/** Walks right until a pickup has added ammo to the weapon slot. */
	static void walkRightUntilAmmo(final int slot) {
		holdUntil('6', "ammo for weapon " + slot, new Emulator.Condition() {
			public boolean holds() {
				return c.role.ammo[slot] > 0;
			}
		});
	}

	/**
	 * Jumps on stage 2's ball on floor 14 until it hurts the player; the ball wanders, so the
	 * player is put on its column again before each try.
	 */
	static void landOnBall() {
		// The ball found here is reused for every try below.
		final Ball ball = ballOnFloor14();
		// The treasure on floor 14 would give a life back if the ball has wandered onto it: it is
		// taken out of play first, while play is paused and between two paints.
		Emulator.pauseAt(14, ball.pixelX / 16, 0);
		final Object treasure = at(Treasure.class, 14, 61);
		Display.getDisplay(Emulator.midlet).callSerially(new Runnable() {
			public void run() {
				c.sprites.removeElement(treasure);
			}
		});
		Emulator.waitFor("the treasure is out of play", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.sprites.contains(treasure);
			}
		});
		// Up to 10 tries while energy is unchanged; each re-places the player on the ball's
		// current column and jumps straight up, and a try ends on standing or on the hit.
		final int lives = c.role.energy;
		for (int i = 0; i < 10 && c.role.energy == lives; i++) {
			Emulator.place(14, ball.pixelX / 16, 0);
			jump('2');
			Emulator.waitFor("the jump ends", 5000, new Emulator.Condition() {
				public boolean holds() {
					return c.role.state == 0 || c.role.energy < lives;
				}
			});
		}
		// Exactly one life lost, not more.
		assertEquals(lives - 1, c.role.energy);
	}

	/** Stage 2's ball on floor 14. */
	static Ball ballOnFloor14() {
		// The first ball whose feet are at 232; null if none.
		for (int i = 0; i < c.enemies.size(); i++) {
			Object o = c.enemies.elementAt(i);
			if (o instanceof Ball && ((Ball) o).pixelY == 14 * 16 + 8) {
				return (Ball) o;
			}
		}
		return null;
	}

	/**
	 * Matched by the sprite's row and col fields; every element is cast to Sprite, so any other
	 * kind in the list would throw.
	 */
	static Object at(Class type, int row, int col) {
		for (int i = 0; i < c.sprites.size(); i++) {
			Sprite o = (Sprite) c.sprites.elementAt(i);
			if (type.isInstance(o) && o.row == row && o.col == col) {
				return o;
			}
		}
		return null;
	}

	static void waitDeathScreen() {
		Emulator.waitFor("the death screen", 3000, new Emulator.Condition() {
			public boolean holds() {
				// gameSubState 2 is treated as the death screen.
				return c.gameSubState == 2;
			}
		});
	}

	static void waitCarried() {
		// Any change of worldX within 2 s counts as being carried.
		final int x = Emulator.worldX();
		Emulator.waitFor("the player is carried", 2000, new Emulator.Condition() {
			public boolean holds() {
				return Emulator.worldX() != x;
			}
		});
	}

	@Test
	public void job12PickupsAndProps() {
		Emulator.loadStage(1);
		int lives = c.role.energy;
		Emulator.place(14, 13, 0);
		final int before = lives;
		holdUntil('6', "the treasure is taken", new Emulator.Condition() {
			public boolean holds() {
				return c.role.energy > before;
			}
		});
		// The treasure gives one life and leaves the sprite list.
		assertEquals(lives + 1, c.role.energy);
		assertNull(at(Treasure.class, 12, 15));

		int score = c.role.score;
		Emulator.place(14, 17, 0);
		holdUntil('6', "the coin is taken", scoreAbove(score));
		// The coin at column 19 on floor 14 scores 10; the one at row 38, met walking left on
		// floor 41, scores 5.
		assertEquals(score + 10, c.role.score);
		assertNull(at(Coin.class, 14, 19));
		score = c.role.score;
		Emulator.place(41, 20, 1);
		holdUntil('4', "the coin is taken", scoreAbove(score));
		assertEquals(score + 5, c.role.score);
		assertNull(at(Coin.class, 38, 18));

		Bridge bridge = (Bridge) at(Bridge.class, 48, 23);
		Emulator.place(48, 25, 0);
		// Standing two columns right of the bridge's cell, only support 2 reads 1, and supports 1
		// and 3 both read 0.
		assertEquals(1, bridge.supports[2]);
		assertEquals(0, bridge.supports[1] + bridge.supports[3]);

		// Stage 2: the straw on floor 26 sinks away; the stone floating above floor 17 carries.
		Emulator.loadStage(2);
		final StrawItem straw = (StrawItem) at(StrawItem.class, 26, 14);
		Emulator.place(26, 10, 0);
		holdUntil('6', "the straw is touched", new Emulator.Condition() {
			public boolean holds() {
				return straw.state == 1;
			}
		});
		Emulator.waitFor("the straw sinks away", 2000, new Emulator.Condition() {
			public boolean holds() {
				return !c.sprites.contains(straw);
			}
		});
		// The straw is removed only after sinking to 30 px below its cell's centre.
		assertEquals(26 * 16 + 8 + 30, straw.pixelY);
		final Floater floater = (Floater) at(Floater.class, 16, 38);
		Emulator.place(17, floater.pixelX / 16, 0);
		holdUntil('2', "the player boards", new Emulator.Condition() {
			public boolean holds() {
				// Mode 1 is read as boarded.
				return c.role.mode == 1;
			}
		});
		int y = Emulator.worldY();
		// Carried along at the height it boarded, whichever of the two stones there it met. A
		// stone turning back within a fixed wait could bring the player back to where it was.
		waitCarried();
		assertEquals(1, c.role.mode);
		assertEquals(y, Emulator.worldY());

		// Stage 3: lanterns above floor 23 score and fall.
		Emulator.loadStage(3);
		final Lantern lantern = (Lantern) at(Lantern.class, 21, 22);
		score = c.role.score;
		Emulator.place(23, 20, 0);
		holdUntil('6', "the lantern is touched", scoreAbove(score));
		// Touching the lantern scores 5 and puts it in state 1 before it falls away.
		assertEquals(1, lantern.state);
		assertEquals(score + 5, c.role.score);
		Emulator.waitFor("the lantern falls away", 5000, new Emulator.Condition() {
			public boolean holds() {
				return !c.sprites.contains(lantern);
			}
		});

		// Stage 4: the pumpkin above floor 22 boosts the jump.
		Emulator.loadStage(4);
		Emulator.place(22, 20, 0);
		y = Emulator.worldY();
		int top = jumpTop();
		// Here the top is y - 96, 15 plus the three steps 30, 27 and 24, against 36 for a plain
		// jump.
		assertEquals(y - 15 - (30 + 27 + 24), top);

		// Stage 5: a balloon over floor 7 carries the player.
		Emulator.loadStage(5);
		final Balloon balloon = (Balloon) at(Balloon.class, 5, 46);
		Emulator.place(7, balloon.pixelX / 16, 0);
		// State 33 is what '2' reaches under the balloon, and the balloon then reads state 1.
		holdState('2', 33);
		waitCarried();
		assertEquals(1, balloon.state);
	}

	@Test
	public void job13EnemiesHurtAndAreHurt() {
		Emulator.loadStage(1);
		final Lion lion = (Lion) Emulator.first(Lion.class);
		final int score = c.role.score;
		// The lion strikes a player put beside it at times, so a try may end hurt rather than on
		// its back: the tries are many, and the lives are topped up before each.
		for (int i = 0; i < 20 && c.enemies.contains(lion); i++) {
			c.role.energy = 9;
			Emulator.place(48, lion.pixelX / 16, 0);
			Emulator.hold('2', 200);
			waitStanding();
		}
		Emulator.waitFor("the stomped lion dies", 3000, new Emulator.Condition() {
			public boolean holds() {
				return !c.enemies.contains(lion);
			}
		});
		// The stomp scores the same 30 as the strikes in job11.
		assertEquals(score + 30, c.role.score);

		// The flower at floor 48, column 51, strikes a player beside it.
		final int lives = c.role.energy;
		// Two columns left of the flower; up to 8 s for it to strike.
		Emulator.place(48, 49, 0);
		Emulator.waitFor("the flower hurts the player", 8000, new Emulator.Condition() {
			public boolean holds() {
				return c.role.energy < lives;
			}
		});

		// Stage 2: landing on the ball on floor 14 hurts the player.
		Emulator.loadStage(2);
		landOnBall();
		assertEquals(6, c.role.state);
		// Energy 2 after one hit shows loading stage 2 had set it back to 3; state 6 follows the
		// hit.
		assertEquals(2, c.role.energy);
	}

	@Test
	public void job14TileActions() {
		Emulator.loadStage(1);
		c.role.energy = 9;
		// Trap above floor 14: the jump ends in a bounce the other way.
		Emulator.place(14, 12, 0);
		// The jump from column 12 ends facing left, more than 40 px left of column 12's edge.
		jump('2');
		Emulator.waitFor("the bounce back", 5000, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == 0 && c.role.facing == 1;
			}
		});
		assertTrue(Emulator.worldX() < 12 * 16 - 40);

		// Door in floor 48's wall at column 30: a jump beside it moves the player beyond.
		Emulator.place(48, 29, 0);
		jump('2');
		waitLanded(48);
		// From column 29 the jump ends on column 31's centre, 504, past the door in column 30.
		assertEquals(31 * 16 + 8, Emulator.worldX());

		// Hook at floor 17's left end (column 6): the player slides down to floor 34.
		Emulator.place(17, 10, 1);
		// Walking left from column 10 reaches state 12 at the hook and comes to rest on floor 34.
		holdState('4', 12);
		waitLanded(34);

		// Switch above floor 48 (met facing left): pushed along, then down.
		Emulator.place(48, 20, 1);
		jump('2');
		waitLanded(48);
		// Ends left of column 20's edge, 320.
		assertTrue(Emulator.worldX() < 20 * 16);

		// Pickup tiles above floor 34: the player slides along them, then falls back.
		Emulator.place(34, 12, 0);
		jump('2');
		waitLanded(34);
		// Ends right of column 15's edge, 240.
		assertTrue(Emulator.worldX() > 15 * 16);

		// Rope on stage 2 from floor 26 up to floor 17.
		Emulator.loadStage(2);
		Emulator.place(26, 30, 0);
		// State 26 is the climb; it ends standing on floor 17.
		holdState('2', 26);
		waitLanded(17);

		// The exit tile under floor 34's pit (stage 1) kills.
		Emulator.loadStage(1);
		Emulator.place(34, 20, 0);
		// Walking right into the pit reaches state 7, then the death screen.
		holdState('6', 7);
		waitDeathScreen();
		assertEquals(7, c.role.state);
	}

	/** Stomps the stage's beast, placing the player beside it before each jump. */
	static void stompBeast() {
		final Beast beast = (Beast) Emulator.first(Beast.class);
		// Up to 40 tries; it stops once the beast is gone or in action 5, and lives go back to 9
		// before each try so blows cannot end the game.
		for (int i = 0; i < 40 && c.enemies.contains(beast) && beast.action != 5; i++) {
			c.role.energy = 9;
			// The player is put on the beast's own cell and jumps from there.
			Emulator.place(beast.pixelY / 16, beast.pixelX / 16, 0);
			Emulator.hold('2', 150);
			Emulator.waitFor("the jump ends", 20000, new Emulator.Condition() {
				public boolean holds() {
					return c.role.state == 0 || beast.action == 5;
				}
			});
		}
		assertEquals(5, beast.action);
	}

	@Test
	public void job15BossClearsTheStageAndTheLastShowsTheEnding() throws Exception {
		Emulator.loadStage(4);
		stompBeast();
		// Beating stage 4's beast leads on to stage 5, and record 1 then holds 5.
		Emulator.waitFor("stage 5 plays", 20000, new Emulator.Condition() {
			public boolean holds() {
				return c.stage == 5 && c.screenMode == 3 && c.role.state == 0;
			}
		});
		assertEquals(107, c.levelMap.mapCols);
		javax.microedition.rms.RecordStore rms = javax.microedition.rms.RecordStore.openRecordStore("Noodle", false);
		assertEquals(5, rms.getRecord(1)[0]);
		rms.closeRecordStore();

		stompBeast();
		Emulator.waitFor("the ending", 20000, new Emulator.Condition() {
			public boolean holds() {
				return c.gameSubState == 3;
			}
		});
		// Beating stage 5's beast shows the ending (gameSubState 3) with the player in mode 2;
		// SOFT_RIGHT leaves to the menu.
		assertEquals(2, c.role.mode);
		Emulator.tap(Emulator.SOFT_RIGHT);
		assertEquals(1, c.screenMode);
	}

	@Test
	public void job15ThenContinueLoadsTheSavedStageAlsoAfterARestart() {
		// Job 4, after job 15 saved stage 5.
		Emulator.toMenu();
		// With a save, DOWN from item 0 stops on item 1 instead of skipping it, and '5' opens it.
		assertTrue(c.hasSave);
		Emulator.menuTo(0);
		Emulator.tap(Emulator.DOWN);
		assertEquals(1, c.menuState);
		Emulator.menuTo(1);
		Emulator.tap('5');
		Emulator.waitFor("the saved stage plays", 10000, new Emulator.Condition() {
			public boolean holds() {
				return c.screenMode == 3 && c.role.state == 0;
			}
		});
		// Stage 5 from the store, with its 107-column map.
		assertEquals(5, c.stage);
		assertEquals(107, c.levelMap.mapCols);

		// A new start of the canvas reads the saved stage back and offers it.
		final GameCanvas restarted = new GameCanvas((GameMidlet) Emulator.midlet);
		Emulator.waitFor("the restarted menu", 20000, new Emulator.Condition() {
			public boolean holds() {
				return restarted.screenMode == 1 && restarted.moveDelay == 0;
			}
		});
		// It opens on item 1 with stage 5 read back, so FIRE alone starts the saved stage.
		assertTrue(restarted.hasSave);
		assertEquals(1, restarted.menuState);
		assertEquals(5, restarted.stage);
		restarted.keyPressed(Emulator.FIRE);
		Emulator.waitFor("the restarted game plays the saved stage", 10000, new Emulator.Condition() {
			public boolean holds() {
				return restarted.screenMode == 3 && restarted.levelMap.mapCols == 107;
			}
		});
		restarted.keyReleased(Emulator.FIRE);
	}

	@Test
	public void job16DeathScreenRetriesOrReturnsToMenu() {
		Emulator.loadStage(2);
		// The last life is lost on the ball.
		c.role.energy = 1;
		landOnBall();
		waitDeathScreen();
		Emulator.tap(Emulator.SOFT_LEFT);
		Emulator.waitFor("the stage restarts", 5000, new Emulator.Condition() {
			public boolean holds() {
				return c.screenMode == 3 && c.gameSubState == 0 && c.role.state == 0;
			}
		});
		// Retrying restarts stage 2 with 3 lives at column 3's centre, 56.
		assertEquals(2, c.stage);
		assertEquals(3, c.role.energy);
		assertEquals(3 * 16 + 8, Emulator.worldX());

		Emulator.loadStage(1);
		Emulator.place(34, 20, 0);
		holdState('6', 7);
		waitDeathScreen();
		Emulator.tap(Emulator.SOFT_RIGHT);
		// SOFT_RIGHT on the death screen goes to the menu and clears gameSubState.
		assertEquals(1, c.screenMode);
		assertEquals(0, c.gameSubState);
	}

	@Test
	public void job17PauseByKeyHostAndHiding() throws Exception {
		Emulator.loadStage(1);
		Emulator.tap(Emulator.SOFT_RIGHT);
		assertEquals(1, c.gameSubState);
		int x = Emulator.worldX();
		// While paused, holding '6' moves nothing; after resuming it does.
		Emulator.hold('6', 400);
		assertEquals(x, Emulator.worldX());
		Emulator.tap(Emulator.SOFT_RIGHT);
		assertEquals(0, c.gameSubState);
		Emulator.hold('6', 400);
		assertTrue(Emulator.worldX() > x);

		org.microemu.MIDletAccess host = org.microemu.MIDletBridge.getMIDletAccess(Emulator.midlet);
		// The host pausing the MIDlet pauses play too.
		host.pauseApp();
		assertEquals(1, c.gameSubState);
		host.startApp();
		assertSame(c, Display.getDisplay(Emulator.midlet).getCurrent());
		// The host's own hide and show events for setCurrent come on its event thread.
		Emulator.sleep(500);
		Emulator.tap(Emulator.SOFT_RIGHT);
		assertEquals(0, c.gameSubState);

		// Showing another Displayable pauses play once the host reports the canvas hidden.
		Display.getDisplay(Emulator.midlet).setCurrent(new Form("other"));
		Emulator.waitFor("the canvas is hidden and play pauses", 3000, new Emulator.Condition() {
			public boolean holds() {
				return c.gameSubState == 1;
			}
		});
		Display.getDisplay(Emulator.midlet).setCurrent(c);
		// SOFT_LEFT from pause goes to the menu; job18 still plays, since loadStage sets the mode
		// itself.
		Emulator.tap(Emulator.SOFT_LEFT);
		assertEquals(1, c.screenMode);
	}

	@Test
	public void job18HudSlidesAwayWhileAirborne() {
		Emulator.loadStage(1);
		Emulator.place(14, 22, 0);
		Emulator.waitFor("the bar is in view", 2000, new Emulator.Condition() {
			public boolean holds() {
				// hudOffset 0 with the player standing, at least 25 during the jump, and back to 0
				// after landing.
				return c.hudOffset == 0;
			}
		});
		holdState('2', 4);
		Emulator.waitFor("the bar slides away", 2000, new Emulator.Condition() {
			public boolean holds() {
				return c.hudOffset >= 25;
			}
		});
		Emulator.waitFor("the bar slides back", 3000, new Emulator.Condition() {
			public boolean holds() {
				return c.role.state == 0 && c.hudOffset == 0;
			}
		});
	}
}
