import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet implements Runnable {
    private static GameMIDlet instance; // The running MIDlet, for exitGame
    private GameCanvas canvas; // The one game canvas
    private volatile boolean running; // Frame loop flag

    protected void startApp() {
        instance = this;
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    // Frame loop: the screen flow advances one step in each paint, about 12 times a second
    public void run() {
        while (running) {
            canvas.repaint();
            canvas.serviceRepaints();
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    // Called by the thanks screen: ends the frame loop and the MIDlet
    static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
