/*
 * An enemy that patrols, chases and strikes the player, built each frame from rectangles of one
 * shared sprite sheet. Static tables read once by loadData are shared by all lions: animations
 * turns an action and step into a layout index, partLayouts lists each layout's parts, partRects
 * locates each part in the sheet, and hitBoxes and attackBoxes use the same layout index. update
 * dispatches on action to a per-action method that advances step and may switch action through
 * setState, then recomputes row and column from the pixel position; hit and die handle damage and
 * removal.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Lion extends Creature {

	/**
	 * One row per action; each entry is the layout index shown at that step, so step must stay
	 * below the row's length.
	 */
	static int[][] animations;
	/**
	 * partLayouts[layout][i] holds {part id, x offset, y offset} for one part of that layout.
	 */
	static int[][][] partLayouts;
	/**
	 * Read by the draw methods as {sheet x, sheet y, width, height}.
	 */
	static int[][] partRects;
	static int[][] hitBoxes;
	static int[][] attackBoxes;
	/**
	 * Set once loadData has run, so later lions reuse the static tables and sheet.
	 */
	static boolean loaded;

	static Image sheet;

	public Lion(GameCanvas g, Player p, int row, int col) {
		game  = g;
		player = p;

		// Position is the centre of the tile; with tileSize 16 and row 3, pixelY is 3*16+8 = 56.
		pixelY = (row * game.tileSize) + (game.tileSize  / 2);
		pixelX = (col * game.tileSize) + (game.tileSize / 2);

		this.row    = row;
		this.column = col;
		originRow = this.row;
		originColumn = this.column;

		spriteWidth  = 45;
		spriteHeight = 35;

		sightRows = 4;
		sightCols = 5;
		attackRows = 2;
		attackCols = 2;

		facing = 1;

		delay = 0;
		health = 2;
		power = 1;
		speed = 6;
		runSpeed = 6;

		// Runs last because it reads game, which is assigned above.
		loadData();
	}

	public void draw(Graphics g, int cx, int cy) {
		// Draws only when the anchor is within one sprite size of the visible area.
		if (pixelX > cx - spriteWidth && pixelX < cx + game.screenWidth + spriteWidth && pixelY > cy - spriteHeight && pixelY < cy + game.screenHeight + spriteHeight) {
			if (facing == 1) {
				drawForward(g, pixelX - cx, pixelY - cy);
			} else {
				drawFlipped(g, pixelX - cx, pixelY - cy);
			}
		}
	}

	public void drawForward(Graphics g, int pixelX, int pixelY) {
		int layout = animations[action][step];
		int[][] parts = partLayouts[layout];

		// offsetX and offsetY move from the anchor to the layout origin.
		pixelX = pixelX - offsetX;
		pixelY = pixelY - offsetY;

		for (int i = 0; i < parts.length; i++) {
			int partId = parts[i][0];
			int[] rect  = partRects[partId];

			int x = pixelX + parts[i][1];
			int y = pixelY + parts[i][2];

			int w = rect[2];
			int h = rect[3];

			// Parts starting past the right or bottom edge are skipped and overhanging ones are
			// trimmed; with screenWidth 240, x 230 and width 20, the clip width becomes 10.
			if (x >= game.screenWidth || y >= game.screenHeight) {
				continue;
			}

			if (x + w > game.screenWidth) {
				w = game.screenWidth - x;
			}
			if (y + h > game.screenHeight) {
				h = game.screenHeight - y;
			}

			g.setClip(x, y, w, h);
			// The whole sheet is shifted so the part's sheet corner lands at (x, y), and the clip
			// leaves only that part visible.
			g.drawImage(sheet, x - rect[0], y - rect[1], 0);
		}
	}

	public void drawFlipped(Graphics g, int pixelX, int pixelY) {
		int layout = animations[action][step];
		int[][] parts = partLayouts[layout];

		// The anchor offset is added instead of subtracted, mirroring the layout origin.
		pixelX = pixelX + offsetX;
		pixelY = pixelY - offsetY;

		for (int i = 0; i < parts.length; i++) {
			int partId = parts[i][0];
			int[] rect  = partRects[partId];

			// Mirrors the part about the anchor by subtracting both its x offset and its width;
			// with anchor 100, offset 10 and width 20 it spans 70 to 90.
			int x = pixelX - parts[i][1] - rect[2];
			int y = pixelY + parts[i][2];

			int w = rect[2];
			int h = rect[3];
			if (x >= game.screenWidth || y >= game.screenHeight) {
				continue;
			}

			if (x + w > game.screenWidth) {
				w = game.screenWidth - x;
			}
			if (y + h > game.screenHeight) {
				h = game.screenHeight - y;
			}

			g.setClip(x, y, w, h);
			// TRANS_MIRROR flips the source region horizontally before it is placed at (x, y).
			g.drawRegion(sheet, rect[0], rect[1], rect[2], rect[3],
					javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, 0);
		}
	}

	public void update() {
		// Actions 3 and 4 share the same handler.
		switch (action) {
		case 0:
			patrol();
			break;
		case 1:
			chase();
			break;
		case 2:
			idle();
			break;
		case 3:
			pause();
			break;
		case 4:
			pause();
			break;
		case 5:
			die();
			break;
		}

		// Row and column follow the new pixel position so range and tile checks on the next tick
		// use it.
		row = pixelY / game.tileSize;
		column = pixelX / game.tileSize;
	}

	public void patrol() {
		step++;
		if (step >= animations[action].length) {
			step = 0;
		}

		// Reacts only while the player is within sightRows columns; otherwise the lion just
		// animates in place.
		if (isPlayerInRange()) {

			int playerPixelX = player.screenX + game.cameraX;

			// facing 1 moves left and 0 right. A tick that turns the lion toward the player does
			// nothing else; the random roll is made only when it already faces them.
			if (playerPixelX <= pixelX && facing != 1) {
				facing = 1;
			} else if (playerPixelX > pixelX && facing != 0){
				facing = 0;
			} else {
				// A roll of 1 attacks if the player is close and a roll of 3 starts a chase with
				// one step; other values leave the lion patrolling.
				switch (game.randomInt(9)) {
					case 1:
						if (isPlayerNearby()) {
							setState(2);
							// Damage is dealt at once as action 2 starts, not at a later frame.
							player.takeHit(power,0);
						}
						break;
					case 3:
						if (canMoveAhead()) {
							setState(1);
							if (facing == 0) {
								moveRight(this.speed);
							} else {
								moveLeft(this.speed);
							}
						}
						break;
				}
			}
		}
	}

	public void chase() {
		step++;
		if (step >= animations[action].length) {
			step = 0;
		}

		// Each tick rolls: 1 attacks if the player is close, 2 returns to patrol, and anything
		// else advances speed pixels or, if the next tile is not ground, turns the lion round.
		if (facing == 0) {
			switch (game.randomInt(9)) {
				case 1:
					if (isPlayerNearby()) {
						setState(2);
						player.takeHit(power,0);
					}
					break;
				case 2:
					setState(0);
					break;
				default:
					if (canMoveAhead()) {
						moveRight(speed);
					} else {
						facing = 1;
					}
			}
		} else {
			switch (game.randomInt(9)) {
				case 1:
					if (isPlayerNearby()) {
						setState(2);
						player.takeHit(power,0);
					}
					break;
				case 2:
					setState(0);
					break;
				default:
					if (canMoveAhead()) {
						moveLeft(speed);
					} else {
						facing = 0;
					}
			}
		}
	}

	public void idle() {
		step++;
		if (step >= animations[action].length) {
			// Plays the animation once, then returns to patrol.
			setState(0);
		}
	}

	public void pause() {
		step++;
		// Actions 3 and 4 play through once, then patrol resumes.
		if (step >= animations[action].length) {
			setState(0);
		}
	}

	public void setState(int action) {
		// Step restarts at 0 so it is valid for the new action's animation, which may be shorter.
		step = 0;
		this.action = action;
	}

	/**
	 * A hit with attack 1 only switches to action 2, with no damage, except in action 5. During
	 * actions 3, 4 and 5 other hits are ignored. From health 2, a damage-1 hit gives action 3 and
	 * the next gives action 5.
	 */
	public void hit(int damage, int attack) {
		if (attack == 1 && action != 5) {
			setState(2);
		} else if (action !=3 && action !=4 && action !=5) {
			health -= damage;

			if (health <= 0) {
				setState(5);
			} else {
				setState(3);
			}
		}
	}

	public void onLanded() {}

	/**
	 * The last frame is held while 30 points are awarded and the lion is removed from
	 * game.enemies.
	 */
	public void die() {
		step++;
		if (step >= animations[action].length) {
			// Step is pinned to the last frame so drawing and box lookups stay in range.
			step = animations[action].length - 1;
			player.addScore(30);
			game.enemies.removeElement(this);
		}
	}

	/**
	 * attackRows bounds the column distance and attackCols the row distance. With 2 each, this
	 * covers columns column-2 to column+2 in the lion's row or the row above.
	 */
	public boolean isPlayerNearby() {
		boolean b = false;
		// Player world position is screen position plus camera.
		int pRow = (player.screenY + game.cameraY) / game.tileSize;
		int pCol = (player.screenX + game.cameraX) / game.tileSize;

		if ( pCol >= column - attackRows && pCol <= column + attackRows
			 && pRow <= row && pRow > row - attackCols) {

			return true;
		}
		return b;
	}

	public boolean isPlayerInRange() {
		boolean b = false;

		int pCol = (player.screenX + game.cameraX) / game.tileSize;

		// Only columns are compared, with sightRows as the bound; with column 10 and sightRows 4,
		// columns 6 to 14 count, in any row.
		if ( pCol >= column - sightRows && pCol <= column + sightRows ) {
			return true;
		}
		return b;
	}

	public boolean canMoveAhead() {
		boolean b = false;
		int tileToCheck;
		if (facing == 0) {
			// Checks the tile one column ahead in the lion's own row; getTile gives 0 outside the
			// map.
			tileToCheck = game.levelMap.getTile(row, column + 1);
		}else{
			tileToCheck = game.levelMap.getTile(row, column - 1);
		}

		// Movement is allowed only onto a tile listed in player.groundTiles.
		for (int i = 0; i < player.groundTiles.length; i++) {
			if (tileToCheck == player.groundTiles[i]) {
				return true;
			}
		}
		return b;
	}

	public void moveRight(int maxDistance) {
		// At the right limit the lion is clamped, turned round and put back to action 0 step 0,
		// the same as setState(0).
		if (pixelX >= game.levelMap.mapCols * game.tileSize - limitX) {
			pixelX = game.levelMap.mapCols * game.tileSize - limitX;
			facing = (facing == 0) ? 1 : 0;
			action = 0;
			step = 0;
		} else {
			pixelX = pixelX + maxDistance;
		}
	}

	public void moveLeft(int maxDistance) {
		// Mirror of moveRight at the left limit limitX.
		if (pixelX <= limitX) {
			pixelX = limitX;
			facing = (facing == 0) ? 1 : 0;
			action = 0;
			step = 0;
		} else {
			pixelX = pixelX - maxDistance;
		}
	}

	public int[] getAttackBox() {
		// The box belongs to the current frame's layout, so it changes with action and step.
		return attackBoxes[animations[action][step]];
	}

	public int[] getHitBox() {
		return hitBoxes[animations[action][step]];
	}

	public void loadData() {
		if (loaded) {
			return;
		}

		// The sheet is loaded before the tables; both are static and shared.
		sheet = game.loadImage("/lion.png");

		InputStream is = getClass().getResourceAsStream("lion");
		DataInputStream dis = new DataInputStream(is);
		try {
			int i, j, k, totalLayout;
			// The resource is a run of shorts: a layout count, then per layout a part count and
			// three shorts per part; then animations, part rectangles, hit boxes and attack boxes,
			// each a count followed by length-prefixed entries.
			totalLayout = dis.readShort();
			partLayouts = new int[totalLayout][][];

			for (i = 0; i < totalLayout; i++) {
				int totalFrame = dis.readShort();
				partLayouts[i] = new int[totalFrame][];

				for (j = 0; j < totalFrame; j++) {
					partLayouts[i][j] = new int[3];
					for (k = 0; k < 3; k++) {
						partLayouts[i][j][k] =  dis.readShort();
					}
				}
			}

			int totalAnim = dis.readShort();
			animations = new int[totalAnim][];

			for (i = 0; i < totalAnim; i++) {
				int animLength = dis.readShort();
				animations[i] = new int[animLength];

				for (j = 0; j < animLength; j++) {
					animations[i][j] = dis.readShort();
				}
			}

			int totalRect = dis.readShort();
			partRects = new int[totalRect][];

			for (i = 0; i < totalRect; i++) {
				int rectLength = dis.readShort();
				partRects[i] = new int[rectLength];

				for (j = 0; j < rectLength; j++) {
					partRects[i][j] = dis.readShort();
				}
			}

			int totalHitBox = dis.readShort();
			hitBoxes = new int[totalHitBox][];

			for (i = 0; i < totalHitBox; i++) {
				int boxLength = dis.readShort();
				hitBoxes[i] = new int[boxLength];

				for (j = 0; j < boxLength; j++) {
					hitBoxes[i][j] = dis.readShort();
				}
			}

			int totalAttackBox = dis.readShort();
			attackBoxes = new int[totalAttackBox][];

			for (i = 0; i < totalAttackBox; i++) {
				int boxLength = dis.readShort();
				attackBoxes[i] = new int[boxLength];

				for (j = 0; j < boxLength; j++) {
					attackBoxes[i][j] = dis.readShort();
				}
			}

		} catch(Exception ex) {
			// A read failure is only printed; tables read before it stay set and later ones stay
			// null.
			ex.printStackTrace();
		} finally {
			try { dis.close(); } catch (Exception ex) {}
		}
		// loaded is set even after a failure, so the read is not retried.
		loaded = true;
		System.out.println("isLoad true !");
	}
}
