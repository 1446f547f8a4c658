/*
 * Moves a platform sprite back and forth sideways by 2 pixels per update, up to range pixels
 * either side of its start tile centre. While animState is 0, it checks whether the player, in
 * state 4 or 8, overlaps it. On contact it moves the player's y onto the platform, sets level.mode
 * to 1 and the state to 10, and switches to animState 1. In animState 1 it moves the player by the
 * same 2 pixels each update, and it lets the player go, setting mode back to 0, once the player's
 * state becomes 4 or 8 or the boxes stop overlapping.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 水平往返移动的平台，主角落在上面时会随它一起移动
 */
class Obstacle2 extends Entity{
    /**
     * Distance either side of the start centre before turning back; 32 for every kind.
     */
    private int range;
    /**
     * Picks the image and the overlap rule; kind 1 narrows the horizontal tolerance by 30 pixels.
     */
    private int kind;

    /**
     * image, halfWidth and halfHeight are taken per instance.
     */
    Image image;
    static boolean imageLoaded;
    
    public Obstacle2(MainCanvas game, Player level, int column, int row, int kind) {
        this.game = game;
        this.level = level;
        this.gridX = column;
        this.gridY = row;
        pixelY = column * this.game.tileSize + this.game.tileSize / 2;
        pixelX = row * this.game.tileSize + this.game.tileSize / 2;
        
        this.kind = kind;
        
        // kind must be 0, 1 or 2. Any other value leaves image null.
        switch (this.kind) {
            case 0:
                image = this.game.loadImage("/bing.png");
                range = 32;
                break;
            case 1:
                image = this.game.loadImage("/bing.png");
                range = 32;
                break;
            case 2:
                image = this.game.loadImage("/shitou.png");
                range = 32;
                break;
        }

        // halfWidth and halfHeight hold the full image size here, and draw and the overlap tests
        // use them that way.
        halfWidth = image.getWidth();
        halfHeight = image.getHeight();
        // facing 0 moves right and 1 moves left, and the start direction comes from
        // game.randomInt(2).
        facing = this.game.randomInt(2);//获得方向  左还是右
    }
    
    public void release() {
        image = null;
        imageLoaded = false;
    }
    

    /**
     *       第一个参数   g图像对象
     *       第二个参数    cx 世界坐标中显示图像 x点
     *       第三个参数   cy 世界坐标中显示图像 y点
     *
     *       显示x,y点     pixelX - cx画布上x点位置
     *                          pixelY - cy画布上y点位置的图像
     */
    public void draw(Graphics g, int cx, int cy) {
        if ((pixelX > cx - halfWidth) &&
                (pixelX < cx + game.screenWidth + halfWidth) &&
                (pixelY > cy - halfHeight) &&
                (pixelY < cy + game.screenHeight + halfHeight)) {
            // Centres the image on (pixelX, pixelY), since halfWidth is the whole width.
            g.setClip(pixelX - cx - halfWidth / 2,
                    pixelY - cy - halfHeight / 2,
                    halfWidth, halfHeight);
            g.drawImage(image,
                    pixelX - cx - halfWidth / 2,
                    pixelY - cy - halfHeight / 2, 0);
        }
    }

    

    public void update() {
        switch (animState) {
            case 0:
                switch (facing) {
                    case 0:
                        pixelX += 2; //横向移动，调整方向
                        // The centre gridY * tileSize + tileSize / 2 equals the starting pixelX;
                        // with tileSize 16 and gridY 10 it is 168, so the platform turns at 200
                        // and at 136, 16 steps of 2 from the centre.
                        if (pixelX >= (gridY * game.tileSize) + game.tileSize / 2 + range) {
                            facing = 1;
                        }
                        break;
                    case 1:
                        pixelX -= 2;
                        if (pixelX <= (gridY * game.tileSize) + game.tileSize / 2 - range) {
                            facing = 0;
                        }
                        break;
                }
                
                if ((level.state == 4) || (level.state == 8)) {
                    int playerWidth = level.bodyWidth;
                    int playerHeight = level.bodyHeight;
                    // The player's world position is its x or y plus the camera offset, compared
                    // centre to centre with the platform.
                    int hw1 = Math.abs(level.x + game.cameraX - pixelX);
                    int hh1 = Math.abs(level.y + game.cameraY -pixelY);
                    int hw2;
                    int hh2;

                    switch (kind) {
                        case 0:
                        case 2:
                            // The boxes touch when the centre distances are within half the summed
                            // sizes: bodyWidth 20 and an image 60 wide give hw2 = 40.
                            hw2 = (playerWidth + halfWidth) / 2;
                            hh2 = (playerHeight + halfHeight) / 2;
                            if ((hw1 <= hw2) && (hh1 <= hh2)) {
                                // Puts the player at the platform's pixelY converted to
                                // camera-relative y.
                                level.y = pixelY - game.cameraY;
                                level.mode = 1;
                                level.setState(10);
                                animState = 1;
                                System.out.println("ok is aboard repair");
                            }
                            break;
                        case 1:
                            // With the same sizes, kind 1 gives (20 + 60 - 30) / 2 = 25.
                            hw2 = (playerWidth + halfWidth - 30) / 2;
                            hh2 = (playerHeight + halfHeight) / 2;
                            if ((hw1 <= hw2) && (hh1 <= hh2)) {
                                level.y = pixelY - game.cameraY;
                                level.mode = 1;
                                level.setState(10);
                                animState = 1;
                                System.out.println("ok is aboard repair");
                            }
                            break;
                    }                    
                }
                break;
            case 1:
                // Platform and player move by the same 2 pixels each update, so the player keeps
                // its place on the platform.
                switch (facing) {
                    case 0:
                        pixelX += 2;
                        //主角跟随平台移动
                        level.moveRight(2);
                        if (pixelX >= (gridY * game.tileSize) + game.tileSize / 2 + range) {
                            facing = 1;
                        }
                        break;
                    case 1:                    
                        pixelX -= 2;
                        level.moveLeft(2);//主角跟随平台移动
                        if (pixelX <= (gridY * game.tileSize) + game.tileSize / 2 - range) {
                            facing = 0;
                        }
                        break;
                }
                
                // Riding goes on only while the player's state is neither 4 nor 8 and the boxes
                // still overlap; if either condition fails, mode and animState reset.
                if ((level.state != 4) && (level.state != 8)) {
                    int playerWidth = level.bodyWidth;
                    int playerHeight = level.bodyHeight;
                    int hw1 = Math.abs(level.x + game.cameraX - pixelX);
                    int hh1 = Math.abs(level.y + game.cameraY - pixelY);
                    int hw2;
                    int hh2;
                    switch (kind) {
                        case  0:
                        case 2:
                            hw2 = (playerWidth + halfWidth) / 2;
                            hh2 = (playerHeight + halfHeight) / 2;
                            if ((hw1 <= hw2) && (hh1 <= hh2)) {
                            } else {
                                level.mode = 0;
                                animState = 0;
                                System.out.println("111 no is aboard");
                            }
                            break;
                        case  1:
                            hw2 = (playerWidth + halfWidth - 30) / 2;
                            hh2 = (playerHeight + halfHeight) / 2;
                            if ((hw1 <= hw2) && (hh1 <= hh2)) {
                            } else {
                                level.mode = 0;
                                animState = 0;
                                System.out.println("111 no is aboard");
                            }
                            break;
                    }
                } else {
                    animState = 0;
                    level.mode = 0;
                    System.out.println("no is aboard");
                }
                break;
        }
    }
    
}
