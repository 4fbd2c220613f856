package app.game;

import com.jaltebex.impl.GLGame;

import app.graphics.Texture;

public class GameEntry extends Texture {
	/**
	 * Passes nulls to the Texture constructor, so no game or file is bound at construction.
	 */
	protected GameEntry() {
		super((GLGame)null,(String)null);
	}
}
