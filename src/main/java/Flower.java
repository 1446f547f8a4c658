/*
 * Runs a stationary enemy that loops an idle animation and, after some loops, plays an attack
 * whose current frame's hitbox is tested against the player each tick. A touch deals power damage
 * and ends the attack early, while hit does nothing, so nothing here lowers its health. Resources
 * load once into static tables shared by all instances, in the same layout Ball uses, and each
 * frame is drawn from the shape sequences[action][step], as stored for facing 0 or mirrored for
 * facing 1.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Flower extends Creature {

    /**
     * Static, so every Flower shares these tables; sequences maps action and step to a shape
     * index, and the other tables are indexed as in Ball.
     */
    static int[][] sequences;
    static int[][][] shapes;
    static int[][] regions;
    static int[][] anchors;
    static int[][] hitboxes;
    /**
     * Set after the first load attempt, successful or not.
     */
    static boolean loaded;
    static Image sheet;

    /**
     * gridY sets the vertical position and row, gridX the horizontal ones, each centred in its
     * tile: tileSize 16 and gridX 3 give pixelX 56.
     */
    public Flower(GameCanvas game, Player player, int gridY, int gridX) {
        this.game = game;
        this.player = player;
        pixelY = gridY * this.game.tileSize + this.game.tileSize / 2;
        pixelX = gridX * this.game.tileSize + this.game.tileSize / 2;
        row = gridY;
        column = gridX;
        originRow = row;
        originColumn = column;
        spriteWidth = 25;
        spriteHeight = 40;
        sightRows = 4;
        sightCols = 5;
        attackRows = 1;
        attackCols = 2;
        // 0 = facing right, 1 = facing left
        facing = 0;
        delay = 1;
        health = 3;
        power = 1;
        speed = 6;
        runSpeed = 6;
        // Needs game set first, since loading calls game.loadImage.
        loadResources();
    }

    public void draw(Graphics g, int xOffset, int yOffset) {
        // Culls with a one-sprite margin beyond each screen edge.
        if (pixelX <= xOffset - spriteWidth || pixelX >= xOffset + game.screenWidth + spriteWidth || pixelY <= yOffset - spriteHeight || pixelY >= yOffset + game.screenHeight + spriteHeight) {
            return;
        }
        // Unlike Ball, facing 0 selects the unmirrored drawing here.
        if (facing == 0) {
            paintForward(g, pixelX - xOffset, pixelY - yOffset);
        } else {
            paintReversed(g, pixelX - xOffset, pixelY - yOffset);
        }
    }

    public void paintForward(Graphics g, int anchorX, int anchorY) {
        int shapeIndex = sequences[action][step];
        int[][] shape = shapes[shapeIndex];

        int baseX = anchorX - offsetX;
        int baseY = anchorY - offsetY;
        int x = baseX;
        int y = baseY;

        for (int p = 0, numParts = shape.length; p < numParts; p++) {
            int index = shape[p][0];
            int[] region = regions[index];

            x = baseX + shape[p][1];
            y = baseY + shape[p][2];

            // Parts starting past the right or bottom edge are skipped; the rest have their clip
            // trimmed to the screen.
            if (x >= game.screenWidth || y >= game.screenHeight) {
                continue;
            }

            int regionWidth = region[2];
            int regionHeight = region[3];

            if (x + regionWidth > game.screenWidth) {
                regionWidth = game.screenWidth - x;
            }

            if (y + regionHeight > game.screenHeight) {
                regionHeight = game.screenHeight - y;
            }

            g.setClip(x, y, regionWidth, regionHeight);
            // The sheet is shifted by the region's origin so the clip shows just that region at x,
            // y.
            g.drawImage(sheet, x - region[0], y - region[1], 0);
        }
    }

    public void paintReversed(Graphics g, int anchorX, int anchorY) {
        int shapeIndex = sequences[action][step];
        int[][] shape = shapes[shapeIndex];

        // Reflects the forward layout about anchorX: each part's left edge becomes base minus dx
        // minus its width.
        int baseX = anchorX + offsetX;
        int baseY = anchorY - offsetY;
        int x = baseX;

        int y = baseY;

        for (int p = 0, numParts = shape.length; p < numParts; p++) {
            int index = shape[p][0];
            int[] region = regions[index];

            x = baseX - shape[p][1] - region[2];
            y = baseY + shape[p][2];

            if (x >= game.screenWidth || y >= game.screenHeight) {
                continue;
            }

            int regionWidth = region[2];
            int regionHeight = region[3];

            if (x + regionWidth > game.screenWidth) {
                regionWidth = game.screenWidth - x;
            }

            if (y + regionHeight > game.screenHeight) {
                regionHeight = game.screenHeight - y;
            }


            g.setClip(x, y, regionWidth, regionHeight);
            // TRANS_MIRROR flips the region left to right with its top-left at x, y.
            g.drawRegion(sheet, region[0], region[1], region[2], region[3],
                    javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, 0);
        }
    }

    public void update() {
        switch (action) {
            case 0:
                step++;
                if (step >= sequences[action].length) {
                    step = 0;
                    // Checked once per full idle loop: randomInt(3) returning 2 starts the attack
                    // at step 0.
                    if (game.randomInt(3) == 2) {
                        action = 1;
                    }
                }
                return;
            case 1:
                step++;
                if (step >= sequences[action].length) {
                    step = 0;
                    action = 0;
                } else if (player.hitsRegion(facing, hitboxes[sequences[action][step]], pixelX, pixelY)) {
                    player.takeHit(power, 0);
                    step = 0;
                    action = 0;
                }
            // Case 1 falls through here, which only returns.
            default:
                return;
        }
    }

    /**
     * Ignores both damage and attack, so health never drops in the shown code.
     */
    public void hit(int damage, int attack) {
    }

    public int[] getAttackBox() {
        // Indexed by the current shape index, so hitboxes needs an entry for each shape used.
        return hitboxes[sequences[action][step]];
    }

    public int[] getHitBox() {
        // Same indexing, into anchors.
        return anchors[sequences[action][step]];
    }

    public void loadResources() {
        // Only the first Flower reads the resources; later ones reuse the static tables.
        if (loaded) {
            return;
        }
        sheet = game.loadImage("/flower.png");
        InputStream is = getClass().getResourceAsStream("flower");
        DataInputStream dis = new DataInputStream(is);
        try {
            // Reads shapes, sequences, regions, anchors and hitboxes in that order, each a short
            // count followed by per-entry data; the order must match the resource "flower".
            int num = dis.readShort();
            shapes = new int[num][][];
            for (int p = 0; p < num; p++) {
                int numParts = dis.readShort();
                shapes[p] = new int[numParts][];
                for (int t = 0; t < numParts; t++) {
                    shapes[p][t] = new int[3];
                    for (int q = 0; q < 3; q++) {
                        shapes[p][t][q] = dis.readShort();
                    }
                }
            }
            num = dis.readShort();
            sequences = new int[num][];
            for (int p = 0; p < num; p++) {
                int numParts = dis.readShort();
                sequences[p] = new int[numParts];
                for (int t = 0; t < numParts; t++) {
                    sequences[p][t] = dis.readShort();
                }
            }
            num = dis.readShort();
            regions = new int[num][];
            for (int p = 0; p < num; p++) {
                int numParts = dis.readShort();
                regions[p] = new int[numParts];

                for (int t = 0; t < numParts; t++) {
                    regions[p][t] = dis.readShort();

                }
            }
            num = dis.readShort();
            anchors = new int[num][];
            for (int p = 0; p < num; p++) {
                int numParts = dis.readShort();
                anchors[p] = new int[numParts];

                for (int t = 0; t < numParts; t++) {
                    anchors[p][t] = dis.readShort();

                }
            }
            num = dis.readShort();
            hitboxes = new int[num][];
            for (int p = 0; p < num; p++) {
                int numParts = dis.readShort();
                hitboxes[p] = new int[numParts];

                for (int t = 0; t < numParts; t++) {
                    hitboxes[p][t] = dis.readShort();

                }
            }
        } catch (Exception ex) {
            // Read errors are printed and not rethrown; tables not yet reached stay null on a
            // first load.
            ex.printStackTrace();
        } finally {
            try { dis.close(); } catch (Exception ex) {}
        }
        loaded = true;
        System.out.println("isLoad " + loaded + " !");
    }
}
