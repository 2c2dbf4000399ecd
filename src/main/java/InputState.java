public final class InputState {
    // Set while a run key is held. The canvas clears it on every key release.
    public static boolean keyHeld = false;
}
