/*
 * Animates an enemy from tables that every instance shares in static arrays, read from a resource
 * file along with one sprite sheet. A sequence maps an animation and frame to a frame index, and
 * that index picks a list of parts, each part cut from the sheet. update() loops animation 0 and
 * sometimes starts animation 1; during animation 1 each frame's box from hitBoxes is tested
 * against the player, and a hit damages the player and ends the attack. draw() picks the plain or
 * the mirrored renderer by direction. load() must run before any draw or update, and release()
 * empties the shared tables so the next load() reads them again.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class FlowerSprite extends Actor {
    /**
     * Indexed [animation][frame]; each value is a frame index into frameParts, hitBoxes and
     * anchors.
     */
    static int[][] sequences;
    /**
     * For each frame index, a list of parts, each one {partRects index, x offset, y offset}.
     */
    static int[][][] frameParts;
    /**
     * For each part, {source x, source y, width, height} within sheet.
     */
    static int[][] partRects;
    static int[][] anchors;
    static int[][] hitBoxes;
    /**
     * Set by load() even when reading fails and cleared by release(); while it is true, load()
     * returns at once.
     */
    static boolean loaded;
    static Image sheet;
    
    
    public FlowerSprite(MainCanvas game, Player level, int column, int row, int kind) {
        this.game = game;
        this.level = level;
        
        // y comes from column and x from row, each at the tile centre: tileSize 16 and column 3
        // give y = 56.
        y = column * this.game.tileSize + this.game.tileSize / 2;
        x = row * this.game.tileSize + this.game.tileSize / 2;
        this.column = column;
        this.row = row;
        lastColumn = this.column;
        lastRow = this.row;
        this.kind = kind;
        
        hitRangeX = 25;
        hitRangeY = 40;
        sleepDistance = 4;
        attackDistance = 5;
        deltaTile = 1;
        ignoreDistance = 2;
        direction = 0;
        health = 3;
        speed = 1;
        maxVeloctiy = 6;
        deltaPlayer = 6;
        
        load();
    }
    
    
    /*
     * 绘画
     */
    public void draw(Graphics g, int cx, int cy) {
        if ((x > cx - hitRangeX) &&
                (x < cx + game.screenWidth + hitRangeX) &&
                (y > cy - hitRangeY) &&
                (y < cy + game.screenHeight + hitRangeY)) {
            if (direction == 0) drawPlain(g, x - cx, y - cy);
            else drawClipped(g, x - cx, y - cy);
        }
    }
    
    /**
     * Each part is clipped to its own width and height, and the whole sheet is drawn shifted by
     * the part's source corner, so only that rectangle shows at (xx, yy).
     */
    public void drawPlain(Graphics g, int sx, int sy) {
        int seq = sequences[currentAnimation][currentFrame];
        int[][] parts = frameParts[seq];
        int ox = sx - bodyLeft;
        int oy = sy - bodyTop;
        for (int i = 0; i < parts.length; i++) {
            int imageid = parts[i][0];
            int[] aa = partRects[imageid];
            
            int xx = ox + parts[i][1];
            int yy = oy + parts[i][2];
            g.setClip(xx, yy, aa[2], aa[3]);
            g.drawImage(sheet, xx - aa[0], yy - aa[1], 0);
        }
    }
    
    public void drawClipped(Graphics g, int sx, int sy) {
        int seq = sequences[currentAnimation][currentFrame];
        int[][] parts = frameParts[seq];
        int ox = sx + bodyLeft;
        int oy = sy - bodyTop;
        for (int i = 0; i < parts.length; i++) {
            int imageid = parts[i][0];
            int[] aa = partRects[imageid];
            
            // Mirrors each part about sx: with sx 100, bodyLeft 10, offset 0 and width 12, the
            // plain draw spans 90..102 and this one spans 98..110.
            int dx = ox - parts[i][1] - aa[2];
            int dy = oy + parts[i][2];
            // Parts whose left or top edge is already past the screen are skipped, and the rest
            // have their clip trimmed at the screen's right and bottom edges.
            if ((dx >= game.screenWidth) || (dy >= game.screenHeight))
                continue;
            
            int clipWidth = aa[2];
            if (dx + clipWidth > game.screenWidth)
                clipWidth = game.screenWidth - dx;
            int clipHeight = aa[3];
            if (dy + clipHeight > game.screenHeight)
                clipHeight = game.screenHeight - dy;
            
            g.setClip(dx, dy, clipWidth, clipHeight);
            g.drawRegion(sheet, aa[0], aa[1], aa[2], aa[3],
                    Sprite.TRANS_MIRROR,
                    dx, dy, 0);
        }
    }
    
    /**
     * setClip replaces the previous clip, so after the loop only the last part's mirrored
     * rectangle stays set.
     */
    public void setClipRegion(Graphics g, int sx, int sy) {
        int seq = sequences[currentAnimation][currentFrame];
        int[][] parts = frameParts[seq];
        int ox = sx + bodyLeft;
        int oy = sy - bodyTop;
        for (int i = 0; i < parts.length; i++) {
            int imageid = parts[i][0];
            int[] aa = partRects[imageid];
            
            int xx = ox - parts[i][1];
            int yy = oy + parts[i][2];
            g.setClip(xx - aa[2], yy, aa[2], aa[3]);
        }
    }
    
    /**
     * 动画 0 循环播放，每播完一轮随机转入动画 1（攻击）；
     * 攻击过程中命中主角则造成伤害并回到动画 0
     */
    public void update() {
        
        boolean attacking;
        switch (currentAnimation) {
        case 0:
            // 循环播放动画
            currentFrame++;
            if (currentFrame >= sequences[currentAnimation].length) {
                currentFrame = 0;
                // A pass through animation 0 ends here, and the attack starts only when
                // game.randomInt(3) returns 2.
                if (game.randomInt(3) == 2) {
                    //可以 攻击
                    currentAnimation = 1;
                }
            }
            break;
        case 1:
            // The frame advances before the hit test, so frame 0 of animation 1 is drawn but never
            // tested.
            currentFrame++;
            if (currentFrame >= sequences[currentAnimation].length) {
                currentFrame = 0;
                currentAnimation = 0;
            } else {
                // Damage equals speed, which the constructor sets to 1.
                int dmg = speed;
                attacking = level.hitsRect(direction, hitBoxes[sequences[currentAnimation][currentFrame]], x, y);
                if (attacking) {
                    
                    level.takeDamage(dmg, 0);
                    // A hit ends the attack at once, so one attack harms the player at most once.
                    currentFrame = 0;
                    currentAnimation = 0;
                }
            }
            break;
        }
    }
    
    /**
     * Hits leave the flower unchanged.
     */
    public void onHit(int direction, int dmg) {
        
    }
    
    public int[] getCollisionBoxes() {
        return hitBoxes[sequences[currentAnimation][currentFrame]];
    }
    
    public int[] getHitboxes() {
        return anchors[sequences[currentAnimation][currentFrame]];
    }
    
    //释放内存
    public void release() {
        // These arrays are static, so releasing one flower empties them for every flower until
        // load() runs again.
        sequences = null;
        
        frameParts = null;
        
        partRects = null;
        
        anchors = null;
        
        hitBoxes = null;
        sheet = null;
        
        loaded = false;
    }
    
    public void load() {
        if (loaded) return;
        sheet = game.loadImage("/flower.png");
        // Tables are read in a fixed order: frameParts, sequences, partRects, anchors, hitBoxes.
        // Each is a short count followed by rows made of a short length and then that many shorts,
        // except that frameParts rows hold that many triples.
        InputStream in = getClass().getResourceAsStream("flower");
        DataInputStream ds = new DataInputStream(in);
        
        //读取图片数据和 动画信息
        int nPart;
        try {
            nPart = ds.readShort();
            frameParts = new int[nPart][][];
            for (int i = 0; i < nPart; i++) {
                short len = ds.readShort();
                frameParts[i] = new int[len][];
                for (int j = 0; j < len; j++) {
                    frameParts[i][j] = new int[3];
                    for (int k = 0; k < 3; k++) {
                        frameParts[i][j][k] = ds.readShort();
                    }
                }
            }
            
            nPart = ds.readShort();
            sequences = new int[nPart][];
            for (int i = 0; i < nPart; i++) {
                short len = ds.readShort();
                sequences[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    sequences[i][j] = ds.readShort();
                }
            }
            
            
            //从文件中读取 动画分块组件的矩形四个坐标
            nPart = ds.readShort();
            partRects = new int[nPart][];
            for (int i = 0; i < nPart; i++) {
                short len = ds.readShort();
                partRects[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    partRects[i][j] = ds.readShort();
                }
            }
            
            nPart = ds.readShort();
            anchors = new int[nPart][];
            for (int i = 0; i < nPart; i++) {
                short len = ds.readShort();
                anchors[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    anchors[i][j] = ds.readShort();
                }
            }
            
            
            nPart = ds.readShort();
            hitBoxes = new int[nPart][];
            for (int i = 0; i < nPart; i++) {
                short len = ds.readShort();
                hitBoxes[i] = new int[len];
                for (int j = 0; j < len; j++) {
                    hitBoxes[i][j] = ds.readShort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { ds.close(); } catch (Exception e) {}
        }
        // Reached after a caught error too, so a partly read file is not read again.
        loaded = true;
        System.out.println("isLoad true !");
    }
}
