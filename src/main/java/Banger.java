/*
 * Item of two kinds drawn through the Player's directed sprite drawing: kind 0 lies on the map
 * until the Player's hit test touches it and then adds one to ammo slot 2, while kind 1 is a
 * thrown effect that follows a fixed per-frame path, strikes enemies from its fifth frame on and
 * leaves the obstacle list when its animation ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banger extends Entity{
	private int kind;
	private int[][] offsets;
	static Image image;
	static boolean loaded;
	/**
	 * Clears the image and flag shared by every Banger; game and level stay set.
	 */
	public void release() {
		image = null;
		loaded = false;
	}

	public Banger( MainCanvas game,  Player level, int gridx,int gridy,int kind) {
		// Per-frame x and y steps of the thrown path; over all seven frames it moves 44 pixels
		// forward and ends 13 pixels lower.
		this.offsets = new int[][]{{8, -3}, {8, -4}, {8, -5}, {8, 3}, {6, 4}, {4, 5}, {2, 13}};
		this.game = game;
		this.level = level;
		this.gridX = gridx;
		this.gridY = gridy;
		// gridX picks the row and gridY the column; with a tile size of 32, gridX 2 gives pixelY
		// 80, the cell centre.
		this.pixelY = this.gridX * this.game.tileSize + (this.game.tileSize / 2);
		this.pixelX = this.gridY * this.game.tileSize + (this.game.tileSize / 2);

		image = null;
		this.halfWidth = 25;
		this.halfHeight = 20;
		this.kind = kind;

		switch (this.kind) {
		case 0:
		     this.animState = 27;
		     this.frame = 0;
		     this.facing = this.game.randomInt(2);
			break;
		case 1:
			this.facing = this.level.facing;	
			this.animState = 29;
		    this.frame = 0;	
			break;

		}
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		if (this.pixelX > cameraX - this.halfWidth && this.pixelX < cameraX + this.game.screenWidth + this.halfWidth
				&& this.pixelY > cameraY - this.halfHeight
				&& this.pixelY < cameraY + this.game.screenHeight + this.halfHeight) {
			this.level.drawDirected(g, this.pixelX - cameraX, this.pixelY - cameraY, this.facing, this.animState, this.frame);
		}
	}

	public void update() {
		switch (this.kind) {
		case 0:
			int[] boxes = this.level.bodyBoxes[this.level.frameIndices[this.animState][this.frame]];
			if (this.level.hitsRect(this.facing, boxes, this.pixelX, this.pixelY)) {
				this.game.obstacles.removeElement(this);
				this.level.ammo[2]++;
				System.out.println("has banger !");
			}
			break;
		case 1:
			// Past the last offset the banger stays in place for any remaining animation frames.
			if (this.frame < this.offsets.length) {
				if (this.facing == 0) {
					this.pixelX += this.offsets[this.frame][0];
					this.pixelY += this.offsets[this.frame][1];
				} else {
					this.pixelX -= this.offsets[this.frame][0];
					this.pixelY += this.offsets[this.frame][1];
				}
			}
			if (this.frame > 3) {
				this.level.attackEnemies(this.facing, this.animState, this.frame, this.pixelX, this.pixelY);
			}
			++this.frame;
			if (this.frame >= this.level.frameIndices[this.animState].length) {
				this.game.obstacles.removeElement(this);
				System.out.println("nonon !");
				break;
			}
		}
	}

}
