/*
 * Runs a tile-map game on a MIDP Canvas: a thread started by the constructor drives a fixed-rate
 * loop in run() that switches on status to show the splash screens, the main menu, level loading
 * and play, while paint() draws whatever status and flag select. Key events only set or clear bits
 * in pressedKeys, and the menu and play handlers test those bits and clear each bit they act on,
 * so one press gives one action. Images are cached lazily in the images array, and disposeLevel
 * drops them together with the role, the scroller and the two object vectors before each level
 * load. Progress is one byte, the current level number, kept as record 1 of the "Noodle" record
 * store. It is read in initResource and written in saveLevel. The view position sCoorX/sCoorY is
 * shared with MapScroller and the player through the move methods, which pan the map up to a bound
 * and hand any remainder to the player sprite.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * One instance is both the screen and the Runnable for its own game thread, so its public fields
 * are read by run() on that thread and by paint() and the key callbacks on the UI thread.
 */
public class MainCanvas extends Canvas implements Runnable {
    // Key bit masks kept in pressedKeys
    public final int FLAG_1 = 0x1;
    public final int FLAG_2 = 0x2;
    public final int FLAG_4 = 0x4;
    public final int FLAG_8 = 0x8;
    public final int FLAG_16 = 0x10;
    public final int FLAG_32 = 0x20;
    public final int FLAG_64 = 0x40;
    public final int FLAG_128 = 0x80;
    public final int FLAG_256 = 0x100;
    public final int FLAG_512 = 0x200;
    public final int FLAG_1024 = 0x400;
    public final int FLAG_2048 = 0x800;
    public final int FLAG_4096 = 0x1000;
    public final int FLAG_8192 = 0x2000;
    public final int FLAG_16384 =	0x4000;
    public final int FLAG_32768 = 0x8000;
    public final int FLAG_65536 = 0x10000;
    public final int FLAG_131072 = 0x20000;
    public final int FLAG_262144 = 0x40000;
    /**
     * Bitset of latched keys: keyPressed ORs a bit in and keyReleased masks it out, and handlers
     * also clear a bit once they have used it, so a held key does not repeat a menu move or a
     * pause toggle.
     */
    public  int pressedKeys;
    public  int flagCount = 0;
    /**
     * True once a save record exists or a new game has been started; in the menu it decides
     * whether the cursor may stop on row 1.
     */
    public  boolean hasProgress;
    public  boolean running = true;
    /**
     * Top-level mode read by both run() and paint(): 0 splash and init, 1 menu, 2 and 4 load the
     * level in selected, 3 play, 5 save then load, and -1 is set only while a level is being torn
     * down.
     */
    public  int status;
    /**
     * Target ticks per second: run() waits until 1000 / speed ms have passed since the tick began,
     * so 10 gives 100 ms per tick, and 0 would throw ArithmeticException.
     */
    public  int speed = 10;
    /**
     * RGB value stepped every tick by colorChanges and used as the line color on the settings
     * screen.
     */
    public int intInit;
    public int fadeColor;
    /**
     * Scroll distance in pixels for the help and about text; it grows by 2 each menu tick and is
     * set back to 0 when that screen closes.
     */
    public int offset;
    /**
     * Screen size used for all layout; hsW and hsH are halved from it once in the constructor, so
     * they do not follow later changes to sW or sH.
     */
    public int sW = 176;
    public int sH = 204;
    public int hsW;
    public int hsH;
    public int maxWidth;
    public int maxHeight;
    public int minWidth;
    public int minHeight;
    /**
     * Tile size in pixels; preparation uses it for both columns and rows when turning tile
     * positions into pixels.
     */
    public int spW;
    public int spH;
    /**
     * World pixel position of the view's top-left corner, kept within minWidth..maxWidth and
     * minHeight..maxHeight by preparation and the move methods.
     */
    public int sCoorX;
    public int sCoorY;
    /**
     * Width in pixels of each white stripe in the splash wipe, counted from 16 down to 0 by
     * initResource.
     */
    public int count = 16;
    public Random ran;
    public String[] mainMenu;
    public String[] gamePrompt;
    public String[] gameIndroduce;
    /**
     * Splash step 0..2 read by paintLogo; initResource leaves it at 3 when the splashes are done.
     */
    public int mes;
    /**
     * Menu sub-state: 0..5 is the highlighted row, 10 the help text, 11 the about text, 12
     * settings.
     */
    public int state;
    /**
     * Current level number, 1..5 during play; it is also the digit drawn on the loading screen and
     * the byte stored in record 1.
     */
    public int selected;
    /**
     * Both role and scroller are nulled by disposeLevel and rebuilt by run() and preparation
     * before each level.
     */
    public Player role;
    public MapScroller scroller;
    public GameMidlet parent;
    public Font font;
    public int fontWidth;
    public int singularHeight;
    /**
     * Actors of the current level, filled by load; paintScroll, logicArithmetic and disposeLevel
     * cast every element to Actor.
     */
    public Vector vgenMon;
    /**
     * Map objects of the current level, filled by load; every element is cast to Entity wherever
     * it is read.
     */
    public Vector vmap;
    /**
     * Image cache addressed by fixed slot numbers; a null slot is loaded again on next use, and
     * disposeLevel nulls every slot.
     */
    public Image[] images;
    /**
     * Inset of the two sliding menu pieces; paintMenuIntroduce takes it down to 0 before it reads
     * input, and setting it back to 23 replays the slide.
     */
    public int r;
    /**
     * Amount taken from r on the next tick; it grows by 3 each tick, so the slide speeds up.
     */
    public int rOld;
    /**
     * Sound option shown as on or off on the settings screen; only the settings keys change it.
     */
    public boolean m;
    /**
     * Play sub-state read by paintPlayScreen and logicArithmetic: 0 running, 1 paused, 2 and 3
     * other overlay screens with their own key handling.
     */
    public int flag;
    /**
     * How far the status bar is pushed up off the screen, from 0 (fully shown) to 35 (fully
     * hidden).
     */
    int imageHeight;
    int offset2;

    /**
     * Sets every field the game thread reads before starting that thread as the last step, because
     * run() begins at status 0 and goes straight into initResource.
     */
    public MainCanvas(GameMidlet parent) {
        this.spW = 16;
        // With the default 176 x 204 screen these are 88 and 102.
        this.hsW = this.sW >> 1;
        this.hsH = this.sH >> 1;
        this.ran = new Random();
        this.selected = 1;
        this.offset2 = 20;
        this.imageHeight = 35;
        this.status = 0;
        this.mainMenu = new String[] { "开始游戏", "继续游戏", "帮助", "关于", "设置", "退出" };
        this.gamePrompt = new String[] { "游戏介绍", "本游戏是一款轻松明快", "的动作游戏！玩家操作", "小猪八戒进行冒险闯关.", "操作说明", "4/6键：行走/跑动", "2键：向上跳", "1/3键：斜上方跳", "8键：滚", "5键：攻击", " * 键：切换武器装备" };
        this.gameIndroduce = new String[] { "关于", "", "游戏名称", "春光灿烂猪八戒2", "游戏版本", "V1.0.0", "服务提供商", "示例公司", "客服电话", "000-00000000", "E-MAIL", "service@mail.example" };
        // In MIDP terms this is the system face, plain style, small size; fontWidth is the width
        // of one CJK character in that font.
        this.font = Font.getFont(0, 0, 8);
        this.fontWidth = this.font.stringWidth("宽");
        this.singularHeight = this.font.getHeight();
        this.images = new Image[50];
        this.intInit = 7368816;
        this.fadeColor = 10526880;
        this.r = 23;
        this.rOld = 3;
        this.m = false;
        this.flag = 0;
        ((Canvas) this).setFullScreenMode(true);
        this.parent = parent;
        // The thread may start painting splash frames before the canvas is actually on screen.
        new Thread(this).start();
    }

    /**
     * paint() only draws; each status value picks one screen, and state changes happen on the game
     * thread.
     */
    protected void paint(final Graphics graphics) {
        graphics.setFont(this.font);
        switch (this.status) {
            case 0: {
                this.paintLogo(graphics);
                break;
            }
            case 1: {
                this.paintMenu(graphics);
                break;
            }
            case 2: {
                this.paintStart(graphics);
                break;
            }
            case 3: {
                this.paintPlayScreen(graphics);
                break;
            }
            // -1 is set while disposeLevel runs, and 4 while the same level is reloaded; both show
            // the loading screen because the play objects are being replaced.
            case -1:
            case 4: {
                this.paintStart(graphics);
                break;
            }
            case 5: {
                this.paintLoading(graphics);
                break;
            }
            // Status 2 and any other value also show the loading screen.
            default: {
                this.paintStart(graphics);
                break;
            }
        }
    }

    /**
     * The world and the status bar are always drawn first so the overlay for flag 1..3 lies on
     * top; any other flag value draws nothing this frame.
     */
    public void paintPlayScreen(final Graphics graphics) {
        switch (this.flag) {
            case 0: {
                this.paintScroll(graphics);
                this.paintStatus(graphics);
                break;
            }
            case 1: {
                this.paintScroll(graphics);
                this.paintStatus(graphics);
                this.paintPlayScreenPass1(graphics, 0, 0);
                break;
            }
            case 2: {
                this.paintScroll(graphics);
                this.paintStatus(graphics);
                this.paintPlayScreenPass2(graphics, 0, 0);
                break;
            }
            case 3: {
                this.paintScroll(graphics);
                this.paintStatus(graphics);
                this.paintSmsListScreen(graphics);
                break;
            }
        }
    }

    /**
     * Reset the clip first, because paintStatus leaves it on a 12 x 15 digit cell. Anchor 3
     * centres images[38]; 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) pin the two corner images to the
     * bottom edge.
     */
    public void paintSmsListScreen(final Graphics graphics) {
        graphics.setClip(0, 0, this.sW, this.sH);
        if (this.images[38] == null) {
            this.images[38] = this.createImage("/v38.png");
        }
        graphics.drawImage(this.images[38], this.hsW, this.hsH, 3);
        if (this.images[34] == null) {
            this.images[34] = this.createImage("/v34.png");
        }
        graphics.drawImage(this.images[34], 0, this.sH, 36);
        if (this.images[33] == null) {
            this.images[33] = this.createImage("/v33.png");
        }
        graphics.drawImage(this.images[33], this.sW, this.sH, 40);
    }

    /**
     * Copies the view position once so every object in this frame is drawn against the same
     * position, even if the game thread moves it mid-paint.
     */
    public void paintScroll(final Graphics graphics) {
        final int sCoorX = this.sCoorX;
        final int sCoorY = this.sCoorY;
        // Draw order sets the layers: map buffer, then map objects, then actors, then the role on
        // top.
        this.scroller.drawBuffer(graphics, 0, 0);
        for (int i = 0; i < this.vmap.size(); ++i) {
            ((Entity) this.vmap.elementAt(i)).draw(graphics, sCoorX, sCoorY);
        }
        for (int j = 0; j < this.vgenMon.size(); ++j) {
            ((Actor) this.vgenMon.elementAt(j)).draw(graphics, sCoorX, sCoorY);
        }
        this.role.draw(graphics, sCoorX, sCoorY);
    }

    /**
     * Returns false for role status 4, 5, 8, 11..26, 31 and 33 and true for every other value;
     * paintStatus slides the bar into view while this is true and out of view while it is false.
     */
    public boolean mPaintBar() {
        boolean b = true;
        switch (this.role.Status) {
            case 4: {
                b = false;
                break;
            }
            case 5: {
                b = false;
                break;
            }
            case 8: {
                b = false;
                break;
            }
            case 11: {
                b = false;
                break;
            }
            case 12: {
                b = false;
                break;
            }
            case 13: {
                b = false;
                break;
            }
            case 14: {
                b = false;
                break;
            }
            case 15: {
                b = false;
                break;
            }
            case 16: {
                b = false;
                break;
            }
            case 17: {
                b = false;
                break;
            }
            case 18: {
                b = false;
                break;
            }
            case 19: {
                b = false;
                break;
            }
            case 20: {
                b = false;
                break;
            }
            case 21: {
                b = false;
                break;
            }
            case 22: {
                b = false;
                break;
            }
            case 23: {
                b = false;
                break;
            }
            case 24: {
                b = false;
                break;
            }
            case 25: {
                b = false;
                break;
            }
            case 26: {
                b = false;
                break;
            }
            case 31: {
                b = false;
                break;
            }
            case 33: {
                b = false;
                break;
            }
        }
        return b;
    }

    public void paintStatus(final Graphics graphics) {
        // Step is 5 when imageHeight is a multiple of 5 and the remainder otherwise, so an
        // off-grid value snaps to the grid first: 33 gives step 3, reaching 30 when showing, or 36
        // clamped to 35 when hiding.
        final int step;
        if (this.imageHeight % 5 == 0) {
            step = 5;
        }
        else {
            step = this.imageHeight % 5;
        }
        // Slide the status bar in or out depending on the role's state
        if (this.mPaintBar()) {
            this.imageHeight -= step;
            if (this.imageHeight <= 0) {
                this.imageHeight = 0;
            }
        }
        else {
            this.imageHeight += step;
            if (this.imageHeight >= 35) {
                this.imageHeight = 35;
            }
        }
        // The weapon icon uses a fixed 30 x 30 clip at (5,5). Shifting the image left by wepType *
        // 30 selects frame wepType, and shifting it up by imageHeight slides it out through the
        // fixed clip.
        graphics.setClip(5, 5, 30, 30);
        if (this.images[11] == null) {
            this.images[11] = this.createImage("/v11.png");
        }
        graphics.drawImage(this.images[11], 5 - this.role.wepType * 30, 5 - this.imageHeight, 0);
        // This clip moves with the bar; the image placed at the clip's own x shows the first 12 px
        // cell of the images[12] strip.
        graphics.setClip(35, 15 - this.imageHeight, 12, 15);
        if (this.images[12] == null) {
            this.images[12] = this.createImage("/v12.png");
        }
        graphics.drawImage(this.images[12], 35, 15 - this.imageHeight, 0);
        graphics.setClip(48, 15 - this.imageHeight, 12, 15);
        // The image is placed at 48 - 12 - 12 * life, so the cell with index life + 1 falls in the
        // window at x 48; digit d is always one cell right of the strip start, e.g. life 3 puts
        // the image at x 0 and shows pixels 48..59.
        graphics.drawImage(this.images[12], 36 - 12 * this.role.life, 15 - this.imageHeight, 0);
        final int wepExp = this.role.wepExp;
        // Split wepExp into thousands, hundreds, tens and ones, e.g. 1234 gives 1, 2, 3, 4; for
        // non-negative values n4 equals wepExp % 10.
        final int n = wepExp / 1000;
        final int n2 = (wepExp - n * 1000) / 100;
        final int n3 = (wepExp - n * 1000 - n2 * 100) / 10;
        final int n4 = (wepExp - n * 1000 - n2 * 100 - n3 * 10) % 10;
        // The branch follows the highest non-zero digit, so leading zeros are not drawn and the
        // ones digit always sits in the cell at x 160: 57 draws 5 at 148 and 7 at 160, and 0 draws
        // a single 0.
        if (n > 0) {
            graphics.setClip(124, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 112 - 12 * n, 10 - this.imageHeight, 0);
            graphics.setClip(136, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 124 - 12 * n2, 10 - this.imageHeight, 0);
            graphics.setClip(148, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 136 - 12 * n3, 10 - this.imageHeight, 0);
            graphics.setClip(160, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 148 - 12 * n4, 10 - this.imageHeight, 0);
        }
        else if (n2 > 0) {
            graphics.setClip(136, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 124 - 12 * n2, 10 - this.imageHeight, 0);
            graphics.setClip(148, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 136 - 12 * n3, 10 - this.imageHeight, 0);
            graphics.setClip(160, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 148 - 12 * n4, 10 - this.imageHeight, 0);
        }
        else if (n3 > 0) {
            graphics.setClip(148, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 136 - 12 * n3, 10 - this.imageHeight, 0);
            graphics.setClip(160, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 148 - 12 * n4, 10 - this.imageHeight, 0);
        }
        else {
            graphics.setClip(160, 10 - this.imageHeight, 12, 15);
            graphics.drawImage(this.images[12], 148 - 12 * n4, 10 - this.imageHeight, 0);
        }
    }

    /**
     * Fills the whole screen with the given RGB value and leaves the clip at full screen.
     */
    public void paintBackGround(final Graphics graphics, final int n) {
        graphics.setColor(n);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
    }

    /**
     * Loading screen: cleared to black, two centred images, and the level number selected drawn in
     * a 12 x 15 window at the centre, using the same strip offset as the status bar (cell selected
     * + 1).
     */
    public void paintStart(final Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
        graphics.setClip(0, 0, this.sW, this.sH);
        if (this.images[31] == null) {
            this.images[31] = this.createImage("/v31.png");
        }
        graphics.drawImage(this.images[31], this.hsW, this.hsH, 3);
        if (this.images[35] == null) {
            this.images[35] = this.createImage("/v35.png");
        }
        graphics.drawImage(this.images[35], this.hsW, this.hsH + 30, 3);
        if (this.images[12] == null) {
            this.images[12] = this.createImage("/v12.png");
        }
        graphics.setClip(this.hsW - 6, this.hsH - 7, 12, 15);
        graphics.drawImage(this.images[12], this.hsW - 6 - 12 - 12 * this.selected, this.hsH - 7, 0);
    }

    /**
     * Draws the same screen as paintStart; paint() uses it for status 5.
     */
    public void paintLoading(final Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
        graphics.setClip(0, 0, this.sW, this.sH);
        if (this.images[31] == null) {
            this.images[31] = this.createImage("/v31.png");
        }
        graphics.drawImage(this.images[31], this.hsW, this.hsH, 3);
        if (this.images[35] == null) {
            this.images[35] = this.createImage("/v35.png");
        }
        graphics.drawImage(this.images[35], this.hsW, this.hsH + 30, 3);
        if (this.images[12] == null) {
            this.images[12] = this.createImage("/v12.png");
        }
        graphics.setClip(this.hsW - 6, this.hsH - 7, 12, 15);
        graphics.drawImage(this.images[12], this.hsW - 6 - 12 - 12 * this.selected, this.hsH - 7, 0);
    }

    /**
     * Splash wipe: 11 stripes of width count at 16 px spacing cover all 176 px when count is 16.
     * In step 0 each stripe hugs the left edge of its column and shrinks, so the image appears
     * from the right side of each column.
     */
    public void paintLogo(final Graphics graphics) {
        switch (this.mes) {
            case 0: {
                this.paintBackGround(graphics, 16777215);
                // initResource nulls images[0] after every step, so step 0 may have to load it
                // again here.
                if (this.images[0] == null) {
                    this.images[0] = this.createImage("/mw.png");
                }
                graphics.drawImage(this.images[0], this.hsW, this.hsH, 3);
                graphics.setColor(16777215);
                for (int i = 0; i < 11; ++i) {
                    graphics.fillRect(0 + i * 16, 0, this.count, this.sH);
                }
                break;
            }
            // Step 1 places each stripe at 16 - count within its column, so stripes hug the right
            // edge and the image appears from the left side of each column.
            case 1: {
                this.paintBackGround(graphics, 16777215);
                graphics.drawImage(this.images[0], this.hsW, this.hsH, 3);
                graphics.setColor(16777215);
                for (int j = 0; j < 11; ++j) {
                    graphics.fillRect(16 - this.count + j * 16, 0, this.count, this.sH);
                }
                break;
            }
            // Step 2 draws v0.png top-left with no wipe; once mes reaches 3 no case matches and
            // nothing is drawn.
            case 2: {
                graphics.drawImage(this.images[0], 0, 0, 0);
                break;
            }
        }
    }

    /**
     * Rows 0..5 draw the menu; the label strip images[4] has 14 px rows, and moving it up by state
     * * 14 inside the 44 x 14 clip shows row state.
     */
    private void paintMenu(final Graphics graphics) {
        switch (this.state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                graphics.drawImage(this.images[0], 0, 0, 0);
                graphics.drawImage(this.images[3], this.sW / 2, this.sH - 30, 3);
                graphics.setClip(this.sW / 2 - 22, this.sH - 30 - 5, 44, 14);
                graphics.drawImage(this.images[4], this.sW / 2 - 22, this.sH - 30 - 5 - this.state * 14, 20);
                // Both pieces cut up images[5]: the left clip shows its left 37 px, and the right
                // one is drawn 37 px further left so its columns 37..73 show. At r = 23 both meet
                // at x 88 and show the image whole; as r falls to 0 they part to x 28 and x 111.
                graphics.setClip(this.sW / 2 - 60 + this.r, this.sH - 30 - 20, 37, 51);
                graphics.drawImage(this.images[5], this.sW / 2 - 60 + this.r, this.sH - 30 - 20, 20);
                graphics.setClip(this.sW / 2 + 60 - 37 - this.r, this.sH - 30 - 20, 37, 51);
                graphics.drawImage(this.images[5], this.sW / 2 + 60 - 74 - this.r, this.sH - 30 - 20, 20);
                break;
            }
            // Text screens repaint fully each frame, scrolled by offset.
            case 10: {
                this.paintGamePrompt(graphics, 0, 5);
                break;
            }
            case 12: {
                this.paintOptions(graphics, 0, 5);
                break;
            }
            case 11: {
                this.paintAbout(graphics, 0, 5);
                break;
            }
        }
    }

    /**
     * Pause overlay for flag 1, with the same layout as paintSmsListScreen using images 32, 39 and
     * 37.
     */
    public void paintPlayScreenPass1(final Graphics graphics, final int offset2, final int n) {
        graphics.setClip(0, 0, this.sW, this.sH);
        if (this.images[32] == null) {
            this.images[32] = this.createImage("/v32.png");
        }
        graphics.drawImage(this.images[32], this.hsW, this.hsH, 3);
        if (this.images[39] == null) {
            this.images[39] = this.createImage("/v39.png");
        }
        graphics.drawImage(this.images[39], 0, this.sH, 36);
        if (this.images[37] == null) {
            this.images[37] = this.createImage("/v37.png");
        }
        graphics.drawImage(this.images[37], this.sW, this.sH, 40);
    }

    /**
     * Overlay for flag 2, with the same layout using images 36, 34 and 33.
     */
    public void paintPlayScreenPass2(final Graphics graphics, final int offset2, final int n) {
        graphics.setClip(0, 0, this.sW, this.sH);
        if (this.images[36] == null) {
            this.images[36] = this.createImage("/v36.png");
        }
        graphics.drawImage(this.images[36], this.hsW, this.hsH, 3);
        if (this.images[34] == null) {
            this.images[34] = this.createImage("/v34.png");
        }
        graphics.drawImage(this.images[34], 0, this.sH, 36);
        if (this.images[33] == null) {
            this.images[33] = this.createImage("/v33.png");
        }
        graphics.drawImage(this.images[33], this.sW, this.sH, 40);
    }

    /**
     * With hsH 102 the highlight bar spans y 62..82 and the text starts at 63; the two border
     * lines use intInit, so their color changes every tick.
     */
    public void paintOptions(final Graphics graphics, final int offset2, final int n) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
        graphics.setColor(14737632);
        graphics.drawString("设置", this.hsW, 20, 17);
        graphics.setColor(4533755);
        graphics.fillRect(0, this.hsH - 40, this.sW, 20);
        graphics.setColor(this.intInit);
        graphics.drawLine(0, this.hsH - 40, this.sW, this.hsH - 40);
        graphics.drawLine(0, this.hsH - 20, this.sW, this.hsH - 20);
        graphics.setColor(14737632);
        if (this.m) {
            graphics.drawString("音效    开", this.hsW, this.hsH - 39, 17);
        }
        else {
            graphics.drawString("音效    关", this.hsW, this.hsH - 39, 17);
        }
    }

    /**
     * Lines are 20 px apart and anchored top-centre (17) starting at y = sH - offset, so at offset
     * 0 the first line sits on the bottom edge and moves up 2 px per tick.
     */
    public void paintAbout(final Graphics graphics, final int n, final int n2) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
        graphics.setColor(16776960);
        final int n3 = this.sH - this.offset;
        for (int i = 0; i < this.gameIndroduce.length; ++i) {
            graphics.drawString(this.gameIndroduce[i], this.hsW, n3 + i * 20, 17);
        }
    }

    /**
     * Same scrolling layout as paintAbout, for the help text.
     */
    public void paintGamePrompt(final Graphics graphics, final int n, final int n2) {
        graphics.setColor(0);
        graphics.setClip(0, 0, this.sW, this.sH);
        graphics.fillRect(0, 0, this.sW, this.sH);
        graphics.setColor(16776960);
        final int n3 = this.sH - this.offset;
        for (int i = 0; i < this.gamePrompt.length; ++i) {
            graphics.drawString(this.gamePrompt[i], this.hsW, n3 + i * 20, 17);
        }
    }

    /**
     * Returns null when the resource cannot be read; callers store the result in a cache slot, and
     * a null slot is tried again on the next paint.
     */
    public Image createImage(String sequence) {
        Image image = null;
        try {
            image = Image.createImage(sequence);
        }
        catch (IOException ex) {
            sequence = new StringBuffer().append("load ").append(sequence).append(" error!").toString();
            System.out.println(sequence);
        }
        return image;
    }

    /**
     * Only moves running play (status 3, flag 0) to the pause overlay, and clears every latched
     * key so no key stays held after the canvas returns.
     */
    public void pauseGame() {
        if (this.status == 3 && this.flag == 0) {
            this.pressedKeys = 0;
            this.flag = 1;
        }
    }

    public void showNotify() {
    }

    /**
     * MIDP calls this when the canvas leaves the screen, so play pauses on its own.
     */
    public void hideNotify() {
        this.pauseGame();
    }

    /**
     * Digit keys 48..57 (MIDP KEY_NUM0..KEY_NUM9) set bits 0x10..0x2000 in order, '#' (35) sets
     * 0x8000 and '*' (42) sets 0x4000; the negative device key codes set 0x1, 0x2, 0x4, 0x8 and
     * 0x10000..0x40000. Codes not listed are ignored.
     */
    public void keyPressed(final int n) {
        switch (n) {
            case 48: {
                this.pressedKeys |= 0x10;
                return;
            }
            case 49: {
                this.pressedKeys |= 0x20;
                return;
            }
            case 50: {
                this.pressedKeys |= 0x40;
                return;
            }
            case 51: {
                this.pressedKeys |= 0x80;
                return;
            }
            case 52: {
                this.pressedKeys |= 0x100;
                return;
            }
            case 53: {
                this.pressedKeys |= 0x200;
                return;
            }
            case 54: {
                this.pressedKeys |= 0x400;
                return;
            }
            case 55: {
                this.pressedKeys |= 0x800;
                return;
            }
            case 56: {
                this.pressedKeys |= 0x1000;
                return;
            }
            case 57: {
                this.pressedKeys |= 0x2000;
                return;
            }
            case 35: {
                this.pressedKeys |= 0x8000;
                return;
            }
            case 42: {
                this.pressedKeys |= 0x4000;
                return;
            }
            case -1: {
                this.pressedKeys |= 0x1;
                return;
            }
            case -21: {
                this.pressedKeys |= 0x10000;
                return;
            }
            case -2: {
                this.pressedKeys |= 0x4;
                return;
            }
            case -5: {
                this.pressedKeys |= 0x8;
                return;
            }
            case -6: {
                this.pressedKeys |= 0x2;
                return;
            }
            case -22: {
                this.pressedKeys |= 0x20000;
                return;
            }
            case -20: {
                this.pressedKeys |= 0x40000;
                return;
            }
        }
    }

    /**
     * Each mask is the complement of the bit keyPressed sets for the same code, e.g. 0xFFFFFFEF
     * clears 0x10 for '0'; any change to one table must be matched in the other.
     */
    public void keyReleased(final int n) {
        switch (n) {
            case 48: {
                this.pressedKeys &= 0xFFFFFFEF;
                return;
            }
            case 49: {
                this.pressedKeys &= 0xFFFFFFDF;
                return;
            }
            case 50: {
                this.pressedKeys &= 0xFFFFFFBF;
                return;
            }
            case 51: {
                this.pressedKeys &= 0xFFFFFF7F;
                return;
            }
            case 52: {
                this.pressedKeys &= 0xFFFFFEFF;
                return;
            }
            case 53: {
                this.pressedKeys &= 0xFFFFFDFF;
                return;
            }
            case 54: {
                this.pressedKeys &= 0xFFFFFBFF;
                return;
            }
            case 55: {
                this.pressedKeys &= 0xFFFFF7FF;
                return;
            }
            case 56: {
                this.pressedKeys &= 0xFFFFEFFF;
                return;
            }
            case 57: {
                this.pressedKeys &= 0xFFFFDFFF;
                return;
            }
            case 35: {
                this.pressedKeys &= 0xFFFF7FFF;
                return;
            }
            case 42: {
                this.pressedKeys &= 0xFFFFBFFF;
                return;
            }
            case -1: {
                this.pressedKeys &= 0xFFFFFFFE;
                return;
            }
            case -21: {
                this.pressedKeys &= 0xFFFEFFFF;
                return;
            }
            case -2: {
                this.pressedKeys &= 0xFFFFFFFB;
                return;
            }
            case -5: {
                this.pressedKeys &= 0xFFFFFFF7;
                return;
            }
            case -6: {
                this.pressedKeys &= 0xFFFFFFFD;
                return;
            }
            case -22: {
                this.pressedKeys &= 0xFFFDFFFF;
                return;
            }
            case -20: {
                this.pressedKeys &= 0xFFFBFFFF;
            }
        }
    }

    /**
     * run() stops after the current tick, then saves the level and calls notifyDestroyed.
     */
    private void safeExit() {
        this.running = false;
    }

    /**
     * Random value in 0..n-1: the unsigned shift clears the sign bit before %, e.g. nextInt() = -8
     * becomes 2147483644, and % 10 gives 4; n = 0 throws ArithmeticException.
     */
    public int abs(final int n) {
        return (ran.nextInt() >>> 1) % n;
    }

    /**
     * intInit starts at 0x707070 and gains 0x101010 per tick; 0xE0E0E0 still steps once more to
     * 0xF0F0F0, which is past the limit and resets it. fadeColor gains 0x202020 per tick and stops
     * at 0xF0F0F0.
     */
    public void colorChanges() {
        if (this.intInit > 14737632) {
            this.intInit = 7368816;
        }
        else {
            this.intInit += 1052688;
        }
        this.fadeColor += 2105376;
        if (this.fadeColor >= 15790320) {
            this.fadeColor = 15790320;
        }
    }

    /**
     * One menu tick. Input is read only once the slide has finished: from r 23, rOld 3 the ticks
     * give r 20, 14, 5 and -7, and the next tick clamps r to 0, so five ticks (about half a second
     * at speed 10) pass before keys count.
     */
    public void paintMenuIntroduce() {
        this.colorChanges();
        if (this.r <= 0) {
            this.r = 0;
            this.rOld = 3;
            switch (this.state) {
                case 0: {
                    // Bits 0x1 or 0x4 (codes -1, -2) go to the previous row; row 0 wraps to row 5.
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        this.selectLevel(5);
                        this.r = 23;
                        return;
                    }
                    // Bits 0x2 or 0x8 (codes -6, -5) go to the next row; row 1 is skipped while
                    // hasProgress is false.
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        if (this.hasProgress) {
                            this.selectLevel(1);
                        }
                        else {
                            this.selectLevel(2);
                        }
                        this.r = 23;
                        return;
                    }
                    // Confirm is bit 0x40000 or 0x200 (code -20 or '5'). Row 0 starts a new game
                    // at level 1 and sets hasProgress, so row 1 can be reached later.
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        System.gc();
                        this.hasProgress = true;
                        this.status = 2;
                        this.selected = 1;
                        this.r = 23;
                        return;
                    }
                    return;
                }
                case 1: {
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        this.selectLevel(0);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        this.selectLevel(2);
                        this.r = 23;
                        return;
                    }
                    // Continue keeps selected as read from the record store and loads that level.
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        System.gc();
                        this.status = 2;
                        this.r = 23;
                        return;
                    }
                    return;
                }
                case 2: {
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        // Going up from row 2 lands on row 1 only when progress exists, otherwise
                        // on row 0.
                        if (this.hasProgress) {
                            this.selectLevel(1);
                        }
                        else {
                            this.selectLevel(0);
                        }
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        this.selectLevel(3);
                        this.r = 23;
                        return;
                    }
                    // Rows 2..4 open their screen without setting r back to 23, so the new screen
                    // takes input on the very next tick.
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(10);
                        return;
                    }
                    return;
                }
                case 3: {
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        this.selectLevel(2);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        this.selectLevel(4);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(11);
                        return;
                    }
                    return;
                }
                case 4: {
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        this.selectLevel(3);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        this.selectLevel(5);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(12);
                        return;
                    }
                    return;
                }
                case 5: {
                    if ((this.pressedKeys & 0x5) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFFA;
                        this.selectLevel(4);
                        this.r = 23;
                        return;
                    }
                    if ((this.pressedKeys & 0xA) != 0x0) {
                        this.pressedKeys &= 0xFFFFFFF5;
                        this.selectLevel(0);
                        this.r = 23;
                        return;
                    }
                    // Row 5 ends the loop through safeExit.
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.safeExit();
                        return;
                    }
                    return;
                }
                // The text scrolls 2 px per tick. Confirm, or offset passing 350 after 176 ticks
                // (about 17.6 s at speed 10), returns to row 2 and replays the slide.
                case 10: {
                    this.offset += 2;
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(2);
                        this.offset = 0;
                        this.r = 23;
                        return;
                    }
                    if (this.offset > 350) {
                        this.selectLevel(2);
                        this.offset = 0;
                        this.r = 23;
                        return;
                    }
                    return;
                }
                case 11: {
                    this.offset += 2;
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(3);
                        this.offset = 0;
                        this.r = 23;
                        return;
                    }
                    if (this.offset > 350) {
                        this.selectLevel(3);
                        this.offset = 0;
                        this.r = 23;
                        return;
                    }
                    return;
                }
                // The three tests do not exclude one another, so one tick can close the screen and
                // still apply a sound key; '6' or code -5 turns sound off, and '4' or code -2
                // turns it on.
                case 12: {
                    if ((this.pressedKeys & 0x40200) != 0x0) {
                        this.pressedKeys &= 0xFFFBFDFF;
                        this.selectLevel(4);
                        this.r = 23;
                    }
                    if ((this.pressedKeys & 0x408) != 0x0) {
                        this.pressedKeys &= 0xFFFFFBF7;
                        this.m = false;
                    }
                    if ((this.pressedKeys & 0x104) != 0x0) {
                        this.pressedKeys &= 0xFFFFFEFB;
                        this.m = true;
                        return;
                    }
                    return;
                }
                default: {}
            }
        }
        else {
            // Slide step: r falls by an amount that grows by 3 each tick.
            this.r -= this.rOld;
            this.rOld += 3;
        }
    }

    /**
     * Sets the menu sub-state, not the level number held in selected, and restarts the fade color
     * at 0xA0A0A0.
     */
    public void selectLevel(final int state) {
        this.state = state;
        this.fadeColor = 10526880;
    }

    /**
     * Loads the four images paintMenu draws without null checks, so it must run before status
     * returns to 1 after disposeLevel.
     */
    public void paintLoadPic() {
        this.images[0] = this.createImage("/v0.png");
        this.images[3] = this.createImage("/v3.png");
        this.images[4] = this.createImage("/v4.png");
        this.images[5] = this.createImage("/v5.png");
    }

    /**
     * Blocks the game thread until the splashes finish. Each of the three steps paints 16 wipe
     * frames 62 ms apart (about 1 s), and the first two hold for another second, about 5 s in all.
     */
    public void initResource() {
        while (this.mes <= 2) {
            this.count = 16;
            switch (this.mes) {
                case 0: {
                    this.images[0] = this.createImage("/mw.png");
                    break;
                }
                case 1: {
                    this.images[0] = this.createImage("/company.png");
                    break;
                }
                case 2: {
                    this.images[0] = this.createImage("/v0.png");
                    break;
                }
            }
            // repaint followed by serviceRepaints makes each wipe frame reach the screen before
            // count drops again.
            while (this.count > 0) {
                --this.count;
                ((Canvas) this).repaint();
                ((Canvas) this).serviceRepaints();
                this.pause(62L);
            }
            if (this.mes < 2) {
                this.pause(1000L);
            }
            ++this.mes;
            // Dropping the image after each step lets the next step load its own picture into slot
            // 0.
            this.images[0] = null;
        }
        this.paintLoadPic();
        ((Canvas) this).repaint();
        ((Canvas) this).serviceRepaints();
        System.out.println("ok");
        try {
            // On first run the store is created empty and the record {1} is added; as the first
            // record it gets ID 1, which the read below and saveLevel use.
            RecordStore recordStore = RecordStore.openRecordStore("Noodle", true);
            if (recordStore.getNumRecords() <= 0) {
                final byte[] data = { 1 };
                recordStore.addRecord(data, 0, data.length);
                this.hasProgress = false;
            }
            else {
                // With a save present the cursor starts on row 1, and selected comes from the
                // stored byte; a value of 0 or below becomes level 1.
                this.selectLevel(1);
                this.selected = recordStore.getRecord(1)[0];
                if (this.selected <= 0) {
                    this.selected = 1;
                }
                this.hasProgress = true;
            }
            recordStore.closeRecordStore();
            recordStore = null;
            System.gc();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The menu is shown even if the record store calls failed.
        this.status = 1;
        System.gc();
    }

    /**
     * One play tick; the pause and exit keys are handled per flag, and only flag 0 advances the
     * game.
     */
    public void logicArithmetic() {
        this.colorChanges();
        switch (this.flag) {
            case 0: {
                // Everything updates before the pause key is checked, so the tick in which pause
                // is pressed still runs in full.
                this.role.update();
                for (int i = 0; i < this.vgenMon.size(); ++i) {
                    ((Actor) this.vgenMon.elementAt(i)).update();
                }
                for (int j = 0; j < this.vmap.size(); ++j) {
                    ((Entity) this.vmap.elementAt(j)).update();
                }
                if ((this.pressedKeys & 0x20000) != 0x0) {
                    this.pressedKeys &= 0xFFFDFFFF;
                    this.flag = 1;
                    return;
                }
                return;
            }
            case 1: {
                // In pause, code -22 (bit 0x20000) resumes and code -21 (bit 0x10000) quits to the
                // menu.
                if ((this.pressedKeys & 0x20000) != 0x0) {
                    this.pressedKeys &= 0xFFFDFFFF;
                    this.flag = 0;
                    return;
                }
                if ((this.pressedKeys & 0x10000) != 0x0) {
                    this.pressedKeys &= 0xFFFEFFFF;
                    this.flag = 0;
                    // With status -1, any repaint during teardown draws paintStart rather than the
                    // play screen, whose role and vectors are being nulled; paintLoadPic runs
                    // before status 1 so the menu images exist.
                    this.status = -1;
                    this.disposeLevel();
                    this.paintLoadPic();
                    this.status = 1;
                    return;
                }
                return;
            }
            // Flag 2: code -22 returns to the menu, and code -21 reloads the same level through
            // status 4.
            case 2: {
                if ((this.pressedKeys & 0x20000) != 0x0) {
                    this.pressedKeys &= 0xFFFDFFFF;
                    this.flag = 0;
                    this.status = -1;
                    this.disposeLevel();
                    this.paintLoadPic();
                    this.status = 1;
                    return;
                }
                if ((this.pressedKeys & 0x10000) != 0x0) {
                    this.pressedKeys &= 0xFFFEFFFF;
                    this.flag = 0;
                    this.status = 4;
                    return;
                }
                return;
            }
            // Flag 3 works like flag 2, except that code -21 restarts from level 1.
            case 3: {
                if ((this.pressedKeys & 0x20000) != 0x0) {
                    this.pressedKeys &= 0xFFFDFFFF;
                    this.flag = 0;
                    this.status = -1;
                    this.disposeLevel();
                    this.paintLoadPic();
                    this.status = 1;
                    return;
                }
                if ((this.pressedKeys & 0x10000) != 0x0) {
                    this.pressedKeys &= 0xFFFEFFFF;
                    this.flag = 0;
                    this.status = 4;
                    this.selected = 1;
                    return;
                }
            }
            default: {}
        }
    }

    /**
     * Advances to the next level, e.g. 3 becomes 4 and status 5 saves it and loads it. Past level
     * 5 it returns to the menu with selected set to 1, without saving.
     */
    public void changeGame() {
        ++this.selected;
        if (this.selected > 5) {
            this.selected = 1;
            this.status = -1;
            this.disposeLevel();
            this.paintLoadPic();
            this.status = 1;
        }
        else {
            this.status = 5;
        }
    }

    /**
     * Game loop: each pass runs one step for the current status, forces a repaint, then waits out
     * the rest of the tick.
     */
    public void run() {
        while (this.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            switch (this.status) {
                case 0: {
                    this.initResource();
                    break;
                }
                case 1: {
                    this.paintMenuIntroduce();
                    break;
                }
                case 2: {
                    // disposeLevel nulls scroller, so the null check below always builds a new
                    // MapScroller; preparation and load read this.scroller and can only run after
                    // this assignment.
                    this.disposeLevel();
                    if (this.scroller == null) {
                        this.scroller = new MapScroller(this, this.sW, this.sH, this.spW);
                    }
                    this.scroller.load(this.selected);
                    this.status = 3;
                    break;
                }
                case 3: {
                    this.logicArithmetic();
                    break;
                }
                case 4: {
                    this.disposeLevel();
                    if (this.scroller == null) {
                        this.scroller = new MapScroller(this, this.sW, this.sH, this.spW);
                    }
                    this.scroller.load(this.selected);
                    this.status = 3;
                    break;
                }
                case 5: {
                    // Saving before disposal writes the level about to be loaded, so a restart
                    // continues from it.
                    this.saveLevel();
                    this.disposeLevel();
                    if (this.scroller == null) {
                        this.scroller = new MapScroller(this, this.sW, this.sH, this.spW);
                    }
                    this.scroller.load(this.selected);
                    this.status = 3;
                    break;
                }
            }
            ((Canvas) this).repaint();
            ((Canvas) this).serviceRepaints();
            // Spins with yield until the tick length has passed; a tick that already took longer
            // is followed by the next one at once.
            while (System.currentTimeMillis() - currentTimeMillis < 1000 / this.speed) {
                Thread.yield();
            }
        }
        // When running turns false the current level is saved before the MIDlet ends itself.
        this.saveLevel();
        ((MIDlet) this.parent).notifyDestroyed();
    }

    /**
     * Overwrites record 1 with selected as a single byte. Store errors are printed and swallowed,
     * so a failed write keeps the old record while hasProgress is still set true.
     */
    public void saveLevel() {
        this.hasProgress = true;
        try {
            final RecordStore recordStore = RecordStore.openRecordStore("Noodle", true);
            final byte[] data = { (byte)this.selected };
            recordStore.setRecord(1, data, 0, data.length);
            recordStore.closeRecordStore();
            Object o = null;
            System.gc();
        }
        catch (RecordStoreFullException ex) {
            ((Throwable)ex).printStackTrace();
        }
        catch (RecordStoreNotFoundException ex2) {
            ((Throwable)ex2).printStackTrace();
        }
        catch (RecordStoreException ex3) {
            ((Throwable)ex3).printStackTrace();
        }
    }

    /**
     * Disposes every actor and map object, empties and drops both vectors, drops the role and the
     * scroller, and clears the image cache. Anything that reads these afterwards needs a fresh
     * level load first.
     */
    public void disposeLevel() {
        System.gc();
        if (this.vmap != null) {
            for (int i = 0; i < this.vmap.size(); ++i) {
                final Entity entity = (Entity) this.vmap.elementAt(i);
                if (entity != null) {
                    entity.dispose();
                }
            }
            this.vmap.removeAllElements();
            this.vmap = null;
            System.gc();
        }
        if (this.vgenMon != null) {
            for (int j = 0; j < this.vgenMon.size(); ++j) {
                final Actor actor = (Actor) this.vgenMon.elementAt(j);
                if (actor != null) {
                    actor.dispose();
                }
            }
            this.vgenMon.removeAllElements();
            this.vgenMon = null;
            System.gc();
        }
        this.role = null;
        this.scroller = null;
        System.gc();
        for (int k = 0; k < this.images.length; ++k) {
            if (this.images[k] != null) {
                this.images[k] = null;
            }
        }
        System.gc();
    }

    /**
     * Sleeps for n ms; an interrupt is only printed, so the wait can end early.
     */
    public void pause(final long n) {
        try {
            Thread.sleep(n);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pans right until the view reaches maxWidth, then moves the player instead. At the bound the
     * overflow goes to the player: sCoorX 300, maxWidth 310, n 15 pans 10 and moves the role 5.
     */
    public void moveRight(int n) {
        if (this.sCoorX < this.maxWidth) {
            if (this.sCoorX + n >= this.maxWidth) {
                final int n2 = this.maxWidth - this.sCoorX;
                final int n3 = this.sCoorX + n - this.maxWidth;
                n = n2;
                this.role.moveRight(n3);
            }
            this.sCoorX += n;
            this.scroller.moveRight(n);
        }
        else {
            this.role.moveRight(n);
        }
    }

    /**
     * Mirror of moveRight toward minWidth: sCoorX 20, minWidth 16, n 10 pans 4 and moves the role
     * left 6.
     */
    public void moveLeft(int n) {
        if (this.sCoorX > this.minWidth) {
            if (this.sCoorX - n <= this.minWidth) {
                final int n2 = this.sCoorX - this.minWidth;
                final int n3 = this.minWidth - (this.sCoorX - n);
                n = n2;
                this.role.moveLeft(n3);
            }
            this.sCoorX -= n;
            this.scroller.moveLeft(n);
        }
        else {
            this.role.moveLeft(n);
        }
    }

    /**
     * Same split as moveLeft on the Y axis, bounded by minHeight.
     */
    public void moveUp(int n) {
        if (this.sCoorY > this.minHeight) {
            if (this.sCoorY - n <= this.minHeight) {
                final int n2 = this.sCoorY - this.minHeight;
                final int n3 = this.minHeight - (this.sCoorY - n);
                n = n2;
                this.role.moveUp(n3);
            }
            this.sCoorY -= n;
            this.scroller.moveUp(n);
        }
        else {
            this.role.moveUp(n);
        }
    }

    /**
     * Same split as moveRight on the Y axis, bounded by maxHeight.
     */
    public void moveDown(int n) {
        if (this.sCoorY < this.maxHeight) {
            if (this.sCoorY + n >= this.maxHeight) {
                final int n2 = this.maxHeight - this.sCoorY;
                final int n3 = this.sCoorY + n - this.maxHeight;
                n = n2;
                this.role.moveDown(n3);
            }
            this.sCoorY += n;
            this.scroller.moveDown(n);
        }
        else {
            this.role.moveDown(n);
        }
    }

    /**
     * Pans right by n, cut to what is left before maxWidth with no overflow passed on, and moves
     * the role left by the same amount; at the bound it does nothing.
     */
    public void moveRight2(int n) {
        if (this.sCoorX < this.maxWidth) {
            if (this.sCoorX + n > this.maxWidth) {
                n = this.maxWidth - this.sCoorX;
            }
            this.sCoorX += n;
            this.scroller.moveRight(n);
            this.role.moveLeft(n);
        }
    }

    /**
     * Pans left toward minWidth and moves the role right by the amount actually panned.
     */
    public void moveLeft2(int n) {
        if (this.sCoorX > this.minWidth) {
            if (this.sCoorX - n < this.minWidth) {
                n = this.sCoorX - this.minWidth;
            }
            this.sCoorX -= n;
            this.scroller.moveLeft(n);
            this.role.moveRight(n);
        }
    }

    /**
     * Pans down toward maxHeight and moves the role up by the amount actually panned.
     */
    public void moveDown2(int n) {
        if (this.sCoorY < this.maxHeight) {
            if (this.sCoorY + n > this.maxHeight) {
                n = this.maxHeight - this.sCoorY;
            }
            this.sCoorY += n;
            this.scroller.moveDown(n);
            this.role.moveUp(n);
        }
    }

    /**
     * Pans up toward minHeight and moves the role down by the amount actually panned.
     */
    public void moveUp2(int n) {
        if (this.sCoorY > this.minHeight) {
            if (this.sCoorY - n < this.minHeight) {
                n = this.sCoorY - this.minHeight;
            }
            this.sCoorY -= n;
            this.scroller.moveUp(n);
            this.role.moveDown(n);
        }
    }

    /**
     * Places the view for a level start: n is the tile row and n2 the tile column of the player,
     * in spW-pixel tiles, and offset goes to the Player. The role is created on the first call and
     * only re-commanded later.
     */
    public void preparation(final int offset, final int n, final int n2) {
        if (this.role == null) {
            this.role = new Player(this, offset);
        }
        else {
            this.role.updateCommand(offset);
        }
        // Aims the view so the tile centre, n2 * 16 + 8, sits at the role's screen x.
        this.sCoorX = n2 * this.spW + this.spW / 2 - this.role.pScrX;
        this.sCoorY = n * this.spW + this.spW / 2 - this.role.pScrY;
        // Bounds keep a one-tile margin: a map 50 tiles wide gives maxWidth = 49 * 16 - 176 = 608,
        // and minWidth is 16.
        this.maxWidth = (this.scroller.mapWidth - 1) * this.spW - this.sW;
        this.minWidth = 1 * this.spW;
        this.maxHeight = (this.scroller.mapHeight - 1) * this.spW - this.sH;
        this.minHeight = 1 * this.spW;
        // When clamped, the role's screen x is moved so it still stands on its tile: column 2 with
        // pScrX 88 gives sCoorX -48, clamped to 16, and pScrX becomes 40 - 16 = 24.
        if (this.sCoorX < this.minWidth) {
            this.sCoorX = this.minWidth;
            this.role.pScrX = n2 * this.spW + this.spW / 2 - this.sCoorX;
        }
        // The max clamp runs after the min clamp, so on a map narrower than the screen the view
        // ends at maxWidth.
        if (this.sCoorX > this.maxWidth) {
            this.sCoorX = this.maxWidth;
            this.role.pScrX = n2 * this.spW + this.spW / 2 - this.sCoorX;
        }
        System.out.println(new StringBuffer().append("sCoorY:").append(this.sCoorY).toString());
        System.out.println(new StringBuffer().append("MaxCY:").append(this.maxHeight).toString());
        if (this.sCoorY < this.minHeight) {
            this.sCoorY = this.minHeight;
            this.role.pScrY = n * this.spW + this.spW / 2 - this.sCoorY;
        }
        if (this.sCoorY > this.maxHeight) {
            this.sCoorY = this.maxHeight;
            this.role.pScrY = n * this.spW + this.spW / 2 - this.sCoorY;
        }
        System.out.println(new StringBuffer().append("role.pScrY:").append(this.role.pScrY).toString());
        // Hands the final view position to the scroller so its buffer matches sCoorX/sCoorY.
        this.scroller.setOffset(this.sCoorX, this.sCoorY);
    }

    /**
     * Builds level n (1..5) at the given start row and column; preparation runs first so every
     * object below gets a non-null role. Any other n adds nothing and leaves vgenMon and vmap as
     * they were.
     */
    public void load(final int n, final int n2, final int n3) {
        this.preparation(n, n2, n3);
        switch (n) {
            default: {
                break;
            }
            case 1: {
                // Objects in vgenMon are updated and drawn as Actors, and those in vmap as
                // Entities, so each new class must go into the matching vector.
                this.vgenMon = new Vector();
                this.vgenMon.addElement(new Ball(this, this.role, 48, 43, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 34, 39, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 42, 34, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 41, 9, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 14, 51, 100));
                this.vgenMon.addElement(new Ball(this, this.role, 37, 29, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 12, 4, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 21, 28, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 17, 31, 1));
                this.vgenMon.addElement(new FlowerSprite(this, this.role, 41, 3, 1));
                this.vgenMon.addElement(new FlowerSprite(this, this.role, 48, 51, 1));
                this.vmap = new Vector();
                this.vmap.addElement(new Bridge(this, this.role, 48, 23, 10));
                this.vmap.addElement(new Bridge(this, this.role, 12, 4, 8));
                this.vmap.addElement(new Bridge(this, this.role, 21, 28, 8));
                this.vmap.addElement(new Obstacle2(this, this.role, 10, 22, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 19, 45, 0));
                this.vmap.addElement(new RakeItem(this, this.role, 42, 27));
                this.vmap.addElement(new RakeItem(this, this.role, 33, 46));
                this.vmap.addElement(new Banger(this, this.role, 13, 14, 0));
                this.vmap.addElement(new Coin(this, this.role, 18, 39, 0));
                this.vmap.addElement(new Coin(this, this.role, 47, 14, 0));
                this.vmap.addElement(new Coin(this, this.role, 36, 51, 0));
                this.vmap.addElement(new Coin(this, this.role, 29, 33, 0));
                this.vmap.addElement(new Banger(this, this.role, 29, 45, 0));
                this.vmap.addElement(new Coin(this, this.role, 33, 3, 0));
                this.vmap.addElement(new Coin(this, this.role, 4, 32, 0));
                this.vmap.addElement(new Coin(this, this.role, 38, 18, 0));
                this.vmap.addElement(new Banger(this, this.role, 47, 11, 0));
                this.vmap.addElement(new Coin(this, this.role, 47, 17, 1));
                this.vmap.addElement(new Coin(this, this.role, 15, 19, 1));
                this.vmap.addElement(new Coin(this, this.role, 44, 24, 1));
                this.vmap.addElement(new Coin(this, this.role, 38, 23, 1));
                this.vmap.addElement(new Coin(this, this.role, 28, 10, 1));
                this.vmap.addElement(new Coin(this, this.role, 34, 8, 1));
                this.vmap.addElement(new Coin(this, this.role, 41, 38, 1));
                this.vmap.addElement(new Coin(this, this.role, 30, 41, 1));
                this.vmap.addElement(new Banger(this, this.role, 44, 51, 0));
                this.vmap.addElement(new Coin(this, this.role, 38, 51, 1));
                this.vmap.addElement(new Coin(this, this.role, 34, 21, 1));
                this.vmap.addElement(new Coin(this, this.role, 35, 20, 1));
                this.vmap.addElement(new Coin(this, this.role, 36, 19, 1));
                this.vmap.addElement(new Coin(this, this.role, 40, 15, 1));
                this.vmap.addElement(new Coin(this, this.role, 38, 3, 1));
                this.vmap.addElement(new Banger(this, this.role, 35, 3, 0));
                this.vmap.addElement(new Coin(this, this.role, 29, 3, 1));
                this.vmap.addElement(new Coin(this, this.role, 26, 3, 1));
                this.vmap.addElement(new Coin(this, this.role, 14, 19, 1));
                this.vmap.addElement(new Coin(this, this.role, 8, 5, 1));
                this.vmap.addElement(new Coin(this, this.role, 8, 9, 1));
                this.vmap.addElement(new Coin(this, this.role, 8, 11, 1));
                this.vmap.addElement(new Banger(this, this.role, 8, 13, 0));
                this.vmap.addElement(new Coin(this, this.role, 8, 18, 1));
                this.vmap.addElement(new Coin(this, this.role, 7, 21, 1));
                this.vmap.addElement(new Coin(this, this.role, 5, 24, 1));
                this.vmap.addElement(new Coin(this, this.role, 5, 27, 1));
                this.vmap.addElement(new Coin(this, this.role, 4, 30, 1));
                this.vmap.addElement(new Banger(this, this.role, 28, 29, 0));
                this.vmap.addElement(new Coin(this, this.role, 28, 31, 1));
                this.vmap.addElement(new Coin(this, this.role, 28, 37, 1));
                this.vmap.addElement(new Coin(this, this.role, 28, 41, 1));
                break;
            }
            case 2: {
                this.vgenMon = new Vector();
                this.vgenMon.addElement(new Ball(this, this.role, 26, 49, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 13, 104, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 3, 105, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 13, 103, 100));
                this.vgenMon.addElement(new Ball(this, this.role, 5, 64, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 3, 28, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 17, 67, 1));
                this.vmap = new Vector();
                this.vmap.addElement(new RakeItem(this, this.role, 7, 20));
                this.vmap.addElement(new Banger(this, this.role, 13, 14, 0));
                this.vmap.addElement(new Banger(this, this.role, 19, 88, 0));
                this.vmap.addElement(new Banger(this, this.role, 26, 82, 0));
                this.vmap.addElement(new Cushaw(this, this.role, 36, 83, 8));
                this.vmap.addElement(new Cushaw(this, this.role, 31, 88, 10));
                this.vmap.addElement(new Cushaw(this, this.role, 36, 22, 10));
                this.vmap.addElement(new Cushaw(this, this.role, 36, 29, 35));
                this.vmap.addElement(new Obstacle(this, this.role, 26, 24, 0));
                this.vmap.addElement(new Obstacle(this, this.role, 26, 43, 0));
                this.vmap.addElement(new Obstacle(this, this.role, 11, 35, 0));
                this.vmap.addElement(new Obstacle(this, this.role, 9, 61, 0));
                this.vmap.addElement(new Obstacle(this, this.role, 13, 93, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 19, 33, 2));
                this.vmap.addElement(new Obstacle2(this, this.role, 16, 38, 2));
                this.vmap.addElement(new Obstacle2(this, this.role, 17, 61, 2));
                this.vmap.addElement(new Obstacle2(this, this.role, 21, 75, 2));
                this.vmap.addElement(new Obstacle2(this, this.role, 6, 24, 2));
                this.vmap.addElement(new Obstacle2(this, this.role, 5, 23, 2));
                this.vmap.addElement(new Coin(this, this.role, 19, 35, 0));
                this.vmap.addElement(new Coin(this, this.role, 19, 39, 0));
                this.vmap.addElement(new Banger(this, this.role, 11, 4, 0));
                this.vmap.addElement(new Coin(this, this.role, 11, 6, 0));
                this.vmap.addElement(new Coin(this, this.role, 16, 32, 0));
                this.vmap.addElement(new Coin(this, this.role, 16, 36, 0));
                this.vmap.addElement(new Coin(this, this.role, 6, 20, 0));
                this.vmap.addElement(new Coin(this, this.role, 32, 22, 1));
                this.vmap.addElement(new Coin(this, this.role, 35, 28, 1));
                this.vmap.addElement(new Banger(this, this.role, 35, 28, 0));
                this.vmap.addElement(new Coin(this, this.role, 33, 28, 1));
                this.vmap.addElement(new Coin(this, this.role, 31, 28, 1));
                this.vmap.addElement(new Coin(this, this.role, 29, 28, 1));
                this.vmap.addElement(new Banger(this, this.role, 18, 39, 0));
                this.vmap.addElement(new Coin(this, this.role, 20, 39, 1));
                break;
            }
            case 3: {
                this.vgenMon = new Vector();
                this.vgenMon.addElement(new Lion(this, this.role, 17, 113, 100));
                this.vgenMon.addElement(new Lion(this, this.role, 16, 73, 0));
                this.vgenMon.addElement(new Lion(this, this.role, 7, 83, 0));
                this.vgenMon.addElement(new Lion(this, this.role, 14, 22, 0));
                this.vgenMon.addElement(new Ball(this, this.role, 18, 112, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 23, 90, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 20, 44, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 5, 30, 1));
                this.vmap = new Vector();
                this.vmap.addElement(new RakeItem(this, this.role, 27, 17));
                this.vmap.addElement(new Banger(this, this.role, 25, 21, 0));
                this.vmap.addElement(new Banger(this, this.role, 10, 44, 0));
                this.vmap.addElement(new Banger(this, this.role, 25, 70, 0));
                this.vmap.addElement(new Banger(this, this.role, 3, 82, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 32, 31, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 32, 59, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 32, 106, 0));
                this.vmap.addElement(new Lantern(this, this.role, 21, 22));
                this.vmap.addElement(new Lantern(this, this.role, 22, 25));
                this.vmap.addElement(new Lantern(this, this.role, 23, 28));
                this.vmap.addElement(new Lantern(this, this.role, 24, 31));
                this.vmap.addElement(new Lantern(this, this.role, 25, 34));
                this.vmap.addElement(new Lantern(this, this.role, 26, 37));
                this.vmap.addElement(new Lantern(this, this.role, 27, 40));
                this.vmap.addElement(new Lantern(this, this.role, 11, 52));
                this.vmap.addElement(new Lantern(this, this.role, 12, 55));
                this.vmap.addElement(new Lantern(this, this.role, 13, 58));
                this.vmap.addElement(new Lantern(this, this.role, 22, 99));
                this.vmap.addElement(new Lantern(this, this.role, 23, 102));
                this.vmap.addElement(new Lantern(this, this.role, 24, 105));
                this.vmap.addElement(new Lantern(this, this.role, 25, 108));
                this.vmap.addElement(new Lantern(this, this.role, 26, 111));
                this.vmap.addElement(new Lantern(this, this.role, 7, 109));
                this.vmap.addElement(new Lantern(this, this.role, 8, 112));
                this.vmap.addElement(new Lantern(this, this.role, 9, 115));
                this.vmap.addElement(new Coin(this, this.role, 6, 97, 0));
                this.vmap.addElement(new Coin(this, this.role, 8, 99 + 20, 0));
                this.vmap.addElement(new Coin(this, this.role, 28, 92, 0));
                this.vmap.addElement(new Coin(this, this.role, 30, 99, 0));
                this.vmap.addElement(new Banger(this, this.role, 8, 97, 0));
                this.vmap.addElement(new Coin(this, this.role, 10, 97, 0));
                this.vmap.addElement(new Coin(this, this.role, 28, 95, 0));
                this.vmap.addElement(new Coin(this, this.role, 30, 58, 0));
                this.vmap.addElement(new Coin(this, this.role, 29, 90, 0));
                this.vmap.addElement(new Coin(this, this.role, 20, 12, 1));
                this.vmap.addElement(new Coin(this, this.role, 22, 11, 1));
                this.vmap.addElement(new Coin(this, this.role, 24, 69, 1));
                this.vmap.addElement(new Banger(this, this.role, 24, 72, 0));
                this.vmap.addElement(new Coin(this, this.role, 24, 19, 1));
                this.vmap.addElement(new Coin(this, this.role, 4, 31, 1));
                this.vmap.addElement(new Coin(this, this.role, 4, 33, 1));
                this.vmap.addElement(new Coin(this, this.role, 4, 35, 1));
                this.vmap.addElement(new Coin(this, this.role, 3, 69, 1));
                this.vmap.addElement(new Coin(this, this.role, 3, 85, 1));
                break;
            }
            case 4: {
                this.vgenMon = new Vector();
                this.vgenMon.addElement(new Ball(this, this.role, 16, 7, 100));
                this.vgenMon.addElement(new Lion(this, this.role, 33, 84, 0));
                this.vgenMon.addElement(new Ball(this, this.role, 23, 85, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 22, 105, 1));
                this.vgenMon.addElement(new Lion(this, this.role, 22, 51, 0));
                this.vgenMon.addElement(new Ball(this, this.role, 10, 31, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 16, 7, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 23, 8, 1));
                this.vgenMon.addElement(new Lion(this, this.role, 22, 57, 0));
                this.vgenMon.addElement(new Lion(this, this.role, 33, 48, 0));
                this.vmap = new Vector();
                this.vmap.addElement(new RakeItem(this, this.role, 31, 41));
                this.vmap.addElement(new Banger(this, this.role, 28, 63, 0));
                this.vmap.addElement(new Banger(this, this.role, 13, 55, 0));
                this.vmap.addElement(new Banger(this, this.role, 22, 6, 0));
                this.vmap.addElement(new Cushaw(this, this.role, 22, 19, 15));
                this.vmap.addElement(new Cushaw(this, this.role, 12, 76, 20));
                this.vmap.addElement(new Cushaw(this, this.role, 12, 80, 20));
                this.vmap.addElement(new Cushaw(this, this.role, 24, 79, 25));
                this.vmap.addElement(new Cushaw(this, this.role, 24, 83, 25));
                this.vmap.addElement(new Obstacle(this, this.role, 23, 81, 1));
                this.vmap.addElement(new Obstacle(this, this.role, 11, 78, 1));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 56, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 61, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 66, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 70, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 92, 0));
                this.vmap.addElement(new Obstacle2(this, this.role, 34, 98, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 55, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 57, 0));
                this.vmap.addElement(new Banger(this, this.role, 31, 59, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 61, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 69, 0));
                this.vmap.addElement(new Coin(this, this.role, 27, 64, 0));
                this.vmap.addElement(new Coin(this, this.role, 16, 74, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 21, 1));
                this.vmap.addElement(new Coin(this, this.role, 31, 23, 1));
                this.vmap.addElement(new Coin(this, this.role, 31, 29, 1));
                this.vmap.addElement(new Coin(this, this.role, 31, 67, 1));
                this.vmap.addElement(new Banger(this, this.role, 23, 68, 0));
                this.vmap.addElement(new Coin(this, this.role, 23, 70, 1));
                break;
            }
            case 5: {
                this.vgenMon = new Vector();
                this.vgenMon.addElement(new Ball(this, this.role, 7, 97, 100));
                this.vgenMon.addElement(new Ball(this, this.role, 28, 43, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 13, 11, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 23, 91, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 33, 80, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 7, 106, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 9, 59, 1));
                this.vgenMon.addElement(new Ball(this, this.role, 9, 26, 1));
                this.vmap = new Vector();
                this.vmap.addElement(new RakeItem(this, this.role, 33, 53));
                this.vmap.addElement(new RakeItem(this, this.role, 11, 72));
                this.vmap.addElement(new RakeItem(this, this.role, 11, 97));
                this.vmap.addElement(new Banger(this, this.role, 13, 3, 0));
                this.vmap.addElement(new Banger(this, this.role, 16, 74, 0));
                this.vmap.addElement(new Banger(this, this.role, 25, 33, 0));
                this.vmap.addElement(new Banger(this, this.role, 18, 92, 0));
                this.vmap.addElement(new Balloon(this, this.role, 5, 46, 0));
                this.vmap.addElement(new Balloon(this, this.role, 7, 13, 0));
                this.vmap.addElement(new Balloon(this, this.role, 4, 89, 0));
                this.vmap.addElement(new Balloon(this, this.role, 10, 82, 0));
                this.vmap.addElement(new Balloon(this, this.role, 28, 25, 0));
                this.vmap.addElement(new Balloon(this, this.role, 27, 64, 0));
                this.vmap.addElement(new Balloon(this, this.role, 29, 69, 0));
                this.vmap.addElement(new Lantern(this, this.role, 15, 51));
                this.vmap.addElement(new Lantern(this, this.role, 17, 57));
                this.vmap.addElement(new Lantern(this, this.role, 21, 69));
                this.vmap.addElement(new Lantern(this, this.role, 17, 84));
                this.vmap.addElement(new Lantern(this, this.role, 21, 96));
                this.vmap.addElement(new Lantern(this, this.role, 22, 99));
                this.vmap.addElement(new Coin(this, this.role, 20, 90, 0));
                this.vmap.addElement(new Coin(this, this.role, 3, 83, 0));
                this.vmap.addElement(new Coin(this, this.role, 3, 90, 0));
                this.vmap.addElement(new Coin(this, this.role, 20, 48, 0));
                this.vmap.addElement(new Coin(this, this.role, 31, 98, 0));
                this.vmap.addElement(new Coin(this, this.role, 30, 81, 0));
                this.vmap.addElement(new Coin(this, this.role, 22, 33, 0));
                this.vmap.addElement(new Coin(this, this.role, 7, 20, 0));
                break;
            }
        }
        // Requests a collection after the level's objects are built.
        System.gc();
    }
}
