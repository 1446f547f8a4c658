/*
 * Places a firecracker that either waits to be picked up or, once thrown, flies a fixed arc and
 * strikes enemies. It has no image of its own: draw() paints through player.drawFacing, using the
 * player's animation tables with this object's state and frame, state 27 for the pickup and 29 for
 * the thrown one.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A firecracker with two modes: a pickup lying on the ground and the
 * variant thrown by the player, which flies along an arc and hits enemies
 * near it once it has flown a few frames.
 */
public class Firecracker extends Sprite {

    private int kind;
    // Per-frame x and y steps of the thrown arc
    private int[][] trajectory = { {8, -3}, {8, -4}, {8, -5}, {8, 3}, {6, 4}, {4, 5}, {2, 13} };

    public Firecracker(GameCanvas g, Player player, int row, int col, int kd) {
        game = g;
        this.player = player;
        this.row = row;
        this.col = col;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        image = null;
        width = 25;
        height = 20;
        kind = kd;
        switch (kind) {
            case 0:
                state = 27;
                frame = 0;
                direction = game.randomInt(2);
                break;
            case 1:
                // A thrown firecracker flies the way the player faces; in update() direction 0
                // adds to x and any other value subtracts.
                direction = player.facing;
                state = 29;
                frame = 0;
                break;
        }
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - width) && (pixelX < cameraX + game.screenWidth + width) &&
            (pixelY > cameraY - height) && (pixelY < cameraY + game.screenHeight + height)) {
            player.drawFacing(g, pixelX - cameraX, pixelY - cameraY, direction, state, frame);
        }
    }
    
       public void update() {
    
        switch (kind) {
            case 0:
                // Pickup tests the hit box of the firecracker's own animation frame, taken from
                // the player's tables, at the firecracker's position; a hit adds one to ammo slot
                // 2.
                if (player.hitsRegion(direction, player.hitBoxes[player.animFrames[state][frame]], pixelX, pixelY)) {
                    game.sprites.removeElement(this);
                    player.ammo[2] += 1;
                    System.out.println("has banger !");
                }
                break;
            case 1:
                // Summed, the steps carry it 44 pixels forward and leave it 13 pixels lower after
                // rising 12; frames past the table leave it in place.
                if (frame < trajectory.length) {
                    if (direction == 0) {
                        pixelX +=  trajectory[frame][0];
                        pixelY += trajectory[frame][1];
                    } else {
                        pixelX -= trajectory[frame][0];
                        pixelY += trajectory[frame][1];
                    }
                }
                
                // Strikes begin at frame 4, after the arc has peaked.
                if (frame > 3) {
                    player.attackEnemies(direction, state, frame, pixelX, pixelY);
                }
                frame++;
                // Its lifetime is the length of the player's animation for state 29, not the
                // length of the arc.
                if (frame >= player.animFrames[state].length){
                    game.sprites.removeElement(this);
                    System.out.println("nonon !");
                }
                break;
        }
    }
}
