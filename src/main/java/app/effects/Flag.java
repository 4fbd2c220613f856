/*
 * Holds one boolean flag that starts false and that clear() resets.
 */
package app.effects;

public class Flag {
    public boolean flag;

    public Flag() {
        flag = false;
    }

    public void clear() {
        flag = false;
    }
}
