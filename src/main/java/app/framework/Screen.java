package app.framework;

import core.GameContext;

/**
 * One screen of the game, updated and rendered by the host every frame.
 */
public abstract class Screen {
    /**
     * The game is not kept here; subclasses keep what they need.
     */
    public Screen(GameContext game) {
    }

    /**
     * deltaTime is in seconds since the previous frame; render gets the same value right after.
     */
    public abstract void update(float deltaTime);

    public abstract void render(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
