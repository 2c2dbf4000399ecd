/*
 * Walks the screen flow through painted frames and key presses, checking the state number and
 * selected item after each step. Title items 0 to 3 lead to play, help (7), about (8) and thanks
 * (20); in play the soft keys -6 and -7 open the in-game menu (5) and pause (18).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreenFlowTest extends GameTestBase {
    @Test
    public void splashLeadsToTheTitle() {
        // The splash holds state 0 for at least five frames, then reaches the title with item 0
        // selected.
        frames(5);
        assertEquals(0, GameCanvas.state);
        framesUntil(4);
        assertEquals(0, canvas.selectedIndex);
        frames(3);
        assertEquals(4, GameCanvas.state);
    }

    @Test
    public void titleMenuWrapsAndConfirms() {
        GameCanvas.state = 4;
        frames(1);
        press(-3);
        // Left from item 0 wraps to item 3 and right from 3 back to 0; item 2 confirmed with -5
        // opens state 8.
        assertEquals(3, canvas.selectedIndex);
        frames(1);
        press(-4);
        assertEquals(0, canvas.selectedIndex);
        press(-4);
        press(-4);
        frames(1);
        press(-5);
        assertEquals(8, GameCanvas.state);
    }

    @Test
    public void helpPagesAndBack() {
        GameCanvas.state = 4;
        frames(1);
        press(-4);
        press(-6);
        assertEquals(7, GameCanvas.state);
        frames(1);
        // The help pages don't wrap: left on the first page stays at 0 and ten rights stop at the
        // last page.
        press(-3);
        assertEquals(0, canvas.selectedIndex);
        for (int i = 0; i < 10; i++) {
            press(-4);
            frames(1);
        }
        assertEquals(canvas.helpPageCount - 1, canvas.selectedIndex);
        // -7 leaves help for the title with the selection back at 0.
        press(-7);
        assertEquals(4, GameCanvas.state);
        assertEquals(0, canvas.selectedIndex);
        frames(1);
    }

    @Test
    public void aboutAndBack() {
        GameCanvas.state = 4;
        frames(1);
        press(-3);
        press(-3);
        press(-5);
        assertEquals(8, GameCanvas.state);
        frames(2);
        press(-6);
        assertEquals(4, GameCanvas.state);
        frames(1);
    }

    @Test
    public void quitShowsThanksAndEndsTheMIDlet() throws Exception {
        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        // The display shows the MIDlet's canvas once the host has handled setCurrent
        for (int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() == null; i++) {
            Thread.sleep(20);
        }
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        GameCanvas.state = 4;
        frames(1);
        // Item 3 opens the thanks screen; the MIDlet keeps its context through 12 frames and is
        // destroyed on the 13th.
        press(-3);
        press(-5);
        assertEquals(20, GameCanvas.state);
        frames(12);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        frames(1);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        // Image loading needs a MIDlet context, and the ended MIDlet took it: set the device up again
        deviceReady = false;
    }

    @Test
    public void pauseAndResume() {
        play(1);
        press(-7);
        assertEquals(18, GameCanvas.state);
        frames(1);
        press(-7);
        assertEquals(9, GameCanvas.state);
        // Hiding the canvas pauses play, but leaves the title as it is.
        canvas.hideNotify();
        assertEquals(18, GameCanvas.state);
        GameCanvas.state = 4;
        canvas.hideNotify();
        assertEquals(4, GameCanvas.state);
    }

    @Test
    public void inGameMenu() {
        play(1);
        press(-6);
        assertEquals(5, GameCanvas.state);
        frames(1);
        press(-5);
        assertEquals(9, GameCanvas.state);
        press(-6);
        // Down and -5 open help from the in-game menu, whose -6 returns to that menu rather than
        // the title; two ups then reach the item that drops the level.
        press(-2);
        press(-5);
        assertEquals(7, GameCanvas.state);
        frames(1);
        press(-6);
        assertEquals(5, GameCanvas.state);
        press(-1);
        press(-1);
        frames(1);
        press(-5);
        assertEquals(4, GameCanvas.state);
        assertEquals(0, GameCanvas.level);
        assertFalse(GameFlags.playing);
        assertEquals(null, canvas.world.scene.map);
    }

    @Test
    public void gameOverSoftKeyOpensTheTitleAtTheFirstItem() {
        GameCanvas.level = 2;
        GameCanvas.state = 10;
        // From game over -6 goes to the title at item 0, and starting there resets the level to 0
        // and the lives to 3.
        frames(5);
        press(-6);
        assertEquals(4, GameCanvas.state);
        frames(1);
        assertEquals(0, canvas.selectedIndex);
        // A new game starts again from the first level with all lives
        press(-5);
        assertEquals(0, GameCanvas.level);
        assertEquals(3, canvas.world.player.lives);
    }
}
