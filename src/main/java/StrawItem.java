/*
 * Detects the player touching a straw prop, then lowers it through a vertical strip of frames
 * before removing it from game.sprites.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Straw prop. When the player touches it, it sinks through three frames
 * and is then removed.
 */
class StrawItem extends Sprite {

    public StrawItem(GameCanvas g, Player player, int row, int col, int dir) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        // row sets pixelY and col sets pixelX. Both are tile centres, e.g. tileSize 16 and row 2
        // give pixelY 40.
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        image = game.loadImage("/straw.png");

        width = 90;
        height = 30;
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            g.setClip(pixelX - width / 2 - cameraX, pixelY - cameraY - height / 2, width, height);
            // The image is a vertical strip of frames; shifting it up by frame * height shows one
            // 30-pixel frame inside the clip.
            g.drawImage(image, pixelX - width / 2 - cameraX, pixelY - cameraY - height / 2 - frame * height, 0);
        }
    }
    
    public void update() {
        switch (state) {
            case 0:
                frame = 0; 
                int ex, ey;
                ex = player.screenX + game.cameraX;
                ey = player.screenY + game.cameraY;
                int disx, disy;   
                disx = Math.abs(ex - pixelX);
                disy = Math.abs(ey - pixelY);
                // Centres are compared in world pixels against half the combined sizes, e.g. a
                // player body 30 wide may be up to 60 pixels away horizontally.
                if (disx <= (player.bodyWidth + width) / 2 && disy <= (player.bodyHeight + height) / 2) {
                    state = 1;
                }
                break;
            case 1:
                // Each tick in state 1 lowers the straw 10 pixels. Frames 1 and 2 are shown, and
                // on the third tick frame reaches 3, so the straw is removed 30 pixels down.
                pixelY += 10; 
                frame++;   
                if (frame > 2) {
                    frame = 0;
                    game.sprites.removeElement(this);
                }
                break;
            default:
                break;
        }
    }
}
