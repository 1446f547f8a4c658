/*
 * Draws and updates a row of planks laid out tile by tile to the right of the start cell. On each
 * tick update() sets supports[i] to 1 or 0 from player.occupiesTile for row and col + i, and
 * draw() lowers each plank by supports[i] times 3 pixels.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Bridge made of planks. Each plank in supports[] sinks by 3 pixels while
 * the player occupies its tile and comes back up when the player leaves it.
 */
class Bridge extends Sprite {
    
    int[] supports;
    
    public Bridge(GameCanvas g, Player player, int row, int col, int length) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;
        
        image = game.loadImage("/qiao.png");
        
        width = game.tileSize;
        height = game.tileSize;
        supports = new int[length];
    }
    
    public void draw(Graphics g, int cameraX, int cameraY) {
        for (int i = 0; i < supports.length; i++) {
            int yOffs = supports[i] * 3;
            // Plank i is centred i tiles right of the first, e.g. tileSize 16 and i 2 put it 32
            // pixels right of pixelX.
            int bridgeX = pixelX + i * game.tileSize;
            if ((bridgeX > cameraX - width) && (bridgeX < cameraX + game.screenWidth + width) &&
                (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
                // Each plank is clipped to a single tile, so only one tile of the image shows.
                g.setClip(bridgeX - game.tileSize / 2 - cameraX, pixelY - game.tileSize / 2 - cameraY + yOffs, game.tileSize, game.tileSize);
                g.drawImage(image, bridgeX - game.tileSize / 2 - cameraX, pixelY - game.tileSize / 2 - cameraY + yOffs, 0);
            }
        }
    }
    
    public void update() {
        for (int i = 0; i < supports.length; i++) {
            if (player.occupiesTile(row, i + col))
                supports[i] = 1;
            else
                supports[i] = 0;
        }
    }
}
