import javax.microedition.lcdui.Graphics;

class Treasure extends Sprite {

	int kind;

	public Treasure(GameCanvas g, Player p, int row, int col, int kind) {
		game = g;
		player = p;

		this.row = row;
		this.col = col;
		// The sprite is anchored at the tile centre.
		// For example, with tileSize 16 and row 3, pixelY is 3*16+8 = 56.
		pixelY  = row * game.tileSize + game.tileSize / 2;
		pixelX  = col * game.tileSize + game.tileSize / 2;
		this.kind = kind;

		image = game.loadImage("/treasure.png");
		width  = 32;
		height = 20;
	}

	public void draw(Graphics g, int cx, int cy) {
		if (pixelX > cx - width && pixelX < cx + game.screenWidth + width && pixelY > cy - height && pixelY < cy + game.screenHeight + height) {
			g.setClip(pixelX - (width / 2) - cx, pixelY - cy - (height / 2), width, height);
			// The image is a horizontal strip of 32-pixel cells. Shifting it left by width*frame
			// puts the current cell under the clip.
			g.drawImage(image, pixelX - (width / 2) - cx - (width * frame), pixelY - cy - (height / 2),0);


		}
	}

	public void update() {
		switch (state) {
		case 0:
			if (player.overlapsBox(direction, pixelX, pixelY, width, height)) {
				player.addLife(1);
				// Picking it up takes it out of game.sprites, so it stops updating and drawing
				// there.
				game.sprites.removeElement(this);
			}
			break;
		}
	}
}
