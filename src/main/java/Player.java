import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player {
    static final int WIDTH = 38, HEIGHT = 49; // One run frame of player.png
    static final int MAX_HEALTH = 5, MAX_BULLETS = 20; // Full health and a full clip
    static final int SPECIAL_COST = 5; // Bullets the special attack takes
    static final int RUN_SPEED = 4, JUMP_SPEED = 14, MAX_FALL = 10; // Pixels a frame
    static final int HURT_TIME = 20; // Frames unhurt after a hit
    public int lives; // Lives left
    public int health; // Health, the life is lost at 0
    public int bullets; // Bullets in the clip
    int x, y; // Top-left in world pixels
    int vy; // Vertical speed, down is positive
    int jumpDx; // Sideways speed of a 1 or 3 jump, until it lands
    int facing = 1; // 1 right, -1 left
    boolean running; // A run key was pressed and not released
    boolean onGround; // Standing on a block
    int frame, subFrame; // Run frame (0 also stands) and its slow-down counter
    int hurtTimer; // Frames left unhurt
    private final Scene scene;
    private final Image image;

    Player(Scene scene) {
        this.scene = scene;
        image = GameRenderer.loadImage("/pic/player.png");
    }

    // To the level's start with full health and a full clip
    void start(int startX, int startY) {
        x = startX;
        y = startY;
        vy = 0;
        jumpDx = 0;
        facing = 1;
        running = false;
        frame = 0;
        hurtTimer = 0;
        health = MAX_HEALTH;
        bullets = MAX_BULLETS;
    }

    // The help screen's keys; the soft keys are the canvas's
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3:
            case '4':
                run(-1);
                break;
            case -4:
            case '6':
                run(1);
                break;
            case -1:
            case '2':
                jump(0);
                break;
            case '1':
                jump(-RUN_SPEED);
                break;
            case '3':
                jump(RUN_SPEED);
                break;
            case '5':
                // One bullet from the clip, the way the player faces, at the height of an enemy
                // on the same ground
                if (bullets > 0) {
                    bullets--;
                    scene.fire(facing > 0 ? x + WIDTH : x - Scene.BULLET_WIDTH,
                            y + HEIGHT - (Scene.ENEMY_SIZE + Scene.BULLET_HEIGHT) / 2, facing);
                }
                break;
            case '9':
                // Special attack: clears the screen for several bullets
                if (bullets >= SPECIAL_COST) {
                    bullets -= SPECIAL_COST;
                    scene.clearScreen();
                }
                break;
        }
    }

    public void keyReleased(int keyCode) {
        if (keyCode == -3 || keyCode == -4 || keyCode == '4' || keyCode == '6') {
            running = false;
            frame = 0;
        }
    }

    private void run(int direction) {
        facing = direction;
        running = true;
        InputState.keyHeld = true;
    }

    // Jumps start only from the ground
    private void jump(int dx) {
        if (onGround) {
            vy = -JUMP_SPEED;
            jumpDx = dx;
            onGround = false;
            if (dx != 0) {
                facing = dx > 0 ? 1 : -1;
            }
        }
    }

    // An enemy's touch: one hit, then a short time unhurt
    void hurt() {
        if (hurtTimer == 0) {
            health--;
            hurtTimer = HURT_TIME;
        }
    }

    // A bullet box gives back bullets, up to a full clip
    void refill(int count) {
        bullets = Math.min(bullets + count, MAX_BULLETS);
    }

    // One frame: run or jump sideways, fall, and stop at blocks
    void step() {
        if (hurtTimer > 0) {
            hurtTimer--;
        }
        int dx = jumpDx;
        if (dx == 0 && running && InputState.keyHeld) {
            dx = facing * RUN_SPEED;
        }
        move(dx, true);
        if (vy < MAX_FALL) {
            vy++;
        }
        if (!move(vy, false)) {
            vy = 0;
        }
        onGround = scene.blocked(x, y + 1, WIDTH, HEIGHT);
        if (onGround) {
            jumpDx = 0;
        }
        // Falling off the bottom of the map
        if (y > 320) {
            health = 0;
        }
        // The run frame advances every second frame while running on the ground
        if (dx != 0 && onGround && ++subFrame > 1) {
            subFrame = 0;
            frame = (frame + 1) % 4;
        }
    }

    // Moves d pixels one at a time; false when a block stops it
    private boolean move(int d, boolean sideways) {
        int unit = d > 0 ? 1 : -1;
        for (; d != 0; d -= unit) {
            int nx = sideways ? x + unit : x;
            int ny = sideways ? y : y + unit;
            if (scene.blocked(nx, ny, WIDTH, HEIGHT)) {
                return false;
            }
            x = nx;
            y = ny;
        }
        return true;
    }

    void draw(Graphics g) {
        GameRenderer.drawRegion(g, image, x, y, frame * WIDTH, 0, WIDTH, HEIGHT, Graphics.TOP | Graphics.LEFT);
    }
}
