/*
 * Holds one integer count, which starts at zero.
 */
package app.effects;

public class Counter {
    public int count;

    public Counter() {
        count = 0;
    }
}
