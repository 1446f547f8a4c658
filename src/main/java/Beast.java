/*
 * Runs a melee enemy whose sprite parts, hit boxes and attack boxes come from a packed binary
 * resource shared by every instance. loadData() fills the static tables once, and on each tick
 * actionSteps[action][step] picks the frame that is drawn and whose boxes are returned. update()
 * hands off by action to a behaviour method that advances step and may switch action through
 * setAction(), damage the player or move, then recomputes the map cell from the pixel position for
 * the next tick's sight, reach and ground checks. hit() brings damage in from outside and can
 * switch to action 2, 3 or 5.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Beast extends Creature {
    
    /**
     * For each frame, a list of parts, each {partRects index, x offset, y offset}; loadData()
     * builds every inner array with length 3.
     */
    static int[][][] partIndices;  
    /**
     * Source rectangles in spriteSheet, read by the draw methods as {x, y, width, height}.
     */
    static int[][] partRects; 
    /**
     * Indexed by frame number like partIndices; getHitBox() returns the entry for the current
     * frame.
     */
    static int[][] frameBoxes;   
    /**
     * Indexed by frame number; getAttackBox() returns the entry for the current frame.
     */
    static int[][] framePoints;  
    /**
     * For each action, the frame numbers its steps show; the row length decides when a looping
     * action wraps or a one-shot action ends.
     */
    static int[][] actionSteps;
    /**
     * Static, so the first Beast constructed loads the tables and later ones reuse them.
     */
    static boolean dataLoaded;
    static Image spriteSheet;
    
    
    /**
     * Starts in action 0 at step 0 through the field defaults, facing 1, which moves left and
     * draws the sheet unmirrored. Health grows with the stage, so stage 2 gives 5.
     */
    public Beast(GameCanvas g, Player player, int row, int col) {
        game = g;
        this.player = player;
        pixelY = row * game.tileSize + game.tileSize / 2;
        pixelX = col * game.tileSize + game.tileSize / 2;

        // row and column are the map cell, matching how update() recomputes them from pixelY and
        // pixelX.
        this.row = row;
        column = col;
        originRow = this.row;
        originColumn = column;
        spriteWidth = 72;
        spriteHeight = 40;
        
        sightRows = 6;
        sightCols = 6;
        attackRows = 3;
        attackCols = 2;
        facing = 1;
        delay = 0;
        health = g.stage + 3;
        
        power = 1;
        speed = 8;
        runSpeed = 8;
        // Must come after game is assigned, since loadData() loads the sheet through it.
        loadData();
    }
       
    public void draw(Graphics g, int cameraX, int cameraY) {
        if ((pixelX > cameraX - spriteWidth) && (pixelX < cameraX + game.screenWidth + spriteWidth) &&
            (pixelY > cameraY - spriteHeight) && (pixelY < cameraY + game.screenHeight + spriteHeight)) {
                if (facing == 1) {
                    drawNormal(g, pixelX - cameraX, pixelY - cameraY);
                } else {
                    drawMirrored(g, pixelX - cameraX, pixelY - cameraY);
                }
            }
    }
    
    /**
     * Mirrors each part about the anchor, so the part's right edge lands as far left as its left
     * edge would lie to the right. With anchor x 100, offsetX 0, part x 10 and width 20, the
     * normal copy spans 110 to 130 and the mirrored one 70 to 90. cameraX and cameraY here receive
     * the beast's screen position.
     */
    public void drawMirrored(Graphics g, int cameraX, int cameraY) {
        int frameIdx = actionSteps[action][step];
        int[][] parts = partIndices[frameIdx];
    
        int baseX = cameraX + offsetX;
        int baseY = cameraY - offsetY;
    
        for (int j = 0; j < parts.length; j++) {
            int idx = parts[j][0];
            int[] r = partRects[idx];
    
            int dx = baseX - parts[j][1] - r[2];
            int dy = baseY + parts[j][2];
            int drawW = r[2];
            int drawH = r[3];
    
            // Parts starting at or beyond the right or bottom screen edge are skipped, and the
            // rest have their clip trimmed to the screen.
            if (dx >= game.screenWidth || dy >= game.screenHeight) {
                continue;
            }
    
            if (dx + drawW > game.screenWidth) {
                drawW = game.screenWidth - dx;
            }
            if (dy + drawH > game.screenHeight) {
                drawH = game.screenHeight - dy;
            }
    
            g.setClip(dx, dy, drawW, drawH);

            g.drawRegion(spriteSheet, r[0], r[1], r[2], r[3], 
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 
                dx, dy, 0);
        }
    }
    
    /**
     * Clips to each part's destination rectangle and draws the whole sheet shifted so the part's
     * source corner lands at the clip corner.
     */
    public void drawNormal(Graphics g, int cameraX, int cameraY) {
        int frameIdx = actionSteps[action][step];
        int[][] parts = partIndices[frameIdx];

        int baseX = cameraX - offsetX;
        int baseY = cameraY - offsetY;
    
        for (int j = 0; j < parts.length; j++) {
            int idx = parts[j][0];
            int[] r = partRects[idx];

            int dx = baseX + parts[j][1];
            int dy = baseY + parts[j][2];
            int drawW = r[2];
            int drawH = r[3];
    
            if (dx >= game.screenWidth || dy >= game.screenHeight) {
                continue;
            }
    
            if (dx + drawW > game.screenWidth) {
              drawW = game.screenWidth - dx;
            }
            if (dy + drawH > game.screenHeight) {
              drawH = game.screenHeight - dy;
            }
    
            g.setClip(dx, dy, drawW, drawH);
            // Shifting by r[0] and r[1] puts sheet pixel (r[0], r[1]) at (dx, dy); the clip hides
            // the rest of the sheet.
            g.drawImage(spriteSheet, dx - r[0], dy - r[1], 0);
        }
    }
    
    /**
     * Actions 3 and 4 share pause(); an action outside 0 to 6 only gets the cell update below.
     */
    public void update() {
        switch (action) {
            case 0:
                chase();
                break;
            case 1:
                wander();
                break;
            case 2: 
                rest();
                break;
            case 3: 
                pause();
                break;
            case 4:
                pause();
                break;
            case 5: 
                win();
                break;
            case 6: 
                walk();
                break;
        }
        // Recomputed after moving so the next tick's ground, reach and sight tests use the current
        // cell, e.g. tileSize 16 and pixelX 165 give column 10.
        row = pixelY / game.tileSize;
        column = pixelX / game.tileSize;
    }
    
    /**
     * Plays action 6 once, stepping speed pixels each tick while the tile ahead is ground, then
     * returns to action 0.
     */
    public void walk() {
        step++;
        if (step >= actionSteps[action].length) {
            setAction(0);
        } else if (canMoveAhead()) {
            if (facing == 0) {
                moveRight(speed);
            } else {
                moveLeft(speed);
            }
        }
    }
 
    /**
     * Loops its animation. With the player in sight, a tick where the beast faces away only turns
     * it; once it faces the player, a roll of 1 attacks if in reach, a roll of 3 switches to
     * action 1 and takes one step, and other rolls stand still. Facing 0 means the player is to
     * the right.
     */
    public void chase() {
        step++;
        if (step >= actionSteps[action].length) {
          step = 0;
        }

        if (isPlayerInSight()) {
            int playerX = (player.screenX + game.cameraX);
  
            if ((playerX <= pixelX && facing != 1)) {
                facing = 1; 
            } else if (playerX > pixelX && facing != 0) {
                facing = 0; 
            } else {
                switch (game.randomInt(9)) {
                    case 1: 
                        // Damage lands at once when the action is chosen: a randomInt(3) result of
                        // 2 picks action 6 with twice power, and any other result picks action 2
                        // with power.
                        if (isPlayerInReach()) {
                            if (game.randomInt(3) == 2) {
                                setAction(6);
                                player.takeHit(power * 2, 0);
                            } else {
                                setAction(2);
                                player.takeHit(power, 0);
                            }
                        }
                        break;
                    case 3:
                        if (canMoveAhead()) {
                            setAction(1);
                            if (facing == 0) {
                                moveRight(speed);
                            } else {
                                moveLeft(speed);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Loops its animation and, without checking sight, rolls each tick: 1 attacks when in reach, 2
     * returns to action 0, and any other result steps speed pixels forward or turns around when
     * the tile ahead is not ground.
     */
    public void wander() {
        step++;
        if (step >= actionSteps[action].length) {
            step = 0;
        }

        if (facing == 0) {
            switch (game.randomInt(9)) {
                case 1: 
                    if (isPlayerInReach()) {
                        if (game.randomInt(3) == 2) {
                            setAction(6);
                            player.takeHit(power * 2, 0);
                        } else {
                            setAction(2);
                            player.takeHit(power, 0);
                        }
                    }
                    break;
                case 2:
                    setAction(0);
                    break;
                default:
                    if (canMoveAhead()) {
                        moveRight(speed);
                    } else {
                        facing = 1; 
                    }
                    break;
            }
        } else { 
            switch (game.randomInt(9)) {
                case 1: 
                    if (isPlayerInReach()) {
                        setAction(2);
                        if (game.randomInt(3) == 2) {
                            setAction(6);
                            player.takeHit(power * 2, 0);
                        } else {
                            setAction(2);
                            player.takeHit(power, 0);
                        }
                    }
                    break;
                case 2:
                    setAction(0);
                    break;
                default:
                    if (canMoveAhead()) {
                        moveLeft(speed);
                    } else {
                        facing = 0;
                    }
                    break;
            }
        }
    }
    
    /**
     * Plays the current action once, then returns to action 0.
     */
    public void rest() {
        step++;
        if (step >= actionSteps[action].length) {
          setAction(0);
        }
    }
    
    /**
     * Used for actions 3 and 4; while either plays, hit() takes no damage.
     */
    public void pause() {
        step++;
        if (step >= actionSteps[action].length) {
          setAction(0);
        }
    }
    
    public void idle() {
    }
    
    /**
     * Pauses the player on every tick. When the frames run out, step stays on the last frame and
     * the beast is removed from game.enemies.
     */
    public void win() {  
        player.paused = true;
        System.out.println("isVictorsssssssss");

        step++;
        if (step >= actionSteps[action].length) {
            // Keeps step in range so getAttackBox and getHitBox still index valid frames.
            step = actionSteps[action].length - 1;
            game.enemies.removeElement(this);
        }
    }   
    
    /**
     * An attack of 1 only interrupts with action 2 and costs no health, except in action 5. Other
     * hits subtract damage. Actions 3, 4 and 5 ignore these hits.
     */
    public void hit(int damage, int attack) {
        if (attack == 1 && action != 5) {
            setAction(2);
        } else {
            if ((action != 3) && (action != 4) && (action != 5)) {
                health -= damage;
                if (health <= 0) {
                    // Action 5 runs win() on each tick until this beast leaves game.enemies.
                    setAction(5);
                } else {
                    setAction(3);
                }
            }
        }
    }
    
    /**
     * Resetting step keeps it a valid index, since actionSteps rows can differ in length.
     */
    public void setAction(int t)
    {
        step = 0;
        action = t;
    }
    
    /**
     * In reach when the player's column is within attackRows of column and the player's map row
     * lies in (row - attackCols, row]. With attackCols 2 that is the same row or one above.
     */
    public boolean isPlayerInReach() {
        boolean r = false;
        int playerCol, playerRow;
        // The player's cell is world pixels (screen position plus camera) divided by tileSize,
        // e.g. tileSize 16, screenX 40 and cameraX 200 give column 15.
        playerRow = (player.screenY + game.cameraY) / game.tileSize;
        playerCol = (player.screenX + game.cameraX) / game.tileSize;    
    
        if ((playerCol >= column - attackRows && playerCol <= column + attackRows) &&
            (playerRow <= row && playerRow >  row - attackCols)) {
            r = true;
        } 
        return r;
    }
    
    /**
     * Only the column distance counts, e.g. column 10 with sightRows 6 sees columns 4 to 16 on any
     * map row.
     */
    public boolean isPlayerInSight() {
        boolean r = false;
        int playerCol;
        playerCol = (player.screenX + game.cameraX) / game.tileSize;    
    
        if ((playerCol >= column - sightRows && playerCol <= column + sightRows) ) {
            r = true;
        }
        return r;
    }
    
    /**
     * Looks at the tile one column ahead in the current row (column + 1 for facing 0, column - 1
     * otherwise) and allows the move only when that tile id is listed in player.groundTiles.
     */
    public boolean canMoveAhead() {
        boolean r = false;
        int t;
        if (facing == 0) {
            t = game.levelMap.getTile(row, column + 1);
        } else {
            t = game.levelMap.getTile(row, column - 1);
        }
        for (int i = 0; i < player.groundTiles.length; i++) {
            if (t == player.groundTiles[i]) {
                return true;
            }
        }
        return r;
      }
    
    /**
     * At the right limit the beast is clamped there, turned around and set back to action 0 at
     * step 0 without moving; e.g. mapCols 50, tileSize 16 and limitX 8 clamp pixelX at 792.
     * moveLeft() does the same at limitX.
     */
    public void moveRight(int speed) {
        if (pixelX >= (game.levelMap.mapCols * game.tileSize) - limitX) {
            pixelX = (game.levelMap.mapCols * game.tileSize) - limitX;
            facing = (facing == 0 ? 1 : 0);
            action = 0;
            step = 0;
        } else {
            pixelX += speed;
        }
    }
    
    public void moveLeft(int speed) {
        if (pixelX <= limitX) {
            pixelX = limitX;
            facing = (facing == 0 ? 1 : 0);
            action = 0;
            step = 0;
        } else {
            pixelX -= speed;
        }
    }
    
    /**
     * Returns the shared static row rather than a copy, so writing to it changes that frame's box
     * for every beast.
     */
    public int[] getAttackBox() {
        return framePoints[actionSteps[action][step]];
    }
    
    public int[] getHitBox() {
        return frameBoxes[actionSteps[action][step]];
    }
    
    /**
     * Reads five sections of big-endian 16-bit values in a fixed order, each a count followed by
     * its entries: part lists (a part count, then three values per part), action step lists, part
     * rectangles, hit boxes and attack boxes, with each list prefixed by its own length. Nothing
     * marks where a section ends, so the resource must match this order exactly.
     */
    public void loadData() {
        if (dataLoaded)
          return;
        
        spriteSheet = game.loadImage("/beast.png");

        InputStream is = getClass().getResourceAsStream("beast");
        DataInputStream input = new DataInputStream(is);
        try {
            int partFrameCount = input.readShort();
            partIndices = new int[partFrameCount][][];
            for (int i = 0; i < partFrameCount; i++) {
                int parts = input.readShort();
                partIndices[i] = new int[parts][];
                
                for (int j = 0; j < parts; j++) {
                    partIndices[i][j] = new int[3];
                    for (int k = 0; k < 3; k++) {
                        partIndices[i][j][k] = input.readShort();
                    }
                }
            }
  
            int animCount = input.readShort();
            actionSteps = new int[animCount][];
            for (int i = 0; i < animCount; i++) {
                int temp = input.readShort();
                actionSteps[i] = new int[temp];
            
                for (int j = 0; j < temp; j++) {
                    actionSteps[i][j] = input.readShort();
                }
            }
            
              int rectCount = input.readShort();
              partRects = new int[rectCount][];
              for (int i = 0; i < rectCount; i++) {
                int parts = input.readShort();
                partRects[i] = new int[parts];
            
                for (int j = 0; j < parts; j++) {
                  partRects[i][j] = input.readShort();
                }
              }
            
              int frameCount = input.readShort();
              frameBoxes = new int[frameCount][];
              for (int i = 0; i < frameCount; i++) {
                int boxes = input.readShort();
                frameBoxes[i] = new int[boxes];
            
                for (int j = 0; j < boxes; j++) {
                  frameBoxes[i][j] = input.readShort();
                }
              }
            
            int boxCount = input.readShort();
            framePoints = new int[boxCount][];
            for (int i = 0; i < boxCount; i++) {
                int points = input.readShort();
                framePoints[i] = new int[points];
            
                for (int j = 0; j < points; j++) {
                    framePoints[i][j] = input.readShort();
                }
            }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
            try { input.close(); } catch (Exception e) {}
        }
        // Reached after a caught exception as well, so loading is attempted only once.
        dataLoaded = true;
        System.out.println("isLoad true !");
    }
}
