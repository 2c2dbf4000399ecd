/*
 * Drives levels through the canvas's key handlers and painted frames, then reads and sets Player
 * and Scene fields directly. play keeps the world's player and scene, standAt and enemyAt put them
 * on the first level's ground rows 14 and 15, and each test checks positions, counts and the flow
 * state it ends in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameWorldTest extends GameTestBase {
    private Player player;
    private Scene scene;

    protected void play(int level) {
        super.play(level);
        player = canvas.world.player;
        scene = canvas.world.scene;
    }

    // Put the player standing on the ground rows at x
    private void standAt(int x) {
        player.x = x;
        // 14 * 20 - 49 = 231 puts the feet at y 280, the top of ground row 14; the painted frame
        // lets step set onGround.
        player.y = 14 * Scene.TILE - Player.HEIGHT;
        frames(1);
    }

    // Move an enemy onto the ground rows at x, walking the given way
    private int[] enemyAt(int x, int direction) {
        // Reuses the first enemy in load order, row 10 column 28 in level 1, so the enemy count
        // stays as loaded.
        int[] enemy = (int[]) scene.enemies.elementAt(0);
        enemy[0] = x;
        // Row 13 is y 260, so the enemy's feet rest on row 14 as the ledge check in Scene.step
        // expects.
        enemy[1] = 13 * Scene.TILE;
        enemy[2] = direction;
        return enemy;
    }

    @Test
    public void startFromTheTitleLoadsTheFirstLevel() {
        play(0);
        assertEquals(0, GameCanvas.level);
        assertEquals(3, player.lives);
        assertEquals(Player.MAX_HEALTH, player.health);
        assertEquals(Player.MAX_BULLETS, player.bullets);
        assertEquals(scene.startX, player.x);
        assertEquals(4, scene.enemies.size());
        assertTrue(GameFlags.playing);
    }

    @Test
    public void runJumpAndBlocks() {
        play(0);
        standAt(200);
        canvas.keyPressed('6');
        frames(5);
        // Five frames at RUN_SPEED 4 move 20 px, 200 to 220; after the release no dx is added and
        // the run frame is 0.
        assertEquals(220, player.x);
        canvas.keyReleased('6');
        frames(5);
        assertEquals(220, player.x);
        assertEquals(0, player.frame);
        // The two-block wall at column 16 stops the run
        canvas.keyPressed(-4);
        frames(40);
        // Column 16 starts at x 320, so the run stops at 320 - 38 = 282.
        assertEquals(16 * Scene.TILE - Player.WIDTH, player.x);
        canvas.keyReleased(-4);
        // A jump up and to the right clears it; there is no second jump in the air
        press('3');
        frames(1);
        // After one frame vy is -13, the jump's -14 plus gravity; the -1 jump leaves it because
        // onGround is false.
        int rising = player.vy;
        press(-1);
        assertEquals(rising, player.vy);
        frames(40);
        assertTrue(player.x > 18 * Scene.TILE);
        assertEquals(14 * Scene.TILE - Player.HEIGHT, player.y);
    }

    @Test
    public void aPitCostsALife() {
        play(0);
        // x 445 to 482 lies wholly over the pit in columns 22 to 24, so the player falls past y
        // 320, health drops to 0 and loadLevel restarts with one life fewer.
        standAt(445);
        frames(30);
        assertEquals(2, player.lives);
        assertEquals(Player.MAX_HEALTH, player.health);
        assertEquals(scene.startX, player.x);
        assertEquals(9, GameCanvas.state);
    }

    @Test
    public void fireRemovesAnEnemyInLine() {
        play(0);
        // From x 20 the bullet leaves at x 58, y 231 + 49 - 12 = 268, inside the rows of the enemy
        // walking in from column 10.
        press('5');
        assertEquals(Player.MAX_BULLETS - 1, player.bullets);
        assertEquals(1, scene.bullets.size());
        frames(20);
        assertEquals(3, scene.enemies.size());
        assertEquals(0, scene.bullets.size());
        player.bullets = 0;
        press('5');
        assertEquals(0, player.bullets);
        assertEquals(0, scene.bullets.size());
    }

    @Test
    public void aBulletStopsAtABlock() {
        play(0);
        // The bullet starts at 238 and after 10 frames at 8 px reaches 318, touching the wall at
        // column 16; with no enemies only the block removes it.
        standAt(200);
        scene.enemies.removeAllElements();
        press('5');
        frames(10);
        assertEquals(0, scene.bullets.size());
    }

    @Test
    public void specialAttackClearsTheScreen() {
        play(0);
        player.bullets = Player.SPECIAL_COST - 1;
        press('9');
        assertEquals(4, scene.enemies.size());
        player.bullets = Player.MAX_BULLETS;
        press('9');
        assertEquals(Player.MAX_BULLETS - Player.SPECIAL_COST, player.bullets);
        assertEquals(3, scene.enemies.size());
        // With the camera at 0 only the column 10 enemy is on screen; the rest start at x 560 or
        // more.
        for (int i = 0; i < scene.enemies.size(); i++) {
            assertTrue(((int[]) scene.enemies.elementAt(i))[0] >= 240);
        }
    }

    @Test
    public void bulletBoxRefillsOnceUpToAFullClip() {
        play(0);
        player.bullets = 3;
        // The box at x 400, y 260 overlaps the player's 390 to 427 in this frame and is removed,
        // so the next frame gives nothing.
        standAt(390);
        assertEquals(3 + Scene.BOX_BULLETS, player.bullets);
        assertEquals(0, scene.boxes.size());
        player.bullets = 3;
        frames(1);
        assertEquals(3, player.bullets);
        // Reloading restores the box; 19 + 10 is capped at 20.
        scene.load(0);
        player.bullets = Player.MAX_BULLETS - 1;
        standAt(390);
        assertEquals(Player.MAX_BULLETS, player.bullets);
    }

    @Test
    public void anEnemyTouchCostsHealthOnce() {
        play(0);
        // The enemy at x 40 overlaps the player's 20 to 57 and at speed 1 still does 30 frames
        // later, so a second hit waits only for HURT_TIME.
        enemyAt(player.x + 20, -1);
        frames(10);
        assertEquals(Player.MAX_HEALTH - 1, player.health);
        frames(Player.HURT_TIME);
        assertEquals(Player.MAX_HEALTH - 2, player.health);
    }

    @Test
    public void enemiesTurnAtALedge() {
        play(0);
        // At x 421 the front pixel 440 is in pit column 22, so on the first frame the enemy turns
        // and stays at 420.
        int[] enemy = enemyAt(21 * Scene.TILE, 1);
        frames(3);
        assertEquals(-1, enemy[2]);
        assertTrue(enemy[0] <= 21 * Scene.TILE);
    }

    @Test
    public void rightEndLeadsToTheNextLevelAndAfterTheLastToTheEnding() {
        play(0);
        // Level 1's bottom row is 48 blocks, 960 px; running right from 918 takes x + 38 past 960,
        // so render sets state 12, then state 19 leads into level 2.
        standAt(scene.width() - Player.WIDTH - 4);
        canvas.keyPressed(-4);
        framesUntil(12);
        framesUntil(19);
        assertEquals(1, GameCanvas.level);
        framesUntil(9);
        assertEquals(3, player.lives);
        assertEquals(scene.startX, player.x);

        play(3);
        standAt(scene.width() - Player.WIDTH - 4);
        canvas.keyPressed(-4);
        framesUntil(12);
        framesUntil(21);
    }

    @Test
    public void losingTheLastLifeEndsInGameOver() {
        play(2);
        // The test relies on this level starting with one life, so a hit at health 1 ends the game
        // in one frame.
        assertEquals(1, player.lives);
        player.health = 1;
        enemyAt(player.x, -1);
        frames(1);
        assertEquals(0, player.lives);
        assertEquals(12, GameCanvas.state);
        framesUntil(10);
        assertFalse(GameFlags.playing);
        framesUntil(4);
        assertEquals(0, GameCanvas.level);
    }
}
