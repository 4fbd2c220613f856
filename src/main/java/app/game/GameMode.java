/*
 * Holds the build-mode constants and a mutable static that selects the active one.
 */
package app.game;

/**
 * Build modes; GameActivity reads activeMode.
 */
public class GameMode {
    public static final int RELEASE_MODE = 0;
    public static final int BACK_MODE = 1;
    public static final int EXIT_MODE = 2;
    public static int activeMode = RELEASE_MODE;
}
