/*
 * Rake pickup on a grid cell, drawn through the Player's directed sprite with animation 30 and a
 * random facing; once the Player's hit test touches its frame boxes it leaves the obstacle list
 * and adds one to ammo slot 1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RakeItem extends Entity{

	static Image image;
	static boolean loaded;
	
	public RakeItem( MainCanvas game,  Player level, int gridx,int gridy) {
		this.game = game;
		this.level = level;
		this.gridX = gridx;
		this.gridY = gridy;
		this.pixelY = this.gridX * this.game.tileSize + (this.game.tileSize / 2);
		this.pixelX = this.gridY * this.game.tileSize + (this.game.tileSize / 2);

		image = null;
		this.halfWidth = 48;
		this.halfHeight = 32;
		this.facing = this.game.randomInt(2);
		this.animState = 30;
		this.frame = 0;
	}
	
	/**
	 * Clears the image and flag shared by all rakes, not by this instance alone.
	 */
	public void release() {
		image = null;
		loaded = false;
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		if (this.pixelX > cameraX - this.halfWidth && this.pixelX < cameraX + this.game.screenWidth + this.halfWidth
			&&this. pixelY > cameraY - this.halfHeight
			&& this.pixelY < cameraY + this.game.screenHeight + this.halfHeight) {
			this.level.drawDirected(g, this.pixelX - cameraX, this.pixelY - cameraY, this.facing, this.animState,this. frame);
		}
	}

	public void update() {
		// frame is never advanced, so the boxes of frame 0 of animation 30 are tested on every
		// update.
		int[] boxes = this.level.bodyBoxes[this.level.frameIndices[this.animState][this.frame]];
		if (this.level.hitsRect(this.facing, boxes, this.pixelX, this.pixelY)) {
			this.game.obstacles.removeElement(this);
			this.level.ammo[1]++;
			System.out.println("has rake !");
		}
	}
}
