package app.game;

import java.util.ArrayList;

/**
 * The touch regions of the HUD. Only the active regions take touches; a press goes to the last
 * active region added that holds the point (the one drawn on top).
 */
public class SpriteFactory {
    /**
     * Room for 32 regions; a 33rd addRegion fails on the array bound.
     */
    public TouchEvent[] events = new TouchEvent[32];
    int count;
    /**
     * Ids of the active regions in the order added; later ones are on top.
     */
    final ArrayList<Integer> active = new ArrayList<Integer>();

    /**
     * Adds a region centred at x, y with the given half sizes and returns its id.
     */
    public int addRegion(int kind, int parent, float x, float y, float halfWidth, float halfHeight) {
        TouchEvent event = new TouchEvent();
        event.screenX = x;
        event.screenY = y;
        event.halfWidth = halfWidth;
        event.halfHeight = halfHeight;
        events[count] = event;
        // Ids run 0, 1, 2 in the order of adding and are never reused.
        return count++;
    }

    /**
     * Regions stay registered; only their activity and any pending releases go.
     */
    public void clear() {
        active.clear();
        dropReleases();
    }

    // A release that no reader took does not outlive the next press or clear().
    private void dropReleases() {
        for (int i = 0; i < count; i++) {
            events[i].released = false;
        }
    }

    public void add(int id) {
        // Adding an active id again does not move it on top.
        if (!active.contains(id)) {
            active.add(id);
        }
    }

    public void remove(int id) {
        // Integer.valueOf makes this remove the id, not the entry at that index.
        active.remove(Integer.valueOf(id));
    }

    public void touchDown(float x, float y) {
        dropReleases();
        // Last added first, so the region on top takes the press and no other does.
        for (int i = active.size() - 1; i >= 0; i--) {
            TouchEvent event = events[active.get(i)];
            if (event.contains(x, y)) {
                event.x = event.dragX = x;
                event.y = event.dragY = y;
                event.pressed = true;
                event.held = true;
                return;
            }
        }
    }

    public void touchMove(float x, float y) {
        // Moves go to every held region, wherever the finger now is.
        for (int id : active) {
            TouchEvent event = events[id];
            if (event.held) {
                event.dragX = x;
                event.dragY = y;
                event.dragged = true;
            }
        }
    }

    /**
     * The release is given wherever the finger lifts; isClicked checks the point.
     */
    public void touchUp(float x, float y) {
        for (int id : active) {
            TouchEvent event = events[id];
            if (event.held) {
                event.dragX = x;
                event.dragY = y;
                event.held = false;
                event.released = true;
            }
        }
    }

    /**
     * True once for a press in the region released inside it.
     */
    public boolean isClicked(int id) {
        TouchEvent event = events[id];
        if (!event.released) {
            return false;
        }
        event.released = false;
        // dragX, dragY hold where the touch ended.
        return event.contains(event.dragX, event.dragY);
    }
}
