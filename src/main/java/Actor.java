/*
 * Abstract base for game characters: it keeps back references to the canvas and the Player plus
 * position, hitbox, range and animation fields, and declares the per-frame draw and update hooks,
 * damage handling and the collision and hitbox queries every subclass must supply.
 */
import javax.microedition.lcdui.Graphics;

abstract class Actor {
	
	protected MainCanvas game;
	protected Player level;
	protected int pixelY;
	protected int pixelX;
	protected int offsetX;
	protected int offsetY;
	protected int hitHalfWidth;
	protected int frameIndex;
	protected int rangeX;
	protected int rangeY;
	protected int kind;
	protected int energy;
	protected int speed;
	protected int stepSize;
	protected int turnDistance;
	protected int facing;
	protected int animState;
	protected int sightTiles;
	protected int attackRange;
	protected int tileRange;
	protected int tileSpan;
	protected int column;
	protected int row;
	protected int lastRow;
	protected int lastColumn;
	protected int hitboxWidth;
	protected int hitboxHeight;
	
    public abstract void draw(Graphics g, int cameraX, int cameraY);
    public abstract void update();
    public abstract void onHit(int damage, int hitType);
    public abstract int[] getCollisionBoxes();
    public abstract int[] getHitboxes();

    /**
     * Clears only the two back references; all numeric state is left as it was.
     */
    public void release() {
        game = null;
        level = null;
    }
}
