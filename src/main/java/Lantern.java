/*
 * Runs a pickup that adds 5 to the player's score when touched, then falls with increasing speed
 * and removes itself from game.sprites.
 */
import javax.microedition.lcdui.Graphics;

class Lantern extends Sprite {
    int velocityY;

    public Lantern(GameCanvas game, Player player, int row, int col) {
        this.game = game;
        this.player = player;
        this.row = row;
        this.col = col;
        // row sets the vertical position and col the horizontal one.
        pixelY = row * this.game.tileSize + this.game.tileSize / 2;
        pixelX = col * this.game.tileSize + this.game.tileSize / 2;
        image = this.game.loadImage("/lantern.png");
        width = 16;
        height = 32;
    }

    // implemented from Sprite
    @Override
    public void draw(Graphics g, int xOffset, int yOffset) {
        if (pixelX <= xOffset - width || pixelX >= xOffset + game.screenWidth + width || pixelY <= yOffset - height || pixelY >= yOffset + game.screenHeight + height) {
            return;
        }
        // Drawn centred on pixelX but 6 pixels above pixelY.
        g.setClip(pixelX - width / 2 - xOffset, (pixelY - yOffset) - height / 2 - 6, width, height);
        g.drawImage(image, pixelX - width / 2 - xOffset, (pixelY - yOffset) - height / 2 - 6, 0);
    }

    // implemented from Sprite
    @Override
    public void update() {
        switch (state) {
            case 0:
                if (player.overlapsBox(direction, pixelX, pixelY, width, height)) {
                    // Switching to state 1 stops the score from being added again.
                    state = 1;
                    player.addScore(5);
                }
                return;
            case 1:
                // Speed grows by 2 each tick, so the 33rd tick reaches 66 and removes the lantern
                // after a total fall of 1122 pixels.
                velocityY += 2;
                pixelY += velocityY;
                if (velocityY > 64) {
                    game.sprites.removeElement(this);
                }
            default:
        }
    }
}
