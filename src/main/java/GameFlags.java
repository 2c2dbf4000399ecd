public final class GameFlags {
    // True while a level is being played: set by GameRenderer.loadLevel, cleared by the in-game
    // menu's return to the title and at game over.
    public static boolean playing = false;
}
