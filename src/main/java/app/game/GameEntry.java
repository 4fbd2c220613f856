/*
 * Defines a Texture subclass whose protected constructor passes null for both arguments of the
 * Texture constructor.
 */
package app.game;

import app.graphics.Texture;

public class GameEntry extends Texture {
	protected GameEntry() {
		super(null, null);
	}
}
