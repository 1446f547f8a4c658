/*
 * Declares the fields enemies share, namely world pixel position, draw offsets, animation action
 * and step, combat stats and map cell, and the five methods a concrete enemy supplies so it can be
 * drawn against a camera, updated each tick, hit, and asked for its current attack and hit boxes.
 */
import javax.microedition.lcdui.Graphics;

// Base class of animated enemies; subclasses implement the abstract methods.
abstract class Creature {
    
    protected GameCanvas game;
    protected Player player;
    protected int pixelX;
    protected int pixelY;
    protected int offsetX;
    protected int offsetY;
    protected int limitX;
    protected int step;
    protected int spriteWidth;
    protected int spriteHeight;
    protected int delay;

    protected int health;
    protected int power;
    protected int speed;
    protected int runSpeed;
    protected int facing;
 
    protected int action;
    protected int sightRows;
    protected int sightCols;
    protected int attackRows;
    protected int attackCols;
  
    /**
     * The map cell: row is derived from pixelY and column from pixelX.
     */
    protected int column;
    protected int row;
    protected int originRow;
    protected int originColumn;

    protected int tickCount;
    protected int lastTick;

    public abstract void draw(Graphics g, int cameraX, int cameraY);

    public abstract void update();
  
    public abstract void hit(int damage, int attack);

    public abstract int[] getAttackBox();
  
    public abstract int[] getHitBox();
}
