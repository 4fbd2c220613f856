/*
 * Preallocates a fixed pool of ten Item objects.
 */
package app.effects;

public class ItemBank {
    public Item[] items;

    public ItemBank() {
        items = new Item[10];
        for (int i = 0; i < 10; i++) items[i] = new Item();
    }
}
