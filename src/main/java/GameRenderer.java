import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameRenderer {
    public static int cameraX = 0, cameraY = 0; // View's top-left in world pixels
    Scene scene = new Scene(); // The level being played
    Player player = new Player(scene);

    // The canvas's flow state is static, so the canvas itself is not kept
    public GameRenderer(GameCanvas canvas) {
    }

    // Load an image, null if it can't be read
    static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }

    // Destination point first, then the source rectangle
    static void drawRegion(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height,
            int anchor) {
        if (img != null) {
            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, anchor);
        }
    }

    // Levels 0 to 3: the scene, the player at its start, the camera on the player
    void loadLevel(int level) {
        scene.load(level);
        player.start(scene.startX, scene.startY);
        follow();
        GameFlags.playing = true;
    }

    // Back to the title: the level is dropped
    void reset() {
        scene.reset();
        GameFlags.playing = false;
    }

    // One frame of play
    void render(Graphics g) {
        player.step();
        scene.step(player);
        follow();
        g.translate(-cameraX, -cameraY);
        scene.draw(g);
        player.draw(g);
        g.translate(cameraX, cameraY);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        GameCanvas.drawPlainText(g, "体力 " + player.health + "  生命 " + player.lives + "  子弹 " + player.bullets,
                120, 2);
        if (player.health <= 0) {
            // A life lost: the level starts again, or with no lives left the fade-out leads to
            // game over
            player.lives--;
            if (player.lives > 0) {
                loadLevel(GameCanvas.level);
            } else {
                GameCanvas.state = 12;
            }
        } else if (player.x + Player.WIDTH > scene.width()) {
            // Past the right end: the fade-out leads to the next level or the ending
            GameCanvas.state = 12;
        }
    }

    // The camera follows the player, kept on the map
    private void follow() {
        cameraX = Math.max(0, Math.min(player.x + Player.WIDTH / 2 - 120, scene.width() - 240));
        cameraY = 0;
    }
}
