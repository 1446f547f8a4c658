/*
 * Starts the game by showing a new GameCanvas on first launch and shows the same canvas again when
 * resumed after a pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    private boolean started = false;
    private Displayable previousDisplay;

    protected void startApp() {
        /* Each time a MIDlet is run, startApp must be called. */
        if (started) {
            // Only a GameCanvas saved by pauseApp() is restored; other screens are left as they
            // are.
            if (previousDisplay != null && previousDisplay instanceof GameCanvas) {
                Display.getDisplay(this).setCurrent(previousDisplay);
            }
        } else {
            started = true;

            GameCanvas canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    public void pauseApp() {
        Display display = Display.getDisplay(this);
        // Remembered so startApp() can return to it on resume.
        previousDisplay = display.getCurrent();
        if (previousDisplay != null && previousDisplay instanceof GameCanvas) {
            ((GameCanvas)previousDisplay).pauseGame();
        }
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
