/*
 * Scenery of type 0 or 1 standing on a grid cell, drawn from its own image so that its base sits
 * on the cell's lower edge; update does nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Obstacle extends Entity {
	Image jarImage;
	static boolean loaded;
	public Obstacle( MainCanvas game,  Player level, int gridX, int gridY, int type) {
		this.game = game;
		this.level = level;
		this.gridX = gridX;
		this.gridY = gridY;
		// Adding a whole tileSize puts pixelY on the bottom edge of the row, while pixelX stays at
		// the column centre.
		this.pixelY = this.gridX * this.game.tileSize + this.game.tileSize;
		this.pixelX = this.gridY * this.game.tileSize + (this.game.tileSize / 2);
		
		// Types other than 0 and 1 leave image and size unset.
		switch (type) {
			case 0: 
				jarImage = game.loadImage( "/jar.png");
				this.halfWidth = 47;
				this.halfHeight = 50;
				break;
			case 1: 
				jarImage = game.loadImage("/cask.png");
				this.halfWidth = 37;
				this.halfHeight = 51;
				break;
		}
	}
	
	public void release() {
		jarImage = null;
		loaded = false;
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		if (this.pixelX > cameraX - this.halfWidth && this.pixelX < cameraX + this.game.screenWidth + this.halfWidth
				&& this.pixelY > cameraY - this.halfHeight
				&& this.pixelY < cameraY + this.game.screenHeight + this.halfHeight) {
			// The box starts halfWidth/2 left of pixelX, is halfWidth wide and ends at pixelY; for
			// the jar, 47/2 gives 23 pixels left of centre.
			g.setClip(this.pixelX - this.halfWidth / 2 - cameraX, this.pixelY - cameraY - this.halfHeight,
					this.halfWidth, this.halfHeight);
			g.drawImage(jarImage, this.pixelX - this.halfWidth / 2 - cameraX, this.pixelY - cameraY - this.halfHeight,
					0);
		}
	}

	public void update() {
	}
}
