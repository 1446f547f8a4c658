/*
 * Draws a static 160 by 48 rainbow image standing on the bottom of its start tile; update() does
 * nothing.
 */
import javax.microedition.lcdui.Graphics;

class Rainbow extends Sprite {
    
    public Rainbow(GameCanvas g, Player player, int row, int col, int dir) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        // pixelY is the tile's bottom edge and pixelX its centre, so draw() places the image
        // bottom-centred there; e.g. tileSize 16 and row 3 give pixelY 64.
        pixelY = row * game.tileSize + game.tileSize;
        pixelX = col * game.tileSize + game.tileSize / 2;

        image = game.loadImage("/rainbow.png");

        width = 160;//图像的宽度
        height = 48;//图像的高度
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
