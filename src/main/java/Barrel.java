/*
 * Draws a static jar or cask image standing on the bottom edge of its start tile, centred
 * horizontally; kind 0 selects the jar and kind 1 the cask, and update() does nothing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Static jar or cask decoration.
 */
class Barrel extends Sprite {

    public Barrel(GameCanvas g, Player player, int row, int col, int kind) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        // pixelY is the tile's bottom edge, so draw() subtracts the full height to stand the image
        // on it.
        pixelY = row * game.tileSize + game.tileSize;
        pixelX = col * game.tileSize + game.tileSize / 2;
        
        switch (kind) {
            case 0: //jar
                image = game.loadImage("/jar.png");
                width = 47;
                height = 50;
                break;
            case 1: //cask
                image = game.loadImage("/cask.png");
                width = 37;
                height = 51;
                break;
        }
    }
    
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            g.setClip(pixelX - width / 2 - cameraX, pixelY - cameraY - height, width, height);
            g.drawImage(image, pixelX - width / 2 - cameraX, pixelY - cameraY - height, 0);
        }
    }
    
    public void update() {

    }
}
