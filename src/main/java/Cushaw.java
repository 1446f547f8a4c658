/*
 * Places an object at a tile, draws one frame of a horizontal strip image, and on each update
 * tests the player against it. While animState is 0, it checks overlap only when level.state is 4
 * or 8. On contact it sets the player's state to 9, copies kind into level.jumpBoost and clears
 * level.airBoost, then shows frames 1 and 2 before going back to frame 0. The image field is
 * static, so release() on any instance clears it for all of them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *南瓜 *
 */

class Cushaw extends Entity{
    /**
     * Copied into level.jumpBoost when the player touches this object.
     */
    int kind;

    static Image image;
    static boolean imageLoaded;
    
    public Cushaw(MainCanvas game, Player level, int column, int row, int kind) {
        this.game = game;
        this.level = level;
        this.gridX = column;
        this.gridY = row;
        // pixelY is the bottom of the tile, since draw places the image above pixelY; pixelX is
        // centred. tileSize 16 and column 5 give pixelY = 96.
        pixelY = column * this.game.tileSize + this.game.tileSize;
        pixelX = row * this.game.tileSize + this.game.tileSize / 2;
        
        if (!imageLoaded) image = this.game.loadImage("/cushaw.png");
        halfWidth =37;
        halfHeight = 54;
        this.kind = kind;
    }
    
    public void release() {
        image = null;
        imageLoaded = false;
    }
    
    public void draw(Graphics g, int cx, int cy) {
        if ((pixelX > cx - halfWidth) &&
                (pixelX < cx + game.screenWidth + halfWidth) &&
                (pixelY > cy - halfHeight) &&
                (pixelY < cy + game.screenHeight + halfHeight)) {            
            // The clip is halfWidth wide, so only one frame of the strip shows, and the image is
            // drawn with its bottom edge at pixelY.
            g.setClip(pixelX - halfWidth / 2 - cx,
                      pixelY - cy - halfHeight,
                      halfWidth, halfHeight);
            // Frames sit side by side in the image, halfWidth apart. Frame 2 shifts the image left
            // by 74 pixels.
            g.drawImage(image,
                        pixelX - halfWidth / 2 - cx - frame * halfWidth,
                        pixelY - cy - halfHeight, 0);
        }
    }

    

    public void update() {
        switch (animState) {
        case 0:
            frame = 0;
            if ((level.state == 4) || (level.state == 8)) {
                int left1 = level.x + game.cameraX;
                int top1 = level.y + game.cameraY;
                int hw1 = Math.abs(left1 - pixelX);
                int hh1 = Math.abs(top1 - pixelY);
                
                // Horizontal tolerance uses only half of halfWidth: with halfWidth 37 and
                // bodyWidth 20, hw2 = (20 + 18) / 2 = 19.
                int hw2 = (level.bodyWidth + halfWidth/2) / 2;
                int hh2 = (level.bodyHeight + halfHeight) / 2;
                if ((hw1 <= hw2) && (hh1 <= hh2)) {
                    
                    animState = 1;
                    level.setState(9);
                    level.jumpBoost = kind;
                    
                    level.airBoost = 0;
                }
            }
            break;
        case 1:
            // frame runs 1, then 2, and reaching 3 resets it, so each of those frames is shown for
            // one update.
            frame++;
            if (frame > 2) {
                frame = 0;
                animState = 0;
            }
        }

    }
    
}
