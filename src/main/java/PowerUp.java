/*
 * A pickup that, when the player touches it in state 4 or 8, puts the player in state 9, sets
 * stepBonus to its powerType and clears attackBonus, then plays frames 1 and 2 before it can
 * trigger again.
 */
import javax.microedition.lcdui.Graphics;

class PowerUp extends Sprite {

	int powerType;

	public PowerUp(GameCanvas g, Player p, int row, int col, int type) {
		game = g;
		player = p;

		this.row = row;
		this.col = col;
		// Anchored at the tile's bottom centre; the image is drawn upward from there.
		pixelY  = row * game.tileSize + game.tileSize;
		pixelX  = col * game.tileSize + game.tileSize / 2;

		image = game.loadImage("/cushaw.png");
		width  = 37;
		height = 54;

		powerType = type;
	}

	public void draw(Graphics g, int cx, int cy) {
		if (pixelX > cx - width && pixelX < cx + game.screenWidth + width && pixelY > cy - height && pixelY < cy + game.screenHeight + height) {
			g.setClip(pixelX - (width / 2) - cx, pixelY - cy - height, width, height);
			// frame selects a cell of a horizontal strip by shifting the image left by width per
			// frame.
			g.drawImage(image, pixelX - (width / 2) - cx - (width * frame), pixelY - cy - height,0);
		}
	}

	public void update() {
		switch (state) {
		case 0:
			frame = 0;

			if ( player.state != 4 && player.state != 8 ) {
				return;
			}

			int playerPixelX = player.screenX + game.cameraX;
			int playerPixelY = player.screenY + game.cameraY;

			int diffX = Math.abs(playerPixelX - pixelX);
			int diffY = Math.abs(playerPixelY - pixelY);

			// Overlap test on centres; with bodyWidth 20 and width 37, diffX may be up to
			// (20+18)/2 = 19.
			if (diffX <= (player.bodyWidth + (width / 2)) / 2 && diffY <= (player.bodyHeight + height)  / 2) {
				state = 1;
				player.setState(9);
				player.stepBonus = powerType;
				player.attackBonus = 0;
			}
			break;
		case 1:
			frame++;
			if (frame > 2) {
				frame = 0;
				state = 0;
			}
			break;
		}
	}
}
