import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

// Sets up the emulator's 240x320 device once, then drives a new GameCanvas frame by frame
public abstract class GameTestBase {
    protected static boolean deviceReady;
    protected GameCanvas canvas;
    private Image screen;

    @Before
    public void newCanvas() {
        if (!deviceReady) {
            Headless.main(new String[]{"--rms", "memory", "--device", "org/microemu/device/large/device.xml"});
            deviceReady = true;
        }
        GameCanvas.state = 0;
        GameCanvas.level = 0;
        InputState.keyHeld = false;
        GameFlags.playing = false;
        canvas = new GameCanvas();
        screen = Image.createImage(240, 320);
    }

    // Paint n frames, each with a fresh Graphics as the host gives
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    // Paint frames until the flow reaches the state, failing after a limit
    protected void framesUntil(int state) {
        for (int i = 0; i < 1000 && GameCanvas.state != state; i++) {
            frames(1);
        }
        assertEquals(state, GameCanvas.state);
    }

    protected void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    // Start the level from the title menu's 开始游戏 and play up to its first frame of play
    protected void play(int level) {
        GameCanvas.level = (byte) level;
        GameCanvas.state = 4;
        frames(1);
        press(-5);
        framesUntil(9);
    }
}
