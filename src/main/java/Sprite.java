import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class Sprite {
    
    /**
     * gridX is the map row and gridY the map column; subclasses derive pixelY and pixelX from
     * them.
     */
    public int gridX;
    public int gridY;
    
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
