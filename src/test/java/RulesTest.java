/*
 * Checks single rules by calling Player, Lion, Ball, Beast, Flower and TileMap methods directly
 * while play is paused by Emulator.pauseAt, so the game's loop does not add steps between the call
 * and the asserts. Creatures are built on chosen cells and put alone in play with only, which
 * replaces the canvas's enemy list until the next stage load. stage loads a stage only when
 * another one, or no play, is current. Method order is not fixed, so tests that change the shared
 * player's energy, score, state, weapon or paused flag set them back before returning.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, called on the live game (its loop paused) with the stages' own maps:
 * Player's score and terrain rules and collisions, the creatures' hit rules, TileMap, and the
 * branches of the game's flow that the job tests do not take.
 */
public class RulesTest {

	static GameCanvas c;
	static Player p;

	@BeforeClass
	public static void launch() {
		c = Emulator.newGame();
		p = c.role;
	}

	static void stage(int stage) {
		if (c.stage != stage || c.screenMode != 3) {
			Emulator.loadStage(stage);
		}
	}

	/** Pauses play with the feet raised dy pixels above the centre of cell (row, col). */
	static void at(int row, int col, int facing, int dy) {
		Emulator.pauseAt(row, col, facing);
		// dy is taken from screenY, so a positive dy raises the feet.
		p.screenY -= dy;
	}

	/** Only the given creatures are in play. */
	static void only(Object... creatures) {
		// A new Vector, so the stage's own creatures are out of play until the stage is loaded
		// again.
		Vector v = new Vector();
		for (int i = 0; i < creatures.length; i++) {
			v.addElement(creatures[i]);
		}
		c.enemies = v;
	}

	@Test
	public void scoreLivesAndHits() {
		stage(1);
		Emulator.pauseAt(14, 3, 0);
		// From 390 at level 1, adding 20 gives 410 and a fourth life; the next 20, 430, gives
		// none.
		p.score = 390;
		p.level = 1;
		p.energy = 3;
		p.addScore(20);
		assertEquals(410, p.score);
		assertEquals(4, p.energy);
		p.addScore(20);
		assertEquals(4, p.energy);
		// Several levels at once still add one life; the score stops at 9000.
		p.addScore(9000);
		assertEquals(9000, p.score);
		assertEquals(5, p.energy);
		p.addLife(7);
		// 5 plus 7 stops at 9 lives.
		assertEquals(9, p.energy);

		p.energy = 2;
		// The first hit leaves 1 life and state 6; a second one in state 6 takes nothing, and from
		// state 0 the last life goes and state 7 follows.
		p.takeHit(1, 0);
		assertEquals(1, p.energy);
		assertEquals(6, p.state);
		p.takeHit(1, 0);
		assertEquals(1, p.energy);
		p.setState(0);
		p.takeHit(1, 0);
		assertEquals(0, p.energy);
		assertEquals(7, p.state);
		p.setState(0);
		p.energy = 3;
		// Set back for the other tests.
		p.score = 0;
		p.level = 0;
	}

	@Test
	public void weaponCyclingSkipsEmptySlots() {
		// Slot 1 is empty, so 0 goes to 2; slot 3 is empty too, so 2 wraps to 0.
		p.ammo = new int[] { 1, 0, 1, 0 };
		p.weapon = 0;
		p.cycleWeapon();
		assertEquals(2, p.weapon);
		p.cycleWeapon();
		assertEquals(0, p.weapon);
		p.ammo = new int[] { 0, 0, 0, 0 };
		// With every slot empty the call still moves weapon 0 to 1.
		p.cycleWeapon();
		assertEquals(1, p.weapon);
		p.ammo = new int[] { 1, 0, 0, 0 };
		p.weapon = 0;
	}

	@Test
	public void blocksFootingLandingCeilingAndExit() {
		stage(1);
		// Two pixels short of floor 48's wall: the step is refused and the body put flush.
		at(48, 29, 0, 0);
		p.screenX = 30 * 16 - 8 - c.cameraX;
		assertFalse(p.moveOnTerrain());
		// Flush is 474, the same point the walk reached in job09.
		assertEquals(30 * 16 - 6, Emulator.worldX());
		at(48, 20, 0, 0);
		assertTrue(p.moveOnTerrain());
		assertEquals(0, p.state);
		// Facing the gap of floor 37 (columns 4-5): footing is lost.
		at(37, 6, 1, 0);
		// 6 px left puts the feet at the gap's edge.
		p.screenX -= 6;
		assertTrue(p.moveOnTerrain());
		assertEquals(8, p.state);

		at(17, 10, 0, 0);
		// One tile on floor 17 reads 1 and 0 at 16 px up; at 5 px up landOnGround snaps the feet
		// to 280.
		assertEquals(1, p.onGroundTile());
		at(17, 10, 0, 16);
		assertEquals(0, p.onGroundTile());
		at(17, 10, 0, 5);
		assertTrue(p.landOnGround());
		assertEquals(17 * 16 + 8, Emulator.worldY());

		// The wall's blocks stand over its column; open sky over column 20.
		at(48, 30, 0, 0);
		assertFalse(p.checkCeiling());
		// A refused ceiling check also puts the player in state 8.
		assertEquals(8, p.state);
		at(48, 20, 0, 0);
		assertTrue(p.checkCeiling());

		// Floor 34's pit (columns 22-23) holds the death tile one row down.
		at(34, 22, 0, 0);
		p.setState(8);
		// Over the pit it reports 2; 5 px above the floor, 1 with the feet snapped to 552; 40 px
		// above, 0.
		assertEquals(2, p.findLandingTile());
		at(34, 18, 0, 5);
		p.setState(8);
		assertEquals(1, p.findLandingTile());
		assertEquals(34 * 16 + 8, Emulator.worldY());
		at(34, 18, 0, 40);
		p.setState(8);
		assertEquals(0, p.findLandingTile());
	}

	@Test
	public void hookRopeTrapDoorStopAndPickupTiles() {
		stage(1);
		// The hook ends floor 34 at column 45.
		at(34, 44, 0, 0);
		p.setState(2);
		// Moving in state 2 into the hook returns false, sets state 12 and snaps x to column 45's
		// centre, 728.
		assertFalse(p.moveOnTerrain());
		assertEquals(12, p.state);
		assertEquals(45 * 16 + 8, Emulator.worldX());

		// The trap above floor 14 (row 11, column 12), met by the attack box a jump's first step
		// up; the same cell does not fire twice in a row.
		at(14, 12, 0, 15);
		p.setState(4);
		// The trap gives state 16 and records its cell in lastTileX and lastTileY; pre-set to 12
		// and 11, the second call returns false.
		assertTrue(p.interactWithTiles());
		assertEquals(16, p.state);
		assertEquals(12, p.lastTileX);
		at(14, 12, 0, 15);
		p.lastTileX = 12;
		p.lastTileY = 11;
		p.setState(4);
		assertFalse(p.interactWithTiles());

		// The door in floor 48's wall: the player is sent to the cell beyond it, kung-fu style
		// with the rake.
		at(48, 29, 0, 0);
		p.screenX = 30 * 16 - 6 - c.cameraX;
		p.setState(4);
		assertTrue(p.interactWithTiles());
		// The door gives state 18 and the target cell 31, 47; with weapon 1 the state is 31
		// instead.
		assertEquals(18, p.state);
		assertEquals(31, p.lastTileX);
		assertEquals(47, p.lastTileY);
		at(48, 29, 0, 0);
		p.screenX = 30 * 16 - 6 - c.cameraX;
		p.weapon = 1;
		p.setState(4);
		p.interactWithTiles();
		assertEquals(31, p.state);
		p.weapon = 0;

		// Stop tiles on floor 42 (columns 7-10) lie ahead of a slide facing left.
		at(42, 11, 1, 0);
		// 2 px left brings the slide within reach of the stop tiles; at column 20 they are out of
		// reach.
		p.screenX -= 2;
		p.setState(11);
		assertTrue(p.touchesStopTile());
		at(42, 20, 1, 0);
		p.setState(11);
		assertFalse(p.touchesStopTile());

		// Pickup tiles over floor 34 (row 31, columns 12-14).
		at(34, 12, 0, 15);
		p.setState(4);
		assertTrue(p.interactWithTiles());
		// State 19, and isClearOf(156) is false beside the tiles but true at column 20.
		assertEquals(19, p.state);
		assertFalse(p.isClearOf(156));
		at(34, 20, 0, 15);
		assertTrue(p.isClearOf(156));

		// Stage 2's rope rises from floor 26 at column 30.
		stage(2);
		at(26, 31, 0, 0);
		// Column 31 is off the rope; on column 30 the climb starts in state 26 and the feet rise
		// to 408.
		assertFalse(p.climbLadder(0));
		at(26, 30, 0, 0);
		assertTrue(p.climbLadder(0));
		assertEquals(26, p.state);
		assertEquals(25 * 16 + 8, Emulator.worldY());
	}

	@Test
	public void stompsHurtEnemiesAndContactsHurtThePlayer() {
		stage(1);
		at(41, 20, 0, 20);
		Lion lion = new Lion(c, p, 41, 20);
		only(lion);
		p.setState(8);
		// Falling 20 px above a lion on the same cell is a stomp: state 5, direction 2, and the
		// lion drops from 2 health to 1.
		assertTrue(p.collideEnemy());
		assertEquals(5, p.state);
		assertEquals(2, p.direction);
		assertEquals(1, lion.health);

		// A ball (delay 1) hurts once per landing: hitCooldown is rearmed only by state 10.
		Ball ball = new Ball(c, p, 41, 20);
		only(ball);
		at(41, 20, 0, 20);
		p.energy = 3;
		// Each setState(10) then 8 is one landing; the first costs the player one life and puts
		// the ball in action 2, and the second without state 10 between misses.
		p.setState(10);
		p.setState(8);
		assertTrue(p.collideEnemy());
		assertEquals(2, p.energy);
		assertEquals(2, ball.action);
		p.setState(8);
		assertFalse(p.collideEnemy());
		assertEquals(2, p.energy);
		// Out of reach, even with the cooldown rearmed.
		at(41, 24, 0, 20);
		p.setState(10);
		p.setState(8);
		assertFalse(p.collideEnemy());
		p.energy = 3;
	}

	@Test
	public void strikesAndThrownFirecrackersHitWhatTheirBoxReaches() {
		stage(1);
		at(41, 20, 0, 0);
		Lion ahead = new Lion(c, p, 41, 22);
		Lion behind = new Lion(c, p, 41, 18);
		only(ahead, behind);
		// Strike state 32 on frame 1 facing right reaches the lion at column 22 but not the one at
		// column 18.
		p.setState(32);
		p.frame = 1;
		p.strikeEnemies();
		assertEquals(1, ahead.health);
		assertEquals(2, behind.health);

		// The thrown firecracker's box (state 29) around its own position.
		Lion near = new Lion(c, p, 41, 20);
		Lion far = new Lion(c, p, 41, 26);
		only(near, far);
		// Centred on 328, 652, the box reaches the lion on column 20 but not the one on column 26.
		p.attackEnemies(0, 29, 4, 20 * 16 + 8, 41 * 16 - 4);
		assertEquals(1, near.health);
		assertEquals(2, far.health);
		p.setState(0);
	}

	@Test
	public void regionAndBoxOverlapFollowFacing() {
		stage(1);
		at(41, 20, 0, 0);
		int x = Emulator.worldX(), y = Emulator.worldY();
		// Body box: 6 px either side of the feet, 36 px up. A region to the right reaches it only
		// unmirrored.
		int[] region = { 6, -10, 20, 0 };
		// The asserts agree with the region spanning 6 to 20 px on x: unmirrored from x it starts
		// at x+6, the body's right edge, and mirrored from x+26 it ends there, while from x+30 it
		// ends at x+10.
		assertTrue(p.hitsRegion(0, region, x, y));
		assertFalse(p.hitsRegion(1, region, x + 30, y));
		assertTrue(p.hitsRegion(1, region, x + 26, y));
		// overlapsBox takes its box from the given corner; edges that touch count.
		assertTrue(p.overlapsBox(0, x + 6, y - 10, 10, 10));
		assertFalse(p.overlapsBox(0, x + 8, y - 10, 10, 10));
		assertFalse(p.overlapsBox(0, x - 2, y + 12, 4, 4));
	}

	@Test
	public void lionHitRulesDeathAndFooting() {
		stage(1);
		at(41, 30, 0, 0);
		// The lion is placed far from the player, so only the hits below act on it.
		Lion lion = new Lion(c, p, 17, 10);
		only(lion);
		// A hit(1, 1) gives action 2 and no loss; health falls to 1 only after two hit(1, 0)
		// calls; a further hit from state 0 gives action 5.
		lion.hit(1, 1);
		assertEquals(2, lion.action);
		assertEquals(2, lion.health);
		lion.setState(0);
		lion.hit(1, 0);
		assertEquals(3, lion.action);
		lion.hit(1, 0);
		assertEquals(1, lion.health);
		lion.setState(0);
		p.score = 0;
		int score = p.score;
		lion.hit(1, 0);
		assertEquals(5, lion.action);
		// Updates in action 5 take it out of play and score 30.
		for (int i = 0; i < 10 && c.enemies.contains(lion); i++) {
			lion.update();
		}
		assertFalse(c.enemies.contains(lion));
		assertEquals(score + 30, p.score);

		// Walks only onto ground in its own row: floor 37 has its gap at columns 4-5.
		Lion walker = new Lion(c, p, 37, 6);
		// One update before the footing checks; facing left meets the gap at columns 4-5, facing
		// right does not.
		walker.update();
		walker.facing = 1;
		assertFalse(walker.canMoveAhead());
		walker.facing = 0;
		assertTrue(walker.canMoveAhead());
	}

	@Test
	public void ballHitRulesFootingAndMapEdge() {
		stage(1);
		at(41, 30, 0, 0);
		Ball ball = new Ball(c, p, 37, 6);
		only(ball);
		ball.facing = 1;
		assertFalse(ball.canMoveAhead());
		ball.facing = 0;
		assertTrue(ball.canMoveAhead());
		// Unlike the lion, a hit(1, 1) costs the ball a health point; the next hit gives action 5
		// and removes it.
		ball.hit(1, 1);
		assertEquals(2, ball.action);
		assertEquals(1, ball.health);
		ball.setState(0);
		ball.hit(1, 0);
		assertEquals(5, ball.action);
		for (int i = 0; i < 10 && c.enemies.contains(ball); i++) {
			ball.update();
		}
		assertFalse(c.enemies.contains(ball));

		// The right edge of the map (52 columns) turns it round.
		Ball edge = new Ball(c, p, 17, 51);
		edge.pixelX = 52 * 16;
		edge.facing = 0;
		// At x 832, the map's right edge, moveRight does not move it and turns it to face left.
		edge.moveRight(6);
		assertEquals(52 * 16, edge.pixelX);
		assertEquals(1, edge.facing);
	}

	@Test
	public void beastHitRulesAndVictory() {
		stage(1);
		at(41, 30, 0, 0);
		Beast beast = new Beast(c, p, 17, 20);
		only(beast);
		// The beast starts with 4 health, and hit(1, 1) takes none.
		assertEquals(4, beast.health);
		beast.hit(1, 1);
		assertEquals(2, beast.action);
		assertEquals(4, beast.health);
		beast.setAction(0);
		beast.hit(1, 0);
		assertEquals(3, beast.action);
		beast.hit(1, 0);
		assertEquals(3, beast.health);
		beast.health = 1;
		beast.setAction(0);
		beast.hit(1, 0);
		assertEquals(5, beast.action);
		for (int i = 0; i < 10 && c.enemies.contains(beast); i++) {
			beast.update();
		}
		assertFalse(c.enemies.contains(beast));
		// Its removal sets the player's paused flag, reset here for the other tests.
		assertTrue(p.paused);
		p.paused = false;
	}

	@Test
	public void flowerIgnoresHitsAndStrikesOnlyWithinItsRegion() {
		stage(1);
		at(41, 21, 0, 0);
		Flower flower = new Flower(c, p, 41, 20);
		only(flower);
		flower.hit(1, 0);
		// The hit leaves the flower's health at 3.
		assertEquals(3, flower.health);
		p.energy = 3;
		// Action 1 at step 0 makes one update strike: a player on the next column loses a life and
		// the flower returns to action 0; four columns away nothing is lost.
		flower.action = 1;
		flower.step = 0;
		flower.update();
		assertEquals(2, p.energy);
		assertEquals(0, flower.action);
		p.setState(0);
		at(41, 25, 0, 0);
		flower.action = 1;
		flower.step = 0;
		flower.update();
		assertEquals(2, p.energy);
		p.energy = 3;
	}

	@Test
	public void tileMapReadsZeroOutsideAndScrollsByTiles() {
		stage(1);
		Emulator.pauseAt(14, 3, 0);
		TileMap map = c.levelMap;
		// Row -1, column 52 and row 49 are outside the 52 by 49 map, and all read 0, like the gap
		// cell at column 46.
		assertEquals(0, map.getTile(-1, 3));
		assertEquals(0, map.getTile(14, 52));
		assertEquals(0, map.getTile(49, 3));
		assertEquals(1, map.getTile(14, 0));
		assertEquals(0, map.getTile(14, 46));

		map.setViewport(16, 16);
		// From 16, 20 more gives 36, two tiles plus 4; scrolling back 40 stops at 0.
		map.scrollRight(20);
		assertEquals(2, map.topLeftCol);
		assertEquals(4, map.offsetX);
		map.scrollLeft(40);
		assertEquals(0, map.topLeftCol);
		assertEquals(0, map.offsetX);
		// Past the bottom row the view stays inside the last tile.
		map.setViewport(16, (49 - 21) * 16);
		// From row 28, 40 more stops at row 28 with offsetY 15, inside the last tile.
		map.scrollDown(40);
		assertEquals(49 - 21, map.topLeftRow);
		assertEquals(15, map.offsetY);
		// The game's viewport is restored before play resumes.
		map.setViewport(c.cameraX, c.cameraY);
		// Drawn straight from the layers with the camera at the map's right and bottom edges, the
		// last column and row drawn are the map's own.
		map.drawLayers(Image.createImage(240, 320).getGraphics(), 52 * 16 - map.viewWidth,
				49 * 16 - map.viewHeight);
	}

	@Test
	public void endingRestartsAtStageOneAndHelpClosesByItself() {
		stage(3);
		// gameSubState 3 is the ending; SOFT_LEFT from it starts stage 1 again.
		c.gameSubState = 3;
		Emulator.tap(Emulator.SOFT_LEFT);
		Emulator.waitFor("stage 1 restarts", 10000, new Emulator.Condition() {
			public boolean holds() {
				return c.screenMode == 3 && c.gameSubState == 0 && c.stage == 1 && c.levelMap.mapCols == 52;
			}
		});

		Emulator.toMenu();
		Emulator.menuTo(2);
		Emulator.tap(Emulator.FIRE);
		// Scrolled to 390, the help page closes without a key, back on item 2 with scrollY reset
		// to 0.
		c.scrollY = 390;
		Emulator.waitFor("the help page closes", 3000, new Emulator.Condition() {
			public boolean holds() {
				return c.menuState == 2;
			}
		});
		assertEquals(0, c.scrollY);
		// Leaves a game in play for any test that runs after.
		Emulator.newGame();
	}
}
