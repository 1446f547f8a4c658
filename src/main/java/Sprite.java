import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class Sprite {
    
    /**
     * The map cell; subclasses derive pixelY from row and pixelX from col.
     */
    public int row;
    public int col;
    
    public int pixelX;
    public int pixelY;
    
    public Player player;
    public GameCanvas game;
    public Image image;
    public int state;
    public int frame;
    public int width;
    public int height;
    public int direction;

    public abstract void draw(Graphics g, int cameraX, int cameraY);
    
    public abstract void update();
    
}
