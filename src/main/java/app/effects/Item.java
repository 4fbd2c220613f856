package app.effects;

/**
 * One of the ten entries ItemBank creates.
 */
public class Item {
}
