package app.framework;

import com.jaltebex.impl.GLGame;

import core.GameContext;
import graphics.AppContext;

/**
 * A screen that keeps its host activity and the host's GL/graphics context.
 */
public abstract class BaseScreen extends Screen {
    protected final GLGame hostContext;
    public final AppContext gameContext;

    public BaseScreen(GameContext game) {
        super(game);
        // Only a GLGame host works here; any other GameContext fails this cast.
        this.hostContext = (GLGame) game;
        this.gameContext = game.getAppContext();
    }
}
