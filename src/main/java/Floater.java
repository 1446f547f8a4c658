/*
 * Runs a moving platform that slides two pixels per tick back and forth within travelRange pixels
 * of its home tile centre and can carry the player. In state 0 it boards only a player who is in
 * state 4 or 8, overlaps its box and comes more than 500 ms after the last ridden tick; boarding
 * snaps the player to its height and sets player mode 1 and state 10. In state 1 it drags the
 * player along by the same two pixels each tick, and the ride ends when the player enters state 4
 * or 8 again or leaves the box. kind picks the image and, for kind 1, a box 30 pixels narrower.
 */
import javax.microedition.lcdui.Graphics;

class Floater extends Sprite {
    /**
     * Half the patrol span in pixels: the platform turns at home plus or minus this value.
     */
    private int travelRange;
    private int kind;
    /**
     * Refreshed on every ridden tick, so boarding again needs more than 500 ms after the last
     * ride.
     */
    long lastBoardTime;

    public Floater(GameCanvas game, Player player, int row, int col, int kind) {
        this.game = game;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * this.game.tileSize + this.game.tileSize / 2;
        // row sets the vertical position and col the horizontal home, which the patrol uses as
        // its centre.
        pixelX = col * this.game.tileSize + this.game.tileSize / 2;
        this.kind = kind;
        // Only kinds 0, 1 and 2 load an image here; width and height are then taken from it.
        switch (kind) {
            case 0:
                image = this.game.loadImage("/bing.png");
                travelRange = 32;
                break;
            case 1:
                image = this.game.loadImage("/ship.png");
                travelRange = 32;

                break;
            case 2:
                image = this.game.loadImage("/shitou.png");
                travelRange = 32;
                break;
        }
        width = image.getWidth();
        height = image.getHeight();
        // update moves right for direction 0 and left for direction 1.
        direction = this.game.randomInt(2);
    }

    // implemented from Sprite
    @Override
    public void draw(Graphics g, int xOffset, int yOffset) {
        if (pixelX <= xOffset - width || pixelX >= xOffset + game.screenWidth + width
                || pixelY <= yOffset - height || pixelY >= yOffset + game.screenHeight + height) {
            return;
        }
        // The image is centred on pixelX and pixelY, with the clip matching its bounds.
        g.setClip(pixelX - xOffset - width / 2, pixelY - yOffset - height / 2, width, height);
        g.drawImage(image, pixelX - xOffset - width / 2, pixelY - yOffset - height / 2, 0);
    }

    // implemented from Sprite
    @Override
    public void update() {
        switch (state) {
            case 0:
                // not aboard
                switch (direction) {
                    case 0:
                        pixelX += 2;
                        // With col 3 and tileSize 16 the home x is 56, so the platform turns at 88
                        // and at 24.
                        if (pixelX >= col * game.tileSize + game.tileSize / 2 + travelRange) {
                            direction = 1;
                        }
                        break;
                    case 1:
                        pixelX -= 2;
                        if (pixelX <= col * game.tileSize + game.tileSize / 2 - travelRange) {
                            direction = 0;
                        }
                        break;
                }

                // get aboard...
                if (System.currentTimeMillis() - lastBoardTime > 500
                        && (player.state == 4 || player.state == 8)) {
                    int hitWidth = player.bodyWidth;
                    int hitHeight = player.bodyHeight;
                    // Distances are between centres in world pixels, the player's taken as screen
                    // position plus camera.
                    int distHorizontal = Math.abs((player.screenX + game.cameraX) - pixelX);
                    int distVertical = Math.abs((player.screenY + game.cameraY) - pixelY);
                    switch (kind) {
                        case 0:
                        case 2:
                            // Overlap holds when each centre distance is within half the summed
                            // sizes: bodyWidth 20 and width 40 allow 30 pixels horizontally.
                            if (distHorizontal <= (hitWidth + width) / 2
                                    && distVertical <= (hitHeight + height) / 2) {
                                // Places the player at the platform's centre height in screen
                                // coordinates.
                                player.screenY = pixelY - game.cameraY;
                                player.mode = 1;
                                player.setState(10);
                                state = 1;
                                System.out.println("ok is aboard repair");
                            }
                            break;
                        case 1:
                            // Kind 1 narrows the box: bodyWidth 20 and width 40 allow (20 + 40 -
                            // 30) / 2 = 15 pixels instead of 30.
                            if (distHorizontal <= (hitWidth + width - 30) / 2
                                    && distVertical <= (hitHeight + height) / 2) {
                                player.screenY = pixelY - game.cameraY;
                                player.mode = 1;
                                player.setState(10);
                                state = 1;
                                System.out.println("ok is aboard repair");
                            }
                            break;
                    }
                }
                // Returns so the riding code does not run in the same tick as boarding.
                return;
            case 1:
                // aboard status
                lastBoardTime = System.currentTimeMillis();
                switch (direction) {
                    case 0:
                        pixelX += 2;
                        // Moving the player by the same amount keeps the rider's offset from the
                        // platform fixed.
                        player.moveRight(2);
                        if (pixelX >= col * game.tileSize + game.tileSize / 2 + travelRange) {
                            direction = 1;
                        }
                        break;
                    case 1:
                        pixelX -= 2;
                        player.moveLeft(2);
                        if (pixelX <= col * game.tileSize + game.tileSize / 2 - travelRange) {
                            direction = 0;
                        }
                        break;
                }

                // still aboard?
                if (player.state != 4 && player.state != 8) {


                    int hitWidth = player.bodyWidth;
                    int hitHeight = player.bodyHeight;
                    int distHorizontal = Math.abs((player.screenX + game.cameraX) - pixelX);
                    int distVertical = Math.abs((player.screenY + game.cameraY) - pixelY);
                    switch (kind) {
                        case 0:
                        case 2:
                            if (distHorizontal > (hitWidth + width) / 2
                                    || distVertical > (hitHeight + height) / 2) {
                                // Mode 0 releases the player, and state 0 lets the platform board
                                // again once the wait has passed.
                                player.mode = 0;
                                state = 0;
                                System.out.println("111 no is aboard");
                            }
                            break;
                        case 1:
                            if (distHorizontal > (hitWidth + width - 30) / 2
                                    || distVertical > (hitHeight + height) / 2) {
                                player.mode = 0;
                                state = 0;
                                System.out.println("111 no is aboard");
                            }
                            break;
                    }
                } else {
                    state = 0;
                    player.mode = 0;
                    System.out.println("no is aboard");
                }
        }
    }
}
