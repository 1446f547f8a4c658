/*
 * Runs the whole game on one canvas. The constructor starts a worker thread whose run loop
 * advances the screen chosen by screenMode: splash and asset loading, the main menu, level
 * loading, or play. After each step it repaints, and paint draws the same screenMode through
 * matching draw methods. Key events set and clear bits in keyMask, which the menu and pause code
 * reads and clears so that a held key acts once. setCamera and loadStage create the player and
 * fill the enemies and sprites vectors, which updateGame and drawWorld walk each frame. The
 * reached stage is kept as one byte in record 1 of a record store, read at start-up and written
 * when a level is changed and when the loop ends.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends Canvas implements Runnable
{

	/**
	 * Each mask is a single bit, so any number of held keys can be combined in keyMask. keyPressed
	 * sets a bit and keyReleased clears it.
	 */
	public final int KEY_MASK_UP = 0x0001;

	public final int KEY_MASK_DOWN = 0x0002;

	public final int KEY_MASK_LEFT = 0x0004;

	public final int KEY_MASK_RIGHT = 0x0008;

	public final int KEY_MASK_DIGIT_0 = 0x0010;

	public final int KEY_MASK_DIGIT_1 = 0x0020;

	public final int KEY_MASK_DIGIT_2 = 0x0040;

	public final int KEY_MASK_DIGIT_3 = 0x0080;

	public final int KEY_MASK_DIGIT_4 = 0x0100;

	public final int KEY_MASK_DIGIT_5 = 0x0200;

	public final int KEY_MASK_DIGIT_6 = 0x0400;

	public final int KEY_MASK_DIGIT_7 = 0x0800;

	public final int KEY_MASK_DIGIT_8 = 0x1000;

	public final int KEY_MASK_DIGIT_9 = 0x2000;

	public final int KEY_MASK_STAR = 0x4000;

	public final int KEY_MASK_HASH = 0x8000;

	public final int KEY_MASK_SOFT_LEFT = 0x10000;

	public final int KEY_MASK_SOFT_RIGHT = 0x20000;

	public final int KEY_MASK_FIRE = 0x40000;

	/**
	 * Bit set of keys held right now, built from the KEY_MASK constants. Update code also clears
	 * bits itself after acting, so a key held down is handled once and must be released and
	 * pressed again to act again.
	 */
	public int keyMask;
	public int tick;

	//系统变量
	public boolean hasSave;
	/**
	 * The run loop repeats while this is true. stopGameLoop clears it, after which run saves
	 * progress and destroys the MIDlet.
	 */
	public boolean running = true;
	/**
	 * Values 0 to 5 select the matching entry of menuItems on the main menu. 10, 11 and 12 are the
	 * intro, about and sound-setting pages opened from entries 2, 3 and 4.
	 */
	public int menuState;
	public int scrollY;
	/**
	 * Which splash image loadAssets is showing, 0 to 2. It ends at 3, for which drawSplash draws
	 * nothing.
	 */
	public int splashStep;
	public int tileSize = 16;
	public int screenWidth = 240;
	public int screenHeight = 320;
	/**
	 * Worked out once from the default size, 120 and 160; assigning screenWidth or screenHeight
	 * later does not update these.
	 */
	public int centerX = screenWidth >> 1;
	public int centerY = screenHeight >> 1;
	/**
	 * The four scroll bounds are set by setCamera. Each minimum is one tile, and each maximum
	 * stops the view one tile short of the far edge of the map.
	 */
	public int maxScrollX;	//右边界坐标
	public int maxScrollY;	//底部边界坐标
	public int minScrollX;		//左边界坐标
	public int minScrollY;		//顶部边界坐标
	/**
	 * cameraX and cameraY are the world pixel position of the view's top-left corner. The scroll
	 * and follow methods keep them inside the bounds above.
	 */
	public int cameraX;		//界面的X坐标
	public int cameraY;		//界面的Y坐标
	public int fadeStep;
	public Random random = new Random();

	/**
	 * Index i is the label of menuState i. updateMenu skips index 1 when there is no save.
	 */
	public String[] menuItems = new String[] { "开始游戏", "继续游戏", "帮助", "关于", "设置", "退出" };
	/**
	 * Drawn line by line by drawIntroPage, 20 pixels apart, scrolling up as scrollY grows.
	 */
	public String[] introTexts = { "游戏介绍", "本游戏是一款轻松明快", "的动作游戏！玩家操作", "小猪八戒进行冒险闯关.", "操作说明", "4/6键：行走/跑动", "2键：向上跳", "1/3键：斜上方跳", "8键：趴下", "5键：攻击", " * 键：切换武器装备" };
	public String[] aboutTexts = { "关于", "", "游戏名称", "春光灿烂猪八戒2", "游戏版本", "V1.0.0", "服务提供商", "示例公司", "客服电话", "000-00000000", "E-MAIL", "service@mail.example" };
	//游戏变量
	public int screenMode;
	/**
	 * Sub-state inside play mode (screenMode 3): 0 is active play, 1 is paused. 2 and 3 each draw
	 * their own overlay and read their own soft-key choices in updateGame.
	 */
	public int gameSubState;
	public int stage ;
	/**
	 * Created on the first setCamera call and reused after that, with setRole switching its type
	 * for each stage.
	 */
	public Player role;
	public TileMap levelMap;
	public GameMidlet midlet;
	public Font font;
	public int charWidth;
	public int fontHeight;
	/**
	 * enemies and sprites stay null until the first loadStage. clearSprites empties them before a
	 * level is loaded again.
	 */
	public Vector enemies;
	public Vector sprites;
	/**
	 * Image cache. Slot i holds "/v" + i + ".png", except slot 0, which loadAssets swaps between
	 * splash images before settling on "/v0.png". A null slot is loaded on demand by the draw
	 * methods that check it.
	 */
	public Image[] images;
	/**
	 * A grey that updateFlicker cycles each frame. drawOptions uses it for the pulsing lines
	 * around the highlighted row.
	 */
	public int flashColor;
	public int fadeColor;
	public int splashFrame;
	/**
	 * Menu cooldown and slide offset. It is set to 23 after a menu move, and updateMenu lowers it
	 * by a growing step, so input is ignored until it reaches 0. drawMainMenu also shifts the side
	 * images by this amount.
	 */
	public int moveDelay;
	public int delayStep;
	public boolean soundOn;
	/**
	 * Cycles through 20 to 23 in drawClouds. Its parity picks the frame and its value sets the
	 * minimum star count.
	 */
	int cloudFrame;
	/**
	 * Vertical slide of the HUD in pixels, 0 fully shown and 35 fully hidden. It starts hidden.
	 */
	int hudOffset;
	boolean slowFrame;
	/**
	 * frameTime is the work time of the last loop pass. maxFrameTime is the longest pass that
	 * still finished under frameDelay, and lastFrameTime is the last pass that took frameDelay or
	 * more.
	 */
	long frameTime, maxFrameTime, lastFrameTime;
	long frameDelay = 80;
	/**
	 * Sets up font metrics, default timings and the fixed 240 by 320 layout. It preloads the first
	 * splash image so the splash has something to draw, and starts the game thread last, after
	 * every field it reads is ready.
	 */
	public GameCanvas(GameMidlet midlet) {
		stage = 1;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		charWidth = font.stringWidth("宽");
		fontHeight = font.getHeight();
		images = new Image[50];
		flashColor = 0x707070;
		fadeColor = 0xA0A0A0;
		moveDelay = 23;
		delayStep = 3;
		cloudFrame = 20;
		hudOffset = 35;
		this.setFullScreenMode(true);
		this.midlet = midlet;
		images[0] = loadImage("/mw.png");
		new Thread(this).start();
	}

	/**
	 * The font is set first so every drawString in the screens below uses the small system font.
	 * An unknown screenMode paints nothing.
	 */
	protected void paint(Graphics g)
	{
		g.setFont(font);
		switch (screenMode)
		{
			case 0:		//游戏启动
				drawSplash(g);
				break;
			case 1:		//游戏首页
				drawMainMenu(g);
				break;
			case 2:		//描述界面
				drawStartScreen(g);
				break;
			case 3:		//游戏正常开始
				drawPlayPhase(g);
				break;
			case 4:		//重新载入关卡
				drawStartScreen(g);
				break;
			case 5:		//保存进度后载入关卡
				drawLoadScreen(g);
				break;
		}
	}

	/**
	 * Each sub-state draws the world and HUD first, so any overlay added after them covers both.
	 */
	public void drawPlayPhase(Graphics g)
	{
		switch (gameSubState)
		{
			case 0:
				drawWorld(g);
				drawHud(g);
				break;
			case 1:
				// paus 暂停
				drawWorld(g);
				drawHud(g);
				drawStageBackdrop(g, 0, 0);
				break;
			case 2:
				drawWorld(g);
				drawHud(g);
				drawBackdrop(g, 0, 0);
				break;
			case 3:
				drawWorld(g);
				drawClouds(g);
				drawHud(g);
				drawGround(g);
				break;
		}
	}

	/**
	 * Overlay used in sub-state 3: images 38 centred, 34 anchored bottom-left and 33 bottom-right.
	 * Each is loaded on first use.
	 */
	public void drawGround(Graphics g)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		if (images[38] == null)
		{
			images[38] = loadImage("/v38.png");
		}
		g.drawImage(images[38], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (images[34] == null)
		{
			images[34] = loadImage("/v34.png");
		}
		g.drawImage(images[34], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (images[33] == null)
		{
			images[33] = loadImage("/v33.png");
		}
		g.drawImage(images[33], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);		
	}

	/**
	 * Needs images 21 to 24, which in the shown code are loaded only by loadStage for id 5.
	 */
	public void drawClouds(Graphics g)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		if (cloudFrame % 2 == 0)
		{
			g.drawImage(images[21], 100, 5, 0);
		}
		else
		{
			g.drawImage(images[22], 100, 5, 0);
		}
		cloudFrame++;
		if (cloudFrame > 23)
		{
			cloudFrame = 20;
		}
		// After the wrap, cloudFrame is 20 to 23 here and randomInt(9) adds 0 to 8, so 20 to 31
		// copies of image 24 are scattered over x 10..129 and y 30..149.
		final int k = cloudFrame + randomInt(9);
		for (int i = 0; i < k; i++)
		{
			g.drawImage(images[24], 10 + randomInt(120), 30 + randomInt(120), 0);
		}
		g.drawImage(images[23], 5, 25 + randomInt(4), 0);
	}

	public void drawWorld(Graphics g)
	{
		// Draw order is map, sprites, enemies, then the player, which keeps the player on top.
		// Both vectors must have been set by loadStage before this runs.
		levelMap.paint(g, 0, 0);
		for (int i = 0; i < sprites.size(); i++)
		{
			((Sprite)sprites.elementAt(i)).draw(g, cameraX, cameraY);
		}
		for (int i = 0; i < enemies.size(); i++)
		{
			((Creature)enemies.elementAt(i)).draw(g, cameraX, cameraY);
		}
		role.draw(g, cameraX, cameraY);
	}
	//判断是否在地上
	public boolean isOnGround()
	{
		// Defaults to true. Only the role states listed below count as off the ground, and drawHud
		// uses the result to slide the HUD out of view.
		boolean f = true;
		switch (role.state)
		{
			case 4:
				f = false;
				break;
			case 5:
				f = false;
				break;
			case 8:
				f = false;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				f = false;
				break;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 31:
				f = false;
				break;
			case 33:
				f = false;
				break;
		}
		return f;
	}

	public void drawHud(Graphics g) //绘制顶部状态栏，按角色状态滑入滑出
	{
		// The step is hudOffset mod 5, or 5 when that is 0, so an odd value first snaps to a
		// multiple of 5. On the ground 33 goes to 30, then 25 and so on. hudOffset stays within
		// 0..35.
		final int rate = hudOffset % 5 == 0 ? 5 : hudOffset % 5;
		if (isOnGround())
		{
			hudOffset -= rate;
			if (hudOffset <= 0)
				hudOffset = 0;
		}
		else
		{
			hudOffset += rate;
			if (hudOffset >= 35)
				hudOffset = 35;
		}
		// images[11] is a strip of 30-pixel cells and the 30 by 30 clip shows cell number
		// role.weapon. Only the icon slides with hudOffset, so at 35 it moves out of the clip
		// entirely.
		g.setClip(5, 5, 30, 30);
		g.drawImage(images[11], 5 - role.weapon * 30, 5 - hudOffset, 0);	
		// Images[12] is a strip of 12 by 15 cells. This clip shows its first cell, and the next
		// one shows cell energy + 1: with energy 2 the image is drawn at 12, so x 48 in the clip
		// falls on image column 36.
		g.setClip(35, 15 - hudOffset, 12, 15);
		g.drawImage(images[12], 35, 15 - hudOffset, 0);
		g.setClip(48, 15 - hudOffset, 12, 15);
		g.drawImage(images[12], 36 - 12 * role.energy, 15 - hudOffset, 0);
		// The score is split into thousands, hundreds, tens and units: 1234 gives 1, 2, 3 and 4.
		// thousands stays a single digit only while score is below 10000.
		final int s = role.score;
		final int thousands = s / 1000;
		final int hundreds = (s - thousands * 1000) / 100;
		final int tens = (s - thousands * 1000 - hundreds * 100) / 10;
		final int units = (s - thousands * 1000 - hundreds * 100 - tens * 10) % 10;
		// Leading zeros are not drawn and the number stays right-aligned, with the units always at
		// x 160. Each digit d shows cell d + 1 of images[12]; for example, a score of 45 draws
		// only the tens and units cells.
		if (thousands > 0)
		{
			g.setClip(112 + 12, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 - 12 * thousands, 10 - hudOffset, 0);
			g.setClip(112 + 24, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 12 - 12 * hundreds, 10 - hudOffset, 0);
			g.setClip(112 + 36, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 24 - 12 * tens, 10 - hudOffset, 0);
			g.setClip(112 + 48, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 36 - 12 * units, 10 - hudOffset, 0);
		}
		else if (hundreds > 0)
		{
			g.setClip(112 + 24, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 12 - 12 * hundreds, 10 - hudOffset, 0);
			g.setClip(112 + 36, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 24 - 12 * tens, 10 - hudOffset, 0);
			g.setClip(112 + 48, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 36 - 12 * units, 10 - hudOffset, 0);
		}
		else if (tens > 0)
		{
			g.setClip(112 + 36, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 24 - 12 * tens, 10 - hudOffset, 0);
			g.setClip(112 + 48, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 36 - 12 * units, 10 - hudOffset, 0);
		}
		else
		{
			g.setClip(112 + 48, 10 - hudOffset, 12, 15);
			g.drawImage(images[12], 112 + 36 - 12 * units, 10 - hudOffset, 0);
		}
	}

	/**
	 * Also resets the clip to the full screen, so a clip left by a previous draw does not limit
	 * the fill.
	 */
	public void fillScreen(Graphics g, int color)
	{
		g.setColor(color);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Shown for screen modes 2 and 4. It draws images 31 and 35 over black, loading them on first
	 * use, and shows the stage number as one digit cell.
	 */
	public void drawStartScreen(Graphics g)
	{
		g.setColor(0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setClip(0, 0, screenWidth, screenHeight);
		if (images[31] == null)
		{
			images[31] = loadImage("/v31.png");
		}
		g.drawImage(images[31], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (images[35] == null)
		{
			images[35] = loadImage("/v35.png");
		}
		g.drawImage(images[35], centerX, centerY + 30, Graphics.HCENTER | Graphics.VCENTER);
		if (images[12] == null)
		{
			images[12] = loadImage("/v12.png");
		}
		// Same cell rule as the HUD: for stage 3 the image starts 48 pixels left of the clip, so
		// cell 4 of images[12] shows.
		g.setClip(centerX - 6, centerY - 7, 12, 15);
		g.drawImage(images[12], centerX - 6 - 12 - 12 * stage, centerY - 7, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Draws the same picture as drawStartScreen, with stage taken from the field, for screen mode
	 * 5.
	 */
	public void drawLoadScreen(Graphics g)
	{
		g.setColor(0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setClip(0, 0, screenWidth, screenHeight);
		if (images[31] == null)
		{
			images[31] = loadImage("/v31.png");
		}
		g.drawImage(images[31], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (images[35] == null)
		{
			images[35] = loadImage("/v35.png");
		}
		g.drawImage(images[35], centerX, centerY + 30, Graphics.HCENTER | Graphics.VCENTER);
		if (images[12] == null)
		{
			images[12] = loadImage("/v12.png");
		}
		g.setClip(centerX - 6, centerY - 7, 12, 15);
		g.drawImage(images[12], centerX - 6 - 12 - 12 * stage, centerY - 7, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * fadeStep counts from 16 down to 0 in loadAssets. Here it is the width of white bars that
	 * cover part of each 16-pixel strip of the image, so the image appears as the bars shrink.
	 */
	public void drawSplash(Graphics g)
	{
		switch (splashStep)
		{
			case 0:
				fillScreen(g, 0xFFFFFF);
				g.drawImage(images[0], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0xFFFFFF);
				// Eleven strips start at x 0, 16, ..., 160, so the bars span x 0 to 175.
				for (int i = 0; i < 11; i++)
				{
					g.fillRect(0 + i * 16, 0, fadeStep, screenHeight);
				}
				break;
			case 1:
				fillScreen(g, 0xFFFFFF);
				g.drawImage(images[0], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0xFFFFFF);
				for (int i = 0; i < 11; i++)
				{
					// For the second image the bars sit at the right end of each strip, so it is
					// revealed from each strip's left edge instead.
					g.fillRect(0 + i * 16 + (16 - fadeStep), 0, fadeStep, screenHeight);
				}
				break;
			case 2:
				g.drawImage(images[0], 0, 0, 0);
				break;
		}
	}
	/**
	 * Menu items 0 to 5 share one picture and differ only in which label cell is shown. States 10
	 * to 12 replace the whole screen with their page.
	 */
	private void drawMainMenu(Graphics g)
	{
		switch (menuState)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				g.drawImage(images[0], 0, 0, 0);
				// splashFrame cycles 0 to 5 and its parity switches between images 1 and 2 on
				// every frame, including the wrap from 5 to 0.
				splashFrame++;
				if (splashFrame > 5)
				{
					splashFrame = 0;
				}
				if (splashFrame % 2 == 0)
				{
					g.drawImage(images[1], 0, 0, 0);
				}
				else
				{
					g.drawImage(images[2], 0, 0, 0);
				}
				g.drawImage(images[3], screenWidth / 2, screenHeight - 30, Graphics.HCENTER | Graphics.VCENTER);
				g.setClip(screenWidth / 2 - 22, screenHeight - 30 - 5, 44, 14);
				// Images[4] holds the labels as 14-pixel rows; shifting it up by menuState * 14
				// puts row menuState in the 44 by 14 window.
				g.drawImage(images[4], screenWidth / 2 - 22, screenHeight - 30 - 5 - menuState * 14, Graphics.TOP | Graphics.LEFT);
				// The two copies of image 5 sit moveDelay pixels closer to the middle and settle
				// 60 pixels either side of centre once moveDelay reaches 0. The right copy is
				// drawn 37 pixels further left than its clip, so it shows the image's second
				// 37-pixel cell.
				g.setClip(screenWidth / 2 - 60 + moveDelay, screenHeight - 30 - 20, 37, 51);
				g.drawImage(images[5], screenWidth / 2 - 60 + moveDelay, screenHeight - 30 - 20, Graphics.TOP | Graphics.LEFT);
				g.setClip(screenWidth / 2 + 60 - 37 - moveDelay, screenHeight - 30 - 20, 37, 51);
				g.drawImage(images[5], screenWidth / 2 + 60 - 74 - moveDelay, screenHeight - 30 - 20, Graphics.TOP | Graphics.LEFT);
				break;
			case 10:
				drawIntroPage(g, 0, 5);
				break;
			case 11:
				drawAboutPage(g, 0, 5);
				break;
			case 12:
				drawOptions(g, 0, 5);
				break;
		}
	}
	/**
	 * Pause overlay: image 32 centred, with 39 and 37 in the bottom corners, each loaded on first
	 * use.
	 */
	public void drawStageBackdrop(Graphics g, int srcX, int srcY)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		if (images[32] == null)
		{
			images[32] = loadImage("/v32.png");
		}
		g.drawImage(images[32], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (images[39] == null)
		{
			images[39] = loadImage("/v39.png");
		}
		g.drawImage(images[39], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (images[37] == null)
		{
			images[37] = loadImage("/v37.png");
		}
		g.drawImage(images[37], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Overlay for sub-state 2: image 36 centred, with the same corner images 34 and 33 as
	 * drawGround.
	 */
	public void drawBackdrop(Graphics g, int srcX, int srcY)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		if (images[36] == null)
		{
			images[36] = loadImage("/v36.png");
		}
		g.drawImage(images[36], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (images[34] == null)
		{
			images[34] = loadImage("/v34.png");
		}
		g.drawImage(images[34], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (images[33] == null)
		{
			images[33] = loadImage("/v33.png");
		}
		g.drawImage(images[33], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);	
	}

	/**
	 * The sound row is a fixed blue bar above the centre, framed by lines in flashColor. The text
	 * follows soundOn, which updateMenu changes with left and right.
	 */
	public void drawOptions(Graphics g, int srcX, int srcY)
	{
		g.setColor(0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xE0E0E0);
		g.drawString("设置", centerX, 20, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x452DFB);
		g.fillRect(0, centerY - 40, screenWidth, 20);
		// flashColor changes each frame in updateFlicker, so these lines pulse while the page is
		// open.
		g.setColor(flashColor);
		g.drawLine(0, centerY - 40, screenWidth, centerY - 40);
		g.drawLine(0, centerY - 20, screenWidth, centerY - 20);
		g.setColor(0xE0E0E0);
		if (soundOn)
		{
			g.drawString("音效    开", centerX, centerY - 35, Graphics.TOP | Graphics.HCENTER);
		}
		else
		{
			g.drawString("音效    关", centerX, centerY - 35, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Same scrolling layout as drawIntroPage, using aboutTexts.
	 */
	public void drawAboutPage(Graphics g, int srcX, int srcY)
	{
		g.setColor(0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xFFFF00);
		// The first line starts at the bottom of the screen and rises 2 pixels per update as
		// scrollY grows. At scrollY 400 it is at y -80, where updateMenu closes the page.
		final int bottomY = screenHeight - scrollY;
		for (int i = 0; i < aboutTexts.length; i++)
		{
			g.drawString(aboutTexts[i], centerX, bottomY + i * 20, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Called with menuState 10. updateMenu advances scrollY and closes the page on fire or when
	 * the text has scrolled past 400.
	 */
	public void drawIntroPage(Graphics g, int srcX, int srcY)
	{
		g.setColor(0);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xFFFF00);
		final int bottomY = screenHeight - scrollY;
		for (int i = 0; i < introTexts.length; i++)
		{
			g.drawString(introTexts[i], centerX, bottomY + i * 20, Graphics.TOP | Graphics.HCENTER);
		}
	}
	/**
	 * Returns null and prints a message when the resource cannot be read. Draw methods that cache
	 * into images[] then see null again and retry on every paint.
	 */
	public Image loadImage(String imgName) {
		Image img = null;
		try {
			img = Image.createImage(imgName);
		} catch (IOException e) {
			System.out.println("load " + imgName + " error!");
		}
		return img;
	}

	/**
	 * Pauses only from active play. Clearing keyMask first stops keys that were held when the
	 * canvas lost focus from staying pressed, because their release may never arrive.
	 */
	public void pauseGame()
	{
		if (screenMode == 3 && gameSubState == 0)
		{
			keyMask = 0;
			gameSubState = 1;
		}
	}

	public void showNotify()
	{
	}

	/**
	 * MIDP calls this when the canvas leaves the screen, for example for a system screen, so play
	 * is paused then.
	 */
	public void hideNotify()
	{
		pauseGame();
	}

	/**
	 * Codes -1 to -7 are handled as up, down, left, right, fire, left soft and right soft; the
	 * number keys use the standard Canvas codes. Any other code is ignored.
	 */
	public void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case -7:
				keyMask |= KEY_MASK_SOFT_RIGHT;
				break;
			case -6:
				keyMask |= KEY_MASK_SOFT_LEFT;
				break;
			case -5:
				keyMask |= KEY_MASK_FIRE;
				break;
			case -4:
				keyMask |= KEY_MASK_RIGHT;
				break;
			case -3:
				keyMask |= KEY_MASK_LEFT;
				break;
			case -2:
				keyMask |= KEY_MASK_DOWN;
				break;
			case -1:
				keyMask |= KEY_MASK_UP;
				break;
			case Canvas.KEY_POUND:
				keyMask |= KEY_MASK_HASH;
				break;
			case Canvas.KEY_STAR:
				keyMask |= KEY_MASK_STAR;
				break;
			case Canvas.KEY_NUM0:
				keyMask |= KEY_MASK_DIGIT_0;
				break;
			case Canvas.KEY_NUM1:
				keyMask |= KEY_MASK_DIGIT_1;
				break;
			case Canvas.KEY_NUM2:
				keyMask |= KEY_MASK_DIGIT_2;
				break;
			case Canvas.KEY_NUM3:
				keyMask |= KEY_MASK_DIGIT_3;
				break;
			case Canvas.KEY_NUM4:
				keyMask |= KEY_MASK_DIGIT_4;
				break;
			case Canvas.KEY_NUM5:
				keyMask |= KEY_MASK_DIGIT_5;
				break;
			case Canvas.KEY_NUM6:
				keyMask |= KEY_MASK_DIGIT_6;
				break;
			case Canvas.KEY_NUM7:
				keyMask |= KEY_MASK_DIGIT_7;
				break;
			case Canvas.KEY_NUM8:
				keyMask |= KEY_MASK_DIGIT_8;
				break;
			case Canvas.KEY_NUM9:
				keyMask |= KEY_MASK_DIGIT_9;
				break;
		}
	}

	/**
	 * Mirror of keyPressed: clears the same bit for the same code, so pressing and releasing
	 * leaves keyMask as it was.
	 */
	public void keyReleased(int keyCode)
	{
		switch (keyCode)
		{
			case -7:
				keyMask &= ~KEY_MASK_SOFT_RIGHT;
				break;
			case -6:
				keyMask &= ~KEY_MASK_SOFT_LEFT;
				break;
			case -5:
				keyMask &= ~KEY_MASK_FIRE;
				break;
			case -4:
				keyMask &= ~KEY_MASK_RIGHT;
				break;
			case -3:
				keyMask &= ~KEY_MASK_LEFT;
				break;
			case -2:
				keyMask &= ~KEY_MASK_DOWN;
				break;
			case -1:
				keyMask &= ~KEY_MASK_UP;
				break;
			case Canvas.KEY_POUND:
				keyMask &= ~KEY_MASK_HASH;
				break;
			case Canvas.KEY_STAR:
				keyMask &= ~KEY_MASK_STAR;
				break;
			case Canvas.KEY_NUM0:
				keyMask &= ~KEY_MASK_DIGIT_0;
				break;
			case Canvas.KEY_NUM1:
				keyMask &= ~KEY_MASK_DIGIT_1;
				break;
			case Canvas.KEY_NUM2:
				keyMask &= ~KEY_MASK_DIGIT_2;
				break;
			case Canvas.KEY_NUM3:
				keyMask &= ~KEY_MASK_DIGIT_3;
				break;
			case Canvas.KEY_NUM4:
				keyMask &= ~KEY_MASK_DIGIT_4;
				break;
			case Canvas.KEY_NUM5:
				keyMask &= ~KEY_MASK_DIGIT_5;
				break;
			case Canvas.KEY_NUM6:
				keyMask &= ~KEY_MASK_DIGIT_6;
				break;
			case Canvas.KEY_NUM7:
				keyMask &= ~KEY_MASK_DIGIT_7;
				break;
			case Canvas.KEY_NUM8:
				keyMask &= ~KEY_MASK_DIGIT_8;
				break;
			case Canvas.KEY_NUM9:
				keyMask &= ~KEY_MASK_DIGIT_9;
				break;
		}
	}

	/**
	 * Only ends the loop. run saves and exits after the current pass finishes.
	 */
	private void stopGameLoop()
	{
		running = false;
	}

	/**
	 * The unsigned shift drops the sign bit, so the result is 0 to limit - 1. limit must be
	 * positive, as zero throws ArithmeticException.
	 */
	public int randomInt(int limit)
	{
		return (random.nextInt() >>> 1) % limit;
	}

	/**
	 * flashColor steps 0x707070, 0x808080, up to 0xF0F0F0 and then restarts, nine greys in a loop.
	 * fadeColor only rises until setMenuState resets it.
	 */
	public void updateFlicker()
	{
		if (flashColor > 0xE0E0E0)
		{
			flashColor = 0x707070;
		}
		else
		{
			flashColor += 0x101010;
		}
		// From 0xA0A0A0 this gives 0xC0C0C0 and 0xE0E0E0. The next step passes the cap, so it is
		// held at 0xF0F0F0.
		fadeColor += 0x202020;
		if (fadeColor >= 0xF0F0F0)
		{
			fadeColor = 0xF0F0F0;
		}
	}

	/**
	 * Input is read only when moveDelay has run down to 0. After a move it is set to 23 and
	 * lowered by 3, 6, 9 and 12, giving 20, 14, 5 and -7, so a fifth update clamps it to 0 and
	 * reads keys again.
	 */
	public void updateMenu()
	{
		updateFlicker();
		// Clamping to 0 and resetting delayStep here means the next cooldown always starts with
		// the same 3, 6, 9 sequence.
		if (moveDelay <= 0)
		{
			moveDelay = 0;
			delayStep = 3;
			switch (menuState)
			{
				case 0:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						setMenuState(5);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						// With no save, "continue" is skipped in both directions: down from item 0
						// and up from item 2 jump over item 1.
						if (hasSave)
						{
							setMenuState(1);
						}
						else
						{
							setMenuState(2);
						}
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						// New game: stage is forced to 1 and screen mode 2 loads it on the next
						// loop pass.
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						screenMode = 2;
						stage = 1;
						moveDelay = 23;
					}
					break;
				case 1:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						setMenuState(0);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						setMenuState(2);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						// Continue keeps the stage read from the record store by loadAssets and
						// loads it through screen mode 2.
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						screenMode = 2;
						moveDelay = 23;
					}
					break;
				case 2:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						if (hasSave)
						{
							setMenuState(1);
						}
						else
						{
							setMenuState(0);
						}
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						setMenuState(3);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						// Opening a page leaves moveDelay at 0, so the page reacts and scrolls
						// from the very next update.
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(10);
					}
					break;
				case 3:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						setMenuState(2);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						setMenuState(4);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(11);
					}
					break;
				case 4:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						setMenuState(3);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						setMenuState(5);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(12);
					}
					break;
				case 5:
					if ((keyMask & (KEY_MASK_UP | KEY_MASK_LEFT)) != 0)
					{
						keyMask &= ~(KEY_MASK_UP | KEY_MASK_LEFT);
						setMenuState(4);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_DOWN | KEY_MASK_RIGHT)) != 0)
					{
						keyMask &= ~(KEY_MASK_DOWN | KEY_MASK_RIGHT);
						setMenuState(0);
						moveDelay = 23;
					}
					else if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						// Exit only stops the loop; run then saves the stage before destroying the
						// MIDlet.
						stopGameLoop();
					}
					break;
				case 10:
					// Scrolling is 2 pixels per update, so without a key the page closes after 201
					// updates. Both ways back reset scrollY, so the page starts from the bottom
					// next time.
					scrollY += 2;
					if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(2);
						scrollY = 0;
						moveDelay = 23;
					}
					else if (scrollY > 400)
					{
						setMenuState(2);
						scrollY = 0;
						moveDelay = 23;
					}
					break;
				case 11:
					scrollY += 2;
					if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(3);
						scrollY = 0;
						moveDelay = 23;
					}
					else if (scrollY > 400)
					{
						setMenuState(3);
						scrollY = 0;
						moveDelay = 23;
					}
					break;
				case 12:
					if ((keyMask & (KEY_MASK_FIRE | KEY_MASK_DIGIT_5)) != 0)
					{
						keyMask &= ~(KEY_MASK_FIRE | KEY_MASK_DIGIT_5);
						setMenuState(4);
						moveDelay = 23;
					}
					// The right/6 keys turn sound off and the left/4 keys turn it on. Bits are cleared so
					// a held key acts once.
					if ((keyMask & (KEY_MASK_RIGHT | KEY_MASK_DIGIT_6)) != 0)
					{
						keyMask &= ~(KEY_MASK_RIGHT | KEY_MASK_DIGIT_6);
						soundOn = false;
					}
					if ((keyMask & (KEY_MASK_LEFT | KEY_MASK_DIGIT_4)) != 0)
					{
						keyMask &= ~(KEY_MASK_LEFT | KEY_MASK_DIGIT_4);
						soundOn = true;
					}
					break;
			}
		}
		else
		{
			moveDelay -= delayStep;
			delayStep += 3;
		}
	}

	/**
	 * Every menu change resets fadeColor, so it climbs again from 0xA0A0A0 after each move.
	 */
	public void setMenuState(int toState)
	{
		menuState = toState;
		fadeColor = 0xA0A0A0;
	}

	/**
	 * Runs once, on the game thread, while screenMode is 0. It ends by switching to the menu, so
	 * the run loop calls it only once. It blocks that loop for the whole splash sequence.
	 */
	public void loadAssets()
	{
		while (splashStep <= 2)
		{
			fadeStep = 16;
			switch (splashStep)
			{
				case 0:
					images[0] = loadImage("/mw.png");
					break;
				case 1:
					images[0] = loadImage("/company.png");
					break;
				case 2:
					images[0] = loadImage("/v0.png");
					break;
			}
			// Sixteen frames of 62 ms, about one second per reveal. serviceRepaints makes each
			// frame paint before the sleep.
			while (fadeStep > 0)
			{
				fadeStep--;
				repaint();
				serviceRepaints();
				sleep(62);
			}
			// The first two images are held for another second; the third is the menu background,
			// so there is no pause after it.
			if (splashStep < 2)
			{
				sleep(1000);
			}
			splashStep++;
			// Slot 0 is released after each splash image and refilled below with the menu
			// background.
			images[0] = null;
		}
		images[0] = loadImage("/v0.png");
		images[1] = loadImage("/v1.png");
		images[2] = loadImage("/v2.png");
		images[3] = loadImage("/v3.png");
		images[4] = loadImage("/v4.png");
		images[5] = loadImage("/v5.png");
		images[11] = loadImage("/v11.png");
		images[12] = loadImage("/v12.png");
		// Loads slots 31 to 39 the same way, covering the start screen and overlay images so they
		// need no on-demand load later.
		for (int i = 31; i < 40; i++)
		{
			images[i] = loadImage("/v" + i + ".png");
		}
		repaint();
		serviceRepaints();
		System.out.println("ok");
		try
		{
			// The store is created if missing. Record ids start at 1, so the first record added is
			// the record 1 that saveProgress overwrites.
			RecordStore rms = RecordStore.openRecordStore("Noodle", true);
			if (rms.getNumRecords() <= 0)
			{
				// First run: store stage 1 so that record 1 exists for later setRecord calls.
				byte[] b = { 1 };
				rms.addRecord(b, 0, b.length);
				hasSave = false;
			}
			else
			{
				// With a save, the menu opens with "continue" selected. A stored stage of 0 or
				// below falls back to 1.
				setMenuState(1);
				stage = rms.getRecord(1)[0];
				if (stage <= 0)
				{
					stage = 1;
				}
				hasSave = true;
			}
			rms.closeRecordStore();
			rms = null;
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Set even when the record store fails, so start-up always reaches the menu.
		screenMode = 1;
		System.gc();
	}

	/**
	 * Runs once per loop pass in screen mode 3. Only sub-state 0 moves the game; the others wait
	 * for a soft key.
	 */
	public void updateGame()
	{
		updateFlicker();
		switch (gameSubState)
		{
			case 0:
				// Order per frame is player, then enemies, then sprites, all updated before the
				// pause key is checked.
				role.tick();
				for (int i = 0; i < enemies.size(); i++)
				{
					((Creature)enemies.elementAt(i)).update();
				}
				for (int i = 0; i < sprites.size(); i++)
				{
					((Sprite)sprites.elementAt(i)).update();
				}
				if ((keyMask & KEY_MASK_SOFT_RIGHT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_RIGHT;
					gameSubState = 1;
				}
				break;
			case 1:	//暂停
				// In pause, the right soft key resumes play and the left soft key returns to
				// the menu. The sub-state is reset so the next level starts unpaused.
				if ((keyMask & KEY_MASK_SOFT_RIGHT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_RIGHT;
					gameSubState = 0;
				}
				else if ((keyMask & KEY_MASK_SOFT_LEFT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_LEFT;
					gameSubState = 0;
					screenMode = 1;
				}
				break;
			case 2:
				// In sub-state 2, right soft returns to the menu and left soft replays the current
				// stage through screen mode 4.
				if ((keyMask & KEY_MASK_SOFT_RIGHT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_RIGHT;
					gameSubState = 0;
					screenMode = 1;
				}
				else if ((keyMask & KEY_MASK_SOFT_LEFT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_LEFT;
					gameSubState = 0;
					screenMode = 4;
				}
				break;
			// Like sub-state 2 except that left soft first sets stage to 1.
			case 3:
				if ((keyMask & KEY_MASK_SOFT_RIGHT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_RIGHT;
					gameSubState = 0;
					screenMode = 1;
				}
				else if ((keyMask & KEY_MASK_SOFT_LEFT) != 0)
				{
					keyMask &= ~KEY_MASK_SOFT_LEFT;
					gameSubState = 0;
					// Here the left soft key restarts from stage 1 through mode 4.
					stage = 1;
					screenMode = 4;
				}
				break;
		}
	}

	/**
	 * After stage 5 the game wraps to stage 1 and returns to the menu. Otherwise mode 5 saves the
	 * new stage and loads it; finishing stage 2, for example, stores 3.
	 */
	public void nextStage()
	{
		stage++;
		if (stage > 5)
		{
			stage = 1;
			screenMode = 1;
		}
		else
		{
			screenMode = 5;
		}
	}

	/**
	 * One pass does the work for the current screen mode, then repaints and waits for the paint,
	 * then paces itself. Modes 2, 4 and 5 each load a level in a single pass and switch to 3.
	 */
	public void run()
	{
		while (running)
		{
			long now = System.currentTimeMillis();
			switch (screenMode)
			{
				case 0:
					loadAssets();
					break;
				case 1:
					updateMenu();
					break;
				// Old enemies and sprites are cleared before loadMap, and the TileMap is built
				// once and reused for every level.
				case 2:
					clearSprites();
					if (levelMap == null)
					{
						levelMap = new TileMap(this, screenWidth, screenHeight, tileSize);
					}
					levelMap.loadMap(stage);
					screenMode = 3;
					break;
				case 3:
					updateGame();
					break;
				case 4:
					clearSprites();
					if (levelMap == null)
					{
						levelMap = new TileMap(this, screenWidth, screenHeight, tileSize);
					}
					levelMap.loadMap(stage);
					screenMode = 3;
					break;
				// The only loading path that writes the save, so the stage stored is the one about
				// to be played.
				case 5:
					saveProgress();
					clearSprites();
					if (levelMap == null)
					{
						levelMap = new TileMap(this, screenWidth, screenHeight, tileSize);
					}
					levelMap.loadMap(stage);
					screenMode = 3;
					break;
			}
			// serviceRepaints blocks until paint has run, so paint never overlaps the next pass's
			// updates.
			repaint();
			serviceRepaints();
			frameTime = System.currentTimeMillis() - now;
			// A pass under 80 ms sleeps to fill up to 100 ms: 30 ms of work sleeps 70. A pass of
			// 80 ms or more does not sleep at all.
			if (frameTime < frameDelay)
			{
				sleep(100 - frameTime);
				slowFrame = true;
				if (frameTime > maxFrameTime)
				{
					maxFrameTime = frameTime;
				}
			}
			else
			{
				slowFrame = false;
				lastFrameTime = frameTime;
			}
		}
		saveProgress();
		midlet.notifyDestroyed();
	}

	/**
	 * Sets hasSave before writing, even if the write then fails. Errors are printed and not
	 * thrown, so callers continue either way.
	 */
	public void saveProgress()
	{
		hasSave = true;
		try
		{
			RecordStore rms = RecordStore.openRecordStore("Noodle", true);
			byte[] b = { (byte)stage };
			// Overwrites record 1, which loadAssets creates on the first run. stage is at most 5
			// here, so the byte cast keeps its value.
			rms.setRecord(1, b, 0, b.length);
			rms.closeRecordStore();
			rms = null;
			System.gc();
		}
		catch (RecordStoreFullException rsfe)
		{
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse)
		{
			rse.printStackTrace();
		}
	}

	/**
	 * Null checks allow the first level load, when loadStage has not yet created the vectors.
	 */
	public void clearSprites()
	{
		if (sprites != null)
		{
			sprites.removeAllElements();
		}
		if (enemies != null)
		{
			enemies.removeAllElements();
		}
	}

	/**
	 * An interrupt ends the wait early and is only printed.
	 */
	public void sleep(long mSec)
	{
		try
		{
			Thread.sleep(mSec);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves the view right by up to pixel, and the part that would pass maxScrollX goes to the
	 * player instead. With cameraX 100, maxScrollX 110 and pixel 16, the camera moves 10 and
	 * role.advanceX gets 6.
	 */
	public void scrollRight(int pixel)
	{
		if (cameraX < maxScrollX)
		{
			int pixel1 = cameraX + pixel;
			// Reaching the bound exactly gives role.advanceX(0). Once the camera is at the bound,
			// the whole amount goes to the player below.
			if (pixel1 >= maxScrollX)
			{
				pixel = maxScrollX - cameraX;
				role.advanceX(pixel1 - maxScrollX);
			}
			cameraX += pixel;
			levelMap.scrollRight(pixel);
		}
		else
		{
			role.advanceX(pixel);
		}
	}

	/**
	 * Left mirror of scrollRight: with cameraX 20, minScrollX 16 and pixel 10, the camera moves 4
	 * and role.retreatX gets the other 6.
	 */
	public void scrollLeft(int pixel)
	{
		if (cameraX > minScrollX)
		{
			int pixel1 = cameraX - pixel;
			if (pixel1 <= minScrollX)
			{
				pixel = cameraX - minScrollX;
				role.retreatX(minScrollX - pixel1);
			}
			cameraX -= pixel;
			levelMap.scrollLeft(pixel);
		}
		else
		{
			role.retreatX(pixel);
		}
	}

	/**
	 * Vertical mirror of scrollLeft: the camera moves up to minScrollY, and role.retreatY takes
	 * what is left.
	 */
	public void scrollUp(int pixel)
	{
		if (cameraY > minScrollY)
		{
			int pixel1 = cameraY - pixel;
			if (pixel1 <= minScrollY)
			{
				pixel = cameraY - minScrollY;
				role.retreatY(minScrollY - pixel1);
			}
			cameraY -= pixel;
			levelMap.scrollUp(pixel);
		}
		else
		{
			role.retreatY(pixel);
		}
	}

	/**
	 * Vertical mirror of scrollRight: the camera moves down to maxScrollY, and role.advanceY takes
	 * what is left.
	 */
	public void scrollDown(int pixel)
	{
		if (cameraY < maxScrollY)
		{
			int pixel1 = cameraY + pixel;
			if (pixel1 >= maxScrollY)
			{
				pixel = maxScrollY - cameraY;
				role.advanceY(pixel1 - maxScrollY);
			}
			cameraY += pixel;
			levelMap.scrollDown(pixel);
		}
		else
		{
			role.advanceY(pixel);
		}
	}

	/**
	 * Moves the view right up to maxScrollX and passes the same amount to role.retreatX, so the
	 * player stays over the same part of the map. With cameraX 100, maxScrollX 110 and pixel 16,
	 * both get 10. At the bound nothing moves.
	 */
	public void followRight(int pixel)
	{
		if (cameraX < maxScrollX)
		{
			if (cameraX + pixel > maxScrollX)
			{
				pixel = maxScrollX - cameraX;
			}
			cameraX += pixel;
			levelMap.scrollRight(pixel);
			role.retreatX(pixel);
		}
	}

	/**
	 * Left mirror of followRight: the camera takes up to the distance left to minScrollX, and
	 * role.advanceX gets the same amount.
	 */
	public void followLeft(int pixel)
	{
		if (cameraX > minScrollX)
		{
			if (cameraX - pixel < minScrollX)
			{
				pixel = cameraX - minScrollX;
			}
			cameraX -= pixel;
			levelMap.scrollLeft(pixel);
			role.advanceX(pixel);
		}
	}

	/**
	 * Vertical mirror of followRight, bounded by maxScrollY and paired with role.retreatY.
	 */
	public void followDown(int pixel)
	{
		if (cameraY < maxScrollY)
		{
			if (cameraY + pixel > maxScrollY)
			{
				pixel = maxScrollY - cameraY;
			}
			cameraY += pixel;
			levelMap.scrollDown(pixel);
			role.retreatY(pixel);
		}
	}

	/**
	 * Vertical mirror of followLeft, bounded by minScrollY and paired with role.advanceY.
	 */
	public void followUp(int pixel)
	{
		if (cameraY > minScrollY)
		{
			if (cameraY - pixel < minScrollY)
			{
				pixel = cameraY - minScrollY;
			}
			cameraY -= pixel;
			levelMap.scrollUp(pixel);
			role.advanceY(pixel);
		}
	}

	/**
	 * Centres the view on the player's tile and clamps it to the scroll bounds. It needs levelMap
	 * with mapCols and mapRows already set. Where the clamp moves the camera, the player's screen
	 * position is recomputed so it still stands on its tile.
	 */
	public void setCamera(int roleType, int playerRow, int playerCol)
	{
		// The role must exist before cameraX is worked out, because it supplies the screen
		// position the tile centre is placed at.
		if (role == null)
		{
			role = new Player(this, roleType);
		}
		else
		{
			role.setRole(roleType);
		}
		//当前主角所在的坐标减去  整个屏幕的坐标 
		cameraX = playerCol * tileSize + tileSize / 2 - role.screenX;
		cameraY = playerRow * tileSize + tileSize / 2 - role.screenY;
		// Bounds keep one tile of margin each side: a 60-column map gives maxScrollX = 59 * 16 -
		// 240 = 704 and minScrollX = 16.
		maxScrollX = (levelMap.mapCols - 1) * tileSize - screenWidth;
		minScrollX = 1 * tileSize;
		maxScrollY = (levelMap.mapRows - 1) * tileSize - screenHeight;
		minScrollY = 1 * tileSize;
		// Example: column 2 with role.screenX 120 gives cameraX = 40 - 120 = -80. That is clamped
		// to 16, and role.screenX becomes 40 - 16 = 24.
		if (cameraX < minScrollX)	//如果最小的移动的距离
		{
			cameraX = minScrollX;
			role.screenX = playerCol * tileSize + tileSize / 2 - cameraX;
		}
		if (cameraX > maxScrollX)
		{
			cameraX = maxScrollX;
			role.screenX = playerCol * tileSize + tileSize / 2 - cameraX;
		}
		
		System.out.println("sCoorY:"+cameraY);
		System.out.println("MaxCY:" + maxScrollY);
		if (cameraY < minScrollY)
		{
			cameraY = minScrollY;	//得出相应的X和Y坐标
			role.screenY = playerRow * tileSize + tileSize / 2 - cameraY;
		}		
		// The maximum is checked after the minimum, so on a map too small for the screen, where
		// maxScrollY is below minScrollY, the maximum wins.
		if (cameraY > maxScrollY)
		{
			cameraY = maxScrollY;
			role.screenY = playerRow * tileSize + tileSize / 2 - cameraY;
		}
		System.out.println("role.pScrY:" + role.screenY);
		// Hands the final clamped camera to the map, which paints from it at 0,0 in drawWorld.
		levelMap.setViewport(cameraX, cameraY);
	}

	/**
	 * id also picks the role type through setCamera. Each call replaces enemies and sprites with
	 * new Vectors. An id outside 1..5 leaves the old vectors in place.
	 */
	public void loadStage(int id, int playerRow, int playerCol)
	{
		// Must run before the objects are built, because each one is given the role that setCamera
		// creates or resets.
		setCamera(id, playerRow, playerCol);
		switch (id)
		{
			case 1:		//关卡1场景结构 
				// Enemies go into enemies and every other object into sprites. updateGame and
				// drawWorld handle the two vectors through Creature and Sprite.
				enemies = new Vector();
				enemies.addElement(new Lion(this, role, 48, 43));
				enemies.addElement(new Lion(this, role, 34, 39));
				enemies.addElement(new Lion(this, role, 42, 34));
				enemies.addElement(new Lion(this, role, 41, 9));
				enemies.addElement(new Lion(this, role, 17, 34));
				enemies.addElement(new Lion(this, role, 37, 29));
				enemies.addElement(new Beast(this, role, 14, 51));
				enemies.addElement(new Flower(this, role, 41, 3));
				enemies.addElement(new Flower(this, role, 48, 51));
				sprites = new Vector();
				sprites.addElement(new Treasure(this, role, 37, 24, 0));
				sprites.addElement(new Treasure(this, role, 12, 15, 0));
				sprites.addElement(new Treasure(this, role, 23, 10, 0));
				sprites.addElement(new Bridge(this, role, 48, 23, 10));
				sprites.addElement(new Bridge(this, role, 12, 4, 8));
				sprites.addElement(new Bridge(this, role, 21, 28, 8));
				sprites.addElement(new Floater(this, role, 10, 22, 0));
				sprites.addElement(new Floater(this, role, 19, 45, 0));
				sprites.addElement(new Rake(this, role, 41, 28));
				sprites.addElement(new Rake(this, role, 31, 35));
				sprites.addElement(new Rake(this, role, 15, 34));
				sprites.addElement(new Coin(this, role, 3, 44, 0));
				sprites.addElement(new Coin(this, role, 18, 39, 0));
				sprites.addElement(new Coin(this, role, 34, 47, 0));
				sprites.addElement(new Coin(this, role, 47, 14, 0));
				sprites.addElement(new Coin(this, role, 36, 51, 0));
				sprites.addElement(new Coin(this, role, 29, 33, 0));
				sprites.addElement(new Coin(this, role, 29, 45, 0));
				sprites.addElement(new Coin(this, role, 33, 3, 0));
				sprites.addElement(new Coin(this, role, 40, 16, 0));
				sprites.addElement(new Coin(this, role, 4, 32, 0));
				sprites.addElement(new Coin(this, role, 38, 18, 0));
				sprites.addElement(new Coin(this, role, 47, 11, 1));
				sprites.addElement(new Coin(this, role, 47, 17, 1));
				sprites.addElement(new Coin(this, role, 46, 19, 1));
				sprites.addElement(new Coin(this, role, 15, 19, 1));
				sprites.addElement(new Coin(this, role, 44, 24, 1));
				sprites.addElement(new Coin(this, role, 38, 23, 1));
				sprites.addElement(new Coin(this, role, 30, 16, 1));
				sprites.addElement(new Coin(this, role, 28, 10, 1));
				sprites.addElement(new Coin(this, role, 34, 8, 1));
				sprites.addElement(new Coin(this, role, 9, 16, 1));
				sprites.addElement(new Coin(this, role, 41, 38, 1));
				sprites.addElement(new Coin(this, role, 30, 41, 1));
				sprites.addElement(new Coin(this, role, 44, 51, 1));
				sprites.addElement(new Coin(this, role, 38, 51, 1));
				sprites.addElement(new Coin(this, role, 32, 23, 1));
				sprites.addElement(new Coin(this, role, 34, 21, 1));
				sprites.addElement(new Coin(this, role, 35, 20, 1));
				sprites.addElement(new Coin(this, role, 36, 19, 1));
				sprites.addElement(new Coin(this, role, 38, 17, 1));
				sprites.addElement(new Coin(this, role, 40, 15, 1));
				sprites.addElement(new Coin(this, role, 38, 3, 1));
				sprites.addElement(new Coin(this, role, 35, 3, 1));
				sprites.addElement(new Coin(this, role, 29, 3, 1));
				sprites.addElement(new Coin(this, role, 26, 3, 1));
				sprites.addElement(new Coin(this, role, 23, 6, 1));
				sprites.addElement(new Coin(this, role, 14, 19, 1));
				sprites.addElement(new Coin(this, role, 8, 5, 1));
				sprites.addElement(new Coin(this, role, 8, 7, 1));
				sprites.addElement(new Coin(this, role, 8, 9, 1));
				sprites.addElement(new Coin(this, role, 8, 11, 1));
				sprites.addElement(new Coin(this, role, 8, 13, 1));
				sprites.addElement(new Coin(this, role, 8, 18, 1));
				sprites.addElement(new Coin(this, role, 7, 21, 1));
				sprites.addElement(new Coin(this, role, 6, 24, 1));
				sprites.addElement(new Coin(this, role, 5, 24, 1));
				sprites.addElement(new Coin(this, role, 5, 27, 1));
				sprites.addElement(new Coin(this, role, 4, 30, 1));
				sprites.addElement(new Coin(this, role, 28, 29, 1));
				sprites.addElement(new Coin(this, role, 28, 31, 1));
				sprites.addElement(new Coin(this, role, 28, 35, 1));
				sprites.addElement(new Coin(this, role, 28, 37, 1));
				sprites.addElement(new Coin(this, role, 28, 39, 1));
				sprites.addElement(new Coin(this, role, 28, 41, 1));
				break;
			case 2:	//关卡2场景
				enemies = new Vector();
				enemies.addElement(new Beast(this, role, 13, 103));
				enemies.addElement(new Lion(this, role, 26, 49));
				enemies.addElement(new Lion(this, role, 26, 102));
				enemies.addElement(new Lion(this, role, 13, 104));
				enemies.addElement(new Lion(this, role, 3, 105));
				enemies.addElement(new Ball(this, role, 5, 64));
				enemies.addElement(new Ball(this, role, 3, 28));
				enemies.addElement(new Ball(this, role, 14, 52));
				enemies.addElement(new Ball(this, role, 17, 67));
				sprites = new Vector();
				sprites.addElement(new Rake(this, role, 7, 20));
				sprites.addElement(new Rake(this, role, 17, 67));
				sprites.addElement(new Rake(this, role, 6, 102));
				sprites.addElement(new Firecracker(this, role, 13, 14, 0));
				sprites.addElement(new Firecracker(this, role, 19, 88, 0));
				sprites.addElement(new Firecracker(this, role, 26, 82, 0));
				sprites.addElement(new PowerUp(this, role, 36, 83, 8));
				sprites.addElement(new PowerUp(this, role, 31, 88, 10));
				sprites.addElement(new PowerUp(this, role, 36, 22, 10));
				sprites.addElement(new PowerUp(this, role, 36, 29, 35));
				sprites.addElement(new StrawItem(this, role, 26, 14, 0));
				sprites.addElement(new StrawItem(this, role, 26, 77, 0));
				sprites.addElement(new Barrel(this, role, 26, 24, 0));
				sprites.addElement(new Barrel(this, role, 26, 43, 0));
				sprites.addElement(new Barrel(this, role, 11, 35, 0));
				sprites.addElement(new Barrel(this, role, 9, 61, 0));
				sprites.addElement(new Barrel(this, role, 13, 93, 0));
				sprites.addElement(new Treasure(this, role, 14, 61, 0));
				sprites.addElement(new Treasure(this, role, 13, 42, 0));
				sprites.addElement(new Treasure(this, role, 2, 29, 0));
				sprites.addElement(new Treasure(this, role, 4, 96, 0));
				sprites.addElement(new Floater(this, role, 19, 33, 2));
				sprites.addElement(new Floater(this, role, 17, 34, 2));
				sprites.addElement(new Floater(this, role, 16, 38, 2));
				sprites.addElement(new Floater(this, role, 16, 57, 2));
				sprites.addElement(new Floater(this, role, 17, 61, 2));
				sprites.addElement(new Floater(this, role, 21, 75, 2));
				sprites.addElement(new Floater(this, role, 20, 78, 2));
				sprites.addElement(new Floater(this, role, 6, 24, 2));
				sprites.addElement(new Floater(this, role, 5, 23, 2));
				sprites.addElement(new Coin(this, role, 19, 35, 0));
				sprites.addElement(new Coin(this, role, 19, 39, 0));
				sprites.addElement(new Coin(this, role, 11, 2, 0));
				sprites.addElement(new Coin(this, role, 11, 4, 0));
				sprites.addElement(new Coin(this, role, 11, 6, 0));
				sprites.addElement(new Coin(this, role, 16, 32, 0));
				sprites.addElement(new Coin(this, role, 16, 36, 0));
				sprites.addElement(new Coin(this, role, 16, 40, 0));
				sprites.addElement(new Coin(this, role, 6, 20, 0));
				sprites.addElement(new Coin(this, role, 32, 22, 1));
				sprites.addElement(new Coin(this, role, 35, 28, 1));
				sprites.addElement(new Coin(this, role, 35, 28, 1));
				sprites.addElement(new Coin(this, role, 33, 28, 1));
				sprites.addElement(new Coin(this, role, 31, 28, 1));
				sprites.addElement(new Coin(this, role, 29, 28, 1));
				sprites.addElement(new Coin(this, role, 16, 39, 1));
				sprites.addElement(new Coin(this, role, 18, 39, 1));
				sprites.addElement(new Coin(this, role, 20, 39, 1));
				sprites.addElement(new Coin(this, role, 13, 58, 1));
				break;
			case 3:	//关卡3场景
				enemies = new Vector();
				enemies.addElement(new Beast(this, role, 17, 113));
				enemies.addElement(new Lion(this, role, 31, 75));
				enemies.addElement(new Lion(this, role, 16, 73));
				enemies.addElement(new Lion(this, role, 7, 83));
				enemies.addElement(new Lion(this, role, 14, 22));
				enemies.addElement(new Ball(this, role, 17, 112));
				enemies.addElement(new Ball(this, role, 23, 90));
				enemies.addElement(new Ball(this, role, 20, 44));
				enemies.addElement(new Ball(this, role, 5, 30));
				sprites = new Vector();
				sprites.addElement(new Rake(this, role, 27, 17));
				sprites.addElement(new Rake(this, role, 4, 9));
				sprites.addElement(new Rake(this, role, 9, 66));
				sprites.addElement(new Rake(this, role, 11, 98));
				sprites.addElement(new Firecracker(this, role, 25, 21, 0));
				sprites.addElement(new Firecracker(this, role, 10, 44, 0));
				sprites.addElement(new Firecracker(this, role, 25, 70, 0));
				sprites.addElement(new Firecracker(this, role, 3, 82, 0));
				sprites.addElement(new Floater(this, role, 33, 31, 1));
				sprites.addElement(new Floater(this, role, 33, 59, 1));
				sprites.addElement(new Floater(this, role, 33, 106, 1));
				sprites.addElement(new Lantern(this, role, 21, 22));
				sprites.addElement(new Lantern(this, role, 22, 25));
				sprites.addElement(new Lantern(this, role, 23, 28));
				sprites.addElement(new Lantern(this, role, 24, 31));
				sprites.addElement(new Lantern(this, role, 25, 34));
				sprites.addElement(new Lantern(this, role, 26, 37));
				sprites.addElement(new Lantern(this, role, 27, 40));
				sprites.addElement(new Lantern(this, role, 10, 49));
				sprites.addElement(new Lantern(this, role, 11, 52));
				sprites.addElement(new Lantern(this, role, 12, 55));
				sprites.addElement(new Lantern(this, role, 13, 58));
				sprites.addElement(new Lantern(this, role, 22, 99));
				sprites.addElement(new Lantern(this, role, 23, 102));
				sprites.addElement(new Lantern(this, role, 24, 105));
				sprites.addElement(new Lantern(this, role, 25, 108));
				sprites.addElement(new Lantern(this, role, 26, 111));
				sprites.addElement(new Lantern(this, role, 7, 109));
				sprites.addElement(new Lantern(this, role, 8, 112));
				sprites.addElement(new Lantern(this, role, 9, 115));
				sprites.addElement(new Coin(this, role, 6, 97, 0));
				sprites.addElement(new Coin(this, role, 8, 119, 0));
				sprites.addElement(new Coin(this, role, 28, 92, 0));
				sprites.addElement(new Coin(this, role, 30, 99, 0));
				sprites.addElement(new Coin(this, role, 8, 97, 0));
				sprites.addElement(new Coin(this, role, 10, 97, 0));
				sprites.addElement(new Coin(this, role, 30, 88, 0));
				sprites.addElement(new Coin(this, role, 28, 95, 0));
				sprites.addElement(new Coin(this, role, 30, 58, 0));
				sprites.addElement(new Coin(this, role, 29, 90, 0));
				sprites.addElement(new Coin(this, role, 20, 12, 1));
				sprites.addElement(new Coin(this, role, 22, 11, 1));
				sprites.addElement(new Coin(this, role, 24, 69, 1));
				sprites.addElement(new Coin(this, role, 24, 72, 1));
				sprites.addElement(new Coin(this, role, 24, 19, 1));
				sprites.addElement(new Coin(this, role, 24, 22, 1));
				sprites.addElement(new Coin(this, role, 4, 31, 1));
				sprites.addElement(new Coin(this, role, 4, 33, 1));
				sprites.addElement(new Coin(this, role, 4, 35, 1));
				sprites.addElement(new Coin(this, role, 3, 69, 1));
				sprites.addElement(new Coin(this, role, 3, 85, 1));
				sprites.addElement(new Treasure(this, role, 30, 60, 0));
				sprites.addElement(new Treasure(this, role, 20, 78, 0));
				sprites.addElement(new Treasure(this, role, 3, 34, 0));
				sprites.addElement(new Treasure(this, role, 4, 51, 0));
				break;
			case 4:
				enemies = new Vector();
				enemies.addElement(new Beast(this, role, 16, 8));
				enemies.addElement(new Lion(this, role, 33, 43));
				enemies.addElement(new Lion(this, role, 33, 84));
				enemies.addElement(new Lion(this, role, 23, 85));
				enemies.addElement(new Lion(this, role, 22, 105));
				enemies.addElement(new Ball(this, role, 22, 51));
				enemies.addElement(new Ball(this, role, 12, 48));
				enemies.addElement(new Ball(this, role, 10, 31));
				enemies.addElement(new Ball(this, role, 16, 7));
				enemies.addElement(new Ball(this, role, 23, 8));
				sprites = new Vector();
				sprites.addElement(new Rake(this, role, 31, 41));
				sprites.addElement(new Rake(this, role, 16, 82));
				sprites.addElement(new Rake(this, role, 3, 33));
				sprites.addElement(new Rake(this, role, 4, 2));
				sprites.addElement(new Firecracker(this, role, 28, 63, 0));
				sprites.addElement(new Firecracker(this, role, 13, 55, 0));
				sprites.addElement(new Firecracker(this, role, 14, 14, 0));
				sprites.addElement(new Firecracker(this, role, 22, 6, 0));
				sprites.addElement(new PowerUp(this, role, 12, 47, 15));
				sprites.addElement(new PowerUp(this, role, 21, 20, 15));
				sprites.addElement(new PowerUp(this, role, 22, 60, 15));
				sprites.addElement(new PowerUp(this, role, 10, 66, 15));
				sprites.addElement(new PowerUp(this, role, 24, 79, 15));
				sprites.addElement(new PowerUp(this, role, 24, 83, 15));
				sprites.addElement(new Barrel(this, role, 23, 81, 1));
				sprites.addElement(new Floater(this, role, 34, 56, 1));
				sprites.addElement(new Floater(this, role, 34, 63, 1));
				sprites.addElement(new Floater(this, role, 34, 69, 1));
				sprites.addElement(new Floater(this, role, 34, 94, 1));
				sprites.addElement(new Coin(this, role, 31, 55, 0));
				sprites.addElement(new Coin(this, role, 31, 57, 0));
				sprites.addElement(new Coin(this, role, 31, 59, 0));
				sprites.addElement(new Coin(this, role, 31, 61, 0));
				sprites.addElement(new Coin(this, role, 31, 63, 0));
				sprites.addElement(new Coin(this, role, 31, 69, 0));
				sprites.addElement(new Coin(this, role, 31, 71, 0));
				sprites.addElement(new Coin(this, role, 27, 64, 0));
				sprites.addElement(new Coin(this, role, 20, 45, 0));
				sprites.addElement(new Coin(this, role, 16, 74, 0));
				sprites.addElement(new Coin(this, role, 31, 21, 1));
				sprites.addElement(new Coin(this, role, 31, 23, 1));
				sprites.addElement(new Coin(this, role, 31, 25, 1));
				sprites.addElement(new Coin(this, role, 31, 27, 1));
				sprites.addElement(new Coin(this, role, 31, 29, 1));
				sprites.addElement(new Coin(this, role, 31, 65, 1));
				sprites.addElement(new Coin(this, role, 31, 67, 1));
				sprites.addElement(new Coin(this, role, 24, 66, 1));
				sprites.addElement(new Coin(this, role, 23, 68, 1));
				sprites.addElement(new Coin(this, role, 23, 70, 1));
				break;
			case 5:
				enemies = new Vector();
				enemies.addElement(new Beast(this, role, 7, 104));
				enemies.addElement(new Ball(this, role, 33, 47));
				enemies.addElement(new Ball(this, role, 28, 43));
				enemies.addElement(new Ball(this, role, 13, 11));
				enemies.addElement(new Ball(this, role, 23, 91));
				enemies.addElement(new Ball(this, role, 33, 80));
				enemies.addElement(new Ball(this, role, 7, 106));
				enemies.addElement(new Ball(this, role, 9, 59));
				enemies.addElement(new Ball(this, role, 9, 26));
				sprites = new Vector();
				sprites.addElement(new Rake(this, role, 31, 17));
				sprites.addElement(new Rake(this, role, 23, 42));
				sprites.addElement(new Rake(this, role, 12, 95));
				sprites.addElement(new Firecracker(this, role, 13, 3, 0));
				sprites.addElement(new Firecracker(this, role, 16, 74, 0));
				sprites.addElement(new Firecracker(this, role, 28, 96, 0));
				sprites.addElement(new Firecracker(this, role, 3, 87, 0));
				sprites.addElement(new Firecracker(this, role, 13, 10, 0));
				sprites.addElement(new Firecracker(this, role, 30, 9, 0));
				sprites.addElement(new Firecracker(this, role, 21, 39, 0));
				sprites.addElement(new Firecracker(this, role, 6, 27, 0));
				sprites.addElement(new Firecracker(this, role, 15, 56, 0));
				sprites.addElement(new Firecracker(this, role, 29, 74, 0));
				sprites.addElement(new Firecracker(this, role, 18, 92, 0));
				sprites.addElement(new Rainbow(this, role, 7, 13, 0));
				sprites.addElement(new Rainbow(this, role, 7, 46, 0));
				sprites.addElement(new Balloon(this, role, 5, 46, 0));
				sprites.addElement(new Balloon(this, role, 7, 13, 0));
				sprites.addElement(new Balloon(this, role, 4, 89, 0));
				sprites.addElement(new Balloon(this, role, 10, 82, 0));
				sprites.addElement(new Balloon(this, role, 28, 25, 0));
				sprites.addElement(new Balloon(this, role, 27, 64, 0));
				sprites.addElement(new Balloon(this, role, 29, 69, 0));
				sprites.addElement(new Lantern(this, role, 15, 51));
				sprites.addElement(new Lantern(this, role, 16, 54));
				sprites.addElement(new Lantern(this, role, 17, 57));
				sprites.addElement(new Lantern(this, role, 18, 60));
				sprites.addElement(new Lantern(this, role, 19, 63));
				sprites.addElement(new Lantern(this, role, 20, 66));
				sprites.addElement(new Lantern(this, role, 21, 69));
				sprites.addElement(new Lantern(this, role, 17, 84));
				sprites.addElement(new Lantern(this, role, 18, 87));
				sprites.addElement(new Lantern(this, role, 19, 90));
				sprites.addElement(new Lantern(this, role, 20, 93));
				sprites.addElement(new Lantern(this, role, 21, 96));
				sprites.addElement(new Lantern(this, role, 22, 99));
				sprites.addElement(new Treasure(this, role, 15, 45, 0));
				sprites.addElement(new Treasure(this, role, 10, 75, 0));
				sprites.addElement(new Coin(this, role, 20, 90, 0));
				sprites.addElement(new Coin(this, role, 21, 93, 0));
				sprites.addElement(new Coin(this, role, 4, 81, 0));
				sprites.addElement(new Coin(this, role, 3, 83, 0));
				sprites.addElement(new Coin(this, role, 3, 90, 0));
				sprites.addElement(new Coin(this, role, 20, 44, 1));
				sprites.addElement(new Coin(this, role, 20, 46, 1));
				sprites.addElement(new Coin(this, role, 20, 48, 1));
				sprites.addElement(new Coin(this, role, 20, 52, 1));
				sprites.addElement(new Coin(this, role, 31, 63, 1));
				sprites.addElement(new Coin(this, role, 31, 66, 1));
				sprites.addElement(new Coin(this, role, 31, 98, 1));
				sprites.addElement(new Coin(this, role, 20, 72, 0));
				sprites.addElement(new Coin(this, role, 30, 81, 1));
				sprites.addElement(new Coin(this, role, 16, 39, 0));
				sprites.addElement(new Coin(this, role, 22, 33, 1));
				sprites.addElement(new Coin(this, role, 7, 20, 0));
				// Stage 5 alone loads the images that drawClouds draws.
				images[21] = loadImage("/v21.png");
				images[22] = loadImage("/v22.png");
				images[23] = loadImage("/v23.png");
				images[24] = loadImage("/v24.png");
				break;
		}
		// Asks for garbage collection once the old level's objects are no longer referenced by the
		// replaced vectors.
		System.gc();
	}
}
