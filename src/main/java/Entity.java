/*
 * Abstract base for placed items and scenery: grid cell, pixel position, size, animation frame and
 * facing, with draw and update hooks and a release that drops both back references.
 */
import javax.microedition.lcdui.Graphics;

abstract class Entity {
	public int gridX;
	public int gridY;
	public int pixelX;
	public int pixelY;
	public Player level;
	public MainCanvas game;
	public int animState;
	public int frame;
	public int halfWidth;
	public int halfHeight;
	public int facing;
	
       public abstract void draw(Graphics g, int cameraX, int cameraY);
        public abstract void update();

        public void release() {
            level = null;
            game = null;
        }
 }
