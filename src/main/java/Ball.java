/*
 * Runs one enemy that idles while watching for the player, wanders along its tile row, strikes
 * when the player stands just above it and, once its health is gone, plays a sink animation and
 * leaves game.enemies. The first constructor call fills the static tables and sheet image from
 * resources, so all instances share them. Each frame is the shape sequences[action][step], whose
 * parts are cut from the sheet and drawn as stored for facing 1 or mirrored for facing 0. update
 * advances step in the handler for the current action and then recomputes row and column, while
 * hit, setState and the move methods switch action and reset step.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball extends Creature {

    /**
     * Per action, the shape index shown at each step; step must stay below the length of
     * sequences[action].
     */
    static int[][] sequences;
    /**
     * Per shape, a list of parts, each read as three values: region index, x offset and y offset
     * from the frame base.
     */
    static int[][][] shapes;
    /**
     * Per region, the sheet rectangle as x, y, width and height, going by how the paint methods
     * read it.
     */
    static int[][] regions;
    /**
     * Returned by getHitBox and indexed by shape index rather than by action.
     */
    static int[][] anchors;
    /**
     * Returned by getAttackBox, also indexed by shape index.
     */
    static int[][] hitboxes;
    /**
     * Set after the first load attempt, whether or not reading succeeded, so later constructors
     * skip loading.
     */
    static boolean loaded;
    static Image sheet;

    /**
     * Same grid mapping as Flower: gridY sets the vertical position and row, gridX the
     * horizontal ones.
     */
    public Ball(GameCanvas game, Player player, int gridY, int gridX) {
        this.game = game;
        this.player = player;
        // Puts the Ball at the centre of its tile.
        pixelY = gridY * this.game.tileSize + this.game.tileSize / 2;
        pixelX = gridX * this.game.tileSize + this.game.tileSize / 2;
        row = gridY;
        column = gridX;
        originRow = row;
        originColumn = column;
        spriteWidth = 25;
        spriteHeight = 40;
        // isPlayerInRange uses sightRows as a horizontal tile reach; isPlayerAbove uses attackRows
        // horizontally and attackCols vertically.
        sightRows = 4;
        sightCols = 5;
        attackRows = 1;
        attackCols = 2;
        // 0 = facing right, 1 = facing left
        facing = 1;
        delay = 1;
        // With health 1, any hit of damage 1 or more that gets past the early returns in hit sends
        // the Ball straight to the sink action.
        health = 1;
        power = 1;
        // Pixels moved per step by moveRight and moveLeft while approaching or patrolling.
        speed = 6;
        runSpeed = 6;
        // Must come after game is set, because loading calls game.loadImage.
        loadResources();
    }

    public void draw(Graphics g, int xOffset, int yOffset) {
        // Culls with a margin of one sprite size: with xOffset 0, screenWidth 240 and spriteWidth
        // 25, only pixelX from -24 to 264 passes horizontally.
        if (pixelX <= xOffset - spriteWidth || pixelX >= xOffset + game.screenWidth + spriteWidth || pixelY <= yOffset - spriteHeight || pixelY >= yOffset + game.screenHeight + spriteHeight) {
            return;
        }
        // facing 1 draws the sheet parts as stored; facing 0 mirrors them.
        if (facing == 1) {
            paintForward(g, pixelX - xOffset, pixelY - yOffset);
        } else {
            paintReversed(g, pixelX - xOffset, pixelY - yOffset);
        }
    }

    public void paintForward(Graphics g, int anchorX, int anchorY) {
        int shapeIndex = sequences[action][step];
        int[][] shape = shapes[shapeIndex];

        // Part offsets are measured from this base, the anchor shifted back by offsetX and
        // offsetY.
        int baseX = anchorX - offsetX;
        int baseY = anchorY - offsetY;
        int x = baseX;
        int y = baseY;

        for (int p = 0, numParts = shape.length; p < numParts; p++) {
            int index = shape[p][0];
            int[] region = regions[index];

            x = baseX + shape[p][1];
            y = baseY + shape[p][2];

            // Parts starting beyond the right or bottom screen edge are skipped; parts that start
            // on screen get their clip trimmed at those edges.
            if (x >= game.screenWidth || y >= game.screenHeight) {
                continue;
            }

            int regionWidth = region[2];
            int regionHeight = region[3];

            // For example, screenWidth 240, x 230 and region width 20 give a clip 10 pixels wide.
            if (x + regionWidth > game.screenWidth) {
                regionWidth = game.screenWidth - x;
            }

            if (y + regionHeight > game.screenHeight) {
                regionHeight = game.screenHeight - y;
            }

            g.setClip(x, y, regionWidth, regionHeight);
            // Shifting the whole sheet by the region's origin lands that region's top-left on x,
            // y; the clip hides the rest of the sheet.
            g.drawImage(sheet, x - region[0], y - region[1], 0);
        }
    }

    public void paintReversed(Graphics g, int anchorX, int anchorY) {
        int shapeIndex = sequences[action][step];
        int[][] shape = shapes[shapeIndex];

        // Mirrors the forward layout about anchorX: with anchor 100, offsetX 4, dx 5 and width 10
        // the forward part spans 101 to 111 and the mirrored one 89 to 99.
        int baseX = anchorX + offsetX;
        int baseY = anchorY - offsetY;
        int x = baseX;
        int y = baseY;

        for (int p = 0, numParts = shape.length; p < numParts; p++) {
            int index = shape[p][0];
            int[] region = regions[index];

            // Subtracting the region width makes x the part's left edge after the flip.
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
            // TRANS_MIRROR flips the region left to right, and anchor 0 places its top-left at x,
            // y.
            g.drawRegion(sheet, region[0], region[1], region[2], region[3],
                    javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x, y, 0);
        }
    }

    @Override
    public void update() {
        // Actions 3 and 4 share the recover handler; an action outside 0 to 5 only refreshes row
        // and column.
        switch (action) {
            case 0:
                updateApproach();
                break;
            case 1:
                updatePatrol();
                break;
            case 2:
                updateStrike();
                break;
            case 3:
                updateRecover();
                break;
            case 4:
                updateRecover();
                break;
            case 5:
                updateSink();
        }
        // Tile indices follow the pixel position after every action: row from pixelY, column from
        // pixelX.
        row = pixelY / game.tileSize;
        column = pixelX / game.tileSize;
    }

    public void updateApproach() {
        // The idle animation loops for as long as the Ball stays in action 0.
        step++;
        if (step >= sequences[action].length) {
            step = 0;
        }
        if (isPlayerInRange()) {
            // Player world x is its screen x plus the camera x.
            int playerX = player.screenX + game.cameraX;
            // Turning to face the player uses up the tick; the random roll below runs only when
            // the Ball already faces the player.
            if (playerX <= pixelX && facing != 1) {
                facing = 1;
            } else if (playerX > pixelX && facing != 0) {
                facing = 0;
            } else {
                // Only results 1 and 3 act; any other result leaves the Ball idle this tick.
                switch (game.randomInt(9)) {
                    case 1: {
                        if (isPlayerAbove()) {
                            // Damage is dealt at once when the strike starts, not at a later
                            // animation frame.
                            setState(2);
                            player.takeHit(power, 0);
                        }
                        break;
                    }
                    case 3: {
                        if (canMoveAhead()) {
                            // Switching to patrol resets step before the first move is taken.
                            setState(1);
                            if (facing == 0) {
                                moveRight(speed);
                            } else {
                                moveLeft(speed);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    public void updatePatrol() {
        step++;
        if (step >= sequences[action].length) {
            step = 0;
        }
        // Each tick rolls once: result 1 strikes if the player is above, 2 returns to action 0,
        // anything else steps forward or, when the tile ahead is not ground, turns around without
        // moving.
        if (facing == 0) {
            switch (game.randomInt(9)) {
                // Although listed first, default only matches results other than 1 and 2; label
                // order does not affect matching.
                default: {
                    if (canMoveAhead()) {
                        moveRight(speed);
                    } else {
                        facing = 1;
                    }
                    break;
                }
                case 1: {
                    if (isPlayerAbove()) {
                        setState(2);
                        player.takeHit(power, 0);
                    }
                    break;
                }
                case 2: {
                    setState(0);
                }
            }
        } else {
            switch (game.randomInt(9)) {
                default: {
                    if (canMoveAhead()) {
                        moveLeft(speed);
                    } else {
                        facing = 0;
                    }
                    break;
                }
                case 1: {
                    if (isPlayerAbove()) {
                        setState(2);
                        player.takeHit(power, 0);
                    }
                    break;
                }
                case 2: {
                    setState(0);
                }
            }
        }
    }

    public void updateStrike() {
        ++step;
        // The strike plays once and then hands control back to action 0.
        if (step >= sequences[action].length) {
            setState(0);
        }
    }

    public void updateRecover() {
        step++;
        // Serves both actions 3 and 4; after one play of the sequence the Ball returns to action
        // 0.
        if (step >= sequences[action].length) {
            setState(0);
        }
    }

    public void setState(int newState) {
        // Step is reset because the new action's sequence may be shorter than the old one, and a
        // left-over step would index past it.
        step = 0;
        action = newState;
    }

    public void hit(int damage, int attack) {
        // A hit with attack 1 starts a strike and deals no damage, unless the ball is sinking.
        if (attack == 1 && action != 5) {
            setState(2);
            return;
        }
        // While recovering or sinking, further hits are ignored; a sinking Ball also lands here
        // for attack 1.
        if (action == 3 || action == 4 || action == 5) {
            return;
        }
        // For example, health 1 and damage 1 leave 0, which starts the sink action; a surviving
        // Ball enters action 3.
        health -= damage;
        if (health <= 0) {
            setState(5);
        } else {
            setState(3);
        }
    }

    public void onTick() {
    }

    public void updateSink() {
        step++;
        // Holds the last frame and leaves game.enemies once the sink animation has played.
        if (step >= sequences[action].length) {
            // Keeps step on the last valid frame so a draw after removal still indexes inside the
            // sequence.
            step = sequences[action].length - 1;
            game.enemies.removeElement(this);
        }
    }

    public boolean isPlayerAbove() {
        boolean returnValue = false;
        // Player tile coordinates from world pixels, using the same tile size as the Ball's row
        // and column.
        int playerY = (player.screenY + game.cameraY) / game.tileSize;
        int playerX = (player.screenX + game.cameraX) / game.tileSize;
        // The player must be within attackRows tiles of column and have playerY from row -
        // attackCols + 1 to row: row 10 and attackCols 2 accept 9 and 10.
        if (playerX >= column - attackRows && playerX <= column + attackRows && playerY <= row && playerY > row - attackCols) {
            returnValue = true;
        }
        return returnValue;
    }

    public boolean isPlayerInRange() {
        boolean returnValue = false;
        int playerX = (player.screenX + game.cameraX) / game.tileSize;
        // Only horizontal distance counts: column 10 and sightRows 4 accept player tiles 6 to 14.
        if (playerX >= column - sightRows && playerX <= column + sightRows) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Checks the tile beside the Ball at its own height, one step in the facing direction, against
     * player.groundTiles.
     */
    public boolean canMoveAhead() {
        int groundTile;
        boolean returnValue = false;
        // Facing 0 looks at column + 1, facing 1 at column - 1, both in the Ball's own row.
        if (facing == 0) {
            groundTile = game.levelMap.getTile(row, column + 1);
        } else {
            groundTile = game.levelMap.getTile(row, column - 1);
        }
        // Linear scan returning on the first match; if groundTiles is empty every move is blocked
        // and patrol keeps turning around.
        for (int t = 0; t < player.groundTiles.length; ++t) {
            if (groundTile == player.groundTiles[t]) {
                return true;
            }
        }
        return returnValue;
    }

    public void moveRight(int s) {
        // The right limit is map width in pixels minus limitX: mapCols 50, tileSize 16 and limitX
        // 12 give 788; reaching it snaps there, flips facing and returns to action 0 at step 0
        // instead of moving.
        if (pixelX >= game.levelMap.mapCols * game.tileSize - limitX) {
            pixelX = game.levelMap.mapCols * game.tileSize - limitX;
            facing = facing == 0 ? 1 : 0;
            action = 0;
            step = 0;
        } else {
            pixelX += s;
        }
    }

    public void moveLeft(int s) {
        // Mirror of moveRight: at or left of limitX the Ball snaps to limitX, turns around and
        // returns to action 0 at step 0.
        if (pixelX <= limitX) {
            pixelX = limitX;
            facing = facing == 0 ? 1 : 0;
            action = 0;
            step = 0;
        } else {
            pixelX -= s;
        }
    }

    public int[] getAttackBox() {
        // Indexed by the current shape index, so hitboxes needs an entry for every shape used in
        // sequences.
        return hitboxes[sequences[action][step]];
    }

    public int[] getHitBox() {
        // Same indexing as getAttackBox, into anchors.
        return anchors[sequences[action][step]];
    }

    public void loadResources() {
        // Static flag, so only the first Ball ever constructed reads the resources.
        if (loaded) {
            return;
        }
        sheet = game.loadImage("/ball.png");
        // Without a leading slash the name resolves against the class's package; this class is in
        // the default package, so that is the resource root.
        InputStream is = getClass().getResourceAsStream("ball");
        DataInputStream dis = new DataInputStream(is);
        try {
            // Five tables follow in a fixed order: shapes, sequences, regions, anchors and
            // hitboxes, each a short count and then per entry a short length and that many signed
            // 16-bit big-endian values; shape parts have exactly three values and no length of
            // their own.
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
            // Any read error, including a missing resource or a short file, is printed and not
            // rethrown; tables not yet reached stay null on a first load.
            ex.printStackTrace();
        } finally {
            // Close errors are ignored as well, including the one raised when the resource was
            // missing.
            try { dis.close(); } catch (Exception ex) {}
        }
        loaded = true;
        System.out.println("isLoad " + loaded + " !");
    }
}
