import javax.microedition.lcdui.Graphics;

/**
 * Rake pickup lying on the ground. When the player's hit region reaches it,
 * it is removed and the player's rake count goes up by one.
 */
public class Rake extends Sprite {

    public Rake(GameCanvas g, Player player, int row, int col) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        image = null;
        width = 48;
        height = 32;
        direction = game.randomInt(2);
        // State 30 and frame 0 pick the player's animation frame used both to draw the rake and to
        // test pickup.
        state = 30; //rake 
        frame = 0;
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            player.drawFacing(g, pixelX - cameraX, pixelY - cameraY, direction, state, frame);
        }
    }
    
    public void update() {
        // Uses the hit box of that frame, in the rake's facing, placed at the rake's position. On
        // pickup the rake leaves the list in the same tick.
        if (player.hitsRegion(direction, player.hitBoxes[player.animFrames[state][frame]], pixelX, pixelY)) {
            game.sprites.removeElement(this);
            player.ammo[1] += 1; //rake
            System.out.println("has rake !");
        }
    }
}
