/*
 * Animates a coin from a three-cell horizontal strip and removes it from game.sprites once the
 * player overlaps it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Collectible coin that awards score on overlap with the player.
 * Kind 1 uses coin1 and is worth 10 points; any other kind uses coin2
 * and is worth 5 points.
 */
class Coin extends Sprite {
    int coinKind;
    /**
     * Number of ticks each strip cell stays on screen, picked per coin as randomInt(3) + 1.
     */
    int frameCount;
    
    public Coin(GameCanvas g, Player player, int row, int col, int kd) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        coinKind = kd;
        if (coinKind == 1) {
            image = game.loadImage("/coin1.png");
        } else {
            image = game.loadImage("/coin2.png");
        }
        width = 19;
        height = 20;
        frameCount = game.randomInt(3) + 1;
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            g.setClip(pixelX - width / 2 - cameraX, pixelY - cameraY - height / 2, width, height);
            // The image shifts left one cell width every frameCount ticks; with frameCount 2,
            // frame runs 0 to 5 and shows cells 0, 0, 1, 1, 2, 2. The clip limits drawing to one
            // 19-pixel cell.
            g.drawImage(image, pixelX - width / 2 - cameraX - (frame / frameCount) * width, pixelY - cameraY - height / 2, 0);
        }
    }
    
    public void update() {
        switch (state) {
            case 0:
                frame++;
                // Wraps after three cells' worth of ticks, keeping frame / frameCount within 0 to
                // 2.
                if (frame >= 3 * frameCount) {
                    frame = 0;
                }
                // overlapsBox receives the coin's direction along with its centre and size.
                if (player.overlapsBox(direction, pixelX, pixelY, width, height)) {
                    if (coinKind == 1) {
                        player.addScore(10);
                    } else {
                        player.addScore(5);
                    }
                    game.sprites.removeElement(this);
                }
                break;
        }
    }
}
