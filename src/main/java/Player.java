/*
 * Models the controllable character of a tile-based side-view game. It reads its animation and
 * collision tables from the binary resource "role", draws each frame by clipping parts out of one
 * sprite sheet, and advances a per-tick state machine that reads world.keyMask and probes
 * world.levelMap. The constructor loads the image, then the tables, then calls setRole; drawing,
 * hit boxes and most probes index animFrames, frameParts, partRects, hitBoxes and attackBoxes by
 * the current state and frame, so they depend on loadData having read them. In modes 0 and 1 a
 * tick runs tick, then updateFull or updateSimple, then one case per state, which may call the
 * terrain probes, the enemy tests and the move methods. Tile probes work in world pixels (screen
 * position plus world.cameraX/cameraY, divided by world.tileSize), while the move methods either
 * shift screenX/screenY or ask the GameCanvas to scroll so the character stays near its home line.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds both the per-stage tile numbers set by setRole and the motion state; nearly all methods
 * read the shared fields state, frame, facing, screenX/screenY and the world's camera, so the
 * order in which a state case calls them matters.
 */
public class Player    // 游戏角色
{
	/**
	 * Anchor point of the character. Adding world.cameraX/cameraY gives world pixels, which every
	 * tile and collision test uses. landOnGround and findLandingTile put screenY at the middle row
	 * of a ground tile, so a standing character's anchor lies inside that ground tile rather than
	 * above it.
	 */
	int screenX, screenY;						   // 角色的屏幕坐标(即相对于屏幕左上角的位置)
	/**
	 * Scroll thresholds. moveRight and moveDown move the anchor only until it reaches homeX/homeY
	 * and scroll the world for the rest; moveLeft mirrors homeX to screenWidth - homeX, and
	 * scrollWorld asks the world to follow toward whichever of the two lines matches facing.
	 */
	int homeX = 64;                                // 初始(以及返回)时角色在屏幕上的位置
	int homeY = 160;                               //
	/**
	 * Computed once when the object is built, from the initial homeY: 160 - 5 = 155. Changing
	 * homeY later does not change it.
	 */
	int groundLevel = homeY - 5;
	/**
	 * Anchor-to-frame offsets. drawRight and the right-facing boxes subtract offsetX, and drawLeft
	 * adds it so the left image mirrors about the anchor. With both at 0 the anchor is the
	 * top-left corner of right-facing frames and the top-right corner of left-facing ones.
	 */
	int offsetX = 0;                               // 基准点到动画左边框的距离
	int offsetY = 0;                               // 基准点到动画顶边框的距离

	/**
	 * Index into animFrames, so it selects both the animation and the behaviour case in
	 * updateFull/updateSimple. Change it through setState, which resets frame and stateStartTime;
	 * a direct assignment would keep an old frame that may lie past the new animation's length.
	 */
	int state = 0;                         // 状态, 即当前播放的动画
	int frame;         					   // 当前帧
	/**
	 * Also decides the scan order of several probes and whether hit and attack boxes are mirrored:
	 * for 1 a box [left, right] becomes [anchor - right, anchor - left].
	 */
	int facing;		                       // 当前朝向(0 - 右、1 - 左)

	/**
	 * Read by state 4 to pick the arc: 0 rises and falls in place behind a ceiling check, while 1
	 * and 2 also move left or right by attackReach + attackBonus behind a wall check. collideEnemy
	 * sets it from facing after a stomp so the bounce keeps its heading.
	 */
	int direction;		                   // 攻击方向(0 - 上、1 - 左、2 - 右)
	/**
	 * Clamp bounds for the anchor: retreatX stops at minX, advanceX at screenWidth - minX,
	 * retreatY at minY. advanceY clamps at screenHeight instead, so there is no bottom margin.
	 */
	int minX = 20, minY = 40;              // 屏幕上允许角色移动的最小坐标
	int walkSpeed = 6;      			   // 行走速度(步长)
	int runSpeed = 10;                     // 跑速(步长)
	int brakeSpeed = 6;                    // 减速时的初始步长
	/**
	 * Pixels per tick while falling in state 8. getStepLimit also returns it for state 8, so
	 * findLandingTile looks this far below the body and finds ground before a fall step could pass
	 * it.
	 */
	int fallSpeed = 13;                    // 下落速度(步长)
	/**
	 * Applied on both axes each tick of state 12, so the slide is a 45-degree diagonal.
	 */
	int slideSpeed = 10;                   // 滑落时的移动速度
	/**
	 * Horizontal step per tick of the state 4 arc in directions 1 and 2; getMoveStep returns it
	 * plus attackBonus so the wall probes look exactly one step ahead.
	 */
	int attackReach = 11;                  // 攻击时的水平移动距离
	/**
	 * stepBase is the first vertical step of the state 4 arc (15, then 12 and 9 while rising).
	 * maxStep caps how far scrollWorld lets the view follow in one tick, and scrollWorld puts it
	 * back to 16 when the anchor sits on the home line.
	 */
	int stepBase = 15, maxStep = 16, smallStep = 6;
	/**
	 * Arc modifiers set to 13 and -1 when a trap (state 16) launches the character. setState
	 * clears both on states 0, 1 and 8 and leaves them for every other state, so they last until
	 * the character stands, walks or falls.
	 */
	int stepBonus, attackBonus;

	/**
	 * Size of the small box centred on the anchor, used for ground, landing, forward-tile and
	 * enemy-contact tests; walls and ceilings use the per-frame hitBoxes instead.
	 */
	int bodyWidth = 4, bodyHeight = 8;     // 角色的身体宽度与高度
	GameCanvas world;                      // GUI引用
	Image sprite;                          // 角色图像

	/**
	 * Set by setState; state 0 switches to idle state 25 after more than 3000 ms in it with no key
	 * held.
	 */
	long stateStartTime;

	/**
	 * Kept in 0..9 by addLife, takeDamage and takeHit; setRole starts it at 3.
	 */
	int energy;							   // 生命
	/**
	 * Capped at 9000 by addScore and floored at 0 by spendScore; every 200 points raises level.
	 */
	int score;                             // 分数
	int level;							   // 等级
	/**
	 * Moves through 0..2 via cycleWeapon. Weapon 1 fires state 32 and opens doors with state 31,
	 * weapon 2 fires state 28 and spends ammo[2], and weapon 0 fires nothing.
	 */
	int weapon;                            // 武器
	/**
	 * Indexed by weapon. setRole gives {1, 0, 0, 0}, and cycleWeapon only visits indices 0 to 2.
	 */
	int ammo[];							   // 各武器的数量
	/**
	 * tick dispatches on it: 0 runs updateFull with terrain checks, 1 runs updateSimple, which
	 * moves without probing tiles, and 2, set when state 24 ends on world.stage 5, only keeps
	 * replaying state 24.
	 */
	int mode;					  	       // 模式(0 - 完整、1 - 简单)
	/**
	 * When true, states 0 and 25 switch to state 24, whose end calls world.nextStage or, on
	 * world.stage 5, sets mode 2.
	 */
	boolean paused;

	/**
	 * Tables read by loadData. animFrames[state][frame] gives a frame number n; frameParts[n]
	 * lists parts as {partRects index, dx, dy}, and partRects rows are {sheetX, sheetY, width,
	 * height}. hitBoxes[n] and attackBoxes[n] are {left, top, right, bottom} relative to the frame
	 * origin and use the same n, so every frame number in animFrames needs a row in frameParts,
	 * hitBoxes and attackBoxes.
	 */
	int animFrames[][];                                     // 每个动画的帧序列
	int frameParts[][][];                                   // 帧的模块
	int partRects[][];									   // 模块的位置坐标
	int hitBoxes[][];                                      // 角色的碰撞矩形表
	int attackBoxes[][];								   // 角色的攻击碰撞矩形表
	/**
	 * Tile numbers for the current stage, compared with world.levelMap.getTile results. setRole
	 * fills them per stage and puts -1 where a stage defines none of a kind. blockTiles stop
	 * horizontal and upward movement, and groundTiles end falls, jumps, climbs and slides.
	 */
	private int blockTiles[];							   // 方块
	int groundTiles[];                                     // 角色可站立的块
	private int climbTile;								   // 绳子
	private int deathTile;								   // 落上去即死亡的块
	private int trapTileRight;                             // 机关陷阱(朝右)
	private int trapTileLeft;                              // 机关陷阱(朝左)
	/**
	 * Door tiles, reached by the right-facing attack box (openTileA) or the left-facing one
	 * (openTileB), start a door animation. moveOnTerrain also treats them like cell value 0 when
	 * deciding whether to fall.
	 */
	private int openTileA, openTileB;                      // 门或墙对齐点(右/左门)
	/**
	 * Slide tiles: in interactWithTiles, touching hookTile starts a rightward slide (state 12) and
	 * hookTileAlt a leftward one, from either facing.
	 */
	private int hookTile;								   // 格子
	private int hookTileAlt;							   // 格子
	/**
	 * While it lies ahead of the body at the end of state 11, that state repeats from frame 2.
	 */
	private int stopTile;
	/**
	 * Touching it starts state 19, which carries the character a tile per tick until the attack
	 * box leaves it.
	 */
	private int pickupTile;
	/**
	 * Right-facing contact with switchTileA or left-facing contact with switchTileB starts the
	 * sequence of states 20, 21 and 22.
	 */
	private int switchTileA, switchTileB;				   // 按扭(右/左)

	/**
	 * Set by climbLadder, 0 for up and 1 for down; state 26 climbs 5 px per tick that way.
	 */
	int lookDir;						                   // 仰、俯

	/**
	 * collideEnemy applies enemy damage only while this is above 0 and then sets it to 0;
	 * setState(10), the landing state, puts it back to 10. So at most one damaging contact happens
	 * between two entries into state 10.
	 */
	int hitCooldown = 10;								   // 与敌人碰撞的冷却标志

	/**
	 * Trap and door memory in tile coordinates. A trap in the same column or row as the recorded
	 * one does not fire, and after a door animation the anchor is placed at this cell. setState(0)
	 * and setState(1) reset it to 0, 0.
	 */
	int lastTileX, lastTileY;// 最后触发的块

	/**
	 * The image and tables are loaded before setRole so the object can be drawn as soon as it is
	 * built; role must be 0 to 5 for setRole to fill the tile fields.
	 */
	public Player(GameCanvas world, int role)
	{
		this.world = world;
		sprite = this.world.loadImage("/role.png");
		loadData();    //加载player的数据信息
		setRole(role);
	}

	public void loadData()
	{
		// The resource name has no leading slash, so it is resolved against this class's package.
		// Format: five sections in order (frameParts, animFrames, partRects, hitBoxes,
		// attackBoxes), each starting with a big-endian short row count. frameParts rows are a
		// short part count followed by three shorts per part; other rows are a short length
		// followed by that many shorts. All values are signed 16-bit.
		InputStream in = getClass().getResourceAsStream("role");
		DataInputStream data = new DataInputStream(in);
		try
		{
			int i, j, k;
			short count;
			// Example: bytes 00 02 announce two frames; if the first frame follows with 00 01 then
			// 00 05 00 03 00 04, frame 0 has one part, part 5 drawn at dx 3, dy 4.
			count = data.readShort();
			frameParts = new int[count][][];
			for (i = 0; i < count; i++)
			{
				short count2 = data.readShort();
				frameParts[i] = new int[count2][];
				for (j = 0; j < count2; j++)
				{
					frameParts[i][j] = new int[3];
					for (k = 0; k < 3; k++)
					{
						frameParts[i][j][k] = data.readShort();
					}
				}
			}
			count = data.readShort();       //动画的数量
			animFrames = new int[count][]; //动画的帧数
			for (i = 0; i < count; i++)
			{
				short count2 = data.readShort();
				animFrames[i] = new int[count2];
				for (j = 0; j < count2; j++)
				{
					animFrames[i][j] = data.readShort();
				}
			}
			// Rows carry their own length, but drawRight and drawLeft read indices 0 to 3, so each
			// part row needs four values.
			count = data.readShort();
			partRects = new int[count][];
			for (i = 0; i < count; i++)
			{
				short count2 = data.readShort();
				partRects[i] = new int[count2];
				for (j = 0; j < count2; j++)
				{
					partRects[i][j] = data.readShort();
				}
			}
			// Both box tables are used as {left, top, right, bottom} with width right - left;
			// probes mirror them to [anchor - right, anchor - left] when facing is 1.
			count = data.readShort();
			hitBoxes = new int[count][];
			for (i = 0; i < count; i++)
			{
				short count2 = data.readShort();
				hitBoxes[i] = new int[count2];
				for (j = 0; j < count2; j++)
				{
					hitBoxes[i][j] = data.readShort();
				}
			}
			count = data.readShort();
			attackBoxes = new int[count][];
			for (i = 0; i < count; i++)
			{
				short count2 = data.readShort();
				attackBoxes[i] = new int[count2];
				for (j = 0; j < count2; j++)
				{
					attackBoxes[i][j] = data.readShort();
				}
			}
		}
		catch (Exception ex)
		{
			// Any read failure, including a missing resource, is only printed; tables after the
			// failing section stay null.
			ex.printStackTrace();
		}
		finally
		{
			// Closing the data stream also closes the resource stream under it; a failure here is
			// ignored.
			try { data.close(); } catch (Exception ex) {}
		}
	}

	/**
	 * Resets the run: position to home, 3 lives, score, level and weapon 0, mode 0, facing right,
	 * state 0. idx 0 and 1 share one tile set. For an idx outside 0..5 no case matches and the
	 * tile fields keep their previous values, which are null arrays on the first call.
	 */
	public void setRole(int idx)
	{
		screenX = homeX;
		screenY = homeY;
		energy = 3;
		score = 0;
		level = 0;
		weapon = 0;
		// Only weapon 0 has ammo at start, so cycleWeapon comes back to 0 until ammo[1] or ammo[2]
		// is raised.
		ammo = new int[]{1, 0, 0, 0};
		mode = 0;
		facing = 0;
		paused = false;
		// setState(0) also clears lastTileX/lastTileY and the arc bonuses.
		setState(0);
		switch (idx)
		{
			case 0:
			case 1:
				blockTiles = new int[]{16};
				groundTiles = new int[]{1};
				climbTile = -1;
				deathTile = 53;
				trapTileRight = 165;
				trapTileLeft = 85;
				openTileA = 153;
				openTileB = 152;
				hookTile = 142;
				hookTileAlt = 66;
				stopTile = 58;
				pickupTile = 156;
				switchTileA = -1;
				switchTileB = 158;
				break;
			case 2:
				blockTiles = new int[]{130};
				groundTiles = new int[]{108, 58};
				climbTile = 62;
				deathTile = -1;
				trapTileRight = -1;
				trapTileLeft = -1;
				openTileA = 106;
				openTileB = 105;
				hookTile = -1;
				hookTileAlt = -1;
				stopTile = 58;
				pickupTile = -1;
				switchTileA = -1;
				switchTileB = -1;
				break;
			case 3:
				blockTiles = new int[]{129};
				groundTiles = new int[]{144, 176, 165};
				climbTile = 36;
				deathTile = 83;
				trapTileRight = -1;
				trapTileLeft = -1;
				openTileA = 120;
				openTileB = 132;
				hookTile = -1;
				hookTileAlt = -1;
				stopTile = -1;
				pickupTile = -1;
				switchTileA = 87;
				switchTileB = -1;
				break;
			case 4:
				blockTiles = new int[]{154};
				groundTiles = new int[]{164};
				climbTile = -1;
				deathTile = 132;
				trapTileRight = -1;
				trapTileLeft = -1;
				openTileA = 156;
				openTileB = 139;
				hookTile = -1;
				hookTileAlt = 100;
				stopTile = -1;
				pickupTile = 103;
				switchTileA = -1;
				switchTileB = -1;
				break;
			case 5:
				blockTiles = new int[]{-1};
				groundTiles = new int[]{158};
				climbTile = 167;
				deathTile = 108;
				trapTileRight = -1;
				trapTileLeft = -1;
				openTileA = 157;
				openTileB = 162;
				hookTile = -1;
				hookTileAlt = -1;
				stopTile = -1;
				pickupTile = -1;
				switchTileA = 28;
				switchTileB = -1;
				break;
		}
	}

	/**
	 * Chooses drawRight or drawLeft from facing and draws the current state and frame at the
	 * anchor.
	 */
	public void draw(Graphics g, int x, int y)      // x, y 未使用
	{
		if (facing == 0)
		{
			drawRight(g, screenX, screenY, state, frame);
		}
		else
		{
			drawLeft(g, screenX, screenY, state, frame);
		}
	}

	/**
	 * The same choice with every value supplied by the caller, so any animation frame can be drawn
	 * at any point without changing this player's state.
	 */
	public void drawFacing(Graphics g, int x, int y, int dir, int state,
			int frame)      //画动画
	{
		if (dir == 0)
		{
			drawRight(g, x, y, state, frame);
		}
		else
		{
			drawLeft(g, x, y, state, frame);
		}
	}

	public void drawRight(Graphics g, int x, int y, int state, int frame)   //画朝右的动画
	{
		// Each part is drawn by clipping to its screen rectangle and drawing the whole sheet
		// shifted so the part's sheet corner lands there. Example: anchor (50, 80), offsets 0,
		// part {idx, 3, 5} with rect {32, 0, 10, 12}: sx 53, sy 85, clip 53,85,10,12, sheet drawn
		// at (21, 85), so sheet pixel (32, 0) appears at (53, 85).
		int n = animFrames[state][frame];
		int[][] idxs = frameParts[n];
		int x1 = x - offsetX, y1 = y - offsetY;
		for (int i = 0; i < idxs.length; i++)
		{
			int idx = idxs[i][0];
			int[] rc = partRects[idx];
			int sx = x1 + idxs[i][1],
					sy = y1 + idxs[i][2];
			int sw = rc[2], sh = rc[3];
			// Parts starting at or past the right or bottom screen edge are skipped, and parts
			// crossing it are clipped to the edge. The clip is left set to the last part's
			// rectangle, so a caller drawing afterwards has to set its own clip.
			if (sx >= world.screenWidth || sy >= world.screenHeight)
			{
				continue;
			}
			if (sx + sw > world.screenWidth)
			{
				sw = world.screenWidth - sx;
			}
			if (sy + sh > world.screenHeight)
			{
				sh = world.screenHeight - sy;
			}
			g.setClip(sx, sy, sw, sh);    //set the specified region as current Clip region
			g.drawImage(sprite, sx - rc[0], sy - rc[1], 0);    //将小片drawImage在指定的位置
		}
	}

	public void drawLeft(Graphics g, int x, int y, int state, int frame) {
		// Mirror of drawRight about the anchor: a part that drawRight places at x + dx spans [x -
		// dx - w, x - dx) here. Example: anchor 50, dx 3, w 10: sx 37, covering [37, 47), the
		// reflection of [53, 63). drawRegion with TRANS_MIRROR flips the source rectangle itself,
		// so no sheet offset is needed.
		int n = animFrames[state][frame];
		int[][] idxs = frameParts[n];
		int x1 = x + offsetX, y1 = y - offsetY;
		for (int i = 0; i < idxs.length; i++) {
			int idx = idxs[i][0];
			int[] rc = partRects[idx];
			int sx = x1 - idxs[i][1] - rc[2], sy = y1 + idxs[i][2];
			int sw = rc[2], sh = rc[3];
			// Here, parts with zero or negative width or height are also skipped.
			if (sw <= 0 || sh <= 0 || sx >= world.screenWidth ||
					sy >= world.screenHeight) {
				continue;
			}
			if (sx + sw > world.screenWidth) {
				sw = world.screenWidth - sx;
			}
			if (sy + sh > world.screenHeight) {
				sh = world.screenHeight - sy;
			}
			g.setClip(sx, sy, sw, sh);
			g.drawRegion(sprite, rc[0], rc[1], rc[2], rc[3], Sprite.TRANS_MIRROR,
					sx, sy, 0);
		}
	}

	/**
	 * Caps energy at 9; a negative argument lowers it with no floor.
	 */
	public void addLife(int life) {
		energy += life;
		if (energy >= 9) {
			energy = 9;
		}
	}

	/**
	 * Floors at 0 but, unlike takeHit, does not start the hurt or death animation.
	 */
	public void takeDamage(int damage) {
		energy -= damage;
		if (energy <= 0) {
			energy = 0;
		}
	}

	/**
	 * level follows score / 200, and one life is added when it rises, however many multiples of
	 * 200 were crossed at once: 190 + 30 = 220 gives level 1 and one life, and 190 + 430 = 620
	 * gives level 3 and also one life. The 9000 cap is applied after the level is computed.
	 */
	public void addScore(int points) {
		score += points;
		int l = score / 200;
		if (l > level) {
			level = l;
			addLife(1);
		}
		if (score >= 9000) {
			score = 9000;
		}
	}

	/**
	 * Floors at 0; level is not lowered.
	 */
	public void spendScore(int points) {
		score -= points;
		if (score <= 0) {
			score = 0;
		}
	}

	/**
	 * Wraps to 0 after the last frame. Several states test frame == 0 right after calling it to
	 * detect a finished cycle.
	 */
	public void nextFrame() {
		frame++;
		if (frame >= animFrames[state].length) {
			frame = 0;
		}
	}

	/**
	 * Moves the anchor while it is left of homeX and scrolls the world for the rest. Example with
	 * homeX 64: screenX 60 and step 6 give x 66, so the anchor moves 4 to 64 and the world scrolls
	 * 2; from 64 on, every step scrolls.
	 */
	public void moveRight(int step) {
		if (screenX < homeX) {
			int x = screenX + step;
			if (x >= homeX) {
				step = homeX - screenX;
				world.scrollRight(x - homeX);
			}
			advanceX(step);
		}
		else {
			world.scrollRight(step);
		}
	}

	/**
	 * Same scheme vertically, with homeY as the line.
	 */
	public void moveDown(int step) {
		if (screenY < homeY) {
			int y = screenY + step;
			if (y >= homeY) {
				step = homeY - screenY;
				world.scrollDown(y - homeY);
			}
			advanceY(step);
		}
		else {
			world.scrollDown(step);
		}
	}

	public void moveLeft(int step) {
		if (screenX > world.screenWidth - homeX) {
			int x = screenX - step;
			if (x <= world.screenWidth - homeX) {
				step = screenX - (world.screenWidth - homeX);
				world.scrollLeft(world.screenWidth - homeX - x);
			}
			retreatX(step);
		}
		else {
			world.scrollLeft(step);
		}
	}

	/**
	 * Uses homeY itself as the line, not a mirrored value: the anchor moves up only while below
	 * homeY, and the world scrolls up for the rest.
	 */
	public void moveUp(int step) {
		if (screenY > homeY) {
			int y = screenY - step;
			if (y <= homeY) {
				step = screenY - homeY;
				world.scrollUp(homeY - y);
			}
			retreatY(step);
		}
		else {
			world.scrollUp(step);
		}
	}

	/**
	 * The bound is checked before the step is added, so screenX can pass screenWidth - minX by up
	 * to one step until the next call sets it to the limit.
	 */
	public void advanceX(int step) {
		if (screenX >= world.screenWidth - minX) {
			screenX = world.screenWidth - minX;
		}
		else {
			screenX += step;
		}
	}

	public void retreatX(int step) {
		if (screenX <= minX) {
			screenX = minX;
		}
		else {
			screenX -= step;
		}
	}

	public void retreatY(int step) {
		if (screenY <= minY) {
			screenY = minY;
		}
		else {
			screenY -= step;
		}
	}

	/**
	 * Lets the anchor reach up to one step past screenHeight before a later call clamps it there.
	 */
	public void advanceY(int step) {
		if (screenY >= world.screenHeight) {
			screenY = world.screenHeight;
		}
		else {
			screenY += step;
		}
	}

	/**
	 * True for stand, walk, run, the state 4 arc, the stomp state 5 and state 18; every other
	 * state counts as not grounded.
	 */
	public boolean isGrounded() {
		boolean ok = false;
		switch (state) {
			case 0:                     // 站定
			case 1:                     // 走
			case 2:                     // 跑
			case 4:
			case 5:
			case 18:
				ok = true;
				break;
			default:
				break;
		}
		return ok;
	}

	/**
	 * Ignored while already hurt (6) or dying (7), so damage cannot stack during those animations;
	 * otherwise the remaining energy chooses between them.
	 */
	public void takeHit(int damage, int power) {
		if (state != 6 && state != 7) {
			energy -= damage;
			if (energy <= 0) {
				energy = 0;
				setState(7);
			}
			else {
				setState(6);
			}
		}
	}

	public void update() {
		scrollWorld();
	}

	/**
	 * Asks the world to follow toward the home line for the current facing. When the anchor is
	 * past the line in the facing direction, the follow step is min(distance, maxStep); when it is
	 * behind, the step is distance % 4, or 4 when that is 0, so a distance of 10 gives 2 and a
	 * distance of 8 gives 4. Vertical following toward homeY uses only the % 4 rule.
	 */
	public void scrollWorld() {
		int k = 0;
		if (facing == 0)   //面向right
		{
			if (screenX > homeX)
			//screenX水平方向向右
			{
				k = screenX - homeX;
				if (k >= maxStep)
				{
					world.followRight(maxStep);
				}
				else {
					world.followRight(k);
				}
			}
			else if (screenX < homeX) //screenx 要回到中间
			{
				k = homeX - screenX;
				k = (k % 4 == 0 ? 4 : k % 4);
				world.followLeft(k);
			}
			else {
				maxStep = 16;
			}
		}

		else    //face to left
		{
			if (screenX < world.screenWidth - homeX) {
				k = (world.screenWidth - homeX) - screenX;
				if (k >= maxStep)
				{
					world.followLeft(maxStep);
				}
				else {
					world.followLeft(k);
				}
			}
			else if (screenX > world.screenWidth - homeX)
			{
				k = screenX - (world.screenWidth - homeX);
				k = (k % 4 == 0 ? 4 : k % 4);
				world.followRight(k);
			}
			else {
				maxStep = 16;
			}
		}

		if (screenY < homeY)
		{
			k = homeY - screenY;
			k = (k % 4 == 0 ? 4 : k % 4);
			world.followUp(k);
		}
		else if (screenY > homeY) {
			k = screenY - homeY;
			k = (k % 4 == 0 ? 4 : k % 4);
			world.followDown(k);
		}
	}

	/**
	 * Horizontal look-ahead for the probes: the distance the current state moves in one tick.
	 * State 4 gives attackReach + attackBonus (11, or 10 after a trap), state 8 gives 0 so falling
	 * probes check only the cells under the body, and states without a case use walkSpeed.
	 */
	public int getMoveStep() {
		int n = walkSpeed;
		switch (state) {
			case 0:
			case 1:
				n = walkSpeed;
				break;
			case 2:
				n = runSpeed;
				break;
			case 3:
				n = brakeSpeed;
				break;
			case 4:
				n = attackReach + attackBonus;
				break;
			case 8:
				n = 0;
				break;
			default:
				break;
		}
		return n;
	}

	/**
	 * Vertical look-ahead. It matches getMoveStep except that state 4 gives the first arc step
	 * stepBase + stepBonus (15, or 28 after a trap) and state 8 gives fallSpeed. checkCeiling and
	 * the wall checks look that far above the hit box, and findLandingTile that far below the
	 * body.
	 */
	public int getStepLimit() {
		int n = walkSpeed;
		switch (state) {
			case 0:
			case 1:
				n = walkSpeed;
				break;
			case 2:
				n = runSpeed;
				break;
			case 3:
				n = brakeSpeed;
				break;
			case 4:
				n = stepBase + stepBonus;
				break;
			case 8:
				n = fallSpeed;
				break;
			default:
				break;
		}
		return n;
	}

	/**
	 * Region r2 is {left, top, right, bottom} relative to (x2, y2), mirrored when dir is not 0.
	 * The boxes are compared by centre distance against half their summed sizes using <=, so boxes
	 * that only share an edge count as hitting. Halves use integer division: widths 5 and 6 allow
	 * a centre gap of (5 + 6) / 2 = 5.
	 */
	public boolean hitsRegion(int dir, int[] r2, int x2, int y2)  // 判断角色与给定区域是否相交
	{
		boolean ok = false;
		int xa, ya, wa, ha;
		int xb, yb, wb, hb;

		// 角色的碰撞区域a
		if (facing == 0) {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX + rc[0];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		else {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX - rc[2];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		// 给定区域b
		if (dir == 0) {
			xb = x2 + r2[0];
			yb = y2 + r2[1];
			wb = r2[2] - r2[0];
			hb = r2[3] - r2[1];
		}
		else {
			xb = x2 - r2[2];
			yb = y2 + r2[1];
			wb = r2[2] - r2[0];
			hb = r2[3] - r2[1];
		}
		int diffX = Math.abs(xa + wa / 2 - (xb + wb / 2));
		int diffY = Math.abs(ya + ha / 2 - (yb + hb / 2));
		if (diffX <= (wa + wb) / 2 && diffY <= (ha + hb) / 2) {
			ok = true;
		}
		return ok;
	}

	/**
	 * Same test against a box already given in world pixels by its top-left corner and size; that
	 * box is not mirrored.
	 */
	public boolean overlapsBox(int pDir, int pX, int pY, int pW, int pH) {
		boolean ok = false;
		int xa, ya, wa, ha;
		if (facing == 0) {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX + rc[0];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		else {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX - rc[2];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		int diffX = Math.abs(xa + wa / 2 - (pX + pW / 2));
		int diffY = Math.abs(ya + ha / 2 - (pY + pH / 2));
		if (diffX <= (wa + pW) / 2 && diffY <= (ha + pH) / 2) {
			ok = true;
		}
		return ok;
	}

	/**
	 * Scans the body box shifted one move step ahead in the facing direction and reports whether
	 * any covered cell holds stopTile.
	 */
	public boolean touchesStopTile()   // 前方是否有stopTile
	{
		boolean ok = false;
		int xa, ya;
		if (facing == 0) {
			xa = screenX - bodyWidth / 2 + world.cameraX;
			ya = screenY - bodyHeight / 2 + world.cameraY;
			int colA = (xa + getMoveStep()) / world.tileSize;
			int rowA = (ya) / world.tileSize;
			int colB = (xa + bodyWidth + getMoveStep()) / world.tileSize;
			int rowB = (ya + bodyHeight) / world.tileSize;
			int row, col, tile;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == stopTile) {
						return (true);
					}
				}
			}
		}
		else {
			xa = screenX - bodyWidth / 2 + world.cameraX;
			ya = screenY - bodyHeight / 2 + world.cameraY;
			int colA = (xa - getMoveStep()) / world.tileSize;
			int rowA = (ya) / world.tileSize;
			int colB = (xa - getMoveStep() + bodyWidth) / world.tileSize;
			int rowB = (ya + bodyHeight) / world.tileSize;
			int row, col, tile;
			for (col = colB; col >= colA; col--) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == stopTile) {
						return (true);
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Decides whether the coming horizontal step may be taken and corrects the position when it
	 * may not. It returns false, so the caller skips its move, after snapping flush against a
	 * block or after catching a slide tile (state 12). Otherwise it returns true, even right after
	 * starting a fall, so the caller still moves that tick.
	 */
	public boolean moveOnTerrain() {
		boolean ok = true;
		int[] rc;
		int xa, ya;
		int colA, colB, rowA, rowB;  //colB - colA 是宽 rowB - rowA ，需要探测的格子数
		int x, y, row, col, idx, tile;
		boolean ok2;
		if (facing == 0) {
			rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			// First pass: the strip from the hit box's right edge to one move step beyond it. On a
			// block, the anchor is set so that the right edge (anchor - offsetX + rc[2]) equals
			// the block column's left edge, col * tileSize.
			colA = (xa + rc[2]) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa + rc[2] + getMoveStep()) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					//获得下一个格子的信息,利用可能往右移动的格子得到tile的信息
					for (idx = 0; idx < blockTiles.length; idx++) //把blockTiles 和这个格子逐个对比
					{
						if (tile == blockTiles[idx]) {
							x = col * world.tileSize + offsetX - rc[2];

							screenX = x - world.cameraX;
							return (false);
						}
					}
				}
			}
			// The second pass uses the small body box one step ahead. hookTile is tested before
			// blocks in the same cell, and a block here puts the body's right edge, anchor +
			// bodyWidth / 2, on the column edge.
			xa = screenX - bodyWidth / 2 + world.cameraX;
			ya = screenY - bodyHeight / 2 + world.cameraY;
			colA = (xa + getMoveStep()) / world.tileSize;
			rowA = (ya) / world.tileSize;
			colB = (xa + bodyWidth + getMoveStep()) / world.tileSize;
			rowB = (ya + bodyHeight) / world.tileSize;
			ok2 = true;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == hookTile) {
						x = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenX = x;
						y = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						screenY = y;
						setState(12);
						return (false);
					}
					for (idx = 0; idx < blockTiles.length; idx++) {
						if (tile == blockTiles[idx]) {
							x = col * world.tileSize - bodyWidth / 2 - world.cameraX;
							screenX = x;
							return (false);
						}
					}
					// Any cell other than 0 and the two door tiles counts as support, and the fall
					// starts only if none is found. Because the body box is centred on the anchor
					// and ground snaps the anchor into its cell, this looks at the cell the
					// character stands in, not the one below.
					if (tile != 0 && tile != openTileA && tile != openTileB) {
						ok2 = false;
					}
				}
			}
			// 脚下全是空格子时下落
			if (ok2) {
				setState(8);
			}
		}
		else {
			rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			// Mirrored first pass: the strip left of the hit box's left edge, anchor - rc[2]. On a
			// block at col, the anchor moves so that this edge lands on (col + 1) * tileSize, the
			// block's right side.
			colA = (xa - rc[2] - getMoveStep()) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa - rc[2]) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colB; col >= colA; col--) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					for (idx = 0; idx < blockTiles.length; idx++) {
						if (tile == blockTiles[idx]) {
							x = col * world.tileSize + offsetX + rc[2];
							screenX = x - world.cameraX + world.tileSize;
							return (false);
						}
					}
				}
			}
			xa = screenX - bodyWidth / 2 + world.cameraX;
			ya = screenY - bodyHeight / 2 + world.cameraY;
			colA = (xa - getMoveStep()) / world.tileSize;
			rowA = (ya) / world.tileSize;
			colB = (xa - getMoveStep() + bodyWidth) / world.tileSize;
			rowB = (ya + bodyHeight) / world.tileSize;
			ok2 = true;
			// Columns are scanned from the nearest one outward. A block puts the body's left edge
			// on the block's right side, (col + 1) * tileSize, and here hookTileAlt is the slide
			// tile caught.
			for (col = colB; col >= colA; col--) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == hookTileAlt) {
						x = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenX = x;
						y = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						screenY = y;
						setState(12);
						return (false);
					}
					for (idx = 0; idx < blockTiles.length; idx++) {
						if (tile == blockTiles[idx]) {
							x = col * world.tileSize + bodyWidth / 2 - world.cameraX + world.tileSize;
							screenX = x;
							return (false);
						}
					}
					if (tile != 0 && tile != openTileA && tile != openTileB) {
						ok2 = false;
					}
				}
			}
			if (ok2) {
				setState(8);
			}
		}
		return ok;
	}

	/**
	 * Returns 1 when any cell covered by the body box holds a ground tile and 0 otherwise; states
	 * 0 and 25 start a fall on 0.
	 */
	public int onGroundTile() {
		int xa = screenX - bodyWidth / 2 + world.cameraX;
		int ya = screenY - bodyHeight / 2 + world.cameraY;
		int colA = (xa) / world.tileSize;
		int rowA = (ya) / world.tileSize;
		int colB = (xa + bodyWidth) / world.tileSize;
		int rowB = (ya + bodyHeight) / world.tileSize;
		int row, col, tile, idx;
		for (col = colA; col <= colB; col++) {
			for (row = rowA; row <= rowB; row++) {
				tile = world.levelMap.getTile(row, col);
				for (idx = 0; idx < groundTiles.length; idx++) {
					if (tile == groundTiles[idx]) {
						return (1);
					}
				}
			}
		}
		return (0);
	}

	/**
	 * True when (row, col) is one of the cells the body box covers. Example: with tileSize 16, an
	 * anchor at world (40, 40) gives the box 38..42 by 36..44, which covers only cell (2, 2).
	 */
	public boolean occupiesTile(int row, int col) {
		int xa = screenX - bodyWidth / 2 + world.cameraX;
		int ya = screenY - bodyHeight / 2 + world.cameraY;
		int colA = (xa) / world.tileSize;
		int rowA = (ya) / world.tileSize;
		int colB = (xa + bodyWidth) / world.tileSize;
		int rowB = (ya + bodyHeight) / world.tileSize;
		int r, c;
		for (c = colA; c <= colB; c++) {
			for (r = rowA; r <= rowB; r++) {
				if (r == row && c == col) {
					return (true);
				}
			}
		}
		return (false);
	}

	/**
	 * Snaps screenY to the middle of the first ground row found among the body's cells; with
	 * tileSize 16, row 10 and cameraY 40, screenY becomes 168 - 40 = 128. Right-facing scans start
	 * at the left column and left-facing scans at the right one, with rows from the top. Only the
	 * vertical position changes.
	 */
	public boolean landOnGround() {
		boolean ok = false;
		int xa = screenX - bodyWidth / 2 + world.cameraX;
		int ya = screenY - bodyHeight / 2 + world.cameraY;
		int colA = (xa) / world.tileSize;
		int rowA = (ya) / world.tileSize;
		int colB = (xa + bodyWidth) / world.tileSize;
		int rowB = (ya + bodyHeight) / world.tileSize;
		int row, col, tile, idx, y;
		if (facing == 0) {
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					for (idx = 0; idx < groundTiles.length; idx++) {
						if (tile == groundTiles[idx]) {
							y = row * world.tileSize + world.tileSize / 2;
							screenY = y - world.cameraY;
							return (true);
						}
					}
				}
			}
		}
		else {
			for (col = colB; col >= colA; col--) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					for (idx = 0; idx < groundTiles.length; idx++) {
						if (tile == groundTiles[idx]) {
							y = row * world.tileSize + world.tileSize / 2;
							screenY = y - world.cameraY;
							return (true);
						}
					}
				}
			}
		}
		return ok;
	}

	public boolean canStep() {
		return (true);
	}

	/**
	 * Returns false in every case, so in state 8 a fall tick is decided by collideEnemy,
	 * interactWithTiles and findLandingTile.
	 */
	public boolean isBlocked() {
		return (false);
	}

	/**
	 * dir 0 checks the cell above the anchor's cell, and any other dir the cell below. On
	 * climbTile the anchor is centred in that cell and state 26 begins; lookDir is set even when
	 * nothing is found. Example: tileSize 16 and anchor world (70, 100) give cell row 6, col 4, so
	 * dir 0 tests row 5 and snaps to world (72, 88).
	 */
	public boolean climbLadder(int dir) {
		int col, row, x, y, tile;
		if (dir == 0) {
			lookDir = 0;
			col = (screenX + world.cameraX) / world.tileSize;
			row = (screenY + world.cameraY) / world.tileSize - 1;
			tile = world.levelMap.getTile(row, col);
			if (tile == climbTile) {
				y = row * world.tileSize + world.tileSize / 2;
				screenY = y - world.cameraY;
				x = col * world.tileSize + world.tileSize / 2;
				screenX = x - world.cameraX;
				setState(26);
				return (true);
			}
		}
		else {
			lookDir = 1;
			col = (screenX + world.cameraX) / world.tileSize;
			row = (screenY + world.cameraY) / world.tileSize + 1;
			tile = world.levelMap.getTile(row, col);
			if (tile == climbTile) {
				y = row * world.tileSize + world.tileSize / 2;
				screenY = y - world.cameraY;
				x = col * world.tileSize + world.tileSize / 2;
				screenX = x - world.cameraX;
				setState(26);
				return (true);
			}
		}
		return (false);
	}

	/**
	 * The body box is extended down by getStepLimit (13 while falling), so ground is found before
	 * a single step can pass through a tile. Within each cell the death tile is tested before
	 * ground. Returns 2 for the death tile, 1 for ground, 0 for none; on a match screenY is snapped
	 * to the tile's middle row.
	 */
	public int findLandingTile() {
		int ok = 0;
		int xa = screenX - bodyWidth / 2 + world.cameraX;
		int ya = screenY - bodyHeight / 2 + world.cameraY;
		int colA = (xa) / world.tileSize;
		int rowA = (ya) / world.tileSize;
		int colB = (xa + bodyWidth) / world.tileSize;
		// Worked numbers: tileSize 16, cameraY 0, screenY 100 while falling give ya = 96, rowA = 6
		// and rowB = (96 + 8 + 13) / 16 = 7, so rows 6 and 7 are searched.
		int rowB = (ya + bodyHeight + getStepLimit()) / world.tileSize;
		int row, col, tile, idx, y;
		if (facing == 0) {
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					// Columns are scanned in facing order and rows from the top, so a ground cell
					// met earlier in the scan wins over a death tile in a later cell.
					if (tile == deathTile) {
						y = row * world.tileSize + world.tileSize / 2;
						screenY = y - world.cameraY;
						return 2;
					}
					for (idx = 0; idx < groundTiles.length; idx++) {
						if (tile == groundTiles[idx]) {
							y = row * world.tileSize + world.tileSize / 2;
							screenY = y - world.cameraY;
							return (1);
						}
					}
				}
			}
		}
		else {
			for (col = colB; col >= colA; col--) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == deathTile) {
						y = row * world.tileSize + world.tileSize / 2;
						screenY = y - world.cameraY;
						return (2);
					}
					for (idx = 0; idx < groundTiles.length; idx++) {
						if (tile == groundTiles[idx]) {
							y = row * world.tileSize + world.tileSize / 2;
							screenY = y - world.cameraY;
							return (1);
						}
					}
				}
			}
		}
		return (ok);
	}

	/**
	 * Body-to-enemy contact. The player box is bodyWidth by bodyHeight, centred on the anchor. The
	 * enemy box is centred on pixelX and half a sprite height above pixelY. The first touching
	 * enemy ends the scan, so at most one contact is handled per tick. Every element of
	 * world.enemies must be a Creature, or the cast throws.
	 */
	public boolean collideEnemy() {
		boolean ok = false;
		int xa, ya, xb, yb, wa, ha, wb, hb;
		Vector enemies = world.enemies;
		Creature enemy;
		for (int i = 0; i < enemies.size(); i++) {
			enemy = (Creature) enemies.elementAt(i);
			xa = screenX + world.cameraX;
			ya = screenY + world.cameraY;
			xb = enemy.pixelX;
			yb = enemy.pixelY - enemy.spriteHeight / 2;
			wa = bodyWidth;
			ha = bodyHeight;
			wb = enemy.spriteWidth;
			hb = enemy.spriteHeight;
			int diffX = Math.abs(xa - xb);
			int diffY = Math.abs(ya - yb);
			if (diffX <= (wa + wb) / 2 && diffY <= (ha + hb) / 2) {
				// A delay other than 1 counts as a stomp: the player bounces (state 5, which
				// returns to the state 4 arc) and deals the enemy hit(1, 0). direction follows
				// facing so the bounce keeps moving the same way, and no cooldown applies to
				// stomps.
				if (enemy.delay != 1)
				{
					setState(5);
					enemy.hit(1, 0);
					if (facing == 1) {
						direction = 1;
					} else {
						direction = 2;
					}
					System.out.println("222222222222222");
					ok = true;
					return (ok);
				}
				else
				{
					// With delay 1 the enemy hurts the player, but only while hitCooldown is above
					// 0; it is then zeroed until the next landing. When it is 0, this enemy is
					// passed over and the scan goes on to the rest.
					if (hitCooldown > 0) {
						hitCooldown = 0;
						System.out.println("1111111111111111111");
						this.takeHit(enemy.power, 0);
						enemy.hit(0, 1);

						ok = true;
						return (ok);
					}

				}
			}
		}
		return (ok);
	}

	/**
	 * Tests an attack box given by explicit facing, state, frame and origin (pX, pY), with no
	 * offset or camera added, against each enemy's hit box, and calls hit(1, 0) on every overlap.
	 * Enemy boxes are unmirrored for enemy.facing 1 and mirrored otherwise, the reverse of the
	 * player's convention. Returns false in every case.
	 */
	public boolean attackEnemies(int facing, int state, int frame, int pX, int pY) {
		boolean ok = false;
		int xa, ya, xb, yb, wa, ha, wb, hb;

		Vector enemies = world.enemies;
		Creature enemy;

		System.out.println("sss");
		int diffX, diffY;
		int[] rc;

		if (facing == 0) {
			rc = attackBoxes[animFrames[state][frame]];
			xa = pX + rc[0];
			ya = pY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		else {
			rc = attackBoxes[animFrames[state][frame]];
			xa = pX - rc[2];
			ya = pY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		for (int i = 0; i < enemies.size(); i++) {
			enemy = (Creature) enemies.elementAt(i);
			if (enemy.facing == 1) {
				rc = enemy.getHitBox();
				xb = enemy.pixelX + rc[0];
				yb = enemy.pixelY + rc[1];
				wb = rc[2] - rc[0];
				hb = rc[3] - rc[1];
			}
			else {
				rc = enemy.getHitBox();
				xb = enemy.pixelX - rc[2];
				yb = enemy.pixelY + rc[1];
				wb = rc[2] - rc[0];
				hb = rc[3] - rc[1];
			}
			diffX = Math.abs(xa + wa / 2 - (xb + wb / 2));
			diffY = Math.abs(ya + ha / 2 - (yb + hb / 2));
			if (diffX <= (wa + wb) / 2 && diffY <= (ha + hb) / 2) {
				enemy.hit(1, 0);
				System.out.println("attack");
			}
		}
		return (ok);
	}

	/**
	 * Same overlap test using this player's current attack box in world pixels. It runs on each
	 * tick of state 32 before the last one, so an enemy that stays inside the box receives hit(1,
	 * 0) on every one of those ticks.
	 */
	public boolean strikeEnemies() {
		boolean ok = false;
		int xa, ya, xb, yb, wa, ha, wb, hb;

		Vector enemies = world.enemies;
		Creature enemy;

		int diffX, diffY;
		int[] rc;

		if (facing == 0) {
			rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX + rc[0];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		else {
			rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX - rc[2];
			ya = screenY - offsetY + world.cameraY + rc[1];
			wa = rc[2] - rc[0];
			ha = rc[3] - rc[1];
		}
		for (int i = 0; i < enemies.size(); i++) {
			enemy = (Creature) enemies.elementAt(i);
			if (enemy.facing == 1) {
				rc = enemy.getHitBox();
				xb = enemy.pixelX + rc[0];
				yb = enemy.pixelY + rc[1];
				wb = rc[2] - rc[0];
				hb = rc[3] - rc[1];
			}
			else {
				rc = enemy.getHitBox();
				xb = enemy.pixelX - rc[2];
				yb = enemy.pixelY + rc[1];
				wb = rc[2] - rc[0];
				hb = rc[3] - rc[1];
			}
			diffX = Math.abs(xa + wa / 2 - (xb + wb / 2));
			diffY = Math.abs(ya + ha / 2 - (yb + hb / 2));
			if (diffX <= (wa + wb) / 2 && diffY <= (ha + hb) / 2) {
				enemy.hit(1, 0);
			}
		}
		return (ok);
	}

	/**
	 * Returns false when any cell under the body has tile tt, and true when none does.
	 */
	public boolean isBodyClearOf(int tt) {
		boolean ok = true;
		int xa = screenX - bodyWidth / 2 + world.cameraX;
		int ya = screenY - bodyHeight / 2 + world.cameraY;
		int colA = (xa) / world.tileSize;
		int rowA = (ya) / world.tileSize;
		int colB = (xa + bodyWidth) / world.tileSize;
		int rowB = (ya + bodyHeight) / world.tileSize;
		int row, col, tile;
		for (col = colA; col <= colB; col++) {
			for (row = rowA; row <= rowB; row++) {
				tile = world.levelMap.getTile(row, col);
				if (tile == tt) {
					ok = false;    // 触碰到了该砖块
					return (ok);
				}
			}
		}
		return (ok);
	}

	/**
	 * Like isBodyClearOf, but over the cells of the current attack box, mirrored for facing 1.
	 * States 19 and 21 keep moving until this turns true for their tile.
	 */
	public boolean isClearOf(int tt) {
		int xa, ya;
		int colA, colB, rowA, rowB;
		int col, row, tile;
		if (facing == 0) {
			int[] rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa + rc[0]) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa + rc[2]) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == tt) {
						return (false);
					}
				}
			}
		}
		else {
			int[] rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa - rc[2]) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa - rc[0]) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == tt) {
						return (false);
					}
				}
			}
		}
		return (true);
	}

	/**
	 * Checks the attack box's cells, in scan order, for trap, pickup, switch and door tiles (each
	 * facing has its own trap, switch and door), then the body box one move step ahead for slide
	 * tiles. The first match starts its state, places the character and returns true, which makes
	 * the caller skip the rest of that tick.
	 */
	public boolean interactWithTiles() {
		int xa, ya;
		int colA, colB, rowA, rowB;
		int row, col, tile;
		if (facing == 0) {
			int[] rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa + rc[0]) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa + rc[2]) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == trapTileRight) {
						// Fires only when both column and row differ from lastTileX/lastTileY,
						// which it then records, so the same trap cell cannot fire again until
						// standing or walking clears the memory.
						if (lastTileX != col && lastTileY != row) {
							this.setState(16);
							lastTileX = col;
							lastTileY = row;
							// The box is read again after setState because state and frame
							// changed. The anchor is then placed so that the new first frame's
							// attack-box centre sits on the cell centre. Example: tileSize 16, col
							// 5, offsets and camera 0, box {2, 4, 14, 20}: centre x 88 and (14 +
							// 2) / 2 = 8 give screenX 80, so the box spans 82 to 94.
							rc = attackBoxes[animFrames[state][frame]];
							screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) - (rc[2] + rc[0]) / 2;
							screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
							return (true);
						}
					}
					if (tile == pickupTile)
					{
						this.setState(19);
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) - (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
					if (tile == switchTileA) {
						this.setState(20);
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) - (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
					if (tile == openTileA) {
						// Weapon 1 opens with state 31, and weapons 0 and 2 with state 18; both
						// end by moving the anchor to the centre of the cell recorded next, one
						// column past the door.
						switch (weapon) {
							case 0:
								setState(18);
								break;
							case 1:
								setState(31);
								break;
							case 2:
								setState(18);
								break;
						}
						lastTileX = col + 1;
						lastTileY = row;
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) - (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
				}
			}
			int xb = screenX - bodyWidth / 2 + world.cameraX;
			int yb = screenY - bodyHeight / 2 + world.cameraY;
			int colC = (xb + getMoveStep()) / world.tileSize;
			int rowC = (yb) / world.tileSize;
			int colD = (xb + bodyWidth + getMoveStep()) / world.tileSize;
			int rowD = (yb + bodyHeight) / world.tileSize;
			for (col = colC; col <= colD; col++) {
				for (row = rowC; row <= rowD; row++) {
					tile = world.levelMap.getTile(row, col);
					// hookTile slides to the right, while hookTileAlt also turns the character
					// left, so each slide tile has a fixed direction whichever way the character
					// faced.
					if (tile == hookTile) {
						screenX = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenY = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						setState(12);
						return (true);
					}
					if (tile == hookTileAlt) {
						screenX = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenY = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						facing = 1;
						setState(12);
						return (true);
					}
				}
			}
		}
		else {
			int[] rc = attackBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa - rc[2]) / world.tileSize;
			rowA = (ya + rc[1]) / world.tileSize;
			colB = (xa - rc[0]) / world.tileSize;
			rowB = (ya + rc[3]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowA; row <= rowB; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == trapTileLeft) {
						if (lastTileX != col && lastTileY != row) {
							this.setState(16);
							lastTileX = col;
							lastTileY = row;
							rc = attackBoxes[animFrames[state][frame]];
							// Mirrored placement: for facing 1 the box centre is at anchor - (left
							// + right) / 2, so the anchor goes that far right of the cell centre.
							screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) + (rc[2] + rc[0]) / 2;
							screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
							return (true);
						}
					}
					if (tile == pickupTile)
					{
						this.setState(19);
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) + (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
					if (tile == switchTileB) {
						this.setState(20);
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) + (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
					if (tile == openTileB) {
						switch (weapon) {
							case 0:
								setState(18);
								break;
							case 1:
								setState(31);
								break;
							case 2:
								setState(18);
								break;
						}
						// One column left of the door, the side a left-facing character passes to.
						lastTileX = col - 1;
						lastTileY = row;
						rc = attackBoxes[animFrames[state][frame]];
						screenX = (col * world.tileSize + world.tileSize / 2 + offsetX - world.cameraX) + (rc[2] + rc[0]) / 2;
						screenY = (row * world.tileSize + world.tileSize / 2 + offsetY - world.cameraY) - (rc[3] + rc[1]) / 2;
						return (true);
					}
				}
			}
			int xb = screenX - bodyWidth / 2 + world.cameraX;
			int yb = screenY - bodyHeight / 2 + world.cameraY;
			int colC = (xb - getMoveStep()) / world.tileSize;
			int rowC = (yb) / world.tileSize;
			int colD = (xb - getMoveStep() + bodyWidth) / world.tileSize;
			int rowD = (yb + bodyHeight) / world.tileSize;
			for (col = colD; col >= colC; col--) {
				for (row = rowC; row <= rowD; row++) {
					tile = world.levelMap.getTile(row, col);
					if (tile == hookTileAlt) {
						screenX = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenY = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						setState(12);
						return (true);
					}
					if (tile == hookTile) {
						screenX = col * world.tileSize + world.tileSize / 2 - world.cameraX;
						screenY = row * world.tileSize + world.tileSize / 2 - world.cameraY;
						facing = 0;
						setState(12);
						return (true);
					}
				}
			}
		}
		return (false);
	}

	/**
	 * Searches the band from getStepLimit above the hit box's top down to that top, nearest row
	 * first. On a block the arc ends in a fall (state 8), and screenY is raised, never lowered, so
	 * the box top meets the block's bottom edge, (row + 1) * tileSize.
	 */
	public boolean checkCeiling()  //能否向上跳跃
	{
		boolean ok = true;
		int xa, ya;
		int colA, colB, rowA, rowB;
		int row, col, tile, idx, y;
		if (facing == 0) {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa + rc[0]) / world.tileSize;
			rowA = (ya + rc[1] - getStepLimit()) / world.tileSize;
			colB = (xa + rc[2]) / world.tileSize;
			rowB = (ya + rc[1]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowB; row >= rowA; row--) {
					tile = world.levelMap.getTile(row, col);
					for (idx = 0; idx < blockTiles.length; idx++) {
						if (tile == blockTiles[idx]) {
							y = row * world.tileSize + offsetY - rc[1] - world.cameraY + world.tileSize;
							if (y <= screenY) {
								screenY = y;
							}
							setState(8);
							return (false);
						}
					}
				}
			}
		}
		else {
			int[] rc = hitBoxes[animFrames[state][frame]];
			xa = screenX - offsetX + world.cameraX;
			ya = screenY - offsetY + world.cameraY;
			colA = (xa - rc[2]) / world.tileSize;
			rowA = (ya + rc[1] - getStepLimit()) / world.tileSize;
			colB = (xa - rc[0]) / world.tileSize;
			rowB = (ya + rc[1]) / world.tileSize;
			for (col = colA; col <= colB; col++) {
				for (row = rowB; row >= rowA; row--) {
					tile = world.levelMap.getTile(row, col);
					for (idx = 0; idx < blockTiles.length; idx++) {
						if (tile == blockTiles[idx]) {
							y = row * world.tileSize + offsetY - rc[1] - world.cameraY + world.tileSize;
							if (y <= screenY) {
								screenY = y;
							}
							setState(8);
							return (false);
						}
					}
				}
			}
		}
		return (ok);
	}

	/**
	 * Runs the ceiling check for the hit box, then a wall check over one move step beyond its
	 * right edge. Either hit snaps the position, starts a fall and returns false, so the state 4
	 * arc makes no move that tick.
	 */
	public boolean checkWallRight() {
		boolean ok = true;
		int[] rc;
		int xa, ya;
		int colA, colB, rowA, rowB;
		int x, y, row, col, idx, tile;
		rc = hitBoxes[animFrames[state][frame]];
		xa = screenX - offsetX + world.cameraX;
		ya = screenY - offsetY + world.cameraY;
		colA = (xa + rc[0]) / world.tileSize;
		rowA = (ya + rc[1] - getStepLimit()) / world.tileSize;
		colB = (xa + rc[2]) / world.tileSize;
		rowB = (ya + rc[1]) / world.tileSize;
		for (col = colA; col <= colB; col++) {
			for (row = rowB; row >= rowA; row--) {
				tile = world.levelMap.getTile(row, col);
				for (idx = 0; idx < blockTiles.length; idx++) {
					if (tile == blockTiles[idx]) {
						y = row * world.tileSize + offsetY - rc[1] - world.cameraY + world.tileSize;
						if (y <= screenY) {
							screenY = y;
						}
						setState(8);
						ok = false;
						return (ok);
					}
				}
			}
		}
		xa = screenX - offsetX + world.cameraX;
		ya = screenY - offsetY + world.cameraY;
		colA = (xa + rc[2]) / world.tileSize;
		rowA = (ya + rc[1]) / world.tileSize;
		colB = (xa + rc[2] + getMoveStep()) / world.tileSize;
		rowB = (ya + rc[3]) / world.tileSize;
		for (col = colA; col <= colB; col++) {
			for (row = rowA; row <= rowB; row++) {
				tile = world.levelMap.getTile(row, col);
				for (idx = 0; idx < blockTiles.length; idx++) {
					if (tile == blockTiles[idx]) {
						x = col * world.tileSize + offsetX - rc[2];
						screenX = x - world.cameraX;
						setState(8);
						ok = false;
						return (ok);
					}
				}
			}
		}
		return (ok);
	}

	/**
	 * Mirror of checkWallRight; a wall at col puts the box's left edge on (col + 1) * tileSize.
	 */
	public boolean checkWallLeft() {
		boolean ok = true;
		int[] rc;
		int xa, ya;
		int colA, colB, rowA, rowB;
		int x, y, row, col, idx, tile;
		rc = hitBoxes[animFrames[state][frame]];
		xa = screenX - offsetX + world.cameraX;
		ya = screenY - offsetY + world.cameraY;
		colA = (xa - rc[2]) / world.tileSize;
		rowA = (ya + rc[1] - getStepLimit()) / world.tileSize;
		colB = (xa - rc[0]) / world.tileSize;
		rowB = (ya + rc[1]) / world.tileSize;
		for (col = colA; col <= colB; col++) {
			for (row = rowB; row >= rowA; row--) {
				tile = world.levelMap.getTile(row, col);
				for (idx = 0; idx < blockTiles.length; idx++) {
					if (tile == blockTiles[idx]) {
						y = row * world.tileSize + offsetY - rc[1] - world.cameraY + world.tileSize;
						if (y <= screenY) {
							screenY = y;
						}
						setState(8);
						ok = false;
						return (ok);
					}
				}
			}
		}
		xa = screenX - offsetX + world.cameraX;
		ya = screenY - offsetY + world.cameraY;
		colA = (xa - rc[2] - getMoveStep()) / world.tileSize;
		rowA = (ya + rc[1]) / world.tileSize;
		colB = (xa - rc[2]) / world.tileSize;
		rowB = (ya + rc[3]) / world.tileSize;
		for (col = colB; col >= colA; col--) {
			for (row = rowA; row <= rowB; row++) {
				tile = world.levelMap.getTile(row, col);
				for (idx = 0; idx < blockTiles.length; idx++) {
					if (tile == blockTiles[idx]) {
						x = col * world.tileSize + offsetX + rc[2];
						screenX = x - world.cameraX + world.tileSize;
						setState(8);
						ok = false;
						return (ok);
					}
				}
			}
		}
		return (ok);
	}

	/**
	 * Every change restarts the animation at frame 0 and resets the idle timer. States 0 and 1
	 * clear the trap/door memory and the arc bonuses, state 8 clears only the bonuses, and state
	 * 10 refills hitCooldown; other states keep these values.
	 */
	public void setState(int newState) {
		state = newState;
		frame = 0;
		stateStartTime = System.currentTimeMillis();
		switch (state) {
			case 0:
			case 1:
				lastTileX = 0;
				lastTileY = 0;
				stepBonus = 0;
				attackBonus = 0;
				break;
			case 8:
				stepBonus = 0;
				attackBonus = 0;
				break;
			case 10:
				hitCooldown = 10;
				break;
			default:
				break;
		}
	}

	/**
	 * Mode 2 only runs state 24, restarting it each time it ends, and reads no input.
	 */
	public void tick() {
		switch (mode) {
			case 0:
				updateFull();
				break;
			case 1:
				updateSimple();
				break;
			case 2:
				switch (state) {
					case 24:
						frame++;
						if (frame >= animFrames[state].length) {
							setState(24);
						}
						break;
				}
				break;
		}
	}

	/**
	 * Key-driven variant with no terrain probes: moves call moveRight/moveLeft directly, and
	 * falls, traps, doors and enemies are not checked. States without a case below do nothing
	 * here.
	 */
	public void updateSimple() {
		switch (state) {
			case 0:    //站定
			case 25:

				if (paused) {
					setState(24);
				} else {
					this.update();
					this.nextFrame();
					if ((world.keyMask & (world.KEY_MASK_FIRE | world.KEY_MASK_DIGIT_5)) != 0) {
						// The fire keys are cleared once read, so a held press fires once. Weapon
						// 1 starts state 32, weapon 2 state 28, and weapon 0 only consumes the
						// press.
						world.keyMask &= ~(world.KEY_MASK_FIRE | world.KEY_MASK_DIGIT_5);
						switch (weapon) {
							case 1:
								setState(32);
								return;
							case 2:
								setState(28);
								break;
						}
						return;
					}
					if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						if (facing == 0) {
							this.setState(1);
							this.moveRight(walkSpeed);
						} else {
							this.facing = 0;
							this.setState(0);
						}
					} else if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						if (facing == 1) {
							this.setState(1);
							this.moveLeft(walkSpeed);
						} else {
							this.facing = 1;
							this.setState(0);
						}
					} else if ((world.keyMask & (world.KEY_MASK_UP | world.KEY_MASK_DIGIT_2)) != 0) {
						this.direction = 0;
						this.setState(9);
					} else if ((world.keyMask & world.KEY_MASK_DIGIT_1) != 0) {
						this.direction = 1;
						this.facing = 1;
						this.setState(9);
					} else if ((world.keyMask & world.KEY_MASK_DIGIT_3) != 0) {
						this.direction = 2;
						this.facing = 0;
						this.setState(9);
					} else if ((world.keyMask & (world.KEY_MASK_DOWN | world.KEY_MASK_DIGIT_8)) != 0) {
						this.setState(11);
					} else if (state == 0 && System.currentTimeMillis() - stateStartTime > 3000) {
						// Idle: more than 3000 ms in state 0 with no key held switches to state
						// 25, and state 25 returns to 0 once nextFrame has wrapped its animation.
						setState(25);
					} else if (state == 25 && frame == 0) {  //回到了正常状态
						setState(0);
					}
				}
				break;
			case 1:    //移动
				if (this.facing == 0) {
					if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						this.nextFrame();
						this.moveRight(walkSpeed);
						// A full walking cycle (frame wrapped to 0) turns the walk into a run.
						if (frame == 0) {
							this.setState(2);
						}
					} else {
						this.setState(0);
					}
				} else {
					if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						this.nextFrame();
						this.moveLeft(walkSpeed);
						if (frame == 0) {
							this.setState(2);
						}
					} else {
						this.setState(0);
					}
				}
				break;
			case 2:   //跑
				if (this.facing == 0) {
					if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						this.nextFrame();
						this.moveRight(runSpeed);
					} else {
						this.setState(3);
					}
				} else {
					if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						this.nextFrame();
						this.moveLeft(runSpeed);
					} else {
						this.setState(3);
					}
				}
				break;
			case 3:    //减速
				if (this.facing == 0) {
					// Braking slows by 2 px per frame: with brakeSpeed 6 the steps are 4, 2, 0,
					// and a longer animation would give negative steps.
					this.frame++;
					if (this.frame >= animFrames[state].length) {
						this.setState(0);
					} else
						this.moveRight(brakeSpeed - this.frame * 2);
				} else {
					this.frame++;
					if (this.frame >= animFrames[state].length) {
						this.setState(0);
					} else
						this.moveLeft(brakeSpeed - this.frame * 2);
				}
				break;
			case 9:    //跳起的动作状态
				this.frame++;
				if (this.frame >= animFrames[state].length) {
					this.setState(4);
				}
				break;
			case 10:    //落地
				this.frame++;
				if (this.frame >= animFrames[state].length) {
					this.setState(0);
				}
				break;
			case 11:
				if (this.facing == 0) {
					this.frame++;
					if (this.frame >= animFrames[state].length) {
						this.setState(0);
					}
					// The move also runs on the tick that ends state 11, after setState(0).
					this.moveRight(runSpeed);
				} else {
					this.frame++;
					if (this.frame >= animFrames[state].length) {
						this.setState(0);
					}
					this.moveLeft(runSpeed);
				}
				break;
			case 24:     //过场完成
				frame++;
				// When world.stage is 5, this sets mode 2 and world.gameSubState 3; any other
				// stage asks the world for the next one.
				if (frame >= animFrames[state].length) {
					setState(24);
					if (world.stage == 5)
					{
						mode = 2;
						world.gameSubState = 3;
					} else {
						world.nextStage();
					}
				}
				break;
			case 28:
				this.frame++;
				if (this.frame >= animFrames[state].length) {
					this.setState(0);
				}
				break;
			case 32:
				this.frame++;
				if (this.frame >= animFrames[state].length) {
					this.setState(0);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Steps to the next weapon in 0..2 and from there takes the first one with ammo above 0.
	 * Example: weapon 0 with ammo {1, 0, 3, 0} steps to 1, which has none, so weapon 2. If none of
	 * the three has ammo, the weapon stays at the stepped value; ammo[3] is never checked.
	 */
	public void cycleWeapon()     // 切换到下一个有弹药的武器
	{
		weapon++;
		if (weapon > 2) {
			weapon = 0;
		}
		int wn = weapon;
		int c = 0;
		while (c++ < 7) {
			if (ammo[wn] > 0) {
				weapon = wn;
				break;
			}
			wn++;
			if (wn > 2) {
				wn = 0;
			}
		}
	}

	/**
	 * Full state machine with terrain, tile and enemy checks. The star key is read first on every
	 * tick, whatever the state, and cleared, so one press cycles the weapon once.
	 */
	public void updateFull() {
		if ((world.keyMask & world.KEY_MASK_STAR) != 0) {
			world.keyMask &= ~world.KEY_MASK_STAR;
			cycleWeapon();
		}
		switch (state) {
			case 0:    //站定
			case 25:
				if (paused) {
					setState(24);
				} else {
					update();
					nextFrame();
					// Ground is tested before input, so a character with no ground tile
					// overlapping its body falls before any key is handled.
					if (onGroundTile() == 0)    // 脚下没有地面
					{
						setState(8);
					} else if ((world.keyMask & (world.KEY_MASK_FIRE | world.KEY_MASK_DIGIT_5)) != 0) {
						world.keyMask &= ~(world.KEY_MASK_FIRE | world.KEY_MASK_DIGIT_5);
						switch (weapon) {
							case 1:
								setState(32);
								break;
							case 2:
								setState(28);
								break;
						}
					} else if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						if (facing == 0) {
							setState(1);
							// setState(1) comes first because moveOnTerrain reads the walk state's
							// move step. When it returns false (snapped to a wall or caught by a
							// slide tile), the walk step is skipped.
							if (moveOnTerrain()) {
								moveRight(walkSpeed);
							}
						} else {
							facing = 0;
							setState(0);
						}
					} else if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						if (facing == 1) {
							setState(1);
							if (moveOnTerrain()) {
								moveLeft(walkSpeed);
							}
						} else {
							facing = 1;
							setState(0);
						}
					} else if ((world.keyMask & (world.KEY_MASK_UP | world.KEY_MASK_DIGIT_2)) != 0) {
						// Up first tries a ladder; otherwise it is a straight jump: state 9, then
						// the state 4 arc with direction 0.
						if (!climbLadder(0)) {
							direction = 0;
							setState(9);
						}
					}
					else if ((world.keyMask & world.KEY_MASK_DIGIT_1) != 0) {
						direction = 1;
						facing = 1;
						setState(9);
					}
					else if ((world.keyMask & world.KEY_MASK_DIGIT_3) != 0) {
						direction = 2;
						facing = 0;
						setState(9);
					}
					else if ((world.keyMask & (world.KEY_MASK_DOWN | world.KEY_MASK_DIGIT_8)) != 0) {
						// Down first tries a ladder below; otherwise state 11 starts.
						if (!climbLadder(1)) {
							setState(11);
						}
					}
					else if (state == 0 && System.currentTimeMillis() - stateStartTime > 3000) {
						setState(25);
					}
					else if (state == 25 && frame == 0) {
						setState(0);
					}
				}
				break;
			case 1:    //移动
				if (facing == 0) {
					if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						nextFrame();
						if (moveOnTerrain()) {
							moveRight(walkSpeed);
						}
						if (frame == 0) {
							setState(2);
						}
					} else {
						setState(0);
					}
				} else {
					if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						nextFrame();
						if (moveOnTerrain()) {
							moveLeft(walkSpeed);
						}
						if (frame == 0) {
							setState(2);
						}
					} else {
						setState(0);
					}
				}
				break;
			case 2:   //跑
				if (facing == 0) {
					if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
						nextFrame();
						if (moveOnTerrain()) {
							moveRight(runSpeed);
						}
					} else {
						setState(3);
					}
				} else {
					if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
						nextFrame();
						if (moveOnTerrain()) {
							moveLeft(runSpeed);
						}
					} else {
						setState(3);
					}
				}
				break;
			case 3:    //减速
				if (facing == 0) {
					frame++;
					if (frame >= animFrames[state].length) {
						setState(0);
					} else if (moveOnTerrain()) {
						moveRight(brakeSpeed - frame * 2);
					}
				} else {
					frame++;
					if (frame >= animFrames[state].length) {
						setState(0);
					} else if (moveOnTerrain()) {
						moveLeft(brakeSpeed - frame * 2);
					}
				}
				break;
			case 4:    //攻击
				// During the arc a side key, cleared once read, only changes heading and
				// direction; the arc keeps its frame.
				if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
					world.keyMask &= ~(world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6);
					direction = 2;
					facing = 0;
				} else if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
					world.keyMask &= ~(world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4);
					direction = 1;
					facing = 1;
				}
				switch (direction) {
					// Enemy contact counts only from frame 3, the falling half, so stomps and
					// contact damage happen on the way down; a tile interaction also ends the
					// tick.
					case 0:
						//上
						if (frame >= 3 && collideEnemy()) {
							break;
						} else if (interactWithTiles()) {
							break;
						}
						if (checkCeiling()) {
							// 前3帧上升, 之后下降
							if (frame < 3) {
								// Arc steps with stepBase 15 and no bonus: rising 15, 12, 9 for
								// frames 0 to 2, falling 9, 12, 15, 18 for frames 3 to 6. After a
								// trap, bonus 13 gives 28, 25, 22 while rising.
								moveUp(stepBase + stepBonus - frame * 3);
							} else {
								moveDown(stepBase + stepBonus - (5 - frame) * 3);
							}
							frame++;
							if (frame >= animFrames[state].length) {
								// Landing is tested every frame, so ground ends the arc early;
								// only at the animation's end with no ground does it become a
								// plain fall.
								if (landOnGround()) {
									setState(10);
								} else {
									setState(8);
								}
							} else {
								if (landOnGround()) {    //落地
									setState(10);
								}
							}
						}
						break;
					case 1:    //左
						if (frame >= 3 && collideEnemy()) {
							break;
						} else if (interactWithTiles()) {
							break;
						}
						if (checkWallLeft()) {
							if (frame < 3) {
								moveUp(stepBase + stepBonus - frame * 3);
							} else {
								moveDown(stepBase + stepBonus - (5 - frame) * 3);
							}
							// The horizontal step follows the vertical one in the same tick, once
							// checkWallLeft has passed.
							moveLeft(attackReach + attackBonus);
							frame++;
							if (frame >= animFrames[state].length) {
								if (landOnGround()) {
									setState(10);
								} else {
									setState(8);
								}
							} else {
								if (landOnGround()) {    //落地
									setState(10);
								}
							}
						}
						break;
					case 2:
						if (frame >= 3 && collideEnemy()) {
							break;
						} else if (interactWithTiles()) {
							break;
						}
						if (checkWallRight()) {

							if (frame < 3) {
								moveUp(stepBase + stepBonus - frame * 3);
							} else {
								moveDown(stepBase + stepBonus - (5 - frame) * 3);
							}
							moveRight(attackReach + attackBonus);
							frame++;
							if (frame >= animFrames[state].length) {
								if (landOnGround()) {
									setState(10);
								} else {
									setState(8);
								}
							} else {
								if (landOnGround()) {    //落地
									setState(10);
								}
							}
						}

						break;
					default:
						break;
				}
				break;
			case 5:    //踩中敌人
				frame++;
				// The stomp restarts the arc from frame 0, so the character rises again in the
				// direction collideEnemy set.
				if (frame >= animFrames[state].length) {
					setState(4);
				}
				break;
			case 6:    //受到伤害
				frame++;
				if (frame >= animFrames[state].length) {
					setState(0);
				}
				break;
			case 7:    //死亡
				frame++;
				if (frame >= animFrames[state].length) {
					// Holds the last frame and sets world.gameSubState 2 on every tick after the
					// animation ends.
					frame = animFrames[state].length - 1;
					world.gameSubState = 2;
				}
				break;
			case 8:    //下落
				nextFrame();
				// While falling, a side key only turns the character; the fall itself has no
				// horizontal movement.
				if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
					world.keyMask &= ~(world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6);
					facing = 0;
				} else if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
					world.keyMask &= ~(world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4);
					facing = 1;
				}
				if (collideEnemy() || interactWithTiles() || isBlocked()) {
					break;
				}
				// 0 means nothing under the body within fallSpeed, so the character falls 13; 1
				// means landed, with screenY already snapped; 2 is the death tile, which goes
				// straight to state 7 without changing energy.
				switch (findLandingTile()) {
					case 0:       //在空中
						moveDown(fallSpeed);
						break;
					case 1:       //落到地面
						setState(10);
						break;
					case 2:
						setState(7);
						break;
				}
				break;
			case 9:    //跳起
				frame++;
				if (frame >= animFrames[state].length) {
					setState(4);
				}
				break;
			case 10:    //落地
				frame++;
				if (frame >= animFrames[state].length) {
					setState(0);
				}
				break;
			case 11:
				if (facing == 0) {
					frame++;
					if (frame >= animFrames[state].length) {
						// At the end, a stop tile ahead makes the animation repeat from frame 2
						// with another run step, so the move continues while a stop tile lies
						// ahead.
						if (touchesStopTile()) {
							frame = 2;
							this.moveRight(runSpeed);
						} else {
							setState(0);
						}
					} else {
						if (moveOnTerrain()) {
							moveRight(runSpeed);
						}
					}
				} else {
					frame++;
					if (frame >= animFrames[state].length) {
						if (touchesStopTile()) {
							frame = 2;
							this.moveLeft(runSpeed);
						} else
							setState(0);
					} else {
						if (moveOnTerrain()) {
							moveLeft(runSpeed);
						}
					}
				}
				break;
			case 12:    //滑落
				// Slides diagonally by slideSpeed on both axes, without block checks, until a
				// ground tile overlaps the body.
				nextFrame();
				if (facing == 0) {
					moveRight(slideSpeed);
					moveDown(slideSpeed);
				} else {
					moveLeft(slideSpeed);
					moveDown(slideSpeed);
				}
				if (landOnGround()) {
					setState(10);
				}
				break;
			case 16:    //触碰陷阱
				frame++;
				if (frame >= animFrames[state].length) {
					// When the trap animation ends, the character is launched into the arc in the
					// opposite direction, with a higher first step (stepBase + 13) and one pixel
					// less horizontal reach.
					setState(4);
					if (facing == 0) {
						direction = 1;
						facing = 1;
					} else if (facing == 1) {
						direction = 2;
						facing = 0;
					}
					stepBonus = 13;
					attackBonus = -1;
				}
				break;
			case 17:
				frame++;
				if (frame >= animFrames[state].length) {
					setState(18);
				}
				break;
			case 18:    //打开门
				frame++;
				if (frame >= animFrames[state].length) {
					// interactWithTiles set lastTileX/lastTileY to the cell beyond the door; the
					// anchor moves to its centre.
					screenX = lastTileX * world.tileSize + world.tileSize / 2 - world.cameraX;
					screenY = lastTileY * world.tileSize + world.tileSize / 2 - world.cameraY;
					setState(0);
				}
				break;
			case 19:
				nextFrame();
				// Carries the character a whole tile per tick until the attack box no longer
				// touches the pickup tile, then falls.
				if (isClearOf(pickupTile)) {
					setState(8);
					System.out.println("down");
				} else if (facing == 0) {
					moveRight(world.tileSize);
				} else {
					moveLeft(world.tileSize);
				}
				break;
			case 20:
				frame++;
				if (frame >= animFrames[state].length) {
					setState(21);
				}
				break;
			case 21:
				nextFrame();
				if (facing == 0) {
					// Moves 9 across and 3 down per tick until the attack box is clear of the
					// switch tile for this facing.
					if (isClearOf(switchTileA)) {
						setState(22);
					} else {
						moveRight(9);
						moveDown(3);
					}
				} else {
					if (isClearOf(switchTileB)) {
						setState(22);
					} else {
						moveLeft(9);
						moveDown(3);
					}
				}
				break;
			case 22:
				frame++;
				if (frame >= animFrames[state].length) {
					setState(8);
				}
				break;
			case 24:     //过场完成
				frame++;
				if (frame >= animFrames[state].length) {
					setState(24);
					if (world.stage == 5) {
						mode = 2;
						world.gameSubState = 3;
					} else {
						world.nextStage();
					}
				}
				break;
			case 26:       //在绳子和栏杆上
				frame++;
				if (frame >= animFrames[state].length) {
					frame = 0;
				}
				// Climbs 5 px per tick in the direction climbLadder recorded and stops on ground
				// contact.
				if (lookDir == 0) {
					moveUp(5);
				} else {
					moveDown(5);
				}
				if (landOnGround()) {
					setState(10);
				}
				break;
			case 28:    //开枪
				frame++;
				// frame is tested right after the increment, so the Firecracker is added on the
				// second tick. Its cell is one row up and one column ahead of the anchor's cell:
				// anchor world (100, 150) with tileSize 16 gives row 9, col 6, so row 8, col 7
				// when facing right.
				if (frame == 2) {
					int cRow = (screenY + world.cameraY) / world.tileSize;
					int cCol = (screenX + world.cameraX) / world.tileSize;
					if (facing == 0) {
						cCol++;
					} else {
						cCol--;
					}
					cRow--;
					System.out.println("r:" + cRow);
					System.out.println("c:" + cCol);
					world.sprites.addElement(
							new Firecracker(world, this, cRow, cCol, 1));
					// Each shot spends one of ammo[2]; at 0 the weapon is cycled at once.
					ammo[2]--;
					if (ammo[2] <= 0) {
						ammo[2] = 0;

						cycleWeapon();
					}
				}
				if (frame >= animFrames[state].length) {
					setState(0);
				}
				break;
			case 31:    //功夫开门
				frame++;
				if (frame >= animFrames[state].length) {
					screenX = lastTileX * world.tileSize + world.tileSize / 2 - world.cameraX;
					screenY = lastTileY * world.tileSize + world.tileSize / 2 - world.cameraY;
					setState(0);
				}
				break;
			case 32:    //功夫进攻状态
				frame++;
				// strikeEnemies runs on each tick before the last one.
				if (frame >= animFrames[state].length) {
					setState(0);
					break;
				}
				strikeEnemies();
				break;
			case 33:
				nextFrame();
				// Direction keys only turn the character here and are not cleared; digits 1 and 3
				// start a sideways jump.
				if ((world.keyMask & (world.KEY_MASK_RIGHT | world.KEY_MASK_DIGIT_6)) != 0) {
					if (facing == 0) {
						break;
					} else {
						facing = 0;
						break;
					}
				} else if ((world.keyMask & (world.KEY_MASK_LEFT | world.KEY_MASK_DIGIT_4)) != 0) {
					if (facing == 1) {
						break;
					} else {
						facing = 1;
					}
				} else if ((world.keyMask & world.KEY_MASK_DIGIT_1) != 0) {
					direction = 1;
					facing = 1;
					this.setState(9);
				} else if ((world.keyMask & world.KEY_MASK_DIGIT_3) != 0) {
					direction = 2;
					facing = 0;
					this.setState(9);
				}
				break;
			default:
				break;
		}
	}

}
