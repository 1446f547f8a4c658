/*
 * Moves a balloon back and forth two pixels per tick and lets the player ride it, with update()
 * stepping through phases kept in state: 0 drifts and tests for a touch, 1 drifts while moving the
 * player by the same step, and 2 through 9 count a pause in which the balloon stays still. draw()
 * paints only when the centre lies within one image size of the view.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Balloon that drifts left and right around its start position. When the
 * player touches it in state 4 or 8, the player rides along with it until
 * leaving the balloon state; after a short pause it can be boarded again.
 */
class Balloon extends Sprite {
    
    /**
     * Pixels of drift either side of the tile centre; the balloon turns around once it reaches
     * that distance.
     */
    private int driftRange = 64;
    
    public Balloon(GameCanvas g, Player player, int row, int col, int dir) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        image = game.loadImage("/balloon.png");

        width = image.getWidth();
        height = image.getHeight();
        direction = game.randomInt(2);
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            g.setClip(pixelX - cameraX - width / 2, pixelY - cameraY - height / 2, width, height);
            g.drawImage(image, pixelX - cameraX - width / 2, pixelY - cameraY - height / 2, 0);
        }
    }
    
    public void update() {
        switch (state) {
            case 0:
                switch (direction) {
                    case 0:
                        pixelX = (pixelX + 2);//来回移动
                        if (pixelX >= (col * game.tileSize + game.tileSize / 2) + driftRange) {
                            direction = 1;
                        }
                        break;
                    case 1:
                        pixelX -= 2;
                        if (pixelX <= (col * game.tileSize + game.tileSize / 2) - driftRange) {
                            direction = 0;
                        }
                        break;
                }
                if (player.state == 4 || player.state ==8) {
                    int areaWidth, areaHeight, disx, disy;
                    areaWidth = 16;
                    areaHeight = 32;
                    // Centres are compared in world pixels, with the player's taken 12 pixels
                    // higher. With a 32 by 32 image, disx may reach (16 + 32) / 2 = 24 and disy
                    // (32 + 32 - 20) / 2 = 22.
                    disx = Math.abs((player.screenX + game.cameraX) - pixelX);
                    disy = Math.abs((player.screenY + game.cameraY - 12) - pixelY);
                    if (disx <= (areaWidth + width) / 2 && disy <= ((areaHeight + height) - 20) / 2) {
                        // The player is snapped to the balloon's x before entering state 33, so
                        // the ride starts aligned.
                        player.screenX = pixelX - game.cameraX;
                        player.setState(33); //balloon
                        state = 1;
                    }
                }
                break;
            case 1:
                switch (direction) {
                    case 0:
                        pixelX = (pixelX + 2);
                        // Moving the player by the same two pixels keeps it aligned with the
                        // balloon while riding.
                        player.moveRight(2);
                        if (pixelX >= (col * game.tileSize + game.tileSize / 2) + driftRange) {
                            direction = 1;
                        }
                        break;
                    case 1:
                        pixelX -= 2;
                        player.moveLeft(2);
                        if (pixelX <= (col * game.tileSize + game.tileSize / 2) - driftRange) {
                            direction = 0;
                        }
                        break;
                }
                if (player.state != 33) {
                    // Any departure from player state 33 ends the ride and starts the pause.
                    state = 2;
                    System.out.println("no balloon");
                }
                break;
            default:
                // Counting from 2, state reaches 10 after eight ticks and returns to state 0.
                state++;
                if (state >= 10) {
                    state = 0;
                }
                break;
        }
    }
}
