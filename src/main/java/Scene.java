import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Scene {
    static final int TILE = 20; // Block size: 16 rows of 20 px fill the 320 px screen
    static final int ENEMY_SIZE = 20; // An enemy takes one block
    static final int BULLET_WIDTH = 8, BULLET_HEIGHT = 4, BULLET_SPEED = 8;
    static final int BOX_BULLETS = 10; // Bullets given back by a bullet box
    /**
     * One map a level, rows of characters from the top: '#' block, 'P' the player's start (its
     * feet on the block below), 'E' an enemy, 'B' a bullet box, anything else empty. Pits are gaps
     * in the two ground rows; the right end of the bottom row is the level's end.
     */
    private static final String[][] LEVELS = {
            // Level 1
            {"", "", "", "", "", "", "", "", "", "",
                    "                            E",
                    "                           ####",
                    "                ##",
                    " P        E     ##  B         E           E",
                    "######################   ##########   ##########",
                    "######################   ##########   ##########"},
            // Level 2
            {"", "", "", "", "", "", "", "", "",
                    "                                   E",
                    "                 B                ###",
                    "                ####",
                    "           ##                             E",
                    " P      E  ##         E    E             ###   E",
                    "################    ###########   #####  ###########",
                    "################    ###########   #####  ###########"},
            // Level 3
            {"", "", "", "", "", "", "", "",
                    "                                  B",
                    "                                 ###    E",
                    "                     E                 ####",
                    "            E       ####",
                    "           ###",
                    " P     E   ###            ###   E       E   E   ###  E",
                    "###############    ####   ####  ####   #######  ########",
                    "###############    ####   ####  ####   #######  ########"},
            // Level 4
            {"", "", "", "", "", "", "", "",
                    "                       B",
                    "                      ###     E",
                    "             E              ####",
                    "            ###     E                      B       E",
                    "                   ###           E        ###     ###",
                    " P    E   E                E    ###       ###     ###  E E",
                    "##############     ###    ####  ####     ####     ##########",
                    "##############     ###    ####  ####     ####     ##########"},
    };
    String[] map; // Rows of the level being played, null when empty
    int startX, startY; // Player's start in world pixels
    int enemySpeed; // Enemy walk speed in pixels a frame
    Vector enemies = new Vector(); // int[]{x, y, direction}
    Vector boxes = new Vector(); // int[]{x, y}
    Vector bullets = new Vector(); // int[]{x, y, direction}

    // Build a level's map, enemies and bullet boxes
    void load(int level) {
        reset();
        map = LEVELS[level];
        enemySpeed = 1 + level / 2;
        for (int row = 0; row < map.length; row++) {
            for (int col = 0; col < map[row].length(); col++) {
                switch (map[row].charAt(col)) {
                    case 'P':
                        startX = col * TILE;
                        startY = (row + 1) * TILE - Player.HEIGHT;
                        break;
                    case 'E':
                        enemies.addElement(new int[]{col * TILE, row * TILE, -1});
                        break;
                    case 'B':
                        boxes.addElement(new int[]{col * TILE, row * TILE});
                        break;
                }
            }
        }
    }

    // Empty the scene
    void reset() {
        map = null;
        enemies.removeAllElements();
        boxes.removeAllElements();
        bullets.removeAllElements();
    }

    // Map width in pixels
    int width() {
        return map == null ? 0 : map[map.length - 1].length() * TILE;
    }

    // Block row or column of a pixel coordinate; everything left of the map counts as -1
    private static int tileOf(int p) {
        return p < 0 ? -1 : p / TILE;
    }

    // Left of the map is a wall; above, below and right of it is open
    boolean solid(int col, int row) {
        if (map == null || row < 0 || row >= map.length) {
            return false;
        }
        return col < 0 || col < map[row].length() && map[row].charAt(col) == '#';
    }

    // Whether the rectangle touches a block
    boolean blocked(int x, int y, int w, int h) {
        for (int row = tileOf(y); row <= tileOf(y + h - 1); row++) {
            for (int col = tileOf(x); col <= tileOf(x + w - 1); col++) {
                if (solid(col, row)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
    }

    // One frame: enemies walk, bullets fly, and the player meets enemies and bullet boxes
    void step(Player player) {
        for (int i = 0; i < enemies.size(); i++) {
            int[] e = (int[]) enemies.elementAt(i);
            int x = e[0] + e[2] * enemySpeed;
            int front = e[2] > 0 ? x + ENEMY_SIZE - 1 : x;
            // Turn at a wall, or where the ground ends ahead
            if (blocked(x, e[1], ENEMY_SIZE, ENEMY_SIZE) || !solid(tileOf(front), tileOf(e[1] + ENEMY_SIZE))) {
                e[2] = -e[2];
            } else {
                e[0] = x;
            }
            if (overlaps(e[0], e[1], ENEMY_SIZE, ENEMY_SIZE, player.x, player.y, Player.WIDTH, Player.HEIGHT)) {
                player.hurt();
            }
        }
        for (int i = boxes.size() - 1; i >= 0; i--) {
            int[] box = (int[]) boxes.elementAt(i);
            if (overlaps(box[0], box[1], TILE, TILE, player.x, player.y, Player.WIDTH, Player.HEIGHT)) {
                player.refill(BOX_BULLETS);
                boxes.removeElementAt(i);
            }
        }
        for (int i = bullets.size() - 1; i >= 0; i--) {
            int[] b = (int[]) bullets.elementAt(i);
            b[0] += b[2] * BULLET_SPEED;
            // A bullet flies until it hits a block or an enemy, or leaves the screen
            boolean gone = blocked(b[0], b[1], BULLET_WIDTH, BULLET_HEIGHT)
                    || b[0] + BULLET_WIDTH < GameRenderer.cameraX || b[0] > GameRenderer.cameraX + 240;
            for (int j = enemies.size() - 1; j >= 0 && !gone; j--) {
                int[] e = (int[]) enemies.elementAt(j);
                if (overlaps(b[0], b[1], BULLET_WIDTH, BULLET_HEIGHT, e[0], e[1], ENEMY_SIZE, ENEMY_SIZE)) {
                    enemies.removeElementAt(j);
                    gone = true;
                }
            }
            if (gone) {
                bullets.removeElementAt(i);
            }
        }
    }

    // A bullet flying from (x, y) in the direction -1 or 1
    void fire(int x, int y, int direction) {
        bullets.addElement(new int[]{x, y, direction});
    }

    // The special attack: every enemy on the screen is gone
    void clearScreen() {
        for (int i = enemies.size() - 1; i >= 0; i--) {
            int[] e = (int[]) enemies.elementAt(i);
            if (e[0] + ENEMY_SIZE > GameRenderer.cameraX && e[0] < GameRenderer.cameraX + 240) {
                enemies.removeElementAt(i);
            }
        }
    }

    // Draw in world coordinates: sky over the view, blocks, bullet boxes, enemies and bullets
    void draw(Graphics g) {
        g.setColor(0x10203A);
        g.fillRect(GameRenderer.cameraX, GameRenderer.cameraY, 240, 320);
        if (map == null) {
            return;
        }
        g.setColor(0x8B5A2B);
        for (int row = 0; row < map.length; row++) {
            for (int col = 0; col < map[row].length(); col++) {
                if (map[row].charAt(col) == '#') {
                    g.fillRect(col * TILE, row * TILE, TILE, TILE);
                }
            }
        }
        fillAll(g, boxes, 0xF0C020, TILE, TILE);
        fillAll(g, enemies, 0xC02020, ENEMY_SIZE, ENEMY_SIZE);
        fillAll(g, bullets, 0xFFFF80, BULLET_WIDTH, BULLET_HEIGHT);
    }

    private static void fillAll(Graphics g, Vector items, int color, int w, int h) {
        g.setColor(color);
        for (int i = 0; i < items.size(); i++) {
            int[] item = (int[]) items.elementAt(i);
            g.fillRect(item[0], item[1], w, h);
        }
    }
}
